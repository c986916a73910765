/*
 * An empty class with no fields or methods.
 */
package com.kc.bw.common.bean;

import com.zj.adlib.AutoInitProvider;

@AutoInitProvider
public class CheckDPObj {
}
