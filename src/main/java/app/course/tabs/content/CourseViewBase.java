/*
 * Empty marker interface that CourseRepository implements.
 */
package app.course.tabs.content;

public interface CourseViewBase {
}
