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
			CourseStudyRecord courseStudyRecord = StudySyncManager.buildCourseBundleFor(this.owner.syncManager, this.owner.container);
            StudyEntriesBody body = new StudyEntriesBody();
			body.setEntries(courseStudyRecord);
            StudySyncManager.uploadCourseStudyFor(this.owner.syncManager, this.owner.container, body);
        } else if (response.get(0).getSynchro().getStatus() == 0) {
            StudySyncManager.syncCourseWithModeFor(this.owner.syncManager, this.owner.container, true);
        } else {
            StudySyncManager.syncCourseWithModeFor(this.owner.syncManager, this.owner.container, false);
        }
	}

	@Override
	public void onError(Throwable e) {
		super.onError(e);
		StudySyncManager.triggerErrorBroadcast(this.owner.syncManager);
	}
}
