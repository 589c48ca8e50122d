/*
 * Shows a five-step image guide. Each tap on the next button swaps guideContainer's background and
 * advances page. The tap on the fifth step closes this activity and opens MainActivity with the
 * category codes found in the cached lock message.
 */
package cn.elrotia.learn1.modules.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.fullscreen.FullScreenHelper;
import app.category.ui.CacheSettings;
import app.category.ui.CategoryRepository;

import cn.elrotia.common.base.BaseActivity;
import cn.elrotia.learn1.R;

import java.util.ArrayList;

public class SplashGuideActivity extends BaseActivity {
  public FrameLayout guideContainer;
  /**
   * Current guide step, from 1 to 5. It stops advancing at 5.
   */
  public int page = 1;
  public boolean isLandscape = false;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The orientation is fixed from the isLandscape resource before the layout is set.
    isLandscape = getResources().getBoolean(R.bool.isLandscape);
    if (isLandscape) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else {
      // Portrait is forced only below API 26. From API 26 up, the orientation is left as the
      // system decides.
      if (Build.VERSION.SDK_INT < 26) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
    }
    setContentView(R.layout.activity_splash_guide);
    if (Build.VERSION.SDK_INT >= 21) {
      Window window = this.getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(R.color.primary_color);
    }
    ImageView next = findViewById(R.id.guide_next);
    guideContainer = findViewById(R.id.guide_container);
    next.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // For example, three taps move page from 1 to 4, showing icon_guide6, and the fifth tap
        // leaves the guide.
        if (page == 1) {
          guideContainer.setBackgroundResource(R.drawable.icon_guide2);
          page++;
        } else if (page == 2) {
          guideContainer.setBackgroundResource(R.drawable.icon_guide4);
          page++;
        } else if (page == 3) {
          guideContainer.setBackgroundResource(R.drawable.icon_guide6);
          page++;
        } else if (page == 4){
          guideContainer.setBackgroundResource(R.drawable.icon_guide7);
          page++;
        } else if (page == 5){
          // The zoom transition is requested before finish so it applies to this activity's exit.
          overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
          finish();
          String lockMessage = CacheSettings.getLockMessage();
          ArrayList<String> categoryCodes = new CategoryRepository().findIncludedCategoryCodes(lockMessage);
          MainActivity.start(SplashGuideActivity.this, categoryCodes, lockMessage);
        }
      }
    });

  }

  /**
   * Re-hides the system bars each time the window regains focus.
   */
  @Override public void onWindowFocusChanged(boolean hasFocus) {
    if (hasFocus) {
      FullScreenHelper fullscreenHelper =
          new FullScreenHelper(this, 3, 2);
      fullscreenHelper.hide();
    }
  }

  /**
   * Starts the guide from any context with a plain intent that carries no extras.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, SplashGuideActivity.class);
    context.startActivity(intent);
  }
}
