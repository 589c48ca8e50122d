/*
 * Routes a chosen course container to the screen for its content type and writes the learner's
 * progress to local stores. A single shared instance holds the Android context, the container
 * being opened and the record-access objects. openContainer resolves the container's flags, then
 * on the main thread either blocks it (activation notice, login or activate dialog), ends the
 * stage, or launches the reader, video, exercise, analysis or description screen. The save methods
 * read currentContainer and containerLoader, so they rely on openContainer having resolved a
 * container first. saveStudyRecord can re-enter openContainerSync when the containing lesson has
 * no status row yet.
 */
package app.course.flow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.activation.ActivationHelper;
import app.core.access.AccountStore;
import app.course.cache.CourseRepository;
import app.course.cache.NodeCode;
import app.course.model.ExerciseBitmap;
import app.course.model.ModuleRecord;
import app.course.model.UserAnswer;
import app.course.model.UserAnswerRepository;
import app.course.model.UserCategoryRepository;
import app.course.model.UserRecordManager;
import app.course.model.UserScore;
import app.course.model.UserScoreManager;
import app.course.model.UserStudyStatusManager;
import app.course.model.WrongExerciseStore;
import app.course.result.ContainerFlags;
import app.course.result.ValueHolder;
import app.util.ToastHelper;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.account.LoginActivity;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.activity.CourseGuideActivity;
import cn.elrotia.learn1.modules.courses.cytalia.activity.DescActivity;
import cn.elrotia.learn1.modules.courses.cytalia.activity.NoticeActiveActivity;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserRecord;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserStudyStatus;
import cn.elrotia.learn1.modules.exercises.ExerciseActivity;
import cn.elrotia.learn1.modules.exercises.ExerciseAnaActivity;
import cn.elrotia.learn1.modules.player.VideoActivity;
import cn.elrotia.learn1.modules.reader.ReaderActivity;
import cn.elrotia.learn1.modules.user.ActivateSubjectActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 课程业务处理类
 */
public class CourseEntryHandler {
    /**
     * Shared instance returned by getInstance; it is created on the first call and reused after
     * that.
     */
    public static CourseEntryHandler util;
    /**
     * Static, so every caller shares one context; getInstance overwrites it on each call, and
     * dialogs, toasts and screen launches all use whichever context was set last.
     */
    public static Context context;
    /**
     * Set in openContainer from the resolved flags and read by every save method to find the node,
     * course and stage being recorded.
     */
    public Container currentContainer;
    /**
     * Passed to the resolver and read by the lock branch: when true, a locked container opens the
     * activation notice screen instead of a dialog.
     */
    public boolean isFirst;

    /**
     * Set by saveStudyRecord before it reopens a lesson; the analysis branch of openContainer
     * clears it and returns without launching a screen.
     */
    public boolean skip = false;
    /**
     * Last dialog created by showLoginDialog or showActivateDialog; their button handlers dismiss
     * whatever this field holds.
     */
    public Dialog dialog;
    public ContainerStateResolver fetcher;

    /**
     * Replaced in openContainer with the record for the current container; its module id and
     * package base id are copied into every record and status saved here.
     */
    public ExerciseBitmap containerLoader;
    public UserRecordManager recordDao;
    public CourseRepository studyState;
    public WrongExerciseStore exerciseRecordDao;
    public UserAnswerRepository readRecordDao;
    public UserStudyStatusManager statusDao;
    public UserScoreManager scoreDao;
    public UserCategoryRepository containerFactory;

    /**
     * Creates each collaborator once; CourseRepository comes from its shared instance, the rest
     * are new objects.
     */
    public CourseEntryHandler(Context context) {
        CourseEntryHandler.context = context;
        if (containerLoader == null) {
            containerLoader = new ExerciseBitmap();
        }
        if (recordDao == null) {
            recordDao = new UserRecordManager();
        }
        if (studyState == null) {
            studyState = CourseRepository.getInstance();
        }
        if (exerciseRecordDao == null) {
            exerciseRecordDao = new WrongExerciseStore();
        }
        if (readRecordDao == null) {
            readRecordDao = new UserAnswerRepository();
        }
        if (statusDao == null) {
            statusDao = new UserStudyStatusManager();
        }
        if (scoreDao == null) {
            scoreDao = new UserScoreManager();
        }
        if (containerFactory == null) {
            containerFactory = new UserCategoryRepository();
        }
    }

