/*
 * Holds one row of per-category bit data: a BitSet with an id, tagged with category, module and
 * package base numbers. The state is exposed through public fields as well as getters and setters.
 * The two constructors either fill every field or leave the wrappers null and the ints at 0.
 */
package app.course.model;

import java.util.BitSet;

public class ExerciseBitmap {

    public Long id;

    public Integer categoryId;

    public BitSet bits;

    public int moduleId;

    public int packageBaseId;

    /**
     * Returns at once on a null session; otherwise it only calls the session getter and stores
     * nothing itself.
     */
    public void saveTo(StudyDaoSession session) {
        if (session == null) return;
        // The DAO is looked up but not kept.
        session.getUserCategoryDao();
    }

    public BitSet getBits() {
        return bits;
    }

    public Long getId() {
        return id;
    }

    public int getPackageBaseId() {
        return packageBaseId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public ExerciseBitmap(Long id, Integer categoryId, BitSet bits, int moduleId, int packageBaseId) {
        this.id = id;
        this.categoryId = categoryId;
        this.bits = bits;
        this.moduleId = moduleId;
        this.packageBaseId = packageBaseId;
    }

    public ExerciseBitmap() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setBits(BitSet bits) {
        this.bits = bits;
    }

    public void setPackageBaseId(int packageBaseId) {
        this.packageBaseId = packageBaseId;
    }

}
