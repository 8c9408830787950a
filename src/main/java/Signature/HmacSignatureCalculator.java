/*
 * Stateless hashing and encoding helpers for request signing. They produce MD5 and HMAC-SHA256
 * digests as Base64, a dashed hex MD5 over UTF-16LE text for key derivation, and plain Base64
 * conversion. The handler uses calculateMD5 for the content hash. UserSecretService feeds the
 * output of CalculateMD5Password into calculateMD5.
 */
package Signature;

import StaticContent.SecurityConfiguration;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class HmacSignatureCalculator {
	
	/**
	 * Gives the same output as the handler's calculateHMAC: 44 Base64 characters, and
	 * IllegalArgumentException on key or algorithm failure.
	 */
	public String calculateHMAC(String secret, String data) {
        
		try {
            
			SecretKeySpec signingKey = new SecretKeySpec(secret.getBytes(), SecurityConfiguration.HMAC_SHA256_ALGORITHM);
            
			Mac mac = Mac.getInstance(SecurityConfiguration.HMAC_SHA256_ALGORITHM);
            
			mac.init(signingKey);
            
			byte[] rawHmac = mac.doFinal(data.getBytes());
            
			String result = new String(org.apache.commons.codec.binary.Base64.encodeBase64(rawHmac));
            
			return result;
        
		} catch (GeneralSecurityException e) {
		
			throw new IllegalArgumentException();
        
		}
    
	}
	
	 public String calculateMD5(String data)  throws  NoSuchAlgorithmException 
	 {
		 
		 // The 16-byte digest becomes 24 Base64 characters ending in "==". Null data throws
		 // NullPointerException at getBytes.
		 MessageDigest md = MessageDigest.getInstance("MD5");
		 md.update(data.getBytes());
		 
		return new String(Base64.encodeBase64(md.digest()));

	 }
	 
	 // MD5 of the UTF-16LE bytes as upper-case hex pairs separated by dashes
	 public String CalculateMD5Password(String value) throws UnsupportedEncodingException 
	 {

		  String md5 = null;
	        if(null == value) 
	            return null;

	        try {

	            MessageDigest digest = MessageDigest.getInstance("MD5"); 
	            
	            // UTF-16LE stores each char as two bytes, low byte first, so "A" hashes the bytes
	            // 0x41 0x00.
	            byte[] md5Bytes = digest.digest(value.getBytes("UTF-16LE"));
	            
	            StringBuilder sb = new StringBuilder(md5Bytes.length * 2);
	            
	        	boolean insertDash=false;
	        	
	            // A dash precedes every byte except the first, so 16 bytes give 32 hex digits plus
	            // 15 dashes, 47 characters, such as "AB-CD-…".
	            for(byte b : md5Bytes){
                
                	if (insertDash) 
                		sb.append("-");
             
                	else
                        insertDash = true;
             
                        sb.append(String.format("%02x", b & 0xff));
            
	            }
	            // %02x writes lower-case digits, and this call turns them upper case.
	            return sb.toString().toUpperCase();
           
	        } catch (NoSuchAlgorithmException e) {
            
	        	 // If MD5 is unavailable, the stack trace is printed and null is returned.
	        	 e.printStackTrace();
	        }
	        return md5;
	    }
	 
	 public String md5Base64(String value) throws UnsupportedEncodingException {

		  String md5 = null;
	        if(null == value) 
	            return null;

	        try {

	            MessageDigest digest = MessageDigest.getInstance("MD5"); 
					
					// Unlike CalculateMD5Password, this hashes default-charset bytes. It equals
					// calculateMD5, except that it returns null for null input instead of
					// throwing.
					md5 = new String(Base64.encodeBase64(digest.digest(value.getBytes())));
	            return md5;
	            
	        } catch (NoSuchAlgorithmException e) {
            
	        	 e.printStackTrace();
	        }
	        return md5;
	    }
	 
	 public String EncodeBase64(String code)
		{
					byte[] encodedBytes = Base64.encodeBase64(code.getBytes());
					return new String(encodedBytes);				
		
		}
		
		public String DecodeBase64(String code)
		{
					byte[] decodedBytes = Base64.decodeBase64(code.getBytes());
					// The decoded bytes are read back with the default charset.
					return new String(decodedBytes);				
		
		}

}
