/*
 * Base callbacks that RecylcerAdInteractionListener extends with a render-failure call.
 */
package com.kc.dw.core.loader;

import com.zj.adlib.AutoInitProvider;

@AutoInitProvider
public interface InteractionListener {

    void onAdClicked();

    void onAdExposure();

    void onAdClosed();
}
