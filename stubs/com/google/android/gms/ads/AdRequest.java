/*
 * Stand-in for the ad service's request (an ad service is not rebuilt here): it carries nothing
 * and is only handed to AdView.loadAd.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