    /**
     * Keeps one handler for the whole app, so the state in its fields carries over between screens
     * that share it.
     */
    public static CourseEntryHandler getInstance(Context context) {
        if (util == null) {
            util = new CourseEntryHandler(context);
        } else {
            util.context = context;
        }
        return util;
    }

    /**
     * Sets the flag the next openContainer call passes to the resolver and uses in its lock
     * branch.
     */
    public void setPendingNoticeFlag(boolean isFirst) {
        this.isFirst = isFirst;
    }

    /**
     * onStop, onPause, onBack, onExit and onLeave all run saveStudyRecord and nothing else;
     * openContainer calls a different one per content type, with the same effect.
     */
    public final void onStop() {
        saveStudyRecord();
    }

    public final void onPause() {
        saveStudyRecord();
    }

    public final void onBack() {
        saveStudyRecord();
    }

    public final void onExit() {
        saveStudyRecord();
    }

    public final void onLeave() {
        saveStudyRecord();
    }


    /*
     * 打开视频、练习等学习阶段
     */
    public synchronized void openContainerSync(Container container) {
        // Serialises openContainer calls on this instance; saveStudyRecord uses this entry point
        // when it reopens a lesson.
        openContainer(container);
    }

    /*
     * 打开视频、练习等学习阶段
     */
    public final void openContainer(final Container container) {
        // The trampoline scheduler runs the resolve step on the calling thread, so the flags are
        // computed before this method schedules the main-thread handling.
        Observable.just(container).map(new Function<Container, ContainerFlags>() {
            @Override
            public ContainerFlags apply(Container tmpContainer) throws Exception {
                // A new resolver is made for each open and kept in the field.
                fetcher = new ContainerStateResolver();
                return fetcher.resolve(tmpContainer, isFirst);
            }
        })
                .subscribeOn(Schedulers.trampoline())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ContainerFlags>() {
                    @Override
                    public void accept(ContainerFlags containerFlags) throws Exception {
                        //是否未激活，未登录
                        if (containerFlags.isLocked()) {
                            // Locked container: the notice screen when isFirst is set, otherwise
                            // the activate dialog for a logged-in user or the login dialog for
                            // everyone else; nothing below runs.
                            if (isFirst) {
                                Intent intent = new Intent(context, NoticeActiveActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("container", container);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                                finishActivity();
                            } else if (AccountStore.isLoggedIn()) {
                                showActivateDialog();
                            } else {
                                showLoginDialog();
                            }
                            return;
                        }
                        //是否已通过
                        if (containerFlags.isPassed()) {
                            // A passed stage only shows a toast and closes the current screen.
                            ToastHelper.showShort(context, "本阶段学习完成");
                            finishActivity();
                            return;
                        }

                        //处理容器加载
                        currentContainer = containerFlags.getContainer();
                        // A null record means the container cannot be used yet, so a toast asks
                        // for activation and no screen is opened.
                        containerLoader = containerFactory.getRecordFor(currentContainer);
                        if (containerLoader == null) {
                            ToastHelper.showShort(context, "请先激活课程");
                            return;
                        }
                        //逐步打开
                        if (containerFlags.isStepByStep()) {
                            // Step-by-step opening saves progress for exercise (3) or analysis (4)
                            // content, then sets isFirst and opens the original container again;
                            // the second pass resolves with isFirst true.
                            if (currentContainer.code.getContentType() == 3) {
                                if (containerFlags.shouldSaveRecord()) {
                                    onStop();
                                    // When no status row exists for this lesson's course, node and
                                    // stage, the resolved container's related packages get initial
                                    // status rows.
                                    if (isUnavailableLesson(currentContainer)) {
                                        saveStatusList(containerFlags.getContainer());
                                    }
                                }

                            } else if (currentContainer.getNode().getContentType() == 4) {
                                if (containerFlags.shouldSaveRecord()) {
                                    onBack();
                                }
                            }
                            isFirst = true;
                            openContainer(container);
                            return;
                        }
                        // Content types: 1 reader, 2 video, 3 exercise, 4 analysis, 5 description;
                        // each branch saves progress when the flags ask for it, launches the
                        // screen and closes the current one unless it is the course guide.
                        switch (containerFlags.getContainer().getNode().getContentType()) {
                            //阅读
                            case 1:
                                if (containerFlags.shouldSaveRecord()) {
                                    onPause();
                                }
                                ReaderActivity.start(context, currentContainer.getParent(), currentContainer);
                                finishActivity();
                                break;
                            //视频
                            case 2:
                                if (containerFlags.shouldSaveRecord()) {
                                    onExit();
                                }
                                VideoActivity.start(context, true, currentContainer, currentContainer);
                                finishActivity();
                                break;
                            //单/多选题
                            case 3:
                                if (containerFlags.shouldSaveRecord()) {
                                    onStop();
                                }

                                Intent intent = new Intent(context, ExerciseActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("CONTAINER", containerFlags.getContainer());
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                                finishActivity();
                                break;
                            //解析
                            case 4:
                                if (containerFlags.shouldSaveRecord()) {
                                    onBack();
                                }
                                // Skip is set by saveStudyRecord when it reopens a lesson; here it
                                // is consumed once and no analysis screen is opened.
                                if (skip) {
                                    skip = false;
                                    return;
                                }
                                Intent intent1 = new Intent(context, ExerciseAnaActivity.class);
                                Bundle bundle1 = new Bundle();
                                bundle1.putParcelable("CONTAINER", containerFlags.getContainer());
                                intent1.putExtras(bundle1);
                                context.startActivity(intent1);
                                finishActivity();
                                break;
                            //描述
                            case 5:
                                if (containerFlags.shouldSaveRecord()) {
                                    onLeave();
                                }
                                Intent intent2 = new Intent(context, DescActivity.class);
                                Bundle bundle2 = new Bundle();
                                bundle2.putParcelable("container", containerFlags.getContainer());
                                intent2.putExtras(bundle2);
                                context.startActivity(intent2);
                                finishActivity();
                                break;
                        }
                    }
                }).subscribe();
    }

    /*
     * 保存学习记录
     */
    public void saveStudyRecord() {
        UserRecord recordPojo = new UserRecord();
        NodeCode codeImpl = currentContainer.getNode();
        Container targetcontainer = new Container();
        // Lesson steps and sub-steps are recorded against their enclosing lesson, found through
        // the repository; any other container is used as it is.
        if (currentContainer.code.isLessonStep() || currentContainer.code.isLessonSubStep()) {
            targetcontainer = studyState.findLesson(currentContainer);
        } else {
            targetcontainer = currentContainer;
        }
        // A lesson with no status row for its parent's stage type minus one gets initial statuses
        // on its stage ancestor and is reopened with isFirst false and skip true; no record row is
        // written on this path.
        if (targetcontainer.code.isLesson() && !isLessonUnlocked(targetcontainer, targetcontainer.getParent().code.getStageType() - 1)) {
            isFirst = false;
            skip = true;
            saveStatusList(studyState.findStageAncestor(targetcontainer));
            openContainerSync(targetcontainer);
            return;
        }
        recordPojo.setContainerId(currentContainer.getId());
        recordPojo.setSubjectId(codeImpl.getCourseId());
        recordPojo.setIsDelete(codeImpl.getSequence());
        // Flag maps stage type 21 to 1 and 31 to 2 and keeps any other value, so 4 stays 4.
        recordPojo.setFlag(targetcontainer.getNode().getStageType() == 21 ? 1 : (targetcontainer.getNode().getStageType() == 31 ? 2 : targetcontainer.getNode().getStageType()));
        recordPojo.setModuleId(codeImpl.getNodeId());
        // Stage types 21, 31 and 2 map to 1; any other value maps to itself minus one, so 4 gives
        // 3. The same mapping is used by the other save methods.
        recordPojo.setPage(codeImpl.getStageType() == 21 || codeImpl.getStageType() == 31 || codeImpl.getStageType() == 2 ? 1 : (codeImpl.getStageType() - 1));//childId
        recordPojo.setStatus(codeImpl.getPosition());
        recordPojo.setType(1);
        recordPojo.setVideoTime(containerLoader.getModuleId());
        recordPojo.setSynFlag(containerLoader.getPackageBaseId());
        recordPojo.setCreateTime(new Date(System.currentTimeMillis()));
        recordDao.insertRecord(recordPojo);
    }

    /*
     * 保存看视频记录
     */
    public void saveWatchRecord(Container container, int duration) {
        // Creates the record manager if it is missing before adding the watch time for the given
        // container.
        if (recordDao == null) {
            recordDao = new UserRecordManager();
        }
        recordDao.addRecordScore(container, duration);
    }

    //判断主题是否锁住，以录播课为单位
    public final boolean isLessonUnlocked(Container container, int parentId) {
        // Only lessons are checked; any other container counts as unlocked. A lesson is unlocked
        // when a status row exists for its node id and the given stage value.
        if (container.code.isLesson()) {
            UserStudyStatus status = statusDao.findByModuleAndPackage(container.code.getNodeId(), parentId);

            return status != null;
        }
        return true;
    }

    public final boolean isUnavailableLesson(Container container) {
        // True when no status row matches the container's course id, node id and stage type minus
        // one.
        return statusDao.getUniqueStatus(container.getNode().getCourseId(), container.getNode().getNodeId(), container.getNode().getStageType() - 1) == null;
    }

    /*
              保存各学习阶段的学况（各阶段的得分或进度、是否通过、得分、非空子章节）
             */
    public final void saveStatusList(Container container) {
        List<UserStudyStatus> list = new ArrayList<UserStudyStatus>();
        // Only stage groups and test groups produce rows: one per related container, with score 0
        // and status 0. For any other container an empty list is passed to insertStatuses.
        if (container.code.isStageGroup() || container.code.isTestGroup()) {
            List<Container> containerPackages = studyState.loadRelated(container);
            for (Container pack : containerPackages) {
                UserStudyStatus temp = new UserStudyStatus();
                temp.setContainerId(pack.getId());
                temp.setCategoryId(pack.code.getCourseId());
                temp.setModuleId(pack.code.getNodeId());
                // Each row's package base id is the related container's own stage type minus one,
                // not the group's.
                temp.setPackageBaseId(pack.code.getStageType() - 1);
                temp.setSynFlag(1);
                temp.setStartRelationId(containerLoader.getModuleId());
                temp.setProductType(containerLoader.getPackageBaseId());
                temp.setScore(0);
                temp.setStatus(0);
                temp.setCreateTime(new Date(System.currentTimeMillis()));
                list.add(temp);
            }
        }
        statusDao.insertStatuses(list);
    }

    /*
     * 保存读过的页
     */
    public void saveReadRecords(ValueHolder resultTrans) {
        NodeCode codeImpl = currentContainer.getNode();
        String readPages = resultTrans.getReadPages();
        // Nothing is saved when there are no read pages.
        if (readPages == null || readPages.isEmpty())
            return;
        Map<String, String> pageMap = new TreeMap<String, String>();
        // Entries are separated by "#@!@#" and each starts with a key followed by "_"; the text
        // after the first "key_" is appended to that key's entry, each piece followed by the
        // separator again.
        String[] pages1 = readPages.split("#@!@#");
        for (int i = 0; i < pages1.length; i++) {
            String[] pages2 = pages1[i].split("_");
            // Example: "3_a#@!@#3_b#@!@#5_c" gives key "3" with "a#@!@#b#@!@#" and key "5" with
            // "c#@!@#". The key text is used as a regular expression by replaceFirst.
            String content = pages1[i].replaceFirst(pages2[0] + "_", "");
            if (pageMap.containsKey(pages2[0]))
                pageMap.put(pages2[0], pageMap.get(pages2[0]) + content + "#@!@#");
            else
                pageMap.put(pages2[0], content + "#@!@#");
        }
        List<UserAnswer> list = new ArrayList<UserAnswer>();
        // TreeMap keys are strings, so answers are built in text order, where "10" comes before
        // "3".
        Iterator iter = pageMap.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            UserAnswer userAnswer = new UserAnswer();
            userAnswer.setEntityId(currentContainer.getId());
            userAnswer.setCategoryId(codeImpl.getCourseId());
            // Each key becomes the answer's module id, so keys must parse as integers or parseInt
            // throws.
            userAnswer.setModuleId(Integer.parseInt(key));
            userAnswer.setAnswerText(pageMap.get(key));
            userAnswer.setAnswerTime(new Date(System.currentTimeMillis()));
            // Exercise id: 21 and 31 map to 1; any other stage type is kept as it is.
            userAnswer.setExerciseId(codeImpl.getStageType() == 21 || codeImpl.getStageType() == 31 ? 1 : codeImpl.getStageType());
            userAnswer.setPackageBaseId(codeImpl.getStageType() == 21 || codeImpl.getStageType() == 31 || codeImpl.getStageType() == 2 ? 1 : (codeImpl.getStageType() - 1));
            userAnswer.setSynFlag(1);
            userAnswer.setLevel(codeImpl.getLevel());
            userAnswer.setProductType(containerLoader.getPackageBaseId());
            list.add(userAnswer);
        }
        readRecordDao.insertAnswers(list);
    }

