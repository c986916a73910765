/*
 * Empty; its nested PermissionBean types RecyclerAdData's app permission list.
 */
package com.kc.dw.core.domain;

import com.zj.adlib.AutoInitProvider;

@AutoInitProvider
public class SsdAdInfo {

    @AutoInitProvider
    public static class PermissionBean {
    }
}
