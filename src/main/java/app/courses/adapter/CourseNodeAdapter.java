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

    public final Container container;
    public boolean preview;
    public ViewHolder.OnItemClickListener detailListener;
    public ViewHolder.OnItemClickListener actionListener;
    public ViewHolder.OnItemClickListener primaryListener;
    public ViewHolder.OnItemClickListener secondaryListener;
    public HashMap<Container, Integer> progressCache = new HashMap();
    public int state = -100;
    public Subscription subscription;
    public int position;

    public CourseNodeAdapter(Container container, boolean preview) {
        this.container = container;
        this.preview = preview;
        resolveState();
    }

    /**
     * 当前最新课程索引
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public final void bindSimpleItem(ViewHolder<Container> holder, int position) {
        renderItem(holder, position, state);
        holder.setOnClickListener(2131296457, v -> {
            if (detailListener != null) detailListener.onItemClick(v, position);
        });
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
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

        if (state != -100) return state;

        List<DownloadTask> tasks = DownloadManager.getInstance().findTasks(container);

        if (container.code.isKindFour()) {
            state = DownloadManager.getInstance().checkTasksCompleted(tasks, 2);
        } else {
            state = DownloadManager.getInstance().checkTasksCompleted(tasks, 1);
        }

        if (state == 1) {

            if (subscription != null) {
                subscription.cancel();
            }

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
                            subscription = s;
                            for (int index = 0; index < tasks.size(); index++) {
                                onNext(tasks.get(index));
                            }
                        }

                        @Override
                        public void onNext(DownloadTask value) {

                            if (subscription != null) subscription.request(1);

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

    public void setLearning(boolean learning) {
        this.learning = learning;
    }

    public boolean learning;

    @Override
    public int getLayoutResForViewType(int viewType) {
        switch (viewType) {
            case 1:
                return 2131493050;
            case 2:
                return 2131493049;
            case 3:
                return 2131493051;
            case 4:
                return 2131493298;
            default:
                return super.getLayoutResForViewType(viewType);
        }
    }

    @Override
    public void bindItem(ViewHolder<Container> holder, int position) {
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

    public final void renderItem(ViewHolder<Container> holder, int position, int state) {

        View vLineTop = holder.getView(2131297632);
        View vLineBottom = holder.getView(2131296825);
        holder.getView(2131297797);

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

        if (code.isKindSix() && code.isIndexOne() && holder.item.getName().equals("完成规定数量的任意阶段，开启“后续2个高难,突破学习任务”")) {
            holder.setImageResource(2131297627, 2131232111);
        } else if (code.isKindSix() && code.isIndexOne()) {
            holder.setImageResource(2131297627, 2131232104);
        }

        if (code.isKindFour() && code.getPart() <= 5) {
            if (this.position >= position) {
                holder.setVisible(2131296458, true);
                if (this.position == position && !learning) {
                    holder.setBackgroundRes(2131296458, 2131231361);
                    holder.setText(2131296458, "学\n习\n中");
                } else {
                    holder.setBackgroundRes(2131296458, 2131231822);
                    holder.setText(2131296458, "完\n成");
                }
            } else {
                if (!preview && UserCategoryRepository.hasFlag(holder.item)) {
                    holder.setVisible(2131296458, true);
                    holder.setBackgroundRes(2131296458, 2131232205);
                    holder.setText(2131296458, "试\n看");
                } else {
                    holder.setVisible(2131296458, false);
                }
            }
        } else if (code.isKindSix() && code.getPart() >= 6 && code.getPart() <= 7) {
            if (this.position >= position) {
                if (!code.isIndexOne()) {
                    holder.setVisible(2131296458, true);
                    if (this.position == position && !learning) {
                        holder.setBackgroundRes(2131296458, 2131231361);
                        holder.setText(2131296458, "学\n习\n中");
                    }
                }
            } else {
                if (!code.isIndexOne()) {
                    holder.setVisible(2131296458, false);
                }
            }
        } else {
            if (code.getPart() == 8 || code.getPart() == 9) { //8/9
                holder.setVisible(2131296458, true);
                switch (holder.item.getDepth()) {
                    case 4:
                        holder.setBackgroundRes(2131296458, 2131231822);
                        holder.setText(2131296458, "完\n成");
                        break;
                    case 3:
                        holder.setBackgroundRes(2131296458, 2131231361);
                        holder.setText(2131296458, "学\n习\n中");
                        break;
                    case 2:
                        holder.setBackgroundRes(2131296458, 2131231822);
                        holder.setText(2131296458, "已\n启\n动");
                        break;
                    case 1:
                        holder.setBackgroundRes(2131296458, 2131231822);
                        holder.setText(2131296458, "未\n启\n动");
                        break;
                }
            }
        }

        int nCode = holder.item.getCode().getPart();
        View view = holder.getView(2131297319);
        switch (nCode) {
            case 1: {
                View iconView = holder.getView(2131297628);
                if (iconView != null) {
                    iconView.setBackgroundResource(2131232112);
                }
                holder.setBackgroundRes(2131297797, 2131232183);
                break;
            }
            case 2:
                view.setBackgroundResource(2131231956);
                holder.setBackgroundRes(2131297797, 2131232184);
                break;
            case 3:
                view.setBackgroundResource(2131231957);
                holder.setBackgroundRes(2131297797, 2131232185);
                break;
            case 4:
                view.setBackgroundResource(2131231958);
                holder.setBackgroundRes(2131297797, 2131232186);
                break;
            case 5:
                view.setBackgroundResource(2131231959);
                holder.setBackgroundRes(2131297797, 2131232187);
                break;
            case 6:
                view.setBackgroundResource(2131231960);
                holder.setVisible(2131296457, true);
                holder.setBackgroundRes(2131297797, 2131232188);
                break;
            case 7:
                view.setBackgroundResource(2131231961);
                holder.setVisible(2131296457, true);
                holder.setBackgroundRes(2131297797, 2131232189);
                break;
            case 8:
                view.setBackgroundResource(2131231962);
                holder.setVisible(2131296457, true);
                holder.setBackgroundRes(2131297797, 2131232190);
                break;
            case 9:
                view.setBackgroundResource(2131231963);
                holder.setVisible(2131296457, true);
                holder.setBackgroundRes(2131297797, 2131232191);
                break;
        }

        TextView action = (TextView) holder.getView(2131296456);
        if (action != null) {
            switch (state) {
                case -1:
                    action.setText(2131755323);
                    action.setEnabled(true);
                    holder.setOnClickListener(2131296456, v -> {
                        if (actionListener != null) actionListener.onItemClick(v, position);
                    });
                    break;
                case 1:
                    action.setText(2131755325);
                    action.setTextColor(0xFF4CA6FF);
                    action.setPadding(0, 0, 0, 0);
                    action.setEnabled(false);
                    break;
                case 0:
                    action.setTextColor(0xFF808080);
                    action.setText(2131755324);
                    action.setPadding(0, 0, 0, 0);
                    action.setEnabled(false);
                    break;
            }
        }

    }

    public void cancelSubscription() {
        if (subscription != null) subscription.cancel();
    }

    public void setDetailListener(ViewHolder.OnItemClickListener detailListener) {
        this.detailListener = detailListener;
    }

    public void setActionListener(ViewHolder.OnItemClickListener actionListener) {
        this.actionListener = actionListener;
    }

    public final void bindCourseItem(ViewHolder<Container> holder, int position) {

        Integer progress = progressCache.get(holder.item);
        if (progress == null || progress.intValue() == 1) {
            progress = DownloadManager.getInstance().checkTaskState(holder.item, container);
            progressCache.put(holder.item, progress);
        }

        renderItem(holder, position, progress);

        holder.setOnClickListener(2131296901, v -> {
            if (primaryListener != null) primaryListener.onItemClick(v, position);
        });
        holder.setOnClickListener(2131296462, v -> {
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
