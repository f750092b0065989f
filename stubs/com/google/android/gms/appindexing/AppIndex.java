// Stand-in for Google App Indexing (play-services-appindexing, not served): the API token.
package com.google.android.gms.appindexing;

public final class AppIndex {
    public static final Object API = new Object();
}
