package com.om.meditation.calm.relax.android;

public final class Manifest {
    public static final class permission {
        /**
         * Allows an application to control the playback of media.
         */
        public static final String MEDIA_CONTENT_CONTROL = "android.permission.MEDIA_CONTENT_CONTROL";
        /**
         * Permission name as a string constant, prefixed with this app's package name.
         */
        public static final String C2D_MESSAGE = "com.om.meditation.calm.relax.android.permission.C2D_MESSAGE";
    }
}
