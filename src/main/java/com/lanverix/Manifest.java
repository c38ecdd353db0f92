/*
 * Holds the app's custom MAPS_RECEIVE permission name as a string constant.
 */
package com.lanverix;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.lanverix.permission.MAPS_RECEIVE";
    }
}
