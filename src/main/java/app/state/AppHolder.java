/*
 * Lazily creates one shared holder of an AppState, reached through getInstance.
 */
package app.state;

public final class AppHolder {
   public static volatile AppHolder instance;
   public AppState state;

   public AppHolder() {
      super();
      this.state = new AppState();
   }

   public static AppHolder getInstance() {
      if (instance != null) {
         return instance;
      }

      synchronized (AppHolder.class) {
         // Checked again under the lock so two threads racing past the first check don't both
         // create a holder.
         if (instance == null) {
            instance = new AppHolder();
         }
      }

      return instance;
   }
}
