/*
 * Course is a Container node that adds an icon, a series name and a series index. It is built
 * recursively from JSON the same way as Category, and it also drives screens. loadIcon picks an
 * image source, showIntro fetches an intro page address and opens it in a web activity, and
 * openCourse chooses which screen to start for a node. The parcel layout is Container's fields
 * followed by icon, seriesName and seriesIndex, read back in that order by the Parcel constructor.
 * Sub-courses are not parceled.
 */
package cn.elrotia.learn1.modules.courses.dao;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.fullscreen.BitSets;
import app.util.ToastHelper;
import media.image.loader.ImageLoader;
import app.course.cache.NodeCode;
import app.course.remote.CourseRepository;
import app.network.HttpErrorObserver;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.BaseWebActivity;
import cn.elrotia.learn1.modules.courses.CourseListActivity;
import cn.elrotia.learn1.modules.courses.cytalia.activity.CourseGuideActivity;
import cn.elrotia.learn1.modules.courses.cytalia.activity.CourseTypeActivity;
import cn.elrotia.learn1.modules.courses.cytalia.activity.VideoListActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Course extends Container implements Parcelable {

    public int seriesIndex = 0;

    public String icon;
    public String seriesName;


    public static Course fromJson(@NonNull JSONObject json) {
        Course node = new Course();
        node.id = json.getLongValue("id");
        node.setLeft(json.getLongValue("left"));
        node.setRight(json.getLongValue("right"));
        node.setLayer(json.getIntValue("layer"));
        node.name = json.getString("name");
        node.learnTime = json.getString("learnTime");

        node.code = new NodeCode(json.getString("code"));
        node.bits = BitSets.toBitSet(json.getBytes("group"));

        node.icon = json.getString("icon");
        node.seriesName = json.getString("seriesName");
        // The JSON key is seriesIdx; a missing key gives 0.
        node.seriesIndex = json.getIntValue("seriesIdx");

        JSONArray array = json.getJSONArray("children");
        if (array != null) {
            List<Course> courses = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Course course = Course.fromJson(obj);
                // Each child points back to this node as its parent, held weakly.
                course.setParent(node);

                courses.add(course);
            }
            node.setSubCourses(courses);
        }
        return node;
    }

    public List<Course> subCourses;

    public void setSubCourses(List<Course> courses) {
        // Same dual storage as in Category: an unmodifiable view for subCourses and a separate
        // copy for the Container children cache.
        subCourses = Collections.unmodifiableList(courses);
        setChildren(new ArrayList<>(courses));
    }

    public List<Course> getSubCourses() {
        return subCourses;
    }


    public Course() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.icon);
        dest.writeString(this.seriesName);
        dest.writeInt(this.seriesIndex);
    }

    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel source) {
            return new Course(source);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };


    public void loadIcon(final ImageView container) {
        // There are three cases. A null icon shows the default circle. An icon starting with http
        // or file is loaded as a URI string. Anything else is looked up as a drawable resource
        // name in the app package; getIdentifier returns 0 for an unknown name, so that also falls
        // back to the default.
        Context ctx = container.getContext();
        if (this.icon == null) {
            ImageLoader.with(container).load(R.drawable.bg_course_default_circle).into(container);
        } else  if (this.icon.startsWith("http")
                || this.icon.startsWith("file")) {
            ImageLoader.with(container).load(this.icon).into(container);
        } else {
            int resId = container.getResources().getIdentifier(this.icon, "drawable", ctx.getPackageName());
            if (resId <= 0) {
                resId = R.drawable.bg_course_default_circle;
            }

            ImageLoader.with(container).load(resId).into(container);
        }
    }

    public void showIntro(final Context context) {
        List<Container> containerList = getChildren();
        // The kind sent with the request comes from the only child when there is exactly one.
        // Otherwise this node's own kind is used, with 0 replaced by 4. For example, two children
        // and an own kind of 0 send 4.
        int kind = this.code.getKind();
        if (containerList != null && containerList.size() == 1) {
            kind = containerList.get(0).code.getKind();
        } else {
            if (kind == 0) {
                kind = 4;
            }
        }

        CourseRepository api = new CourseRepository();
        // The request sends the code's head and year plus the chosen kind. The reply is parsed as
        // JSON and its url field is opened.
        api.fetchCode(this.code.getHead(), this.code.getYear(), kind)
                .subscribe(new HttpErrorObserver<String>() {
                    @Override
                    public void onNext(String json) {
                        // An empty reply is ignored without a message. A failure shows a short
                        // toast and then runs the base observer's error handling.
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject object = JSON.parseObject(json);
                            String url = object.getString("url");
                            context.startActivity(BaseWebActivity.getIntent(context, url, 6));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.showShort(context, "获取简介失败！");
                        super.onError(e);
                    }
                });
    }



    /**
     * Copies only the Container fields; icon, seriesName and seriesIndex keep their defaults.
     */
    public Course(Container src) {
        super(src);
    }

    public Course(Parcel in) {
        super(in);
        this.icon = in.readString();
        this.seriesName = in.readString();
        this.seriesIndex = in.readInt();
    }

    public static void openCourse(Context context, Container course) {
        // Checks run in order and the first match wins. An id below -200 opens the course list, so
        // for example id -201 never loads children. A kind-seven code opens the video list for the
        // node. No children shows a toast. A single child of kind one opens that child's video
        // list, and a single blank kind-four child opens the guide. Everything else opens the
        // course type screen.
        if (course.id < -200L) {
            CourseListActivity.start(context, course);
            return;
        }

        if (course.code.isKindSeven()) {
            VideoListActivity.start(context, course);
            return;
        }

        List<Container> subCourse = course.getChildren();
        if (subCourse == null || subCourse.isEmpty()) {
            ToastHelper.showLong(context, "没有找到课程");
            return;
        } else if (subCourse.size() == 1) {
            Container first = subCourse.get(0);
            if (first.code.isKindOne()) {
                VideoListActivity.start(context, first);
                return;
            }

            if (first.code.isBlankKindFour()) {
                CourseGuideActivity.start(context, first);
                return;
            }
        }
        CourseTypeActivity.start(context, course);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
