/*
 * Generic callback that consumes a value of type T and returns nothing.
 */
package com.kc.bw.common.runnable;

import com.zj.adlib.AutoInitProvider;

/**
 * 有输入值的Runnable
 */
@AutoInitProvider
public interface HasTypeRunnable<T> {
    void run(T t);
}
