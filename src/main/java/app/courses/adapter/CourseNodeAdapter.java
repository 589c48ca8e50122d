/*
 * Shows the children of one Container as rows of a tree-node list. Each row gets one of four
 * layouts based on its NodeCode, and renderItem draws its timeline lines, part badge, study tag
 * and download button. One download state is shared by the adapter: the constructor resolves it
 * once by asking DownloadManager about the container's tasks. While that state is 1, the adapter
 * subscribes to task updates and switches it to 0, redrawing every row, once the tasks are all at
 * state 8. Course rows instead use a per-item state kept in progressCache, and position and
 * learning decide the study tags.
 */
package app.courses.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.room.R;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.course.cache.NodeCode;
import app.course.model.UserCategoryRepository;
import app.download.courses.ui.DownloadManager;

import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserRecord;

import download.dao.DownloadTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.HashMap;
import java.util.List;

/**
 * 用于树节点数据展示
 */
public class CourseNodeAdapter extends LoadMoreAdapter<Container> {

    /**
     * Parent node whose download tasks decide the shared state and against which course rows check
     * their own state.
     */
    public final Container container;
    /**
     * When true, later kind-four rows never get the trial tag.
     */
    public boolean preview;
    public ViewHolder.OnItemClickListener detailListener;
    public ViewHolder.OnItemClickListener actionListener;
    public ViewHolder.OnItemClickListener primaryListener;
    public ViewHolder.OnItemClickListener secondaryListener;
    /**
     * Per-item download state for course rows. An entry of 1 is queried again on each bind, so
     * only other values are reused; refreshItem removes an entry to force a new query.
     */
    public HashMap<Container, Integer> progressCache = new HashMap();
    /**
     * -100 means not yet resolved. resolveState replaces it, and the download button in renderItem
     * reacts to -1, 1 and 0.
     */
    public int state = -100;
    /**
     * Live subscription to task updates while state is 1; set to null on completion or error.
     */
    public Subscription subscription;
    /**
     * Index of the current course; rows at or before it get a done or learning tag in renderItem.
     */
    public int position;

    public CourseNodeAdapter(Container container, boolean preview) {
        this.container = container;
        this.preview = preview;
        // Runs in the constructor so the shared state is known before the first bind.
        resolveState();
    }

