/*
 * setData returns this, so a message can be built inline; AdLogRecorder.logMessage prints its
 * data.
 */
package com.kc.dw.core.router.log.bean;

import com.zj.adlib.AutoInitProvider;

@AutoInitProvider
public class TypeMsg {

    public int data;

    public TypeMsg setData(int data) {
        this.data = data;
        return this;
    }
}
