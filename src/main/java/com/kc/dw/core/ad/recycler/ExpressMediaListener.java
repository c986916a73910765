package com.kc.dw.core.ad.recycler;

import com.zj.adlib.AutoInitProvider;

@AutoInitProvider
public interface ExpressMediaListener {
    /**
     * 视频初始化完成
     */
    void onVideoLoaded();

    /**
     * 视频播放完成
     */
    void onVideoCompleted();

    /**
     * 视频播放错误
     *
     * @param errCode            错误码
     * @param extra              拓展参数
     */
    void onVideoError(int errCode, String extra);

    /**
     * 视频开始/继续播放
     */
    void onVideoStart();

    /**
     * 视频暂停播放
     */
    void onVideoPause();

    /**
     * 视频继续播放
     */
    void onVideoResume();
}
