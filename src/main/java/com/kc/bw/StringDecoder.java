/*
 * Stand-in for the decoder of the SDK's hidden strings, which is not part of this project:
 * it hands its argument back unchanged, so the hidden strings stay hidden (empty here).
 */
package com.kc.bw;

import com.zj.adlib.AutoInitProvider;

@AutoInitProvider
public class StringDecoder {

    /**
     * Returns its argument unchanged, null included, so decode(x) == x for every input.
     */
    public static String decode(String encoded) {
        return encoded;
    }
}
