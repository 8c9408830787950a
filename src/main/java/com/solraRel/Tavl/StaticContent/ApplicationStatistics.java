/*
 * Holds app-wide mutable state and defaults in static fields: version numbers, change-log entries,
 * map settings, object lists for search, and the currently selected client and group. Any class
 * can read or overwrite these fields directly, so values persist for the life of the process and
 * the last writer wins. The two setters create the selected client or group on first use, then
 * update only the parts supplied.
 */
package com.solraRel.Tavl.StaticContent;

import android.location.Location;

import com.solraRel.Tavl.Domain.ClientsData;
import com.solraRel.Tavl.Domain.CurrentLocation;
import com.solraRel.Tavl.Domain.GroupsData;

import java.util.ArrayList;
import java.util.HashMap;

public class ApplicationStatistics {
    public static final String ApplicationId = "1";

    public static String ApplicationCurrentVersion = "";
    public static int ApplicationCurrentVersionId = 0;
    public static String ApplicationLatestVersion = "";
    public static int ApplicationLatestVersionId = 0;
    public static String ChangeLogXmlURL = "https://changelog.example/AVLChangeLogXml.xml";

    /**
     * This field and the other collection, location and array fields start null and stay null
     * until some code assigns them. Readers must check for null before use.
     */
    public static ArrayList<HashMap<String, String>> changeLogItems;

    public static CurrentLocation _CurrentLocation;
    public static String MapsScreenAction = "CrrentLocation";

    public static String VaribleDateTimeSelection = "DateTimeSelection";
    public static String ActivityTrackValue = "Track";
    public static String ActivityTripValue = "Trip";
    public static String ActivityEventValue = "Event";


    /**
     * Map settings are kept as strings even when numeric, such as padding "200" and refresh
     * interval "60000", so users must parse them. The MapType default is the first entry of
     * Values.GetMapTypeArray, and the DISABLE defaults equal Values.Disable.
     */
    public static String MapType = "MAP_TYPE_NORMAL";
    public static String MapPadding = "200";
    public static String MapLiveTrackRefreshInterval = "60000";
    public static String MapLiveTrackMakerShown = "6";

    public static String MapGeoCoding = "DISABLE";
    public static String MapDetailedTrackHistory = "DISABLE";
    /**
     * MapInfoWindowAdapter uses this as the label that starts its speed regex. Changing it changes
     * which snippet text is matched.
     */
    public static String MapSpeedGetFromResources = "Speed";


    public static ArrayList<HashMap<String, String>> _ObjectListMap;
    public static ArrayList<HashMap<String, String>> _ObjectListMapSearch;
    public static Location GPSLastFatchLocation;

    public static String[] TAVLSearch_ObjectNameArray;
    public static String[][] TAVLSearch_ObjectListArray;


    public static String TAVL_Object_List_Msg_Pmt_Mode_Selected = "Mode has been Selected";
    public static String TAVL_Object_List_Msg_Pmt_Client_Selected = " Client has been Selected";
    public static String TAVL_Object_List_Msg_Pmt_You_Select = "You Select ";
    public static String TAVL_Object_List_Msg_Pmt_Group_Selected = " Group has been Selected";
    public static String TAVL_Object_List_Msg_Pmt_Load_Object_Fisrt = "For Search, Plesae Load Objects First.";


    public static int LoadingCheckMaxDaysLimit = 0;
    public static String LoadingCheckDateFormat = "dd-MM-yyyy";


    public static String IMEI = "";
    public static String ECODED_SECRET = "";
    public static final String PASSWORD_SALT = "PASSWORD_SALT_PLACEHOLDER";


    public static ClientsData SELECTED_CLIENT_DATA;
    public static GroupsData SELECTED_GROUP_DATA;


    public static void setSelectedClientData(String clientId, String clientName) {
        if (ApplicationStatistics.SELECTED_CLIENT_DATA == null)
            ApplicationStatistics.SELECTED_CLIENT_DATA = new ClientsData();


        // Null or empty arguments are ignored. For example, setSelectedClientData("7", "") sets
        // the id to 7 and keeps the previously stored name.
        if (clientId != null && !clientId.equals(""))
            ApplicationStatistics.SELECTED_CLIENT_DATA.setClientId(clientId);

        if (clientName != null && !clientName.equals(""))
            ApplicationStatistics.SELECTED_CLIENT_DATA.setClientName(clientName);
    }

    public static void setSelectedGroupData(String groupId, String groupName) {
        if (ApplicationStatistics.SELECTED_GROUP_DATA == null)
            ApplicationStatistics.SELECTED_GROUP_DATA = new GroupsData();


        if (groupId != null && !groupId.equals(""))
            ApplicationStatistics.SELECTED_GROUP_DATA.setGroupId(groupId);

        if (groupName != null && !groupName.equals(""))
            ApplicationStatistics.SELECTED_GROUP_DATA.setGroupName(groupName);
    }

}
