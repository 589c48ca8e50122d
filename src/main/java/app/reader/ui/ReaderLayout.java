package app.reader.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.course.model.ReaderSettingManager;
import app.reader.highlight.HighlightPopup;
import app.reader.listener.ReaderActions;
import app.reader.listener.ReaderClickListener;
import app.reader.listener.ReaderHighlightListener;
import app.reader.listener.ReaderPageMovedListener;
import app.reader.listener.ReaderPagingListener;
import app.reader.listener.ReaderSelectionListener;
import app.reader.listener.ReaderStateListener;
import app.util.ToastHelper;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Container;

import com.skytree.epub.Highlight;
import com.skytree.epub.PageInformation;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * 讲义阅读界面：打开课程包里的 EPUB，带工具栏、字号面板、页码和标记。
 * 竖屏（标签页）可标记、点按切换工具栏；横屏（弹窗）只阅读。
 */
public class ReaderLayout extends RelativeLayout {

    public interface LoadingListener {
        void onFinish();
    }

    public static final int HIDE_DELAY = 5000;

    public final Container element;
    public final ReaderSettingManager settingManager = new ReaderSettingManager();
    public final ReaderSettings settings;
    public final ReaderView reflowableControl;
    public final ReaderActions actions;
    public View toolbar;
    public View fontSizePanel;
    public TextView pageNumberText;
    public View loadingBar;
    public HighlightPopup highlightPopup;
    public Highlight currentHighlight;
    public int highlightColor = 0x66FFD600;
    public boolean highlightModeFlag;
    public Disposable loadDisposable;

    public final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hideToolbars();
        }
    };

    public ReaderLayout(Context context, Container element, boolean landscape) {
        super(context);
        this.element = element;
        this.highlightModeFlag = !landscape;
        settings = settingManager.loadSetting();

        reflowableControl = new ReaderView(context);
        addView(reflowableControl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        inflate(context, R.layout.layout_epub_reader, this);
        toolbar = findViewById(R.id.reader_toolbar);
        fontSizePanel = findViewById(R.id.reader_font_panel);
        pageNumberText = findViewById(R.id.reader_page_number);
        loadingBar = findViewById(R.id.reader_loading);
        findViewById(R.id.reader_font_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideToolbars();
                fontSizePanel.setVisibility(VISIBLE);
                pageNumberText.setVisibility(GONE);
            }
        });
        findViewById(R.id.reader_font_smaller).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFontSize(-1);
            }
        });
        findViewById(R.id.reader_font_larger).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFontSize(1);
            }
        });

        reflowableControl.setBookCode(element.getCode().toString().hashCode());
        reflowableControl.setFontSize(settings.getFontSize());
        reflowableControl.setLineSpacing(settings.getLineSpacing());
        reflowableControl.setHighlightListener(new ReaderHighlightListener(context, new HighlightStore(), this, element));
        reflowableControl.setPagingListener(new ReaderPagingListener(new PagingHelper(context), this));
        reflowableControl.setPageMovedListener(new ReaderPageMovedListener(this));
        reflowableControl.setStateListener(new ReaderStateListener(this, null));
        reflowableControl.setClickListener(new ReaderClickListener(this, context));
        reflowableControl.setSelectionListener(new ReaderSelectionListener(this));
        actions = new ReaderActions((FragmentActivity) context, settings, reflowableControl, this);

        showLoadingBar();
        loadDisposable = EpubCache.loadEpubFile(element)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        reflowableControl.setBookPath(file.getPath());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        hideLoading();
                        ToastHelper.showShort(getContext(), R.string.reader_open_failed);
                    }
                });
    }

    /** 字号等级 0~5，改后保存 */
    public void changeFontSize(int step) {
        int level = Math.max(0, Math.min(5, settings.fontSizeLevel + step));
        if (level != settings.fontSizeLevel) {
            settings.fontSizeLevel = level;
            reflowableControl.setFontSize(settings.getFontSize());
            settingManager.saveSetting(settings);
        }
    }

    public boolean isHighlightMode() {
        return highlightModeFlag;
    }

    public void showToolbars() {
        toolbar.setVisibility(VISIBLE);
    }

    public void hideToolbars() {
        toolbar.setVisibility(GONE);
    }

    public void startHideTimer() {
        cancelHideTimer();
        postDelayed(hideAction, HIDE_DELAY);
    }

    public void cancelHideTimer() {
        removeCallbacks(hideAction);
    }

    public void showPageNumber() {
        pageNumberText.setVisibility(VISIBLE);
    }

    /** 页面叠加当前主题的覆盖色 */
    public void injectImageStyle() {
        reflowableControl.setForeground(new ColorDrawable(settings.getCurrentTheme().overlayColor));
    }

    public void showHighlightPopup(Highlight highlight, Rect screenRect, Rect pageRect, boolean favorite) {
        if (!highlightModeFlag) {
            return;
        }
        if (highlightPopup == null) {
            highlightPopup = new HighlightPopup(getContext());
            highlightPopup.setListener(actions);
        }
        highlightPopup.setHighlight(highlight);
        highlightPopup.setFavorite(favorite);
        highlightPopup.showAtLocation(this, Gravity.NO_GRAVITY, screenRect.centerX(), screenRect.bottom);
    }

    public void dismissHighlightPopup() {
        if (highlightPopup != null && highlightPopup.isShowing()) {
            highlightPopup.dismiss();
        }
    }

    public void onPageChanged(PageInformation info) {
        pageNumberText.setText((info.pageIndex + 1) + "/" + info.numberOfPagesInChapter);
    }

    public void showLoadingBar() {
        loadingBar.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loadingBar.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelHideTimer();
        dismissHighlightPopup();
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }
}
