/*
 * Course record that fastjson reads from JSON, with each field mapped to the key of the same name.
 * It is passed between components as a Parcelable. A Parcel carries no field names, so
 * writeToParcel and the Parcel constructor must handle fields in exactly the same order and with
 * the same types. CREATOR builds instances from that stream.
 */
package cn.elrotia.learn1.modules.courses;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class CollegeCourse implements Parcelable {

  @JSONField(name = "id")
  public int id;
  @JSONField(name = "courseName")
  public String courseName;
  @JSONField(name = "courseImg")
  public String courseImg;
  @JSONField(name = "courseSpeaker")
  public String courseSpeaker;
  @JSONField(name = "courseScore")
  public int courseScore;
  @JSONField(name = "college")
  public String college;
  @JSONField(name = "studyValidStartTime")
  public long studyValidStartTime;
  @JSONField(name = "studyValidEndTime")
  public long studyValidEndTime;
  @JSONField(name = "selectValidStartTime")
  public long selectValidStartTime;
  @JSONField(name = "selectValidEndTime")
  public long selectValidEndTime;
  @JSONField(name = "actived")
  public boolean actived;
  @JSONField(name = "courseType")
  public int courseType;
  @JSONField(name = "recentStudyTime")
  public long recentStudyTime;
  @JSONField(name = "recentStudyModuleName")
  public String recentStudyModuleName;
  @JSONField(name = "pId")
  public int pId;
  @JSONField(name = "leader")
  public boolean leader;
  @JSONField(name = "groupFlag")
  public int groupFlag;
  @JSONField(name = "rejectInfo")
  public String rejectInfo;
  @JSONField(name = "valid")
  public boolean valid;

  /**
   * No-argument constructor for building the object field by field, as fastjson does.
   */
  public CollegeCourse() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.id);
    dest.writeString(this.courseName);
    dest.writeString(this.courseImg);
    dest.writeString(this.courseSpeaker);
    dest.writeInt(this.courseScore);
    dest.writeString(this.college);
    dest.writeLong(this.studyValidStartTime);
    dest.writeLong(this.studyValidEndTime);
    dest.writeLong(this.selectValidStartTime);
    dest.writeLong(this.selectValidEndTime);
    // A boolean travels as one byte, 1 for true and 0 for false. On reading, any nonzero byte
    // counts as true.
    dest.writeByte(this.actived ? (byte) 1 : (byte) 0);
    dest.writeInt(this.courseType);
    dest.writeLong(this.recentStudyTime);
    dest.writeString(this.recentStudyModuleName);
    // valid is written before pId, and the constructor reads them in that same order. A new field
    // must go at the same position in both methods.
    dest.writeByte(this.valid ? (byte) 1 : (byte) 0);
    dest.writeInt(this.pId);

  }

  /**
   * Rebuilds a course from a Parcel that writeToParcel produced. It reads each value in the
   * written order.
   */
  public CollegeCourse(Parcel in) {
    this.id = in.readInt();
    this.courseName = in.readString();
    this.courseImg = in.readString();
    this.courseSpeaker = in.readString();
    this.courseScore = in.readInt();
    this.college = in.readString();
    this.studyValidStartTime = in.readLong();
    this.studyValidEndTime = in.readLong();
    this.selectValidStartTime = in.readLong();
    this.selectValidEndTime = in.readLong();
    this.actived = in.readByte() != 0;
    this.courseType = in.readInt();
    this.recentStudyTime = in.readLong();
    this.recentStudyModuleName = in.readString();
    this.valid = in.readByte() != 0;
    this.pId = in.readInt();
  }

  public static final Parcelable.Creator<CollegeCourse> CREATOR = new Parcelable.Creator<CollegeCourse>() {
    public CollegeCourse createFromParcel(Parcel source) {
      return new CollegeCourse(source);
    }

    // Creates typed arrays for parcelled courses; every element starts out null.
    public CollegeCourse[] newArray(int size) {
      return new CollegeCourse[size];
    }
  };
}
