package app.common.widget;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import cn.elrotia.learn1.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreAdapterTest {

    @Test
    public void anAddedRowIsReportedInsertedAndTheLoadingRowUsesTheLoadingLayout() {
        LoadMoreAdapter<String> adapter = new LoadMoreAdapter<String>(R.layout.item_msg, Arrays.asList("a")) {
            @Override
            public void bindItem(ViewHolder<String> holder, int position) {
            }

            @Override
            public int getLoadingLayoutRes() {
                return R.layout.recycler_default_loading;
            }
        };
        List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                events.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                events.add("changed " + start + "+" + count);
            }
        });
        adapter.addItem("b");
        assertEquals(Arrays.asList("inserted 1+1"), events);

        adapter.setLoadState(1); // loading, with a loading layout and no loading-more one
        assertEquals(3, adapter.getItemCount());
        assertEquals(R.layout.recycler_default_loading, adapter.getLayoutResForViewType(adapter.getItemViewType(2)));
    }
}
