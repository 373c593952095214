package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iven.musicplayergo.models.Music;
import com.iven.musicplayergo.models.Sorting;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The app's settings, kept in its default SharedPreferences; lists and songs are stored as JSON.
 */
public final class Preferences {
   /**
    * Set by MainActivity when it starts; the callers throw "Preferences not initialized!" without
    * it.
    */
   public static Preferences instance;
   private static final Type SORTINGS_TYPE = new TypeToken<List<Sorting>>() {}.getType();
   private static final Type SONGS_TYPE = new TypeToken<List<Music>>() {}.getType();
   public final SharedPreferences prefs;
   private final Gson gson = new Gson();

   public Preferences(Context context) {
      this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
   }

   /**
    * The instance MainActivity set up; throws "Preferences not initialized!" before it.
    */
   public static Preferences requireInstance() {
      Preferences preferences = instance;
      if (preferences == null) {
         throw new IllegalStateException("Preferences not initialized!");
      }

      return preferences;
   }

   public boolean isAskForRemovalEnabled() {
      return this.prefs.getBoolean("ask_for_removal_pref", true);
   }

   /**
    * "0" shows the songs' titles, "1" their file names.
    */
   public String getSongsVisualization() {
      return this.prefs.getString("song_visual_pref", "0");
   }

   public List<Sorting> getSortings() {
      return this.gson.fromJson(this.prefs.getString("sorting_pref", null), SORTINGS_TYPE);
   }

   public void setSortings(List<Sorting> sortings) {
      this.putObjectForType("sorting_pref", sortings, SORTINGS_TYPE);
   }

   public void setQueueSongs(List<Music> songs) {
      this.putObjectForType("queue_songs_pref", songs, SONGS_TYPE);
   }

   public void setFavorites(List<Music> songs) {
      this.putObjectForType("favorite_songs_pref", songs, SONGS_TYPE);
   }

   /**
    * Saves value as JSON of type under key; null removes the key.
    */
   public void putObjectForType(String key, Object value, Type type) {
      SharedPreferences.Editor editor = this.prefs.edit();
      if (value == null) {
         editor.remove(key);
      } else {
         editor.putString(key, this.gson.toJson(value, type));
      }

      editor.apply();
   }
}
