/*
 * Holds one exam paper as fastjson parses it, each public field bound to the JSON key named in its
 * annotation; ExamReport nests it under "paper" and prints every field.
 */
package app.exam.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ExamPaper {

	@JSONField(name = "id")
	public int id;
	@JSONField(name = "name")
	public String name;
	@JSONField(name = "type")
	public int type;
	@JSONField(name = "requiredTime")
	public int requiredTime;
	@JSONField(name = "questionCount")
	public double questionCount;
	@JSONField(name = "startTime")
	public long startTime;
	@JSONField(name = "endTime")
	public long endTime;
	@JSONField(name = "courseId")
	public int courseId;
	@JSONField(name = "examState")
	public long examState;
}
