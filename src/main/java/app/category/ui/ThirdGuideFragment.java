package app.category.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.elrotia.learn1.R;

/**
 * 首次启动的引导页.
 */
public class ThirdGuideFragment extends Fragment {

    public static ThirdGuideFragment newInstance() {
        return new ThirdGuideFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        ((ImageView) view.findViewById(R.id.guide_image)).setImageResource(R.drawable.guide_three);
        return view;
    }
}
