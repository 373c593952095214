package app.ui.binding;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.walkertech.equalizermasterpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GenericItemBindingTest {
   @Test
   public void inflateBindsTitleAndSubtitleToTheirViews() {
      RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
      parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
      GenericItemBinding binding = GenericItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
      assertEquals(R.id.title, binding.title.getId());
      assertEquals(R.id.subtitle, binding.subtitle.getId());
   }
}