    /*
     * 保存做过的题
     */
    public void saveExerciseRecords(ValueHolder resultTrans) {
        List<ModuleRecord> list = new ArrayList<ModuleRecord>();
        NodeCode codeImpl = currentContainer.getNode();
        String workExercise = resultTrans.getWorkRecords();
        if (workExercise == null || workExercise.isEmpty())
            return;
        String[] workrecords = workExercise.split("#@!@#");
        for (int i = 0; i < workrecords.length; i++) {
            String[] workrecord = workrecords[i].split("_");
            ModuleRecord wr = new ModuleRecord();
            wr.setContainerId(currentContainer.getId());
            wr.setCategoryId(codeImpl.getCourseId());
            wr.setStemId(Integer.parseInt(workrecord[0]));
            wr.setPackageBaseId(codeImpl.getStageType() == 21 || codeImpl.getStageType() == 31 || codeImpl.getStageType() == 2 ? 1 : (codeImpl.getStageType() - 1));
            wr.setModuleId(codeImpl.getNodeId());
            wr.setCreateTime(new Date(System.currentTimeMillis()));
            wr.setSynFlag(1);
            wr.setStartRelationId(containerLoader.getModuleId());
            wr.setProductType(containerLoader.getPackageBaseId());
            wr.setExerciseBaseId(codeImpl.getStageType() == 21 || codeImpl.getStageType() == 31 ? 1 : codeImpl.getStageType());
            list.add(wr);
        }
        exerciseRecordDao.insert(list);
    }

