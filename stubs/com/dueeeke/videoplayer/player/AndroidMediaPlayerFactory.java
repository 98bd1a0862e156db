// Stand-in for DKPlayer's com.dueeeke.videoplayer.player.AndroidMediaPlayerFactory: the factory for Android's MediaPlayer.
package com.dueeeke.videoplayer.player;

public class AndroidMediaPlayerFactory extends PlayerFactory {

    public static AndroidMediaPlayerFactory create() {
        return new AndroidMediaPlayerFactory();
    }
}
