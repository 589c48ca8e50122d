/*
 * Holds the user block of an exam report: two int identifiers and seven text fields, each bound by
 * fastjson to its annotated JSON key and all printed by ExamReport.toString.
 */
package app.exam.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ExamStudent {

	@JSONField(name = "id")
	public int id;
	@JSONField(name = "remark")
	public String remark;
	@JSONField(name = "studentAssistant")
	public String studentAssistant;
	@JSONField(name = "studentClass")
	public String studentClass;
	@JSONField(name = "studentCollege")
	public String studentCollege;
	@JSONField(name = "studentName")
	public String studentName;
	@JSONField(name = "studentNumber")
	public String studentNumber;
	@JSONField(name = "studentSchool")
	public String studentSchool;
	@JSONField(name = "userId")
	public int userId;
}
