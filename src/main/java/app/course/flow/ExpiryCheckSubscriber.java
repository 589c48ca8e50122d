/*
 * Receives the study-progress check for a container. A true result ends the flow with an expiry
 * toast. Otherwise the container's learn records are requested and handed to
 * StudyStatusSubscriber, which reads syncManager and container back from this object.
 */
package app.course.flow;

import app.network.HttpErrorObserver;
import app.util.ToastHelper;

import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;

public class ExpiryCheckSubscriber extends HttpErrorObserver<CourseService.StudyProgressResult> {
	final Container container;
    final StudySyncManager syncManager;


    public ExpiryCheckSubscriber(StudySyncManager manager, Container container) {
        this.syncManager = manager;
        this.container = container;
    }

    @Override
    public void onNext(CourseService.StudyProgressResult result) {
        if (result.result) {
			ToastHelper.showShort(this.syncManager.context, "您的智能学习年份已过期，如有需要请联系管理员");
        } else {
            this.syncManager.studyApi.listLearnRecords(this.container).subscribe(new StudyStatusSubscriber(this));
        }
    }
}
