/*
 * An empty interface; RecyclerAdData.getCustomVideo returns one.
 */
package com.kc.dw.core.ad.recycler;

import com.zj.adlib.AutoInitProvider;

@AutoInitProvider
public interface MsCustomVideo {
}
