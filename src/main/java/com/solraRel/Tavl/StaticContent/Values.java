/*
 * Defines fixed option values for settings, including the ENABLE/DISABLE pair and the map type
 * names offered as choices.
 */
package com.solraRel.Tavl.StaticContent;

public class Values {
    public static final String lastLicenseAthenticationDateDefault = "";
    public static final String lastLicenseAthenticationStatusDefault = "false";

    public static final String falseStr = "false";
    public static final String trueStr = "true";


    public static final String Enable = "ENABLE";
    public static final String Disable = "DISABLE";

    /**
     * Both array methods build a new array on every call. A caller may modify the returned array
     * without affecting later calls.
     */
    public static String[] GetEableDisableArray() {
        return new String[]{Enable, Disable};
    }

    public static String[] GetMapTypeArray() {
        return new String[]{
                "MAP_TYPE_NORMAL",
                "MAP_TYPE_HYBRID",
                "MAP_TYPE_SATELLITE",
                "MAP_TYPE_TERRAIN",
                "MAP_TYPE_NONE"
        };
    }
}
