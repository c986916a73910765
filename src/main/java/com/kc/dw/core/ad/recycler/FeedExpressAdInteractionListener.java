/*
 * Extends the feed listener with render success and failure callbacks, used when an express ad
 * renders itself.
 */
package com.kc.dw.core.ad.recycler;

import com.zj.adlib.AutoInitProvider;

@AutoInitProvider
public interface FeedExpressAdInteractionListener extends FeedInteractionListener {

    void onRenderSuccess();

    void onRenderError(int errCode, String errMsg);

    @Override
    void onAdClicked();

    @Override
    void onAdClosed();

    @Override
    void onAdExposure();
}
