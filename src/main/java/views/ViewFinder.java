package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Looks up the views that the bindings hold.
 */
public final class ViewFinder {
   private ViewFinder() {}

   /**
    * The first view with id among view's children and their subtrees, depth first; null when view
    * is no ViewGroup or holds none.
    */
   public static View findChild(View view, int id) {
      if (view instanceof ViewGroup) {
         ViewGroup group = (ViewGroup)view;
         for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = child.getId() == id ? child : findChild(child, id);
            if (found != null) {
               return found;
            }
         }
      }

      return null;
   }
}
