/*
 * STAND-IN for Google Mobile Ads: an ad service is not rebuilt here. No ad ever loads, and the
 * screens go on without one.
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
