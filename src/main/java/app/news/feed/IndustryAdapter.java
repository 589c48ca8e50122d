/*
 * Shows a fixed list of industry entries, each an icon and a label, and reports taps by position.
 * iconResIds and labels are parallel arrays indexed by adapter position. onBindViewHolder loads
 * the icon through Glide and tags the row view with its position. The adapter itself is the click
 * listener set on every row in onCreateViewHolder, so onClick reads that tag back and forwards it
 * to the registered OnItemClickListener.
 */
package app.news.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.R;
import com.bumptech.glide.Glide;

public class IndustryAdapter extends RecyclerView.Adapter<IndustryAdapter.IndustryViewHolder>
        implements View.OnClickListener {

    /**
     * Drawables matched by index to labels; both hold 26 entries, and they must keep equal length
     * because the count comes from labels while this array is indexed at the same position.
     */
    public int[] iconResIds =
            {
                    R.drawable.cy_1,
                    R.drawable.cy_2,
                    R.drawable.cy_3,
                    R.drawable.cy_4,
                    R.drawable.cy_5,
                    R.drawable.cy_6,
                    R.drawable.cy_7,
                    R.drawable.cy_8,
                    R.drawable.cy_9,
                    R.drawable.cy_10,
                    R.drawable.cy_11,
                    R.drawable.cy_12,
                    R.drawable.cy_13,
                    R.drawable.cy_14,
                    R.drawable.cy_15,
                    R.drawable.cy_16,
                    R.drawable.cy_17,
                    R.drawable.cy_18,
                    R.drawable.cy_19,
                    R.drawable.cy_20,
                    R.drawable.cy_21,
                    R.drawable.cy_22,
                    R.drawable.cy_23,
                    R.drawable.cy_24,
                    R.drawable.cy_25,
                    R.drawable.cy_26
            };

    /**
     * Display names shown in each row; the length of this array sets the item count.
     */
    public String[] labels =
        {
                "电子商务",
                "工具软件",
                "社交",
                "云计算",
                "物联网",
                "AR/VR",
                "人工智能(AI)",
                "游戏动漫",
                "文艺娱乐体育",
                "内容产业",
                "企业服务",
                "法律服务",
                "金融",
                "教育培训",
                "硬件设备",
                "制造业",
                "医药与医疗",
                "旅游",
                "交通出行",
                "房地产",
                "生活消费",
                "家政安保",
                "邮政通信",
                "农林牧渔",
                "纺织服装",
                "其他"
        };

    public IndustryAdapter.OnItemClickListener listener;

    public void setOnItemClickListener(IndustryAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }


    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag is the Integer stored by onBindViewHolder, so the position reported is the
            // one from this row's latest bind.
            int pos = (Integer) v.getTag();
            listener.onItemClick(v, pos);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull IndustryAdapter.IndustryViewHolder holder, int position) {
        // The drawable resource id is passed to Glide as the model, with the load tied to the row
        // view.
        Glide.with(holder.itemView)
                .load(Integer.valueOf(iconResIds[position]))
                .into(holder.icon);
        holder.title.setText(labels[position]);
        holder.getItemView()
                .setTag(position);
    }

    @NonNull
    @Override
    public IndustryAdapter.IndustryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_industry, parent, false);
        // One listener instance serves all rows; the position tag set at bind time tells them
        // apart.
        v.setOnClickListener(this);
        return new IndustryAdapter.IndustryViewHolder(v);
    }

    public class IndustryViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;


        public IndustryViewHolder(View itemView) {
            super(itemView);
            LinearLayout root = itemView.findViewById(R.id.industry_item_root);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
        }

        public View getItemView() {
            return itemView;
        }
    }



    /**
     * Receives the tapped row view and its adapter position, which indexes both labels and
     * iconResIds.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
