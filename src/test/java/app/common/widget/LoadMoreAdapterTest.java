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
        List<String> events = record(adapter);
        adapter.addItem("b");
        assertEquals(Arrays.asList("inserted 1+1"), events);

        adapter.setLoadState(1); // loading, with a loading layout and no loading-more one
        assertEquals(3, adapter.getItemCount());
        assertEquals(R.layout.recycler_default_loading, adapter.getLayoutResForViewType(adapter.getItemViewType(2)));
    }

    @Test
    public void theLoadingRowAndAnAppendedPageAreReportedAsTheRowsTheyAdd() {
        LoadMoreAdapter<String> adapter = new LoadMoreAdapter<String>(R.layout.item_msg, true) {
            @Override
            public void bindItem(ViewHolder<String> holder, int position) {
            }
        };
        List<String> events = record(adapter);
        adapter.startLoading(); // an empty list with no empty layout gains the loading row
        assertEquals(Arrays.asList("inserted 0+1"), events);
        events.clear();
        adapter.addItems(Arrays.asList("a", "b")); // the loading row turns into the first item
        assertEquals(Arrays.asList("changed 0+1", "inserted 1+2"), events);
        assertEquals(3, adapter.getItemCount());
    }

    public static List<String> record(LoadMoreAdapter<String> adapter) {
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
        return events;
    }
}