    /*
      * 保存学习状况（各个阶段的分数或进度、章节是否通过）
      */
    public void recordStudyStatus(ValueHolder resultTrans) {
        NodeCode codeImpl = currentContainer.getNode();
        // Stage type 2 saves no study status.
        if (codeImpl.getStageType() == 2) {
            return;
        }
        // Parent id 1 with stage type 21 gives one status row from the overall score: 60 or more
        // gives score 10 and status 2, less gives score 1 and status 1, so 59 is recorded as not
        // passed.
        if (codeImpl.getParentId() == 1 && codeImpl.getStageType() == 21) {
            UserStudyStatus targetStatus = new UserStudyStatus();
            targetStatus.setContainerId(currentContainer.getId());
            targetStatus.setCategoryId(codeImpl.getCourseId());
            targetStatus.setModuleId(codeImpl.getNodeId());
            targetStatus.setPackageBaseId(codeImpl.getStageType() == 21 || codeImpl.getStageType() == 31 || codeImpl.getStageType() == 2 ? 1 : (codeImpl.getStageType() - 1));
            targetStatus.setSynFlag(1);
            targetStatus.setStartRelationId(containerLoader.getModuleId());
            targetStatus.setProductType(containerLoader.getPackageBaseId());
            targetStatus.setScore(resultTrans.getScore() >= 60 ? 10 : 1);
            targetStatus.setStatus(resultTrans.getScore() >= 60 ? 2 : 1);
            targetStatus.setCreateTime(new Date(System.currentTimeMillis()));
            statusDao.insertStatus(targetStatus);
        } else {
            List<UserStudyStatus> list = new ArrayList<>();
            List<Container> containerList = studyState.loadRelated(currentContainer);
            // For stage types 3 and 4, each pending status whose module id matches a related
            // container gets a reset row with score 0 and status 0.
            if (codeImpl.getStageType() == 3 || codeImpl.getStageType() == 4) {
                List<UserStudyStatus> existingTestList = statusDao.findPendingStatuses(containerList, codeImpl.getStageType());
                if (existingTestList != null && !existingTestList.isEmpty()) {
                    for (UserStudyStatus existingTarget : existingTestList) {
                        for (int i = 0; i < containerList.size(); i++) {
                            if (containerList.get(i).getNode().getNodeId() == existingTarget.getModuleId().intValue()) {
                                UserStudyStatus targetStatus = new UserStudyStatus();
                                targetStatus.setContainerId(containerList.get(i).getId());
                                targetStatus.setCategoryId(existingTarget.getCategoryId());
                                targetStatus.setModuleId(existingTarget.getModuleId());
                                targetStatus.setCreateTime(new Date(System.currentTimeMillis()));
                                targetStatus.setPackageBaseId(containerList.get(i).getNode().getStageType() - 1);
                                targetStatus.setScore(0);
                                targetStatus.setStatus(0);
                                targetStatus.setSynFlag(1);
                                targetStatus.setStartRelationId(containerLoader.getModuleId());
                                targetStatus.setProductType(containerLoader.getPackageBaseId());
                                list.add(targetStatus);
                                // Removing the matched container means the exercise results below
                                // cannot add a second row for it; the break leaves the inner loop
                                // before the shifted indexes are read.
                                containerList.remove(i);
                                break;
                            }
                        }
                    }
                }
            }
            String exerciseResult = resultTrans.getExerciseResults();
            // Returning here writes nothing, including any reset rows gathered above.
            if (exerciseResult == null || exerciseResult.isEmpty()) {
                return;
            }
            String[] exerciseResultList = exerciseResult.split("#@!@#");
            for (int i = 0; i < exerciseResultList.length; i++) {
                String[] exerciseResulti = exerciseResultList[i].split("_");
                // Each entry is "nodeId_total_right"; fields past the third are ignored.
                int target = Integer.parseInt(exerciseResulti[0]);
                int allCount = Integer.parseInt(exerciseResulti[1]);
                int rightCount = Integer.parseInt(exerciseResulti[2]);
                // Integer percentage against a pass mark of 60: 7 of 10 gives 70, status 2 and
                // score 10; 5 of 10 gives 50, status 1 and score 1; 3 of 5 gives exactly 60 and
                // passes.
                int status = rightCount * 100 / allCount >= 60 ? 2 : 1;
                // A result row is added for every related container whose node id equals the
                // entry's target; entries with no match add nothing.
                for (Container targetContainer : containerList) {
                    if (target == targetContainer.getNode().getNodeId()) {
                        UserStudyStatus targetStatus = new UserStudyStatus();
                        targetStatus.setContainerId(targetContainer.getId());
                        targetStatus.setCategoryId(targetContainer.getNode().getCourseId());
                        targetStatus.setModuleId(target);
                        targetStatus.setCreateTime(new Date(System.currentTimeMillis()));
                        targetStatus.setPackageBaseId(targetContainer.getNode().getStageType() - 1);
                        targetStatus.setScore((status == 1 ? 1 : 10));
                        targetStatus.setStatus(status);
                        targetStatus.setSynFlag(1);
                        targetStatus.setStartRelationId(containerLoader.getModuleId());
                        targetStatus.setProductType(containerLoader.getPackageBaseId());
                        list.add(targetStatus);
                    }
                }
            }
            statusDao.insertStatuses(list);
        }
    }

