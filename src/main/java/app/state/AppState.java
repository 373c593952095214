package app.state;

import player.PlayerState;

/**
 * The state that AppHolder keeps for the whole process.
 */
public final class AppState {
   public final PlayerState playerState = new PlayerState();
}
