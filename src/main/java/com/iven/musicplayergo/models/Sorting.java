package com.iven.musicplayergo.models;

/**
 * A sorting saved for one list: the list's name (null for the default of launchedBy), who launched
 * it and the songs visualization it was saved under.
 */
public final class Sorting {
   public final String name;
   public final String launchedBy;
   public final String songVisualization;
   public final int sorting;

   public Sorting(String name, String launchedBy, String songVisualization, int sorting) {
      this.name = name;
      this.launchedBy = launchedBy;
      this.songVisualization = songVisualization;
      this.sorting = sorting;
   }
}
