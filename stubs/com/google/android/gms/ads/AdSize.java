// Stand-in for Google Mobile Ads (AdMob, an ad service): banner sizes.
package com.google.android.gms.ads;

public enum AdSize {
    BANNER
}
