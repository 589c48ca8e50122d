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

    public int[] iconResIds =
            {
                    2131231364,
                    2131231375,
                    2131231383,
                    2131231384,
                    2131231385,
                    2131231386,
                    2131231387,
                    2131231388,
                    2131231389,
                    2131231365,
                    2131231366,
                    2131231367,
                    2131231368,
                    2131231369,
                    2131231370,
                    2131231371,
                    2131231372,
                    2131231373,
                    2131231374,
                    2131231376,
                    2131231377,
                    2131231378,
                    2131231379,
                    2131231380,
                    2131231381,
                    2131231382
            };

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
            int pos = (Integer) v.getTag();
            listener.onItemClick(v, pos);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull IndustryAdapter.IndustryViewHolder holder, int position) {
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
                .inflate(2131493060, parent, false);
        v.setOnClickListener(this);
        return new IndustryAdapter.IndustryViewHolder(v);
    }

    public class IndustryViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;


        public IndustryViewHolder(View itemView) {
            super(itemView);
            LinearLayout root = (LinearLayout) itemView.findViewById(2131296406);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
        }

        public View getItemView() {
            return itemView;
        }
    }



    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
