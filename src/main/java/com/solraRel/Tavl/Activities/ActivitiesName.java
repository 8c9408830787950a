/*
 * Declares activity identifiers as constants. Each public static final String has a value equal to
 * its own field name, so code can name a screen by a compile-time constant rather than a literal,
 * and a typo becomes a compile error. The class has no methods and no state beyond these
 * constants.
 */
package com.solraRel.Tavl.Activities;

/**
 * All members are compile-time constants, which Java inlines into the classes that use them.
 * Changing a value therefore means recompiling every user of it.
 */
public class ActivitiesName {
    public static final String TAVLAboutUs = "TAVLAboutUs";
    public static final String TAVLAdmin = "TAVLAdmin";
    public static final String TAVLAllObjectOnMap = "TAVLAllObjectOnMap";
    public static final String TAVLChangeLog = "TAVLChangeLog";
    public static final String TAVLClientGroup = "TAVLClientGroup";
    public static final String TAVLCommandsSMSMailBox = "TAVLCommandsSMSMailBox";
    public static final String TAVLCommandsViewSend = "TAVLCommandsViewSend";
    public static final String TAVLCurrentLocation = "TAVLCurrentLocation";
    public static final String TAVLCustomizedListView = "TAVLCustomizedListView";
    public static final String TAVLCustomizedListViewAlerts = "TAVLCustomizedListViewAlerts";
    public static final String TAVLCustomizedListViewParameter = "TAVLCustomizedListViewParameter";
    public static final String TAVLCustomizedListViewTrip = "TAVLCustomizedListViewTrip";
    public static final String TAVLDistanceReport = "TAVLDistanceReport";
    public static final String TAVLEventOccurrLocation = "TAVLEventOccurrLocation";
    public static final String TAVLEventsParamMap = "TAVLEventsParamMap";
    public static final String TAVLFindMyCar = "TAVLFindMyCar";
    public static final String TAVLHome = "TAVLHome";
    public static final String TAVLLicense = "TAVLLicense";
    public static final String TAVLLiveTrack = "TAVLLiveTrack";
    public static final String TAVLLoading = "TAVLLoading";
    public static final String TAVLLoginTestActivity = "TAVLLoginTestActivity";
    public static final String TAVLMainActivity = "TAVLMainActivity";
    public static final String TAVLMainActivityAlerts = "TAVLMainActivityAlerts";
    public static final String TAVLMainActivityTrack = "TAVLMainActivityTrack";
    public static final String TAVLMainActivityTrackSelection = "TAVLMainActivityTrackSelection";
    public static final String TAVLMainActivityTripTrackSelection = "TAVLMainActivityTripTrackSelection";
    public static final String TAVLMenuCommands = "TAVLMenuCommands";
    public static final String TAVLMenuObject = "TAVLMenuObject";
    public static final String TAVLReportSelection = "TAVLReportSelection";
    public static final String TAVLSearch = "TAVLSearch";
    public static final String TAVLTripDateTimeSelection = "TAVLTripDateTimeSelection";
    /**
     * Unlike the other constants, this name and value start with Tavl in mixed case. Any
     * comparison against it is case-sensitive and must use this exact spelling.
     */
    public static final String TavlSettings = "TavlSettings";
}
