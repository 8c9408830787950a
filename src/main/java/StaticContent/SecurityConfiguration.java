/*
 * Constants shared by the signing code: header names, the Authorization scheme prefix, the JCA
 * HMAC algorithm name, date patterns and a validity period.
 */
package StaticContent;

public class SecurityConfiguration {

	
	public final static String Date = "Date";
    public final static String Content = "Content";
    public final static String UsernameHeader = "X-ApiAuth-Username";
    public final static String Authorization = "Authorization";
    /**
     * The trailing space separates the scheme from the Base64 HMAC appended after it.
     */
    public final static String AuthenticationScheme = "ApiAuth ";
    public final static String RFC1123 = "EEE, dd MMM yyyy HH:mm:ss z";
    public final static String DATE_FORMAT = "M/dd/yyyy h:mm:ss a"; // 5:24:00 PM
    public final static String HMAC_SHA256_ALGORITHM = "hmacSHA256";
    public final static int ValidityPeriodInMinutes = 5;
	
}
