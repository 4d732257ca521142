// Stand-in for Google Mobile Ads (play-services-ads; ads, not served here): a plain banner box that shows
// the word "Ad" once an ad is requested; nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public final class AdView extends TextView {
    private AdRequest request;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Unlike the SDK, this needs no ad size or ad unit id set first.
     */
    public void loadAd(AdRequest adRequest) {
        request = adRequest;
        setText("Ad");
    }
}
