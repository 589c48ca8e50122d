/*
 * One property record for a subject: a named text value with its type, unit and image, keyed by a
 * Long id and grouped by subjectId. UserPropRepo lists, bulk-inserts and deletes these rows by
 * subject through the session's UserPropsDao.
 */
package app.course.model;

public class UserProp {

	/**
	 * A boxed Long, so it can be null, unlike ReaderPaging's primitive id.
	 */
	public Long id;
	/**
	 * The column that UserPropRepo filters on when listing and deleting.
	 */
	public Integer subjectId;
	public String name;
	public String value;
	public String type;
	public String image;
	public String unit;

	public UserProp(){}

	public String getType() {
		return type;
	}

	public Long getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getSubjectId() {
		return subjectId;
	}

	public String getValue(){
		return value;
	}

	public String getUnit() {
		return unit;
	}

	/**
	 * Sets every column, with the arguments in field declaration order.
	 */
	public UserProp(Long id, Integer subjectId, String name, String value, String type, String image, String unit) {
		this.id = id;
		this.subjectId = subjectId;
		this.name = name;
		this.value = value;
		this.type = type;
		this.image = image;
		this.unit = unit;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setSubjectId(Integer subjectId) {
		this.subjectId = subjectId;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void attach(StudyDaoSession daoSession) {
		if (daoSession != null) {
			daoSession.getUserPropsDao();
		}
	}
}