    /*
  * 保存练习记录
  */
    public void recordExerciseRecord(ValueHolder resultTrans) {
        // Writes one score row for the current container from the result's score and total.
        UserScore temp = new UserScore();
        NodeCode codeImpl = currentContainer.getNode();
        temp.setContainerId(currentContainer.getId());
        temp.setCategoryId(codeImpl.getCourseId());
        temp.setModuleId(codeImpl.getNodeId());
        temp.setPackageBaseId(codeImpl.getStageType() == 21 || codeImpl.getStageType() == 31 || codeImpl.getStageType() == 2 ? 1 : (codeImpl.getStageType() - 1));
        temp.setSynFlag(1);
        temp.setStartRelationGroup(containerLoader.getModuleId());
        temp.setProductType(containerLoader.getPackageBaseId());
        temp.setScore(resultTrans.getScore());
        temp.setCreateTime(new Date(System.currentTimeMillis()));
        temp.setStage(codeImpl.getSequence());
        temp.setExerciseBaseId(codeImpl.getStageType() == 21 || codeImpl.getStageType() == 31 ? 1 : codeImpl.getStageType());
        // The right-answer count is taken from getTotal of the result holder.
        temp.setRightNum(resultTrans.getTotal());
        scoreDao.insertScore(temp);
    }

