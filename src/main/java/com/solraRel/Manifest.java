/*
 * Holds the app's maps-receive permission name as a string constant for code to reference.
 */
package com.solraRel;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.solraRel.permission.MAPS_RECEIVE";
    }
}
