/*
 * Represents one node of the course tree, filled partly by fastjson and partly through setters for
 * the view state in the unannotated fields. The adapters read leaf to pick the label or item
 * layout, jwModuleLevel for indentation, type for the course/textbook/exercise icon, checked for
 * the switch icon and isFree for the free tag. The adapters' insert and remove methods toggle
 * checked.
 */
package app.course.model2;

import com.alibaba.fastjson.annotation.JSONField;

public class CourseModule {
    @JSONField(name = "id")
    public Integer id;

    /**
     * jwCourseId, moduleIntro, moduleIndex and haveNext have no getter or setter and are read as
     * public fields.
     */
    @JSONField(name = "jwCourseId")
    public Integer jwCourseId;     // 课件id

    @JSONField(name = "jwModuleParentId")
    public Integer jwModuleParentId;   // 父节点id

    @JSONField(name = "moduleName")
    public String moduleName;      // 章，节，点的名字

    @JSONField(name = "moduleIntro")
    public String moduleIntro;     // 简介

    @JSONField(name = "isFree")
    public Integer isFree;         // 是否免费

    @JSONField(name = "moduleIndex")
    public Integer moduleIndex;    // 它在父节点里区队列中的排序

    @JSONField(name = "jwModuleLevel")
    public Integer jwModuleLevel;  // 是第几层

    @JSONField(name = "videoVid")
    public String videoVid;      // 视频vid
    @JSONField(name = "hasExercise")
    public boolean hasExercise;    // 是否有习题
    @JSONField(name = "hasHandouts")
    public boolean hasHandouts;    // 是否有教材
    @JSONField(name = "hasVideo")
    public boolean hasVideo;       // 是否有视频

    /**
     * On label rows, sequence comes first, then a space, then moduleName, as in "1.2 " followed by
     * the name.
     */
    public String sequence;        // 序号
    public boolean leaf;           // 是否是叶子（没有子结点，就是有课件）
    public boolean checked;        // 是否已经打开
    @JSONField(name = "haveNext")
    public boolean haveNext;       // 是否还有子节点
    /**
     * The adapters read 1 as course, 2 as textbook and 3 as exercise; other values get no
     * type-specific icon or title.
     */
    public int type;               // 类型：课程，教材，习题
    /**
     * In the module tree adapter, active is read only for exercises, current only for textbooks
     * and highlighted only for courses.
     */
    public boolean active;         // 习题是否高亮
    public boolean current;         // 教材是否高亮
    public boolean highlighted;    // 课程是否高亮


    public int getType() {
        return type;
    }

    public void setSequence(String seq) {
        sequence = seq;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getSequence() {
        return sequence;
    }

    public String getVideoVid() {
        return videoVid;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * hasExercise(), hasHandouts() and hasVideo() share names with their fields, which Java allows
     * because fields and methods have separate namespaces.
     */
    public boolean hasExercise() {
        return hasExercise;
    }

    public boolean hasHandouts() {
        return hasHandouts;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public boolean isCurrent() {
        return current;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setActive(boolean active) {
        this.active = active;
    }


    public void setJwModuleLevel(Integer jwModuleLevel) {
        this.jwModuleLevel = jwModuleLevel;
    }

    public Integer getJwModuleLevel() {
        return jwModuleLevel;
    }

    public Integer getJwModuleParentId() {
        return jwModuleParentId;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsFree() {
        return isFree;
    }


    public void setJwModuleParentId(Integer jwModuleParentId) {
        this.jwModuleParentId = jwModuleParentId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsFree(Integer isFree) {
        this.isFree = isFree;
    }

    public void setVideoVid(String videoVid) {
        this.videoVid = videoVid;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
