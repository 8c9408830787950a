/*
 * Mutable holder for one HTTP outcome: status code, body text and an exception message.
 * HmacAuthenticationHandler fills it after each request.
 */
package Domains;

public class ServiceResponse {
	
	private int ResponseCode;
	private String Content;
	/**
	 * This is a plain string, not a Throwable; the handler always passes "".
	 */
	private String Exception;
	
	
	public ServiceResponse(int responseCode, String  content,String exception){
		this.ResponseCode=responseCode;
		this.Content=content;
		this.Exception=exception;
	}
	
	public int getResponseCode() {
		return ResponseCode;
	}
	public void setResponseCode(int responseCode) {
		this.ResponseCode = responseCode;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		this.Content = content;
	}
	public String getException() {
		return Exception;
	}
	public void setException(String exception) {
		this.Exception = exception;
	}

}
