/*
 * Acts on the learn-record reply for the container held by ExpiryCheckSubscriber, judging only the
 * first entry. A pc status of 0 builds and uploads the course study bundle. Otherwise, a synchro
 * status of 0 syncs course data with true, and anything else syncs with false. Errors get the base
 * handling, then an error broadcast.
 */
package app.course.flow;

import app.course.result.CourseStudyRecord;
import app.course.result.PlatformSyncInfo;
import app.course.result.StudyEntriesBody;
import app.network.HttpErrorObserver;

import java.util.List;

public class StudyStatusSubscriber extends HttpErrorObserver<List<PlatformSyncInfo>> {
	private final ExpiryCheckSubscriber owner;

	public StudyStatusSubscriber(ExpiryCheckSubscriber expiryCheckSubscriber) {
		this.owner = expiryCheckSubscriber;
	}

	@Override
	public void onNext(List<PlatformSyncInfo> response) {
        if (response.get(0).getPc().getStatus() == 0) {
			CourseStudyRecord courseStudyRecord = this.owner.syncManager.buildCourseBundle(this.owner.container);
            StudyEntriesBody body = new StudyEntriesBody();
			body.setEntries(courseStudyRecord);
            this.owner.syncManager.uploadCourseStudy(this.owner.container, body);
        } else if (response.get(0).getSynchro().getStatus() == 0) {
            this.owner.syncManager.syncCourseData(this.owner.container, true);
        } else {
            this.owner.syncManager.syncCourseData(this.owner.container, false);
        }
	}

	@Override
	public void onError(Throwable e) {
		super.onError(e);
		this.owner.syncManager.sendErrorBroadcast();
	}
}
