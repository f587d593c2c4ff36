// Stand-in for the ads SDK's listener, which no registry serves: no ad is shown here, so no
// callback is ever made.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
