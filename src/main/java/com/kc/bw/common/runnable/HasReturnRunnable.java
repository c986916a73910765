/*
 * Generic callback that takes no input and produces a value of type T.
 */
package com.kc.bw.common.runnable;

import com.zj.adlib.AutoInitProvider;

/**
 * 定义有返回值的Runnable
 */
@AutoInitProvider
public interface HasReturnRunnable<T> {
    T run();
}
