/*
 * Groups a pager screen's FrameLayout root, ProgressBar, LinearLayout container and ViewPager2;
 * the constructor stores the references as given and checks none for null.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager2.widget.ViewPager2;

public final class ViewPagerBinding {
   public final LinearLayout container;
   public final ProgressBar progressBar;
   public final FrameLayout root;
   public final ViewPager2 viewPager;

   public ViewPagerBinding(FrameLayout root, ProgressBar progressBar, LinearLayout container, ViewPager2 viewPager) {
      this.root = root;
      this.progressBar = progressBar;
      this.container = container;
      this.viewPager = viewPager;
   }
}
