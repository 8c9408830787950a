/*
 * Fetches data for the signed-in user from a remote service over HTTP GET, and loads a change-log
 * XML into shared static fields. Each request method asks ServiceStatistics for the endpoint URL.
 * It then reads the user name, client code and stored password from the static UserInfo at the
 * moment of the call and hands them, with the URL, to HttpGetRequest.ExecuteHttpGet, so UserInfo
 * must be filled before any request. AddParentTagToJson lets callers wrap some endpoint results in
 * one named JSON object. getChangeLogList fills ApplicationStatistics with version entries and the
 * latest version for other code to read.
 */
package com.solraRel.Tavl.WebAPI;

import Authenticate.HttpGetRequest;

import Domains.ServiceResponse;

import android.net.Uri;

import com.solraRel.Tavl.Domain.UserInfo;
import com.solraRel.Tavl.StaticContent.ApplicationStatistics;
import com.solraRel.Tavl.Utilities.Conversion;
import com.solraRel.Tavl.Utilities.XMLParser;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.slf4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Issues authenticated HTTP GET requests to service URLs built by ServiceStatistics, using the
 * signed-in user held in UserInfo. Most endpoints have two overloads. The first turns every failure
 * into a response with code 0. The second takes a logger and goes through callServiceByURL, which
 * logs the request and the response and returns a distinct negative code for each exception type.
 */
public class ServiceCaller {

