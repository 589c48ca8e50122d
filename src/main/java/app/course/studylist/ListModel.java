package app.course.studylist;

/**
 * MVP 模式 Model 层
 */

public interface ListModel {
}