    /**
     * 当前最新课程索引
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Type 2 rows use the shared state and send detail-button clicks to detailListener with the
     * row position.
     */
    public final void bindSimpleItem(ViewHolder<Container> holder, int position) {
        renderItem(holder, position, state);
        holder.setOnClickListener(R.id.node_detail, v -> {
            if (detailListener != null) detailListener.onItemClick(v, position);
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Only base type 0 is refined; other base types pass through unchanged.
        int type = super.getItemViewType(position);
        // Order matters: kind six with index one is tested before index one alone, so it gets 3
        // rather than 1. For example, kind five without index one gives 2, and anything else gives
        // 4.
        if (type == 0) {
            if (getItem(position).code.isKindSix() && getItem(position).code.isIndexOne()) {
                return 3;
            } else if (getItem(position).code.isIndexOne()) {
                return 1;
            } else if (getItem(position).code.isKindSix() || getItem(position).code.isKindFive()) {
                return 2;
            } else {
                return 4;
            }
        }
        return type;
    }

    // 下载状态只计算一次；处于下载中时订阅任务变化，全部完成后切换为已下载
    public int resolveState() {

        // Once state is no longer -100, the cached value is returned, so the task lookup and
        // subscription are not repeated.
        if (state != -100) return state;

        List<DownloadTask> tasks = DownloadManager.getInstance().findTasks(container);

        // Kind-four containers are checked with argument 2 and others with 1; the result becomes
        // the shared state.
        if (container.code.isKindFour()) {
            state = DownloadManager.getInstance().checkTasksCompleted(tasks, 2);
        } else {
            state = DownloadManager.getInstance().checkTasksCompleted(tasks, 1);
        }

        // Only state 1 needs live updates; any other result is final until setState changes it.
        if (state == 1) {

            // Cancels an earlier subscription so two streams never update state at once.
            if (subscription != null) {
                subscription.cancel();
            }

            // Work runs on the computation scheduler and results arrive on the main thread, so
            // state and notifyDataSetChanged change only on the UI thread.
            DownloadManager.getInstance()
                    .observeTaskList(tasks)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DownloadTask>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            if (subscription != null) {
                                subscription.request(1);
                            }
                            // Stores the subscription, then feeds every known task through onNext
                            // so completion is checked at once, before any update arrives.
                            subscription = s;
                            for (int index = 0; index < tasks.size(); index++) {
                                onNext(tasks.get(index));
                            }
                        }

                        @Override
                        public void onNext(DownloadTask value) {

                            // Asks for one more update per delivery, keeping the stream moving one
                            // item at a time.
                            if (subscription != null) subscription.request(1);

                            // Completion needs every task in the list at state 8; a single task at
                            // any other state keeps this false. An empty list counts as completed.
                            boolean isCompleted = true;
                            for (int index = 0; index < tasks.size(); index++) {
                                DownloadTask task = tasks.get(index);
                                if (task.equals(value)) {
                                    isCompleted = isCompleted
                                            && task.getTaskState() == 8;
                                } else {
                                    isCompleted = isCompleted
                                            && task.getTaskState() == 8;
                                }

                            }

                            // On completion the shared state becomes 0, all rows redraw with the
                            // done label, and the subscription is cancelled and cleared.
                            if (isCompleted) {
                                state = 0;
                                notifyDataSetChanged();
                                if (subscription != null) {
                                    subscription.cancel();
                                    subscription = null;
                                }
                            }

                        }

                        @Override
                        public void onError(Throwable t) {
                            // On error the subscription is dropped and state stays 1, so the
                            // button keeps the downloading label.
                            if (subscription != null) {
                                subscription.cancel();
                                subscription = null;
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        return state;
    }

    /**
     * With learning true, the current kind-four row shows the done tag instead of the learning
     * tag.
     */
    public void setLearning(boolean learning) {
        this.learning = learning;
    }

    public boolean learning;

    @Override
    public int getLayoutResForViewType(int viewType) {
        switch (viewType) {
            case 1:
                return R.layout.item_course_node_course;
            case 2:
                return R.layout.item_course_node_simple;
            case 3:
                return R.layout.item_course_node_task;
            case 4:
                return R.layout.item_course_node_stage;
            default:
                return super.getLayoutResForViewType(viewType);
        }
    }

    @Override
    public void bindItem(ViewHolder<Container> holder, int position) {
        // Types 3 and 4 share bindStatusItem; other types are not bound here.
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                bindCourseItem(holder, position);
                break;
            case 2:
                bindSimpleItem(holder, position);
                break;
            case 3:
                bindStatusItem(holder, position);
                break;
            case 4:
                bindStatusItem(holder, position);
                break;
        }
    }

    public final void bindStatusItem(ViewHolder<Container> holder, int position) {
        renderItem(holder, position, state);
    }

    /**
     * The state parameter lets course rows pass their own cached value while other rows pass the
     * shared one.
     */
    public final void renderItem(ViewHolder<Container> holder, int position, int state) {

        View vLineTop = holder.getView(R.id.line_top);
        View vLineBottom = holder.getView(R.id.line_bottom);
        holder.getView(R.id.node_part_bg);

        // The top line is hidden on the first row and the bottom line on the last, so the timeline
        // stops at the ends; a single row hides both.
        if (position == 0 && getDataCount() == 1) {
            vLineTop.setVisibility(View.INVISIBLE);
            vLineBottom.setVisibility(View.INVISIBLE);
        } else if (position == 0) {
            vLineTop.setVisibility(View.INVISIBLE);
            vLineBottom.setVisibility(View.VISIBLE);
        } else if (position == getDataCount() - 1) {
            vLineTop.setVisibility(View.VISIBLE);
            vLineBottom.setVisibility(View.INVISIBLE);
        } else {
            vLineTop.setVisibility(View.VISIBLE);
            vLineBottom.setVisibility(View.VISIBLE);
        }

        NodeCode code = holder.getItem().getCode();
        holder.setText(R.id.title, holder.item.getName());

        // A kind-six, index-one item whose name equals this fixed text gets the unfinished stage
        // icon; other kind-six, index-one items get the finished icon.
        if (code.isKindSix() && code.isIndexOne() && holder.item.getName().equals("完成规定数量的任意阶段，开启“后续2个高难,突破学习任务”")) {
            holder.setImageResource(R.id.node_icon, R.drawable.stage_unfinished);
        } else if (code.isKindSix() && code.isIndexOne()) {
            holder.setImageResource(R.id.node_icon, R.drawable.stage_finished);
        }

        // Kind-four items in parts up to 5: rows up to position are tagged learning (the current
        // row, if not learning) or done. Later rows show the trial tag only outside preview and
        // when UserCategoryRepository flags the item.
        if (code.isKindFour() && code.getPart() <= 5) {
            if (this.position >= position) {
                holder.setVisible(R.id.node_state, true);
                if (this.position == position && !learning) {
                    holder.setBackgroundRes(R.id.node_state, R.drawable.current_bg_icon);
                    holder.setText(R.id.node_state, "学\n习\n中");
                } else {
                    holder.setBackgroundRes(R.id.node_state, R.drawable.learned);
                    holder.setText(R.id.node_state, "完\n成");
                }
            } else {
                if (!preview && UserCategoryRepository.hasFlag(holder.item)) {
                    holder.setVisible(R.id.node_state, true);
                    holder.setBackgroundRes(R.id.node_state, R.drawable.try_see_bg);
                    holder.setText(R.id.node_state, "试\n看");
                } else {
                    holder.setVisible(R.id.node_state, false);
                }
            }
        } else if (code.isKindSix() && code.getPart() >= 6 && code.getPart() <= 7) {
            // Kind-six parts 6 and 7 touch the tag only for items without index one. Rows up to
            // position stay visible, and only the current row, when not learning, gets new text.
            if (this.position >= position) {
                if (!code.isIndexOne()) {
                    holder.setVisible(R.id.node_state, true);
                    if (this.position == position && !learning) {
                        holder.setBackgroundRes(R.id.node_state, R.drawable.current_bg_icon);
                        holder.setText(R.id.node_state, "学\n习\n中");
                    }
                }
            } else {
                if (!code.isIndexOne()) {
                    holder.setVisible(R.id.node_state, false);
                }
            }
        } else {
            // Parts 8 and 9 choose the tag from the item's depth: 4 is done, 3 is learning, and 2
            // and 1 are the started and not-started labels. Other depths leave background and text
            // unchanged.
            if (code.getPart() == 8 || code.getPart() == 9) { //8/9
                holder.setVisible(R.id.node_state, true);
                switch (holder.item.getDepth()) {
                    case 4:
                        holder.setBackgroundRes(R.id.node_state, R.drawable.learned);
                        holder.setText(R.id.node_state, "完\n成");
                        break;
                    case 3:
                        holder.setBackgroundRes(R.id.node_state, R.drawable.current_bg_icon);
                        holder.setText(R.id.node_state, "学\n习\n中");
                        break;
                    case 2:
                        holder.setBackgroundRes(R.id.node_state, R.drawable.learned);
                        holder.setText(R.id.node_state, "已\n启\n动");
                        break;
                    case 1:
                        holder.setBackgroundRes(R.id.node_state, R.drawable.learned);
                        holder.setText(R.id.node_state, "未\n启\n动");
                        break;
                }
            }
        }

        // Each part from 1 to 9 gets its own badge and timeline point, and parts 6 to 9 also show
        // the detail button. Part 1 styles the icon background, and only if the layout has that
        // view.
        int nCode = holder.item.getCode().getPart();
        View view = holder.getView(R.id.node_number);
        switch (nCode) {
            case 1: {
                View iconView = holder.getView(R.id.node_icon_bg);
                if (iconView != null) {
                    iconView.setBackgroundResource(R.drawable.stand_bg);
                }
                holder.setBackgroundRes(R.id.node_part_bg, R.drawable.time_point);
                break;
            }
            case 2:
                view.setBackgroundResource(R.drawable.package2_bg);
                holder.setBackgroundRes(R.id.node_part_bg, R.drawable.time_point2);
                break;
            case 3:
                view.setBackgroundResource(R.drawable.package3_bg);
                holder.setBackgroundRes(R.id.node_part_bg, R.drawable.time_point3);
                break;
            case 4:
                view.setBackgroundResource(R.drawable.package4_bg);
                holder.setBackgroundRes(R.id.node_part_bg, R.drawable.time_point4);
                break;
            case 5:
                view.setBackgroundResource(R.drawable.package5_bg);
                holder.setBackgroundRes(R.id.node_part_bg, R.drawable.time_point5);
                break;
            case 6:
                view.setBackgroundResource(R.drawable.package6_bg);
                holder.setVisible(R.id.node_detail, true);
                holder.setBackgroundRes(R.id.node_part_bg, R.drawable.time_point6);
                break;
            case 7:
                view.setBackgroundResource(R.drawable.package7_bg);
                holder.setVisible(R.id.node_detail, true);
                holder.setBackgroundRes(R.id.node_part_bg, R.drawable.time_point7);
                break;
            case 8:
                view.setBackgroundResource(R.drawable.package8_bg);
                holder.setVisible(R.id.node_detail, true);
                holder.setBackgroundRes(R.id.node_part_bg, R.drawable.time_point8);
                break;
            case 9:
                view.setBackgroundResource(R.drawable.package9_bg);
                holder.setVisible(R.id.node_detail, true);
                holder.setBackgroundRes(R.id.node_part_bg, R.drawable.time_point9);
                break;
        }

        // Not every layout has a download button. -1 keeps it enabled and sends clicks to
        // actionListener; 1 and 0 disable it with their own label and color; other values leave it
        // as it is.
        TextView action = (TextView) holder.getView(R.id.download_btn);
        if (action != null) {
            switch (state) {
                case -1:
                    action.setText(R.string.label_download);
                    action.setEnabled(true);
                    holder.setOnClickListener(R.id.download_btn, v -> {
                        if (actionListener != null) actionListener.onItemClick(v, position);
                    });
                    break;
                case 1:
                    action.setText(R.string.label_downloading);
                    action.setTextColor(0xFF4CA6FF);
                    action.setPadding(0, 0, 0, 0);
                    action.setEnabled(false);
                    break;
                case 0:
                    action.setTextColor(0xFF808080);
                    action.setText(R.string.label_download_done);
                    action.setPadding(0, 0, 0, 0);
                    action.setEnabled(false);
                    break;
            }
        }

    }

    /**
     * Stops task updates; state keeps its current value.
     */
    public void cancelSubscription() {
        if (subscription != null) subscription.cancel();
    }

    public void setDetailListener(ViewHolder.OnItemClickListener detailListener) {
        this.detailListener = detailListener;
    }

    public void setActionListener(ViewHolder.OnItemClickListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Course rows keep their own state. A missing or 1 entry is queried with checkTaskState
     * against the parent container and cached; for example, a cached 0 is reused, while a cached 1
     * is queried again on every bind.
     */
    public final void bindCourseItem(ViewHolder<Container> holder, int position) {

        Integer progress = progressCache.get(holder.item);
        if (progress == null || progress.intValue() == 1) {
            progress = DownloadManager.getInstance().checkTaskState(holder.item, container);
            progressCache.put(holder.item, progress);
        }

        renderItem(holder, position, progress);

        // Content and secondary clicks go to primaryListener and secondaryListener with the row
        // position.
        holder.setOnClickListener(R.id.node_content, v -> {
            if (primaryListener != null) primaryListener.onItemClick(v, position);
        });
        holder.setOnClickListener(R.id.node_secondary, v -> {
            if (secondaryListener != null) secondaryListener.onItemClick(v, position);
        });
    }

    // 设置主要哪个item接收回调
    public void setPrimaryListener(ViewHolder.OnItemClickListener primaryListener) {
        this.primaryListener = primaryListener;
    }

    // 设置其他item接收回调
    public void setSecondaryListener(ViewHolder.OnItemClickListener secondaryListener) {
        this.secondaryListener = secondaryListener;
    }

    /**
     * Redraws all rows only when the value changes; setting -100 makes the next resolveState call
     * query again.
     */
    public void setState(int state) {
        if (this.state != state) {
            this.state = state;
            notifyDataSetChanged();
        }
    }

    /**
     * 刷新某个item
     *
     */
    public void refreshItem(Container container) {
        // Removing the cached entry makes bindCourseItem query the state again when the row
        // redraws.
        int index = getItems().indexOf(container);
        progressCache.remove(container);
        notifyItemChanged(index);
    }

    /**
     * 接受用户学习记录变更
     *
     */
    public void onRecordChanged(UserRecord record) {}

}
