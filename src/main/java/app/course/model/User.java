package app.course.model;

/**
 * 用户辅导权限 user：按账号缓存各科辅导课程 id（0 为无权限）
 */
public class User {

    public Long id;
    public String account;
    public Integer politicsCourseId;
    public Integer colligateCourseId;
    public Integer mathCourseId;
    public Integer englishCourseId;
    public Integer specialtyCourseId;
    public Integer studentCourseId;
    public Integer bestCourseId;

    public User() {
    }

    public User(Long id, String account, Integer politicsCourseId, Integer colligateCourseId, Integer mathCourseId,
            Integer englishCourseId, Integer specialtyCourseId, Integer studentCourseId, Integer bestCourseId) {
        this.id = id;
        this.account = account;
        this.politicsCourseId = politicsCourseId;
        this.colligateCourseId = colligateCourseId;
        this.mathCourseId = mathCourseId;
        this.englishCourseId = englishCourseId;
        this.specialtyCourseId = specialtyCourseId;
        this.studentCourseId = studentCourseId;
        this.bestCourseId = bestCourseId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Integer getPoliticsCourseId() {
        return politicsCourseId;
    }

    public void setPoliticsCourseId(Integer politicsCourseId) {
        this.politicsCourseId = politicsCourseId;
    }

    public Integer getColligateCourseId() {
        return colligateCourseId;
    }

    public void setColligateCourseId(Integer colligateCourseId) {
        this.colligateCourseId = colligateCourseId;
    }

    public Integer getMathCourseId() {
        return mathCourseId;
    }

    public void setMathCourseId(Integer mathCourseId) {
        this.mathCourseId = mathCourseId;
    }

    public Integer getEnglishCourseId() {
        return englishCourseId;
    }

    public void setEnglishCourseId(Integer englishCourseId) {
        this.englishCourseId = englishCourseId;
    }

    public Integer getSpecialtyCourseId() {
        return specialtyCourseId;
    }

    public void setSpecialtyCourseId(Integer specialtyCourseId) {
        this.specialtyCourseId = specialtyCourseId;
    }

    public Integer getStudentCourseId() {
        return studentCourseId;
    }

    public void setStudentCourseId(Integer studentCourseId) {
        this.studentCourseId = studentCourseId;
    }

    public Integer getBestCourseId() {
        return bestCourseId;
    }

    public void setBestCourseId(Integer bestCourseId) {
        this.bestCourseId = bestCourseId;
    }
}
