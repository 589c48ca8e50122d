/*
 * Carries two score values and their two totals for one exam record, read by fastjson from the
 * annotated keys.
 */
package app.exam.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ExamScore {

	@JSONField(name = "subQueScore")
	public double subQueScore;
	@JSONField(name = "subQueTotalscore")
	public double subQueTotalscore;
	@JSONField(name = "objQueScore")
	public double objQueScore;
	@JSONField(name = "objQueTotalscore")
	public double objQueTotalscore;
}