    //未激活用户去登陆
    public final void showLoginDialog() {
        dialog = new Dialog(context);
        final Dialog showDialog = dialog;
        Window window = showDialog.getWindow();
        // The no-title feature is requested before show(), since Android rejects window features
        // once the dialog's content exists; the layout is set on the window after showing.
        showDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        showDialog.show();
        window.setBackgroundDrawableResource(R.color.transparent);
        View shareView = View.inflate(context, R.layout.dialog_notice, null);
        TextView zxing = shareView.findViewById(R.id.title);
        TextView cancel = shareView.findViewById(R.id.content);
        zxing.setText("未登录");
        cancel.setText("亲,想要获得更全面的内容吗?");

        TextView noWXButton = shareView.findViewById(R.id.ok);
        noWXButton.setText("取消");
        noWXButton.setTextColor(-13421773);
        noWXButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView cancelButton = shareView.findViewById(R.id.cancel);
        cancelButton.setText("登录");
        cancelButton.setTextColor(-11753729);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The login button opens the login screen and then dismisses the dialog; the other
                // button only dismisses it.
                LoginActivity.start(context);

                dialog.dismiss();

            }
        });
        window.setContentView(shareView);
    }

    //已登录用户激活
    public final void showActivateDialog() {
        dialog = new Dialog(context);
        final Dialog showDialog = dialog;
        Window window = showDialog.getWindow();
        showDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        showDialog.show();
        window.setBackgroundDrawableResource(R.color.transparent);
        View shareView = View.inflate(context, R.layout.dialog_notice, null);
        // Texts here come from the layout itself; this button dismisses the dialog and then opens
        // the activation flow.
        TextView noWXButton = shareView.findViewById(R.id.ok);
        noWXButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActivationHelper.open(context);
            }
        });
        // This button opens the subject activation screen and then dismisses the dialog.
        TextView cancelButton = shareView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                context.startActivity(ActivateSubjectActivity.getIntent(context));

                dialog.dismiss();

            }
        });
        window.setContentView(shareView);
    }

    public final void finishActivity(){
        // Closes the current screen only when the shared context is an Activity other than the
        // course guide, which stays open after a container is launched from it.
        if(!(context instanceof  CourseGuideActivity) && context instanceof Activity) {
            ((Activity)context).finish();
        }
    }
}
