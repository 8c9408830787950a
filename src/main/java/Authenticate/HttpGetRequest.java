/*
 * Runs a signed request against a local tracking endpoint and prints the response body. The static
 * methods use the fixed user name, secret, URL and empty content held in the fields. The instance
 * methods take those values as arguments instead. Both kinds create a new
 * HmacAuthenticationHandler per call, and that handler signs and sends the request. getToken
 * separately builds a Base64 token from the current GMT time and a user id.
 */
package Authenticate;

import Domains.ServiceResponse;

import Handlers.HmacAuthenticationHandler;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.client.ClientProtocolException;

public class HttpGetRequest {
	
	/**
	 * Because this is empty, the handler skips the MD5 step, so the signed message and the Content
	 * header carry an empty string.
	 */
	private static String Content = "";
	/**
	 * Only the path of this URL, lower-cased by the handler (for example "/api/pt"), enters the
	 * signature, so the query parameters can change without changing the HMAC.
	 */
	private static final String URL="http://localhost:1492/api/PT?Imei=123456789012345&VectorAngle=0&VectorSpeed=0&Altitude=0&GpsTime=2015-11-19T15:39:49&VisibleSatelites=10&X=67.033577&Y=24.827377";
	private static final String UserName="123456789012345";
	/**
	 * The handler never sends this value; it first hashes it into the HMAC key through
	 * UserSecretService.
	 */
	private static final String UserSecret="USER_SECRET_PLACEHOLDER";

	public static void main(String[] args) throws NoSuchAlgorithmException, ClientProtocolException, IOException {
		
		ServiceResponse response=ExecuteHttpGet();
		
		System.out.println(response.getContent());
	}
	
	public static ServiceResponse ExecuteHttpGet() throws NoSuchAlgorithmException, ClientProtocolException, IOException
	{

		return new HmacAuthenticationHandler().HttpGetRequest(UserName, UserSecret, URL, Content);
		
	}
	
	public static ServiceResponse ExecuteHttpPost() throws NoSuchAlgorithmException, ClientProtocolException, IOException
	{

		// With the empty Content, this POST goes to the same URL with an empty UTF-8 body.
		return new HmacAuthenticationHandler().HttpPostRequest(UserName, UserSecret, URL, Content);
		
	}
	
	public ServiceResponse ExecuteHttpGet(String username,String userSecret,String url,String content) throws NoSuchAlgorithmException, ClientProtocolException, IOException
	{

		return new HmacAuthenticationHandler().HttpGetRequest(username, userSecret, url, content);
		
	}
	
	public ServiceResponse ExecuteHttpPost(String username,String userSecret,String url,String content) throws NoSuchAlgorithmException, ClientProtocolException, IOException
	{

		return new HmacAuthenticationHandler().HttpPostRequest(username, userSecret, url, content);
		
	}
	
	// Builds a token from the GMT timestamp, the Base64 user id interleaved with a fixed dictionary, and the reversed timestamp
	public static String getToken(String UserId){
		
    	String base64Encodedkey= EncodeBase64(UserId);
    	
		// The Base64 length is written first as "N*" so the key section can be measured. For
		// example, the 15-character id in UserName encodes to 20 characters, giving a prefix of
		// "20*".
		int inputLength = base64Encodedkey.length();
		
		// The pattern yields ten digits: hour, day, four-digit year, then month, taken in GMT so
		// the result does not depend on the local zone.
		SimpleDateFormat sdf = new SimpleDateFormat("HHddyyyyMM");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		String currentTime=sdf.format(new Date());

		String reverse=new StringBuilder(currentTime).reverse().toString();
		
		String secondDictionary = "PLACEHOLDER";
		StringBuilder stringBuilderMiddle = new StringBuilder();
		stringBuilderMiddle.append(inputLength + "*");

		for (int i = 0; i < inputLength; i++)
		{
			// A dictionary character follows each of the first nine key characters only. The
			// dictionary therefore needs at least min(9, inputLength) characters, or charAt throws
			// StringIndexOutOfBoundsException.
			stringBuilderMiddle.append("" + base64Encodedkey.charAt(i) + (9 > i  ?secondDictionary.charAt(i):""));
			
		}
		// The layout is timestamp, then "N*" plus the interleaved key, then the reversed
		// timestamp, and the whole string is Base64-encoded again.
		String output = currentTime + stringBuilderMiddle+reverse;
		
		output = EncodeBase64(output);
		
		return output;
		
	}
	
	private  static String EncodeBase64(String value)
	{
			// getBytes uses the platform default charset, so non-ASCII ids encode differently on
			// different machines.
			byte[] encodedBytes = Base64.encodeBase64(value.getBytes());
			return new String(encodedBytes);				

	}

}
