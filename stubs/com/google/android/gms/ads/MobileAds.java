// Stand-in for the ads SDK's entry point, which no registry serves: there is no ad service to
// set up here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
