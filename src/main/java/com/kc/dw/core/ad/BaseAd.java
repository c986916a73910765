/*
 * Shared state of an ad: the public loader wrapper and the express flag, which stays false until a
 * subclass or caller sets it.
 */
package com.kc.dw.core.ad;

import com.kc.dw.core.ad.recycler.RecyclerMixCommonAdLoader;
import com.kc.dw.core.loader.AdLoaderWrapper;
import com.kc.dw.core.loader.InteractionListener;
import com.zj.adlib.AutoInitProvider;

@AutoInitProvider
public abstract class BaseAd<T extends InteractionListener> {

    public AdLoaderWrapper<RecyclerMixCommonAdLoader> adWrapper;

    public boolean nativeExpress;

    public boolean isNativeExpress() {
        return nativeExpress;
    }
}
