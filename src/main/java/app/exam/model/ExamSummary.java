/*
 * Describes one entry of the list returned by ExamApi.getExamList, with fastjson binding each
 * field to its annotated key.
 */
package app.exam.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ExamSummary {

	@JSONField(name = "id")
	public int id;
	@JSONField(name = "name")
	public String name;
	@JSONField(name = "examPaperId")
	public int examPaperId;
	@JSONField(name = "courseId")
	public int courseId;
	@JSONField(name = "questionCount")
	public double questionCount;
	@JSONField(name = "state")
	public int state;
	/**
	 * These are boxed Long, unlike the primitive fields, so a missing or null time stays null
	 * instead of defaulting to 0.
	 */
	@JSONField(name = "startTime")
	public Long startTime;
	@JSONField(name = "endTime")
	public Long endTime;
	@JSONField(name = "inExamDuration")
	public boolean inExamDuration;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getQuestionCount() {
		return questionCount;
	}
}
