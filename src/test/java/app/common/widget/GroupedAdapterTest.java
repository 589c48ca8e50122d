package app.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.elrotia.learn1.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GroupedAdapterTest {

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private static String text(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void aGroupClickShowsItsChildrenAndAChildClickNamesItsGroupAndPlace() {
        Context context = RuntimeEnvironment.getApplication();
        final GroupedAdapter<String, String> adapter = new GroupedAdapter<String, String>(R.layout.item_msg, R.layout.item_msg) {
            @Override
            public void onBindGroup(ViewHolder<String> holder, int groupPosition) {
                holder.setText(R.id.title, (isExpanded(groupPosition) ? "-" : "+") + holder.item);
            }

            @Override
            public void onBindChild(ViewHolder<String> holder, int groupPosition, int childPosition) {
                holder.setText(R.id.title, holder.item);
            }
        };
        Map<String, List<String>> children = new HashMap<>();
        children.put("英语", new ArrayList<>(Arrays.asList("单词", "阅读")));
        children.put("数学", new ArrayList<>(Arrays.asList("函数")));
        adapter.setData(Arrays.asList("英语", "数学"), children);
        final List<String> clicks = new ArrayList<>();
        adapter.setOnItemClickListener(new ItemClickListeners.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int groupPosition, int childPosition) {
                clicks.add(groupPosition + ":" + childPosition + " " + adapter.getChild(groupPosition, childPosition));
            }
        });
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        layout(list);
        assertEquals(2, list.getChildCount());

        list.getChildAt(1).performClick();
        layout(list);
        assertEquals(3, list.getChildCount());
        assertEquals("-数学", text(list, 1));
        assertEquals("函数", text(list, 2));

        list.getChildAt(2).performClick();
        assertEquals(Arrays.asList("1:0 函数"), clicks);

        // the expanded group keeps its state when a group above it goes
        adapter.removeGroup(0);
        layout(list);
        assertTrue(adapter.isExpanded(0));
        assertEquals("-数学", text(list, 0));
        assertEquals("函数", text(list, 1));

        adapter.removeChild(0, 0);
        layout(list);
        assertEquals(1, list.getChildCount());
    }
}
