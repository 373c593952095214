package dialogs;

import android.content.DialogInterface;

import com.iven.musicplayergo.models.Music;

import player.PlayerState;
import settings.Preferences;

/**
 * Yes of the queue dialog: clears the saved and the playing queue and turns queue mode off.
 */
public final class ClearQueueListener implements DialogInterface.OnClickListener {
   public final Preferences preferences;
   public final PlayerState playerState;

   public ClearQueueListener(Preferences preferences, PlayerState playerState) {
      this.preferences = preferences;
      this.playerState = playerState;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.preferences.putObjectForType("is_queue_pref", null, Music.class);
      this.preferences.setQueueSongs(null);
      this.playerState.queueSongs.clear();
      this.playerState.setQueueEnabled(false, this.playerState.isQueueStarted);
   }
}
