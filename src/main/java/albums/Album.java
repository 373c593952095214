package albums;

import com.iven.musicplayergo.models.Music;

import java.util.List;

/**
 * One album of an artist with its songs.
 */
public final class Album {
   public final String title;
   public final List<Music> music;

   public Album(String title, List<Music> music) {
      this.title = title;
      this.music = music;
   }
}
