/*
 * Rendering callbacks from NiceVideoPlayer: start on the first rendered frame, and stop with
 * PAUSED from pause or COMPLETED on normal completion.
 */
package com.zj.adx.sdk.component.videoplayer;

import com.zj.adx.sdk.l.VideoSurface;

public interface VideoRenderingListener {

    enum RenderStopReason {
        PAUSED, COMPLETED
    }

    void onVideoRenderingStart(VideoSurface surface, int width, int height);

    void onVideoRenderingStopped(VideoSurface surface, RenderStopReason reason);

    void onVideoRenderingPrepared(VideoSurface surface);

    void onVideoFrameUpdate(VideoSurface surface, int currentTime);
}
