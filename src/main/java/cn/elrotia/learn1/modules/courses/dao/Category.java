/*
 * Category is a root Container built from a JSON object. It carries database naming fields plus a
 * list of Course children. fromJson fills the shared tree fields first, then builds each child
 * recursively with Course.fromJson and points the child's parent back at the category.
 * setSubCourses keeps two views of the same children: a read-only list typed as Course, and a copy
 * handed to Container.setChildren. Parceling appends the category's own fields and the typed
 * course list after whatever Container writes, and the Parcel constructor must read them back in
 * exactly that order.
 */
package cn.elrotia.learn1.modules.courses.dao;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.fullscreen.BitSets;
import app.course.cache.NodeCode;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Category extends Container implements Parcelable {


    public String dbName;
    public int dataVersion = 1;
    public String dbId;

    public String carouselId;

    public boolean enabled = false;


    public static Category fromJson(@NonNull JSONObject json) {
        Category category = new Category();
        category.id = json.getLongValue("id");
        category.setLeft(json.getLongValue("left"));
        category.setRight(json.getLongValue("right"));
        category.setLayer(json.getIntValue("layer"));
        category.name = json.getString("name");
        category.learnTime = json.getString("learnTime");

        category.code = new NodeCode(json.getString("code"));
        category.bits = BitSets.toBitSet(json.getBytes("group"));

        category.dbName = json.getString("dbName");
        category.dbId = json.getString("dbId");
        category.carouselId = json.getString("carouselId");
        // getIntValue gives 0 when the key is absent, so JSON without dataVersion replaces the
        // default of 1 with 0.
        category.dataVersion = json.getIntValue("dataVersion");

        // Without a children array, subCourses stays null and childrenRef stays unset, so a later
        // getChildren loads the children from the repository.
        JSONArray array = json.getJSONArray("children");
        if (array != null) {
            List<Course> courses = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Course course = Course.fromJson(obj);
                course.setParent(category);
                courses.add(course);
            }
            category.setSubCourses(courses);
        }
        return category;
    }

    public List<Course> subCourses;

    public void setSubCourses(List<Course> courses) {
        // unmodifiableList wraps the caller's list without copying, so later edits to that list
        // show through subCourses. The children cache gets its own copy.
        subCourses = Collections.unmodifiableList(courses);
        setChildren(new ArrayList<>(courses));
    }

    public List<Course> getSubCourses() {
        return subCourses;
    }

    public Category() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.dbName);
        dest.writeInt(this.dataVersion);
        dest.writeString(this.dbId);
        dest.writeString(this.carouselId);
        // The flag travels as one byte, 1 or 0, and is read back as true for any nonzero byte.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.subCourses);
    }

    public Category(Parcel in) {
        super(in);
        this.dbName = in.readString();
        this.dataVersion = in.readInt();
        this.dbId = in.readString();
        this.carouselId = in.readString();
        this.enabled = in.readByte() != 0;
        // Only subCourses is restored from the parcel; childrenRef is left unset, so getChildren
        // goes to the repository.
        this.subCourses = in.createTypedArrayList(Course.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
