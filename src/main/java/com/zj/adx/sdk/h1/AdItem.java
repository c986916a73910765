/*
 * Stores the caller's URL list itself, not a copy, and checks nothing until validate is called.
 */
package com.zj.adx.sdk.h1;

import android.text.TextUtils;

import java.util.List;

/**
 * One video ad: its cover image and its video URLs.
 */
public class AdItem {

    public String coverUrl;
    public List<String> videoUrls;

    public AdItem(String coverUrl, List<String> videoUrls) {
        this.coverUrl = coverUrl;
        this.videoUrls = videoUrls;
    }

    /**
     * Only the cover is checked: null or empty throws, while a null or empty video list passes.
     */
    public void validate() {
        if (TextUtils.isEmpty(coverUrl)) {
            throw new IllegalArgumentException("Ad item has no cover URL");
        }
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public List<String> getVideoUrls() {
        return videoUrls;
    }
}
