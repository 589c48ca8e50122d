/*
 * Plain data holder for one titled record with text fields, an image URL and several Integer
 * codes. Every field is reference-typed, so any may be null. Each field is public and also has a
 * getter and setter, and no method checks or derives a value. Unlike ThemeCoach, it keeps no DAO
 * reference, so it cannot delete, refresh or update itself.
 */
package app.course.model;

public class ThemeRecord {

    public Long id;

    public String title;

    public String subtitle;

    public String description;

    public String imageUrl;

    /**
     * Codes are stored as given; the class keeps no list of allowed values.
     */
    public Integer typeCode;

    public Integer sortOrder;

    public Integer levelCode;

    public Integer rankValue;

    public Integer statusCode;

    public Integer synFlag;

    public Integer seqNo;

    public Integer replyCount;

    /**
     * Returns at once on a null session; otherwise it only calls getUserDao on the session and
     * stores nothing itself.
     */
    public void saveTo(StudyDaoSession session) {
        if (session == null) return;
        // The DAO is looked up but not kept.
        session.getUserDao();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Long getId() {
        return id;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public String getTitle() {
        return title;
    }

    public Integer getRankValue() {
        return rankValue;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public Integer getReplyCount() {
        return replyCount;
    }

    /**
     * Returns null until set, so compare with equals or check for null before unboxing.
     */
    public Integer getSynFlag() {
        return synFlag;
    }

    /**
     * Parameter order matches the field order from id to replyCount, and each argument is stored
     * unchanged.
     */
    public ThemeRecord(Long id, String title, String subtitle, String description, String imageUrl,
            Integer typeCode, Integer sortOrder, Integer levelCode, Integer rankValue, Integer statusCode,
            Integer synFlag, Integer seqNo, Integer replyCount) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.imageUrl = imageUrl;
        this.typeCode = typeCode;
        this.sortOrder = sortOrder;
        this.levelCode = levelCode;
        this.rankValue = rankValue;
        this.statusCode = statusCode;
        this.synFlag = synFlag;
        this.seqNo = seqNo;
        this.replyCount = replyCount;
    }

    /**
     * Leaves every field null; since all are wrapper or String types, nothing defaults to 0.
     */
    public ThemeRecord() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getTypeCode() {
        return typeCode;
    }

    public Integer getLevelCode() {
        return levelCode;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRankValue(Integer rankValue) {
        this.rankValue = rankValue;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    public void setSynFlag(Integer synFlag) {
        this.synFlag = synFlag;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTypeCode(Integer typeCode) {
        this.typeCode = typeCode;
    }

    public void setLevelCode(Integer levelCode) {
        this.levelCode = levelCode;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Integer getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }

}