    /**
     * The full user name, built from the raw name and client code, is used both as the request
     * credential and inside the URL; unlike the logging overload, neither part is URI-encoded
     * first. The trailing empty string is the fourth argument every ExecuteHttpGet call in this
     * class passes.
     */
    public ServiceResponse GetUserInformation() {

        // A new HttpGetRequest is made on each call and none is kept in a field, so calls share no
        // request object.
        HttpGetRequest hget = new HttpGetRequest();
        // Stays null only if ExecuteHttpGet itself returns null, because each catch below assigns
        // a response.
        ServiceResponse serviceResponse = null;

        try {
            // The password from UserInfo goes through DecodeBase64 on every request rather than
            // being held decoded in this class.
            serviceResponse = hget.ExecuteHttpGet(
                    UserInfo.GetFullUsername(UserInfo.get_name(),
                            UserInfo.get_clientCode()),
                    new Conversion().DecodeBase64(UserInfo.get_password()),
                    new ServiceStatistics()
                            .GetUserGeneralInforamtionUrl(UserInfo
                                    .GetFullUsername(UserInfo.get_name(),
                                            UserInfo.get_clientCode())),
                    "");
        } catch (NoSuchAlgorithmException e) {
            // Every failure becomes response code 0 with empty content and the exception message
            // in the third slot, the one callServiceByURL reads back through getException, so
            // callers of this overload cannot tell the exception types apart.
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (ClientProtocolException e) {
            // ClientProtocolException extends IOException, so this clause must come before the
            // IOException one or Java rejects it as unreachable; here both give the same result.
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (IOException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (Exception e) {
            // Takes any other Exception, including runtime failures while building the URL or
            // reading UserInfo, so no Exception escapes this method; Errors still propagate.
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        }

        return serviceResponse;
    }

    /**
     * The URL carries the signed-in user's id and role id from UserInfo plus the version number
     * the caller gives.
     */
    public ServiceResponse GetClientGroupUser_1(int _Version) {

        HttpGetRequest hget = new HttpGetRequest();
        ServiceResponse serviceResponse = null;

        try {
            serviceResponse = hget.ExecuteHttpGet(
                    UserInfo.GetFullUsername(UserInfo.get_name(),
                            UserInfo.get_clientCode()),
                    new Conversion().DecodeBase64(UserInfo.get_password()),
                    new ServiceStatistics().GetClientGroupUserUrl_1(
                            UserInfo.get_id(), UserInfo.getRoleId(),
                            _Version), "");
        } catch (NoSuchAlgorithmException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (ClientProtocolException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (IOException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (Exception e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        }

        return serviceResponse;
    }

    /**
     * Only the caller's client id shapes this URL; the user's identity travels solely as the
     * request credentials.
     */
    public ServiceResponse GetAdminClientGroups(int _ClientID) {

        HttpGetRequest hget = new HttpGetRequest();
        ServiceResponse serviceResponse = null;

        try {
            serviceResponse = hget.ExecuteHttpGet(
                    UserInfo.GetFullUsername(UserInfo.get_name(),
                            UserInfo.get_clientCode()),
                    new Conversion().DecodeBase64(UserInfo.get_password()),
                    new ServiceStatistics()
                            .GetAdminClientGroupsUrl(_ClientID), "");
        } catch (NoSuchAlgorithmException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (ClientProtocolException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (IOException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (Exception e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        }

        return serviceResponse;
    }

    /**
     * User-scoped landmark query: the URL gets UserInfo's id and the reverse-geocoding string,
     * which is passed through unchanged.
     */
    public ServiceResponse GetLandMarks(String _ReverseGeocoding) {

        HttpGetRequest hget = new HttpGetRequest();
        ServiceResponse serviceResponse = null;

        try {
            serviceResponse = hget.ExecuteHttpGet(
                    UserInfo.GetFullUsername(UserInfo.get_name(),
                            UserInfo.get_clientCode()),
                    new Conversion().DecodeBase64(UserInfo.get_password()),
                    new ServiceStatistics().GetLandMarksUrl(
                            UserInfo.get_id(), _ReverseGeocoding), "");
        } catch (NoSuchAlgorithmException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (ClientProtocolException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (IOException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (Exception e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        }

        return serviceResponse;
    }

    /**
     * Client and group overload. The client id, group id, state and reverse-geocoding flag are
     * handed to the URL builder as given, without the user id that the other GetLandMarks overload
     * adds.
     */
    public ServiceResponse GetLandMarks(int _ClientID,
                                        int _GroupID, int _State, String _ReverseGeocoding) {

        HttpGetRequest hget = new HttpGetRequest();
        ServiceResponse serviceResponse = null;

        try {
            serviceResponse = hget.ExecuteHttpGet(
                    UserInfo.GetFullUsername(UserInfo.get_name(),
                            UserInfo.get_clientCode()),
                    new Conversion().DecodeBase64(UserInfo.get_password()),
                    new ServiceStatistics().GetLandMarksUrl(_ClientID,
                            _GroupID, _State, _ReverseGeocoding), "");
        } catch (NoSuchAlgorithmException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (ClientProtocolException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (IOException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (Exception e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        }

        return serviceResponse;
    }

    /**
     * The reverse-geocoding string goes to the URL builder as is, so its accepted values are set
     * by ServiceStatistics and the server, not checked here.
     */
    public ServiceResponse GetUnitCurrentInforamtion(int _UnitID, String _ReverseGeocoding) {

        HttpGetRequest hget = new HttpGetRequest();
        ServiceResponse serviceResponse = null;

        try {
            serviceResponse = hget.ExecuteHttpGet(
                    UserInfo.GetFullUsername(UserInfo.get_name(),
                            UserInfo.get_clientCode()),
                    new Conversion().DecodeBase64(UserInfo.get_password()),
                    new ServiceStatistics().GetUnitCurrentInformation(_UnitID,
                            _ReverseGeocoding), "");
        } catch (NoSuchAlgorithmException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (ClientProtocolException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (IOException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (Exception e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        }

        return serviceResponse;
    }

    /**
     * User id and role always come from UserInfo. Only the object id list, search stage and
     * reverse-geocoding flag come from the caller.
     */
    public ServiceResponse GetSearchUnits(String _ObjectIdList, String _SearchStage, String _ReverseGeocoding) {

        HttpGetRequest hget = new HttpGetRequest();
        ServiceResponse serviceResponse = null;

        try {
            serviceResponse = hget.ExecuteHttpGet(
                    UserInfo.GetFullUsername(UserInfo.get_name(),
                            UserInfo.get_clientCode()),
                    new Conversion().DecodeBase64(UserInfo.get_password()),
                    new ServiceStatistics().GetSearchUnitsUrl(UserInfo
                            .get_id(), UserInfo.getRoleId(), _ObjectIdList, _SearchStage,
                            _ReverseGeocoding), "");
        } catch (NoSuchAlgorithmException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (ClientProtocolException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (IOException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (Exception e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        }

        return serviceResponse;
    }

    /**
     * The alerts URL is built twice from the same unit id, once for the printout and once for the
     * request.
     */
    public ServiceResponse GetAlerts(int _UnitID) {

        HttpGetRequest hget = new HttpGetRequest();
        ServiceResponse serviceResponse = null;

        try {
            // Writes the URL to standard output, not to a logger, before the request goes out.
            System.out.println(new ServiceStatistics().GetAlertsUrl(_UnitID));
            serviceResponse = hget.ExecuteHttpGet(UserInfo.GetFullUsername(
                    UserInfo.get_name(), UserInfo.get_clientCode()),
                    new Conversion().DecodeBase64(UserInfo.get_password()),
                    new ServiceStatistics().GetAlertsUrl(_UnitID), "");
        } catch (NoSuchAlgorithmException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (ClientProtocolException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (IOException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (Exception e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        }

        return serviceResponse;
    }

    /**
     * Date-range variant; the from and to strings are not validated here, so their format is
     * whatever ServiceStatistics and the server accept.
     */
    public ServiceResponse GetAlerts(int _UnitID, String _DateFrom,
                                     String _DateTo) {

        HttpGetRequest hget = new HttpGetRequest();
        ServiceResponse serviceResponse = null;

        try {
            serviceResponse = hget
                    .ExecuteHttpGet(
                            UserInfo.GetFullUsername(
                                    UserInfo.get_name(),
                                    UserInfo.get_clientCode()),
                            new Conversion().DecodeBase64(UserInfo
                                    .get_password()),
                            new ServiceStatistics().GetAlertsUrl(_UnitID,
                                    _DateFrom, _DateTo), "");
        } catch (NoSuchAlgorithmException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (ClientProtocolException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (IOException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (Exception e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        }

        return serviceResponse;
    }

    /**
     * The message id is a long, the only 64-bit key among these endpoints, and it is passed
     * straight to the URL builder.
     */
    public ServiceResponse GetParameter(long _MessageID) {

        HttpGetRequest hget = new HttpGetRequest();
        ServiceResponse serviceResponse = null;

        try {
            serviceResponse = hget.ExecuteHttpGet(
                    UserInfo.GetFullUsername(UserInfo.get_name(),
                            UserInfo.get_clientCode()),
                    new Conversion().DecodeBase64(UserInfo.get_password()),
                    new ServiceStatistics().GetParameterUrl(_MessageID), "");
        } catch (NoSuchAlgorithmException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (ClientProtocolException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (IOException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (Exception e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        }

        return serviceResponse;
    }

    /**
     * Distance data for one unit, keyed only by the unit id.
     */
    public ServiceResponse GetDistanceData(int _UnitID) {

        HttpGetRequest hget = new HttpGetRequest();
        ServiceResponse serviceResponse = null;

        try {
            serviceResponse = hget.ExecuteHttpGet(
                    UserInfo.GetFullUsername(UserInfo.get_name(),
                            UserInfo.get_clientCode()),
                    new Conversion().DecodeBase64(UserInfo.get_password()),
                    new ServiceStatistics().GetDistanceDataUrl(_UnitID),
                    "");
        } catch (NoSuchAlgorithmException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (ClientProtocolException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (IOException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (Exception e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        }

        return serviceResponse;
    }

    /**
     * Trip data over a date window, with the same reverse-geocoding string that the unit and
     * landmark calls pass.
     */
    public ServiceResponse GetTripData(int _UnitID, String _DateFrom, String _DateTo, String _ReverseGeocoding) {

        HttpGetRequest hget = new HttpGetRequest();
        ServiceResponse serviceResponse = null;

        try {
            serviceResponse = hget.ExecuteHttpGet(UserInfo.GetFullUsername(
                    UserInfo.get_name(), UserInfo.get_clientCode()),
                    new Conversion().DecodeBase64(UserInfo.get_password()),
                    new ServiceStatistics().GetTripDataUrl(_UnitID,
                            _DateFrom, _DateTo, _ReverseGeocoding), "");
        } catch (NoSuchAlgorithmException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (ClientProtocolException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (IOException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (Exception e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        }

        return serviceResponse;
    }

    /**
     * Track query for a unit and a date window; unlike the trip call, no reverse-geocoding value
     * is sent.
     */
    public ServiceResponse GetTrackDateSelection(int _UnitID, String _DateFrom, String _DateTo) {

        HttpGetRequest hget = new HttpGetRequest();
        ServiceResponse serviceResponse = null;

        try {
            serviceResponse = hget
                    .ExecuteHttpGet(
                            UserInfo.GetFullUsername(
                                    UserInfo.get_name(),
                                    UserInfo.get_clientCode()),
                            new Conversion().DecodeBase64(UserInfo
                                    .get_password()),
                            new ServiceStatistics().GetTrackDateSelectionUrl(_UnitID, _DateFrom, _DateTo), "");
        } catch (NoSuchAlgorithmException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (ClientProtocolException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (IOException e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        } catch (Exception e) {
            serviceResponse = new ServiceResponse(0, "", e.getMessage());
        }

        return serviceResponse;
    }

    // Logging Service Calling ////////////////////////////////////////////////////////////
    public ServiceResponse callServiceByURL(String serviceUrl, Logger log) {
        // Single path for every logging endpoint: it takes a finished URL, logs it, sends it with
        // the current UserInfo credentials and logs the outcome, so each overload below only has
        // to build its URL.
        HttpGetRequest hget = new HttpGetRequest();
        ServiceResponse serviceResponse = null;
        try {
            // Logged before the request, so the URL appears in the log even when the call then
            // fails.
            log.info("Service Call URL : " + serviceUrl);
            serviceResponse = hget.ExecuteHttpGet(
                    UserInfo.GetFullUsername(UserInfo.get_name(), UserInfo.get_clientCode()),
                    new Conversion().DecodeBase64(UserInfo.get_password()), serviceUrl, "");
        } catch (NoSuchAlgorithmException e) {
            // Codes follow the catch clauses: -1 for NoSuchAlgorithmException, -2 for
            // ClientProtocolException, -3 for any other IOException, -4 for anything else. Content
            // holds the exception message and the exception slot holds the full stack trace.
            serviceResponse = new ServiceResponse(-1, e.getMessage(), getExceptionStackTrackString(e));
        } catch (ClientProtocolException e) {
            // As a subclass of IOException, this must precede the IOException clause to keep its
            // own code -2.
            serviceResponse = new ServiceResponse(-2, e.getMessage(), getExceptionStackTrackString(e));
        } catch (IOException e) {
            serviceResponse = new ServiceResponse(-3, e.getMessage(), getExceptionStackTrackString(e));
        } catch (Exception e) {
            serviceResponse = new ServiceResponse(-4, e.getMessage(), getExceptionStackTrackString(e));
        }
        // Runs after both the success and the failure paths and writes code, content and exception
        // text in one info entry, so on failure the whole stack trace lands in the info log.
        log.info("Service Call Response : " + " ResponseCode : " + serviceResponse.getResponseCode() + ", \n ResponseContent : " + serviceResponse.getContent() + ", \n ResponseExpection : " + serviceResponse.getException());
        return serviceResponse;
    }

    /**
     * Unlike the plain overload, the name and client code are each passed through Uri.encode
     * before forming the full name in the URL, so a name such as a b appears as a%20b. The
     * credentials inside callServiceByURL still use the raw values.
     */
    public ServiceResponse GetUserInformation(Logger log) throws Exception {
        return callServiceByURL(new ServiceStatistics().GetUserGeneralInforamtionUrl(UserInfo.GetFullUsername(Uri.encode(UserInfo.get_name()), Uri.encode(UserInfo.get_clientCode()))), log);
    }

    /**
     * Same URL as the plain overload; only the logging and the error codes differ.
     */
    public ServiceResponse GetClientGroupUser_1(int _Version, Logger log) {
        return callServiceByURL(new ServiceStatistics().GetClientGroupUserUrl_1(UserInfo.get_id(), UserInfo.getRoleId(), _Version), log);
    }

    public ServiceResponse GetAdminClientGroups(int _ClientID, Logger log) {
        return callServiceByURL(new ServiceStatistics().GetAdminClientGroupsUrl(_ClientID), log);
    }

    public ServiceResponse GetLandMarks(String _ReverseGeocoding, Logger log) {
        return callServiceByURL(new ServiceStatistics().GetLandMarksUrl(UserInfo.get_id(), _ReverseGeocoding), log);
    }

    public ServiceResponse GetLandMarks(int _ClientID, int _GroupID, int _State, String _ReverseGeocoding, Logger log) {
        return callServiceByURL(new ServiceStatistics().GetLandMarksUrl(_ClientID, _GroupID, _State, _ReverseGeocoding), log);
    }

    public ServiceResponse GetUnitCurrentInforamtion(int _UnitID, String _ReverseGeocoding, Logger log) {
        return callServiceByURL(new ServiceStatistics().GetUnitCurrentInformation(_UnitID, _ReverseGeocoding), log);
    }

    public ServiceResponse GetSearchUnits(String _ObjectIdList, String _SearchStage, String _ReverseGeocoding, Logger log) {
        return callServiceByURL(new ServiceStatistics().GetSearchUnitsUrl(UserInfo.get_id(), UserInfo.getRoleId(), _ObjectIdList, _SearchStage, _ReverseGeocoding), log);
    }

    /**
     * No standard-output print here; the URL reaches the log through callServiceByURL instead.
     */
    public ServiceResponse GetAlerts(int _UnitID, Logger log) {
        return callServiceByURL(new ServiceStatistics().GetAlertsUrl(_UnitID), log);
    }

    public ServiceResponse GetAlerts(int _UnitID, String _DateFrom, String _DateTo, Logger log) {
        return callServiceByURL(new ServiceStatistics().GetAlertsUrl(_UnitID, _DateFrom, _DateTo), log);
    }

    public ServiceResponse GetParameter(long _MessageID, Logger log) {
        return callServiceByURL(new ServiceStatistics().GetParameterUrl(_MessageID), log);
    }

    public ServiceResponse GetDistanceData(int _UnitID, Logger log) {
        return callServiceByURL(new ServiceStatistics().GetDistanceDataUrl(_UnitID), log);
    }

    public ServiceResponse GetTripData(int _UnitID, String _DateFrom, String _DateTo, String _ReverseGeocoding, Logger log) {
        return callServiceByURL(new ServiceStatistics().GetTripDataUrl(_UnitID, _DateFrom, _DateTo, _ReverseGeocoding), log);
    }

    public ServiceResponse GetTrackDateSelection(int _UnitID, String _DateFrom, String _DateTo, Logger log) {
        return callServiceByURL(new ServiceStatistics().GetTrackDateSelectionUrl(_UnitID, _DateFrom, _DateTo), log);
    }

    /**
     * The command endpoints exist only in this logging form, so their failures always come back
     * with the negative codes.
     */
    public ServiceResponse GetObjectCommands(int _UnitID, Logger log) throws InvocationTargetException {
        return callServiceByURL(new ServiceStatistics().GetObjectCommandsUrl(_UnitID), log);
    }

    /**
     * The message text is handed to the URL builder unchanged, with no Uri.encode step here such
     * as GetUserInformation applies to its parts.
     */
    public ServiceResponse GetSendSMSCommand(int _UnitID, int _CmdTypeID, String _Message, int _ClientID, Logger log) throws InvocationTargetException {
        return callServiceByURL(new ServiceStatistics().GetSendSMSCommandUrl(_UnitID, _CmdTypeID, _Message, _ClientID), log);
    }

    // End Of Logging Methods /////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////////////////////////
    // Util Methods
    ////////////////////////////////////////////////////////////////////////////////
    public String AddParentTagToJson(String json, String methodName) {
        // Names are compared exactly and case-sensitively; a null or unlisted name reaches the
        // final branch and gets json back unchanged. Wrapping names produce an object with the
        // single key ServiceStatistics.JsonPreantTag: json [1,2] with GetAlerts becomes { "K" :
        // [1,2]}, where K is that constant's value. The json text is inserted as is, neither
        // escaped nor checked.
        if ("GetClientGroupUser".equals(methodName))
            return "{ \"" + ServiceStatistics.JsonPreantTag + "\" :  " + json
                    + "}";
        else if ("GetAdminClientGroups".equals(methodName))
            return "{ \"" + ServiceStatistics.JsonPreantTag + "\" :  " + json
                    + "}";
        else if ("GetLandMarks".equals(methodName))
            return json;
        else if ("GetLandMarks1".equals(methodName))
            return json;
        else if ("GetUnitCurrentInforamtion".equals(methodName))
            return json;
        else if ("GetSearchUnits".equals(methodName))
            return json;
        else if ("GetAlerts".equals(methodName))
            return "{ \"" + ServiceStatistics.JsonPreantTag + "\" :  " + json
                    + "}";
        else if ("GetAlerts1".equals(methodName))
            return "{ \"" + ServiceStatistics.JsonPreantTag + "\" :  " + json
                    + "}";
        else if ("GetParameter".equals(methodName))
            return "{ \"" + ServiceStatistics.JsonPreantTag + "\" :  " + json
                    + "}";
        else if ("GetDistanceData".equals(methodName))
            return "{ \"" + ServiceStatistics.JsonPreantTag + "\" :  " + json
                    + "}";
        else if ("GetTripData".equals(methodName))
            return "{ \"" + ServiceStatistics.JsonPreantTag + "\" :  " + json
                    + "}";
        else if ("GetTripData1".equals(methodName))
            return "{ \"" + ServiceStatistics.JsonPreantTag + "\" :  " + json
                    + "}";
        else if ("GetTrackData".equals(methodName))
            return json;
        else if ("GetTrackDateSelection".equals(methodName))
            return json;
        else
            return json;

    }

    public String getExceptionStackTrackString(Exception e) {
        // Prints the trace, including any chained causes, into an in-memory writer and returns it
        // as text; callServiceByURL stores it as the exception part of failed responses.
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        return writer.toString();
    }

    public String getChangeLogList(Logger log) {
        // Three outcomes: OK after at least one entry is parsed, NODATA when the document has no
        // AVLVersion elements, ERROR on any exception.
        String result = "OK";
        try {
            String xml = null; // getting XML from URL
            XMLParser xmlParser = new XMLParser();
            // The source address is the static ApplicationStatistics.ChangeLogXmlURL, not a URL
            // from ServiceStatistics.
            xml = xmlParser.getXmlFromUrl(ApplicationStatistics.ChangeLogXmlURL);

            Document doc = xmlParser.getDomElement(xml); // getting DOM element

            // Collects AVLVersion elements at any depth, in document order.
            NodeList nl = doc.getElementsByTagName("AVLVersion");

            if (nl.getLength() > 0) {
                // The list is replaced only when entries exist, so NODATA keeps whatever list was
                // there before; an exception partway through leaves the new list holding the
                // entries added so far.
                ApplicationStatistics.changeLogItems = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < nl.getLength(); i++) {// looping through all AVLVersion nodes
                    HashMap<String, String> maplet = new HashMap<String, String>();
                    Element e = (Element) nl.item(i);
                    maplet.put("id", xmlParser.getValue(e, "id")); // adding each child node to HashMap key => value
                    maplet.put("versionName", xmlParser.getValue(e, "versionName"));
                    // The first element in document order is taken as the latest version; a
                    // non-numeric id there throws NumberFormatException, which the outer catch
                    // turns into ERROR.
                    if (i == 0) {
                        ApplicationStatistics.ApplicationLatestVersion = xmlParser.getValue(e, "versionName");
                        ApplicationStatistics.ApplicationLatestVersionId = Integer.parseInt(xmlParser.getValue(e, "id"));
                    }
                    // The pattern matches a literal backslash followed by n, and the replacement
                    // is a real line break, so text written as Fix A\nFix B in the XML becomes two
                    // lines.
                    maplet.put("newFeatures", xmlParser.getValue(e, "newFeatures").replaceAll("\\\\n", "\\\n"));
                    maplet.put("date", xmlParser.getValue(e, "date"));
                    maplet.put("logURL", xmlParser.getValue(e, "logURL"));
                    maplet.put("apkURL", xmlParser.getValue(e, "apkURL"));
                    ApplicationStatistics.changeLogItems.add(maplet);

                }
            } else {
                result = "NODATA";
            }
        } catch (Exception e) {
            // Details go to the log with context, while the caller sees only the ERROR status.
            LogExpection(log, e, "Calling getChangeLogList()");
            result = "ERROR";
        }
        return result;
    }

    /**
     * The stack trace goes out at error level and the related text follows at info level only when
     * non-empty; RelatedInfo must not be null, since equals is called on it.
     */
    public void LogExpection(Logger log, Exception exception, String RelatedInfo) {
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        exception.printStackTrace(printWriter);
        log.error(writer.toString());
        if (!RelatedInfo.equals(""))
            log.info("Expection Related Info : " + RelatedInfo);
    }

}
