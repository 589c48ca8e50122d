package app.course.studylist;

import app.format.Token;

/**
 * MVP 模式 Presenter 层
 */

public interface CoursePresenter extends Token {
}
