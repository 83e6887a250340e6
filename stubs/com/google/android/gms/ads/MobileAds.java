/*
 * STAND-IN for Google Mobile Ads: an ad service is not rebuilt here. No ad ever loads, and the
 * screens go on without one.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
