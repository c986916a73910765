/*
 * Tells the host when an ad view loads, fails with a code, or closes.
 */
package com.zj.adx.sdk.p0;

import android.view.View;

public interface AdListener {

    void onAdLoaded(View adView);

    void onAdError(View adView, int code, Exception e);

    void onAdClosed(View adView);
}
