/*
 * Pairs a RecyclerView with one companion view: the toolbar in the first constructor, the pager
 * component in the second. The LinearLayout and ViewPager2 arguments are not kept, and
 * companionView is an Object that callers cast.
 */
package app.ui.list;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;

public final class ListBinding {
   public final RecyclerView recyclerView;
   public final Object companionView;

   public ListBinding(LinearLayout layout, RecyclerView recyclerView, MaterialToolbar toolbar) {
      this.companionView = toolbar;
      this.recyclerView = recyclerView;
   }

   public ListBinding(ViewPager2 pager, Object pagerComponent, RecyclerView recyclerView) {
      this.companionView = pagerComponent;
      this.recyclerView = recyclerView;
   }
}
