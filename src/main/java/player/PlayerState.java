package player;

import android.content.ContentUris;
import android.content.Context;
import android.media.MediaPlayer;
import android.provider.MediaStore;

import com.iven.musicplayergo.models.Music;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.state.AppHolder;

/**
 * The player's state: the queue, the song playing and the media player that plays it.
 */
public final class PlayerState {
   public static final Companion Companion = new Companion();
   /**
    * The application context, handed over by MainActivity when it starts.
    */
   public Context context;
   public boolean canRestoreQueue;
   public Music songBeforeQueue;
   public boolean isQueue;
   public boolean isQueueStarted;
   public final List<Music> queueSongs = new ArrayList<>();
   public Music currentSong;
   public boolean isSongFromPrefs;
   public boolean isPlay;
   private MediaPlayer mediaPlayer;

   /**
    * The player's position in milliseconds, 0 before any song.
    */
   public int getPlayerPosition() {
      return this.mediaPlayer != null ? this.mediaPlayer.getCurrentPosition() : 0;
   }

   /**
    * Turns queue mode on or off. Off also ends a started queue and, with canSkip, goes back to the
    * song saved before the queue, at the position it was saved with.
    */
   public void setQueueEnabled(boolean enabled, boolean canSkip) {
      this.isQueue = enabled;
      if (!enabled) {
         this.isQueueStarted = false;
         Music song = this.songBeforeQueue;
         this.songBeforeQueue = null;
         if (canSkip && song != null) {
            this.currentSong = song;
            this.initMediaPlayer(song, true);
         }
      }
   }

   /**
    * Plays song from its MediaStore audio URI; restore starts it at its startFrom position.
    */
   public void initMediaPlayer(Music song, boolean restore) {
      if (this.mediaPlayer == null) {
         this.mediaPlayer = new MediaPlayer();
      } else {
         this.mediaPlayer.reset();
      }

      try {
         this.mediaPlayer.setDataSource(this.context, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id));
         this.mediaPlayer.prepare();
      } catch (IOException e) {
         e.printStackTrace();
         return;
      }

      if (restore) {
         this.mediaPlayer.seekTo((int)song.startFrom);
      }

      if (this.isPlay) {
         this.mediaPlayer.start();
      }
   }

   public static final class Companion {
      private Companion() {}

      /**
       * The one PlayerState of the process, kept by AppHolder.
       */
      public PlayerState getInstance() {
         return AppHolder.getInstance().state.playerState;
      }
   }
}
