/*
 * Groups the paper, score record and user parsed from one report object and renders them as
 * indented text.
 */
package app.exam.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ExamReport {

	@JSONField(name = "paper")
	public ExamPaper paper;
	@JSONField(name = "examRecord")
	public ExamScore examRecord;
	@JSONField(name = "user")
	public ExamStudent user;

	/**
	 * Builds JSON-like text with unquoted keys and values, one field per line, so the output is
	 * not parseable JSON; null String fields print as "null". All three nested objects must be
	 * non-null, or the first dereference throws NullPointerException.
	 */
	@Override
	public String toString() {
		final String idKey = "id";
		final String remarkKey = "remark";
		final String nameKey = "name";
		final String typeKey = "type";

		String json = "{";
		json += "\n" + "paper:{";
		json += "\n" + idKey + ":" + paper.id + ",";
		json += "\n" + nameKey + ":" + paper.name + ",";
		json += "\n" + typeKey + ":" + paper.type + ",";
		json += "\n" + "requiredTime" + ":" + paper.requiredTime + ",";
		json += "\n" + "questionCount" + ":" + paper.questionCount + ",";
		json += "\n" + "startTime" + ":" + paper.startTime + ",";
		json += "\n" + "endTime" + ":" + paper.endTime + ",";
		json += "\n" + "courseId" + ":" + paper.courseId + ",";
		json += "\n" + "examState" + ":" + paper.examState;
		// Each block closes with "}," except the last, and its final field has no trailing comma:
		// a paper id of 5 prints the line "id:5," while examState prints without a comma.
		json += "},";

		json += "\n" + "examRecord:{";
		json += "\n" + "subQueScore" + ":" + examRecord.subQueScore + ",";
		json += "\n" + "subQueTotalscore" + ":" + examRecord.subQueTotalscore + ",";
		json += "\n" + "objQueScore" + ":" + examRecord.objQueScore + ",";
		json += "\n" + "objQueTotalscore" + ":" + examRecord.objQueTotalscore;
		json += "},";

		json += "\n" + "user:{";
		json += "\n" + idKey + ":" + user.id + ",";
		json += "\n" + remarkKey + ":" + user.remark + ",";
		json += "\n" + "studentAssistant" + ":" + user.studentAssistant + ",";
		json += "\n" + "studentClass" + ":" + user.studentClass + ",";
		json += "\n" + "studentCollege" + ":" + user.studentCollege + ",";
		json += "\n" + "studentName" + ":" + user.studentName + ",";
		json += "\n" + "studentNumber" + ":" + user.studentNumber + ",";
		json += "\n" + "studentSchool" + ":" + user.studentSchool + ",";
		json += "\n" + "userId" + ":" + user.userId;
		json += "}";

		json += "\n}";

		return json;
	}
}
