package com.iven.musicplayergo.models;

/**
 * One song of the device's library, as the queue, the preferences and the lists hold it.
 */
public final class Music {
   public final String artist;
   public final String album;
   public final String title;
   public final String displayName;
   public final String relativePath;
   public final String launchedBy;
   public final Long id;
   public final Long albumId;
   public final long duration;
   public final long startFrom;

   public Music(String artist, String album, String title, String displayName, String relativePath, String launchedBy, Long id, Long albumId, long duration, long startFrom) {
      this.artist = artist;
      this.album = album;
      this.title = title;
      this.displayName = displayName;
      this.relativePath = relativePath;
      this.launchedBy = launchedBy;
      this.id = id;
      this.albumId = albumId;
      this.duration = duration;
      this.startFrom = startFrom;
   }

   /**
    * A copy of music in which each value passed replaces the song's own, unless its mask bit is
    * set: 1 artist, 2 album, 4 title, 2048 startFrom.
    */
   public static Music copy(Music music, String artist, String album, String title, long startFrom, int mask) {
      return new Music((mask & 1) != 0 ? music.artist : artist, (mask & 2) != 0 ? music.album : album, (mask & 4) != 0 ? music.title : title, music.displayName, music.relativePath, music.launchedBy, music.id, music.albumId, music.duration, (mask & 2048) != 0 ? music.startFrom : startFrom);
   }
}
