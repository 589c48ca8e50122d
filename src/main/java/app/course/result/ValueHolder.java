package app.course.result;

/**
 * 练习页面（JS 接口 correct）交回的一次作答结果，七个值按位置：正确率、作答（模块_题_选项）、答对题数、题数、
 * 错题、各模块结果（模块_题数_答对数）、用时。ExerciseActivity 与 TongExeActivity 以各自的名字存入，学习流程按含义读出。
 */
public class ValueHolder {
    public int index;
    public String title;
    public int total;
    public int level;
    public float ratio;
    public String text;
    public String label;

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
        this.index = stemId;
    }

    public void setSource(String source) {
        this.title = source;
    }

    public void setId(int id) {
        this.total = id;
    }

    public void setType(int type) {
        this.level = type;
    }

    public void setDuration(float duration) {
        this.ratio = duration;
    }

    public void setAnswer(String answer) {
        this.text = answer;
    }

    public void setOption(String option) {
        this.label = option;
    }

    public int getScore() {
        return index;
    }

    public String getExerciseResults() {
        return text;
    }

    public String getReadPages() {
        return title;
    }

    public String getWorkRecords() {
        return label;
    }
}
