/*
 * Builds and reads a day-bound token from an identifier string, and wraps Gson for JSON
 * conversion. getToken joins four parts and passes the result to EncodeBase64: the current GMT
 * date as ddyyyyMM, the input's length and a star, the input interleaved with a fixed
 * nine-character mixing string, and the reversed date. getPlainTextFromToken undoes these steps
 * only on the same GMT day, because it strips the date computed at its own call time. Both
 * encoding helpers create a new HmacSignatureCalculator on every call.
 */
package com.solraRel.Tavl.Utilities;

import Signature.HmacSignatureCalculator;

import android.annotation.SuppressLint;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Conversion {
	
	@SuppressLint("SimpleDateFormat")
	public String getToken(String imei){
		int len=imei.length();
		SimpleDateFormat sdf = new SimpleDateFormat("ddyyyyMM");
		// GMT is fixed so the date part does not depend on the device time zone, and the reader
		// can rebuild the same string anywhere during that GMT day.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		String session="";	
		session+=sdf.format(new Date());	
		
		String session_Reversed=new StringBuilder(session).reverse().toString();
		StringBuilder sb=new StringBuilder();
		sb.append(len+"*");
		// the first nine characters are each followed by one character of the mixing key
		for(int i=0;i<len;i++){
			  // For input "abc" with mixing characters k0 k1 k2, the builder holds "3*" followed
			  // by a k0 b k1 c k2. From the tenth input character on, characters are appended with
			  // no mixing character.
			  sb.append(""+imei.charAt(i)+((9>i)?"t3!t0n1k@".charAt(i):""));
		}
			String session_Encrypted=session+sb+""+session_Reversed;
			session=EncodeBase64(session_Encrypted);
			return session;
	}
	
	@SuppressLint("SimpleDateFormat")
	public String getPlainTextFromToken(String EncryptedToken){
		
		EncryptedToken=DecodeBase64(EncryptedToken);
		
		SimpleDateFormat sdf = new SimpleDateFormat("ddyyyyMM");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		String session="";	
		session+=sdf.format(new Date());	
		
		String session_Reversed=new StringBuilder(session).reverse().toString();
		
		StringBuilder sb=new StringBuilder();
		// Removing the reversed date and then the date leaves "<length>*<mixed text>", which the
		// pattern splits into the count and the body. A token made on a different GMT day keeps
		// its date digits, so the leading number read below includes them.
		EncryptedToken=EncryptedToken.replace(session_Reversed, "").replace(session, "");
		String Matches=null, d=null;
		Pattern p = Pattern.compile("([0-9]+)[*](.+)");
	Matcher m = p.matcher(EncryptedToken);
	if(m.matches()){
		Matches=m.group(1).toString();
		d=m.group(2).toString();	
	}
	// When the pattern does not match, the count is 0, the loop is skipped and an empty string is
	// decoded.
	String characterCount=(Matches!=null?Matches:"0");
	int charcount=Integer.parseInt(characterCount);
	
	// Input characters sit at even positions 0 to 16 of the body, then at every position from 18
	// on. For a count of 15, max becomes 19 and the positions read are 0, 2, ..., 16, 18, 19, 20,
	// 21, 22, 23, exactly where getToken placed them.
	int max=18, count=0;
	if(charcount>9){
		max+=1;
	}
	// skip the interleaved key characters, then read the rest one by one
	for(int i=0;i<charcount;i++){
		sb.append(d.charAt(count)+"");
		if(count+2<max){
			count+=2;
		}else{
			count+=1;
		}
	}
		// The recovered characters go through DecodeBase64 once more before being returned.
		return DecodeBase64(sb.toString());
	}
	
	public String EncodeBase64(String Input){
		HmacSignatureCalculator SignAlgorithm=new HmacSignatureCalculator();
		return SignAlgorithm.EncodeBase64(Input);
	}
	
	public String DecodeBase64(String Input){
		HmacSignatureCalculator SignAlgorithm=new HmacSignatureCalculator();
		return SignAlgorithm.DecodeBase64(Input);
	}
	
	public Object getObjectFromJson(String Json,Class<?> c){
		Gson ConvertJsonToObject=new Gson();
		return  ConvertJsonToObject.fromJson(Json, c);
	}
	
	/**
	 * Overload taking a reflective Type, which lets Gson build generic targets such as typed
	 * lists.
	 */
	public Object getObjectFromJson(String Json,Type t){
		Gson ConvertJsonToObject=new Gson();
		return  ConvertJsonToObject.fromJson(Json, t);
	}
	public String getJsonFromObject(Object o){
		Gson json=new Gson(); 
		return json.toJson(o);
	}
}
