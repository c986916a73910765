/*
 * The same five video callbacks as NativeAdMediaListener, given to RecyclerAdData.bindMediaView.
 */
package com.kc.dw.core.ad.recycler;

import com.zj.adlib.AutoInitProvider;

@AutoInitProvider
public interface RecyclerAdMediaListener {

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError();
}
