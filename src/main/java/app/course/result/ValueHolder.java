package app.course.result;

/**
 * 练习页面（JS 接口）交回的一次作答结果
 */
public class ValueHolder {

    public int index;
    public String title;
    public int total;
    public int level;
    public float ratio;
    public String text;
    public String label;
    public int stemId;
    public String source;
    public int id;
    public int type;
    public float duration;
    public String answer;
    public String option;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStemId(int stemId) {
        this.stemId = stemId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public int score;
    public String exerciseResults;
    public String readPages;
    public String workRecords;

    public int getScore() {
        return score;
    }

    public String getExerciseResults() {
        return exerciseResults;
    }

    public String getReadPages() {
        return readPages;
    }

    public String getWorkRecords() {
        return workRecords;
    }
}
