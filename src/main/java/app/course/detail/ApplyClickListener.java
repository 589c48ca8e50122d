/*
 * Handles a tap on the course apply button: it shows a progress dialog, then sends the user's
 * apply request for the current course and lets ApplySubmitObserver report the result.
 */
package app.course.detail;

import android.view.View;

import app.core.access.AccountStore;
import app.course.model2.CourseDetail;

public class ApplyClickListener implements View.OnClickListener{
    final CourseInfoFragment fragment;
    final CourseDetail course;

    public ApplyClickListener(CourseInfoFragment fragment, CourseDetail course) {
        this.fragment = fragment;
        this.course = course;
    }

    @Override
    public void onClick(View v) {
        fragment.showProgress("提交中");
        CourseInfoFragment.getCourseApi(fragment).fetchObjects(AccountStore.getUserId(),CourseInfoFragment.getCourseId(fragment)).subscribe(new ApplySubmitObserver(this));
    }
}
