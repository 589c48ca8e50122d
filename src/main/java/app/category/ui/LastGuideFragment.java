package app.category.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.common.MainTypeActivity;

/**
 * 首次启动的最后一页引导: "立即体验" 先选课程类型 (MainTypeActivity, 选定后进入主界面), 引导随启动页一起关闭.
 */
public class LastGuideFragment extends Fragment {

    public static LastGuideFragment newInstance() {
        return new LastGuideFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        ((ImageView) view.findViewById(R.id.guide_image)).setImageResource(R.drawable.guide_four);
        View enter = view.findViewById(R.id.guide_enter);
        enter.setVisibility(View.VISIBLE);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                MainTypeActivity.start(activity);
                activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                activity.finish();
            }
        });
        return view;
    }
}
