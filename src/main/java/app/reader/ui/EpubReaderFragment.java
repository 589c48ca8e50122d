/*
 * Shows a ReaderLayout for the course element passed in the fragment arguments. onCreate reads the
 * arguments, onViewCreated finds the root layout, and onActivityCreated posts message 0 with a
 * one-second delay. handleMessage then builds the reader and adds it to the root layout, so the
 * reader appears only after that delay.
 */
package app.reader.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.asset.WeakHandler;
import app.ui.BaseFragment;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Container;

/**
 * EPUB阅读器
 */
public class EpubReaderFragment extends BaseFragment implements WeakHandler.MessageListener {

    private WeakHandler handler = new WeakHandler(this);

    private RelativeLayout rootLayout;
    private ReaderLayout bookView;
    private Container element;
    private boolean isLandscape;

    /**
     * Stores both containers as Parcelables under "arg_parent" and "arg_element", the keys
     * onCreate reads back.
     */
    public static EpubReaderFragment newInstance(@NonNull Container module, @NonNull Container node) {
        Bundle args = new Bundle();
        args.putParcelable("arg_parent", module);
        args.putParcelable("arg_element", node);
        EpubReaderFragment fragment = new EpubReaderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // The delayed message can arrive after the fragment has left its activity; nothing
                // is built in that case.
                if (getActivity() == null) {
                    return;
                }

                bookView = new ReaderLayout(getActivity(), element, isLandscape);
                // Falls back to full-size RelativeLayout params when the new view carries none.
                // leftMargin is set to 0 either way.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bookView.getLayoutParams();
                if (params == null) {
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                params.leftMargin = 0;
                bookView.setLayoutParams(params);
                rootLayout.addView(bookView);
            }
            break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Container parent = getArguments().getParcelable("arg_parent");
            element = getArguments().getParcelable("arg_element");
            // newInstance does not put "arg_isLand", so this reads false unless the arguments are
            // built elsewhere.
            isLandscape = getArguments().getBoolean("arg_isLand");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_epub_reader, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootLayout = view.findViewById(R.id.root_layout);
    }
}
