// Stand-in for com.facebook.ads.NativeAdLayout (Facebook Audience Network, not rebuilt): ads are
// not served here, so this is a plain FrameLayout that never shows an ad.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
