/*
 * Holds one exercise result read from JSON by fastjson: the stem id and index, whether the answer
 * was correct, and a time string; getters expose every field except the id.
 */
package app.courses.plan.api;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * :习题模块记录表
 */
public class ExerciseRecord {
    @JSONField(name = "stemId")
    public int mExeID;

    @JSONField(name = "stemIndex")
    public int mExeIndex;

    @JSONField(name = "correct")
    public boolean bCorrect;

    @JSONField(name = "time")
    public String mTime;

    public int getStemIndex() {
        return mExeIndex;
    }
    public String getTime() {
        return mTime;
    }
    public boolean isCorrect(){
        return bCorrect;
    }
}
