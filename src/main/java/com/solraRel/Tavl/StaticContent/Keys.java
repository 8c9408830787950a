/*
 * Collects string constants used as lookup keys and tag names: status values, login and settings
 * keys, JSON parent tags, object-list field names and change-log element names. Each constant is a
 * fixed literal and nothing is computed. The values must match whatever data or storage they are
 * compared against exactly, including case.
 */
package com.solraRel.Tavl.StaticContent;

public class Keys {

    public static final String s_OK = "OK";
    public static final String s_Error = "ERROR";
    public static final String s_NoData = "NODATA";

    public static final String ClientCode = "clientcode";
    public static final String User = "user";
    public static final String Password = "password";

    public static final String ipAddress = "ipAddress";

    public static final String lastLicenseAthenticationDate = "lastLicenseAthenticationDate";
    public static final String lastLicenseAthenticationStatus = "lastLicenseAthenticationStatus";

    public static final String CurrentUnitSpeed = "Current_Unit_Speed";
    public static final String CurrentUnitDistance = "Current_Unit_Distance";
    public static final String CurrentUnitFormat = "Current_Unit_Format";
    public static final String DateFormatStandard = "Date_Format_Standard";

    /**
     * These keys have the same names and spelling as the map setting fields in
     * ApplicationStatistics.
     */
    public static final String MapType = "MapType";
    public static final String MapPadding = "MapPadding";
    public static final String MapLiveTrackRefreshInterval = "MapLiveTrackRefreshInterval";
    public static final String MapLiveTrackMakerShown = "MapLiveTrackMakerShown";
    public static final String MapGeoCoding = "MapGeoCoding";
    public static final String MapDetailedTrackHistory = "MapDetailedTrackHistory";


    public static final String Json_Parenttag_Clients = "clients";
    public static final String Json_Parenttag_Groups = "groups";


    /**
     * This k_ value differs from its name: k_Full_Name is "numberStr", not "fullName". It pairs
     * with ObjectList_FullName, whose value is "Number".
     */
    public static final String k_Full_Name = "numberStr";
    public static final String k_LanMarks = "landMarksValue";


    public static final String ObjectList_Parenttag = "Table1";
    /**
     * Keys come in pairs by suffix: a lower-camel k_ value and a capitalized ObjectList_ value.
     * For example, k_Latitude "latitude" pairs with ObjectList_Latitude "Latitude", while k_Speed
     * "speed" pairs with ObjectList_Speed "VectorSpeed".
     */
    public static final String k_Speed = "speed";
    public static final String ObjectList_Speed = "VectorSpeed";

    public static final String k_Latitude = "latitude";
    public static final String ObjectList_Latitude = "Latitude";
    public static final String k_Longitude = "longitude";
    public static final String ObjectList_Longitude = "Longitude";
    public static final String k_TimeStamp = "gpsTime";
    public static final String ObjectList_TimeStamp = "TimeStamp";
    public static final String ObjectList_FullName = "Number";
    public static final String ObjectList_LanMarks = "LandMarks";
    public static final String k_ObjectId = "unitId";
    public static final String ObjectList_ObjectId = "ObjectId";
    public static final String k_MessageId = "messageId";
    public static final String ObjectList_MessageId = "MessageId";


    ////////////////CHANGE_LOG_KEYS//////////////
    public static final String k_ChangeLog_Parent = "AVL";
    /**
     * These are the element names for each change-log entry under the "AVL" parent. They are
     * case-sensitive, so "AVLVersion" and "versionName" must match exactly.
     */
    public static final String k_ChangeLog_Id = "id";
    public static final String k_ChangeLog_VersionName = "versionName";
    public static final String k_ChangeLog_Date = "date";
    public static final String k_ChangeLog_AVLVersion = "AVLVersion";
    public static final String k_ChangeLog_NewFeatures = "newFeatures";
    public static final String k_ChangeLog_ApkURL = "apkURL";
    public static final String k_ChangeLog_LogURL = "logURL";
}
