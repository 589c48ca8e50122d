/*
 * Supplies an AdapterView with one study card per Container and shows that container's score from
 * the states list. A score belongs to a container when the score's container id equals the
 * container's id. Cards with a match show the total count and a fixed background drawable. Cards
 * without a match show the empty label and restore the layout's own background, which is saved in
 * the background view's tag when the card is inflated. Both lists are held by reference, so
 * changes to them appear only after notifyDataSetChanged.
 */
package app.study.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.course.model.TestandmetUserScore;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Container;

import java.util.List;

public class ModuleListAdapter extends BaseAdapter {
    public Context context;
    public List<Container> containers;
    public List<TestandmetUserScore> states;

    public ModuleListAdapter(Context context, List<Container> containers, List<TestandmetUserScore> states) {
        this.context = context;
        this.containers = containers;
        this.states = states;
    }

    @Override
    public int getCount() {
        return containers.size();
    }

    @Override
    public Object getItem(int position) {
        return containers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the container's id, so ids stay tied to containers even if the list order
        // changes.
        return containers.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup v) {
        ModuleViewHolder holder;
        View view;
        // A new card is inflated only when no recycled view is offered; the child views are looked
        // up once and cached in a holder stored as the view's tag.
        if (convertView == null) {
            holder = new ModuleViewHolder();
            view = View.inflate(context, R.layout.layout_study_card, null);
            holder.titleView = view.findViewById(R.id.tv_lesson_title);
            holder.backgroundView = view.findViewById(R.id.rl_lesson_bg);
            // Saves the background the layout inflated with, so an unscored card can get it back
            // after a recycled view had back_monitor_mock set on it.
            holder.backgroundView.setTag(holder.backgroundView.getBackground());
            holder.correctView = view.findViewById(R.id.tv_correct_rate);
            holder.scoreView = view.findViewById(R.id.tv_score);
            holder.scoreLabel = view.findViewById(R.id.tv_score_lab);
            holder.emptyView = view.findViewById(R.id.tv_empty);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ModuleViewHolder) view.getTag();
        }
        Container container = containers.get(position);
        holder.titleView.setText(container.getName());
        boolean done = false;
        int score = 0;
        // look up the score recorded for this container
        for (int i = 0; i < states.size(); i++) {
            // Linear scan in which the first match wins: for a container with id 7 and scores
            // whose container ids are 3, 7, 7, the second entry's total is shown. The ids are
            // compared with equals, that is, by value.
            if (container.getId().equals(states.get(i).getContainerId())) {
                score = states.get(i).getTotalCount();
                done = true;
                break;
            }
        }
        // Each branch sets the visibility of every view, because a recycled card still has
        // whatever state its previous position gave it.
        if (!done) {
            holder.correctView.setVisibility(View.INVISIBLE);
            holder.scoreView.setVisibility(View.INVISIBLE);
            holder.scoreLabel.setVisibility(View.INVISIBLE);
            holder.emptyView.setVisibility(View.VISIBLE);
            // Puts back the drawable saved in the tag at inflation instead of using a fixed
            // resource.
            holder.backgroundView.setBackgroundDrawable((Drawable) holder.backgroundView.getTag());
        } else {
            holder.correctView.setVisibility(View.VISIBLE);
            holder.scoreView.setVisibility(View.VISIBLE);
            holder.scoreView.setText(String.valueOf(score));
            holder.scoreLabel.setVisibility(View.VISIBLE);
            holder.emptyView.setVisibility(View.INVISIBLE);
            // drawable resource for a scored module
            holder.backgroundView.setBackgroundResource(R.drawable.back_monitor_mock);
        }
        return view;
    }

    public class ModuleViewHolder {
        public TextView titleView;
        public TextView correctView;
        public TextView scoreView;
        public TextView scoreLabel;
        public TextView emptyView;
        public RelativeLayout backgroundView;
    }
}
