package cn.elrotia.learn1.widget.draglist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.ui.dialog.adapter.BaseListAdapter;

/**
 * 拖动排序的列表: 长按一行拿起, 手指移到哪一行就换到哪里, 松手放下.
 * 适配器为 BaseListAdapter, 拖动中的那一行空出显示.
 */
public class DragListView extends ListView {

    public int dragPosition = INVALID_POSITION;

    public DragListView(Context context) {
        this(context, null);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDrag(position);
                return true;
            }
        });
    }

    public BaseListAdapter<?> getListAdapter() {
        return (BaseListAdapter<?>) getAdapter();
    }

    public void startDrag(int position) {
        BaseListAdapter<?> adapter = getListAdapter();
        adapter.backupItems();
        adapter.setSelectedPosition(position);
        adapter.setHighlightSelected(false);
        dragPosition = position;
        adapter.notifyDataSetChanged();
    }

    public void dragTo(int position) {
        if (position == INVALID_POSITION || position == dragPosition) {
            return;
        }
        BaseListAdapter<?> adapter = getListAdapter();
        adapter.moveItem(dragPosition, position);
        adapter.applyFilter();
        adapter.setSelectedPosition(position);
        dragPosition = position;
        adapter.notifyDataSetChanged();
    }

    public void stopDrag() {
        BaseListAdapter<?> adapter = getListAdapter();
        adapter.setHighlightSelected(true);
        adapter.setSelectedPosition(INVALID_POSITION);
        dragPosition = INVALID_POSITION;
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragTo(pointToPosition((int) ev.getX(), (int) ev.getY()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
        return true;
    }
}
