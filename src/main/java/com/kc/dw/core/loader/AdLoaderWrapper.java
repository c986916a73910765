/*
 * The loader field stays public and mutable, so it can be swapped after construction.
 */
package com.kc.dw.core.loader;

import com.zj.adlib.AutoInitProvider;

/**
 * Holds the loader of a platform's ad.
 */
@AutoInitProvider
public class AdLoaderWrapper<T> {

    public T loader;

    public AdLoaderWrapper(T loader) {
        this.loader = loader;
    }
}
