// Stand-in for Facebook Audience Network (an ad service that no registry serves): any ad.
package com.facebook.ads;

public interface Ad {
}
