/*
 * Tab item view for the main screen. Each constructor inflates a fixed layout into this
 * RelativeLayout and caches the title and icon views, which the setters then update.
 */
package cn.elrotia.learn1.modules.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import cn.elrotia.learn1.R;

public class MainTabView extends RelativeLayout {

  public TextView titleView;
  public ImageView iconView;

  /**
   * The layout is attached to this view, so the ids are found among its children. Every
   * constructor calls this first; without it titleView and iconView would stay null and the
   * setters would fail.
   */
  public final void inflateViews(Context context) {
    LayoutInflater.from(context).inflate(R.layout.layout_main_tab_item, this, true);
    titleView = this.findViewById(R.id.tab_title);
    iconView = this.findViewById(R.id.tab_icon);
    ImageView mImgRedPoint = this.findViewById(R.id.tab_red_point);
  }

  public MainTabView(Context context) {
    super(context);
    inflateViews(context);
  }

  public MainTabView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflateViews(context);
  }

  public MainTabView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflateViews(context);
  }

  public void setIcon(@DrawableRes int icon) {
    iconView.setImageResource(icon);
  }

  public void setTitle(String title) {
    titleView.setText(title);
  }

  /**
   * Takes a string resource id, while the String overload sets literal text.
   */
  public void setTitle(@StringRes int title) {
    titleView.setText(title);
  }
}
