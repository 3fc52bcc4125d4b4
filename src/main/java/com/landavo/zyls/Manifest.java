/*
 * Holds the app's custom permission name as a string constant.
 */
package com.landavo.zyls;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.landavo.zyls.permission.JPUSH_MESSAGE";
    }
}
