/*
 * Turns a user secret into the HMAC key. It takes the dashed upper-case hex MD5 of the secret's
 * UTF-16LE bytes, then the Base64 MD5 of that text, which is 24 characters.
 */
package Handlers;

import Signature.HmacSignatureCalculator;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class UserSecretService  {
	
	public String GetUserSecret(String userSecret) throws UnsupportedEncodingException, NoSuchAlgorithmException 
    {
		HmacSignatureCalculator hmacSignatureCalculator = new HmacSignatureCalculator();
    	
    	String secretKey = hmacSignatureCalculator.calculateMD5(hmacSignatureCalculator.CalculateMD5Password(userSecret));
        
    	return secretKey;

    }

}
