// Stand-in for Google Mobile Ads (play-services-ads; ads, not served here): ad events.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdOpened() {}

    public void onAdClosed() {}
}
