/*
 * Adds a render-failure callback to InteractionListener's click, exposure and close callbacks.
 */
package com.kc.dw.core.ad.recycler;

import com.kc.dw.core.loader.InteractionListener;
import com.zj.adlib.AutoInitProvider;

@AutoInitProvider
public interface RecylcerAdInteractionListener extends InteractionListener {

    void onAdRenderFailed();
}
