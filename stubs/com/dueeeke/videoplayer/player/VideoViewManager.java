// Stand-in for DKPlayer's com.dueeeke.videoplayer.player.VideoViewManager: holds the config the app sets.
package com.dueeeke.videoplayer.player;

public class VideoViewManager {

    private static VideoViewConfig sConfig;

    public static void setConfig(VideoViewConfig config) {
        sConfig = config;
    }
}
