// Stand-in for DKPlayer's com.dueeeke.videoplayer.player.PlayerFactory: the kind of player VideoViewConfig names.
package com.dueeeke.videoplayer.player;

public abstract class PlayerFactory {
}
