/*
 * Course child item that fastjson builds from JSON and that is passed between components as a
 * Parcelable. loadIcon draws its icon through Glide.
 */
package cn.elrotia.learn1.modules.courses;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.alibaba.fastjson.annotation.JSONField;

import cn.elrotia.learn1.R;

import com.bumptech.glide.Glide;

public class CvcCourseChild implements Parcelable {

  @JSONField(name = "code")
  public String code;
  @JSONField(name = "name")
  public String name;
  @JSONField(name = "icon")
  public String icon;
  @JSONField(name = "cvc_course_id")
  public Integer cvc_course_id;
  @JSONField(name = "cvc_course_img")
  public String cvc_course_img;
  @JSONField(name = "cvc_course_name")
  public String cvc_course_name;

  public CvcCourseChild() {
  }

  /**
   * icon must be non-null. A value starting with "http" (which also covers https) or "file" is
   * loaded as a URI. Any other value is treated as a drawable name in this package: "ic_math"
   * loads that drawable if it exists. getIdentifier returns 0 for an unknown name, which falls
   * back to the common error drawable.
   */
  public void loadIcon(ImageView view) {
    Context context = view.getContext();
    String urlStart = "http";
    if (icon.startsWith(urlStart) || icon.startsWith("file")) {
      Glide.with(context).load(icon).into(view);
    } else {
      int resId = view.getResources().getIdentifier(icon,
          "drawable", context.getPackageName());
      if (resId <= 0) {
        resId = R.drawable.learn_ic_bg_common_error;
      }
      Glide.with(context).load(Integer.valueOf(resId)).into(view);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.code);
    dest.writeString(this.name);
    dest.writeString(this.icon);
    // writeValue stores a type tag with the Integer, so a null cvc_course_id survives the round
    // trip. readValue needs the class loader to rebuild the value.
    dest.writeValue(this.cvc_course_id);
    dest.writeString(this.cvc_course_img);
    dest.writeString(this.cvc_course_name);

  }

  /**
   * Reads the fields in the same order writeToParcel wrote them, so any change must be made in
   * both methods.
   */
  public CvcCourseChild(Parcel in) {
    this.code = in.readString();
    this.name = in.readString();
    this.icon = in.readString();
    this.cvc_course_id = (Integer) in.readValue(Integer.class.getClassLoader());
    this.cvc_course_img = in.readString();
    this.cvc_course_name = in.readString();
  }

  public static final Parcelable.Creator<CvcCourseChild> CREATOR = new Parcelable.Creator<CvcCourseChild>() {
    public CvcCourseChild createFromParcel(Parcel source) {
      return new CvcCourseChild(source);
    }

    public CvcCourseChild[] newArray(int size) {
      return new CvcCourseChild[size];
    }
  };
}
