package app.course.result;

/**
 * exam 上传的请求体
 */
public class ReportDataWrapper {

    public TestAndMetReport report;

    public TestAndMetReport getReport() {
        return report;
    }

    public void setReport(TestAndMetReport report) {
        this.report = report;
    }
}
