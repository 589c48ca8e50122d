/*
 * Holds one user_study_status row as a plain object with public fields and accessors. It
 * implements Parcelable so that it can travel in an Android Parcel. UserStudyStatusDao builds
 * instances with the eleven-argument constructor and refills them through the setters.
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package cn.elrotia.learn1.modules.courses.cytalia.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.course.model.StudyDaoSession;

import java.util.Date;

public class UserStudyStatus implements Parcelable
{

	/**
	 * The boxed fields may be null and correspond to the nullable columns. Each int field
	 * corresponds to a NOT NULL column.
	 */
	public Long id;
	public Long containerId;
	public Integer categoryId;
	public Integer moduleId;

	public int packageBaseId;

	public int score;
	public int status;
	/** Not-null value. */
	public Date createTime;
	public int synFlag;
	public int startRelationId;

	public int productType;


	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public Long getContainerId()
	{
		return containerId;
	}

	public void setContainerId(Long containerId)
	{
		this.containerId = containerId;
	}

	public Integer getCategoryId()
	{
		return categoryId;
	}

	public void setCategoryId(Integer categoryId)
	{
		this.categoryId = categoryId;
	}

	public Integer getModuleId()
	{
		return moduleId;
	}

	public void setModuleId(Integer moduleId)
	{
		this.moduleId = moduleId;
	}

	public int getPackageBaseId()
	{
		return packageBaseId;
	}

	public void setPackageBaseId(int packageBaseId)
	{
		this.packageBaseId = packageBaseId;
	}

	public int getScore()
	{
		return score;
	}

	public void setScore(int score)
	{
		this.score = score;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public Date getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(Date createTime)
	{
		this.createTime = createTime;
	}

	public int getSynFlag()
	{
		return synFlag;
	}

	public void setSynFlag(int synFlag)
	{
		this.synFlag = synFlag;
	}

	public int getStartRelationId()
	{
		return startRelationId;
	}

	public void setStartRelationId(int startRelationId)
	{
		this.startRelationId = startRelationId;
	}

	public int getProductType()
	{
		return productType;
	}

	public void setProductType(int productType)
	{
		this.productType = productType;
	}


	/** called by internal mechanisms, do not call yourself. */
	public void attachDaoSession(StudyDaoSession daoSession)
	{
		// A null session is skipped.
		if (daoSession != null) {
			daoSession.getUserStudyStatusDao();
		}
	}

	/**
	 * A no-argument constructor leaves the boxed fields and createTime null and every int at 0.
	 */
	public UserStudyStatus()
	{

	}

	public UserStudyStatus(Parcel in)
	{
		// Reads fields back in the order writeToParcel wrote them: five values through readValue,
		// which may return null, then six ints. Reordering either side shifts every later field.
		id = (Long) in.readValue(Long.class.getClassLoader());
		containerId = (Long) in.readValue(Long.class.getClassLoader());
		categoryId = (Integer) in.readValue(Integer.class.getClassLoader());
		moduleId = (Integer) in.readValue(Integer.class.getClassLoader());
		createTime = (Date) in.readValue(Date.class.getClassLoader());
		packageBaseId = in.readInt();
		score = in.readInt();
		status = in.readInt();
		synFlag = in.readInt();
		startRelationId = in.readInt();
		productType = in.readInt();
	}

	/**
	 * The arguments follow the column ordinals 0 to 10 that UserStudyStatusDao.readEntity passes
	 * in.
	 */
	public UserStudyStatus(Long id, Long containerId, Integer categoryId, Integer moduleId, int packageBaseId, int score,
			int status, Date createTime, int synFlag, int startRelationId, int productType)
	{
		this.id = id;
		this.containerId = containerId;
		this.categoryId = categoryId;
		this.moduleId = moduleId;
		this.packageBaseId = packageBaseId;
		this.score = score;
		this.status = status;
		this.createTime = createTime;
		this.synFlag = synFlag;
		this.startRelationId = startRelationId;
		this.productType = productType;
	}

	@Override
	public int describeContents()
	{
		// Returns 0 because no special contents such as file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// The boxed fields and the Date go through writeValue because it records a type tag and
		// can carry null, which writeInt cannot.
		out.writeValue(id);
		out.writeValue(containerId);
		out.writeValue(categoryId);
		out.writeValue(moduleId);
		out.writeValue(createTime);
		out.writeInt(packageBaseId);
		out.writeInt(score);
		out.writeInt(status);
		out.writeInt(synFlag);
		out.writeInt(startRelationId);
		out.writeInt(productType);
	}

	/**
	 * Android uses this CREATOR to rebuild instances: createFromParcel delegates to the Parcel
	 * constructor, and newArray allocates a typed array.
	 */
	public static final Parcelable.Creator<UserStudyStatus> CREATOR = new Parcelable.Creator<UserStudyStatus>()
	{
		public UserStudyStatus createFromParcel(Parcel in) {
			return new UserStudyStatus(in);
		}

		public UserStudyStatus[] newArray(int size) {
			return new UserStudyStatus[size];
		}
	};
}
