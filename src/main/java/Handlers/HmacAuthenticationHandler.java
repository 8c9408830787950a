/*
 * Signs and sends GET and POST requests with an HMAC-SHA256 scheme. Each request method first
 * derives the key from the user secret through UserSecretService. It then joins five lines into a
 * message: HTTP method, server time, Base64 MD5 of the content, user name and lower-cased path. It
 * signs that message, attaches the matching headers, and executes the request with a fresh
 * DefaultHttpClient that is shut down in finally. The status and body come back in a
 * ServiceResponse. The client field is overwritten on every call, so concurrent calls on one
 * instance share it.
 */
package Handlers;

import Domains.ServiceResponse;

import Signature.HmacSignatureCalculator;

import StaticContent.SecurityConfiguration;

import Utility.Utilities;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HmacAuthenticationHandler {
	
	private HttpClient client ;
	public ServiceResponse HttpGetRequest(String userName,String userSecret,String url,String content) throws NoSuchAlgorithmException, ClientProtocolException, IOException{
		
		
		HmacSignatureCalculator hmacSignatureCalculator = new HmacSignatureCalculator();
		
		HttpGet theRequest = new HttpGet(url);
		
		// The HMAC key is this derived hash, not the raw secret that was passed in.
		String userSecretKey=new UserSecretService().GetUserSecret(userSecret);
		
		String md5 = "";

		// With null or empty content, md5 stays "", which leaves an empty third line in the
		// message and an empty Content header.
		if (content != null && !content.isEmpty())
		{		
			md5 = hmacSignatureCalculator.calculateMD5(content);
		}
		// Only the path is signed, and in lower case, so "/api/PT?Imei=1" is signed as "/api/pt".
		String requestUri=theRequest.getURI().getPath().toLowerCase();
		
		String date = new Utilities().getServerTime();

		// The line order must match what the server rebuilds. With empty content and user
		// "123456789012345" the message is "GET\n<date>\n\n123456789012345\n/api/pt".
		String requestMessage = theRequest.getMethod() + "\n" + date + "\n" + md5 + "\n" + userName + "\n" + requestUri;
		
		String hmac = calculateHMAC(userSecretKey, requestMessage);
		
		System.out.println("URL:" + url);
		System.out.println("RequestMessage : "+requestMessage );
		System.out.println("contentMd5 : "+md5 );
		System.out.println("hmac : "+hmac );
		
		theRequest.addHeader(SecurityConfiguration.UsernameHeader, userName);
		// The same date string goes into the signed message and into this header, which keeps the
		// two identical.
		theRequest.addHeader(SecurityConfiguration.Date, date);
		theRequest.addHeader(SecurityConfiguration.Content, md5);
		theRequest.addHeader(SecurityConfiguration.Authorization,SecurityConfiguration.AuthenticationScheme + hmac);

		System.out.println(SecurityConfiguration.UsernameHeader+"," + userName);
		System.out.println(SecurityConfiguration.Date+"," + date);
		System.out.println(SecurityConfiguration.Authorization+","+SecurityConfiguration.AuthenticationScheme + hmac);

			 // The client is created only after the headers are set. It is stored in the field so
			 // that finally can shut it down.
			 client = new DefaultHttpClient();
		try {
			 HttpResponse response = client .execute(theRequest);        
		        
	        HttpEntity entity = response.getEntity();
	        
	        System.out.println("client response code:"+response.getStatusLine().getStatusCode());
			 
		// The body is read into a string before finally runs, because shutting down the connection
		// manager releases the connection.
		return	new ServiceResponse(response.getStatusLine().getStatusCode(),EntityUtils.toString(entity),"");	
		} finally {
			// This runs on success and on error. Exceptions from execute still propagate to the
			// caller as IOException or ClientProtocolException.
			client.getConnectionManager().shutdown();
		}

	}
	
	public ServiceResponse HttpPostRequest(String userName,String userSecret,String url,String content) throws NoSuchAlgorithmException, ClientProtocolException, IOException{
		
		HttpPost theRequest = new HttpPost(url);
		
		String requestUri=theRequest.getURI().getPath().toLowerCase();
		
		String userSecretKey = new UserSecretService().GetUserSecret(userSecret);
		
		String date = new Utilities().getServerTime();
		
		String md5="";

		if (content != null && !content.isEmpty())
		{
			md5 = new HmacSignatureCalculator().calculateMD5(content);
		}
			
		String requestMessage = theRequest.getMethod() + "\n" + date + "\n" + md5 + "\n" + userName + "\n" + requestUri;

		
		String hmac = calculateHMAC(userSecretKey, requestMessage);
		
		
		System.out.println("URL:" + url);
		System.out.println("RequestMessage : "+requestMessage );
		System.out.println("contentMd5 : "+md5 );
		System.out.println("hmac : "+hmac );
		
		
		 theRequest.setHeader(SecurityConfiguration.UsernameHeader, userName);
		 theRequest.setHeader(SecurityConfiguration.Date, date);
		 theRequest.setHeader(SecurityConfiguration.Content, md5);
		 theRequest.setHeader(SecurityConfiguration.Authorization,SecurityConfiguration.AuthenticationScheme + hmac);
		
		// A null content passes the MD5 guard above but throws NullPointerException here, so POST
		// needs non-null content.
		theRequest.setEntity(new StringEntity(content.toString(), "UTF-8"));

		System.out.println(SecurityConfiguration.UsernameHeader+"," + userName);
		System.out.println(SecurityConfiguration.Date+"," + date);
		System.out.println(SecurityConfiguration.Authorization+","+SecurityConfiguration.AuthenticationScheme + hmac);

			 client = new DefaultHttpClient();
		try {
			 HttpResponse response = client .execute(theRequest);        
		        
	        HttpEntity entity = response.getEntity();
	        
	        System.out.println("client response code:"+response.getStatusLine().getStatusCode());
			 
		return	new ServiceResponse(response.getStatusLine().getStatusCode(),EntityUtils.toString(entity),"");	
		} finally {
			client.getConnectionManager().shutdown();
		}

	}
	
	/**
	 * Keys HMAC-SHA256 with the secret's default-charset bytes and Base64-encodes the 32-byte
	 * result into 44 characters. A GeneralSecurityException becomes an IllegalArgumentException
	 * without a message.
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

}
