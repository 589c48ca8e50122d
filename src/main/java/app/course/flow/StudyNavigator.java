/*
 * Opens the right study screen for a course container and writes the learner's progress into local
 * stores. loadStudyPage hands the container to a fresh StudyStateResolver. Then, on the main
 * thread, it either shows a toast and closes the host activity, or starts the exercise, analysis
 * or description screen chosen by the node's flag. A locked state saves a stage record, sets busy
 * and reloads, so the second resolve takes the resume path. The save methods parse delimited
 * strings from a ValueHolder into entities tagged with userInfo, which loadStudyPage sets from the
 * current container, so they expect a page to have been loaded first.
 */
package app.course.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.course.cache.CourseRepository;
import app.course.cache.NodeCode;
import app.course.model.ExerciseBitmap;
import app.course.model.LearnRecord;
import app.course.model.ModuleRecord;
import app.course.model.StageScoreStore;
import app.course.model.StageUserRecord;
import app.course.model.StageUserRecordManager;
import app.course.model.UserAnswer;
import app.course.model.UserAnswerRepository;
import app.course.model.UserCategoryRepository;
import app.course.model.UserStudyStatusManager;
import app.course.model.WrongExerciseStore;
import app.course.result.ContainerState;
import app.course.result.ValueHolder;
import app.util.ToastHelper;

import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.activity.CourseGuideActivity;
import cn.elrotia.learn1.modules.courses.cytalia.activity.DescActivity;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserStudyStatus;
import cn.elrotia.learn1.modules.exercises.TongAnaActivity;
import cn.elrotia.learn1.modules.exercises.TongExeActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StudyNavigator {
    /**
     * Process-wide instance created by getInstance; the constructor itself does not register it.
     */
    public static StudyNavigator instance;
    /**
     * Static, so every call to getInstance or the constructor replaces it, and screens are started
     * and finished through whichever context arrived last.
     */
    public static Context appContext;
    public WrongExerciseStore userStatusService;
    public Container currentContainer;
    public UserCategoryRepository statusService;
    public StageScoreStore recordService;
    public StageUserRecordManager progressService;
    public UserAnswerRepository moduleService;
    public CourseRepository courseRepo;
    public UserStudyStatusManager studyStatusService;
    public ExerciseBitmap userInfo;
    /**
     * When true, the next resolve resumes from the saved stage instead of reading the latest
     * progress record; in this class only the locked branch and setBusy change it.
     */
    public boolean busy;

    public StudyNavigator(Context context) {
        appContext = context;
        // Each instance gets its own store objects, while the course repository is the shared
        // singleton.
        if (progressService == null) {
            progressService = new StageUserRecordManager();
        }
        if (recordService == null) {
            recordService = new StageScoreStore();
        }
        if (statusService == null) {
            statusService = new UserCategoryRepository();
        }
        if (moduleService == null) {
            moduleService = new UserAnswerRepository();
        }
        if (userStatusService == null) {
            userStatusService = new WrongExerciseStore();
        }
        if (courseRepo == null) {
            courseRepo = CourseRepository.getInstance();
        }
        if (studyStatusService == null) {
            studyStatusService = new UserStudyStatusManager();
        }
    }

    public static StudyNavigator getInstance(Context context) {
        // Later calls keep the first instance and only swap in the caller's context.
        if (instance == null) {
            instance = new StudyNavigator(context);
        } else {
            appContext = context;
        }
        return instance;
    }

    /**
     * The lock covers the resolve step, because trampoline runs it on the calling thread; the
     * screen work is posted to the main thread by observeOn.
     */
    public synchronized void loadContainer(final Container container) {
        loadStudyPage(container);
    }

    public final void loadStudyPage(final Container container) {
		Observable
				// 创建查找对象Observable
                .just(container)
                .map(new Function<Container, ContainerState>() {
                    @Override
                    public ContainerState apply(Container container) {
                        // The busy flag becomes the resolver's resume argument, so a reload
                        // triggered by a locked state resumes from the saved stage.
                        return new StudyStateResolver().resolve(container, isBusy(StudyNavigator.this));
                    }
                })
				.subscribeOn(Schedulers.trampoline())
				.observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ContainerState>() {
                    @Override
                    public void accept(ContainerState result) throws Exception {
                        // Not active (nothing to study yet) is checked before selected (every
                        // stage finished); a finished course still reaches the completion toast
                        // because the resolver keeps it active.
                        if (!result.isActive()) {
                            ToastHelper.showShort(appContext, "请先完成对应阶段的学习");
                            finishStudy(StudyNavigator.this);
                            return;
                        }
                        if (result.isSelected()) {
                            ToastHelper.showShort(appContext, "您已完成本阶段学习");
                            finishStudy(StudyNavigator.this);
                            return;
                        }
                        // The current container is stored before the permission check, so it stays
                        // set even when the account may not continue.
                        setCurrentContainer(StudyNavigator.this, result.getContainer());
                        if (!getCurrentContainer(StudyNavigator.this).isAvailable()) {
                            ToastHelper.showShort(appContext, "该账号暂无权限继续学习");
                            return;
                        }
                        // userInfo supplies the package and module ids that every save method
                        // below copies into its entities.
                        setUserInfo(StudyNavigator.this, getStatusService(StudyNavigator.this).getRecordFor(getCurrentContainer(StudyNavigator.this)));
                        // A locked state saves the stage reached, marks the navigator busy and
                        // reloads; for flag-three nodes it first seeds zero-score statuses for the
                        // stage's containers.
                        if (result.isLocked()) {
                            if (getCurrentContainer(StudyNavigator.this).code.isFlagThree()) {
                                saveStatusesFor(StudyNavigator.this, getCurrentContainer(StudyNavigator.this), result.getContainers());
                            }
                            StudyNavigator.this.saveRecord(getCurrentContainer(StudyNavigator.this), result.getIndex());
                            setBusyOf(StudyNavigator.this, true);
                            StudyNavigator.this.loadContainer(getCurrentContainer(StudyNavigator.this));
                            return;
                        }
                        // Flag 3 opens the exercise screen, 4 the analysis screen and 5 the
                        // description screen; any other flag starts nothing and leaves the host
                        // open.
                        switch (result.getContainer().getCode().getFlag()) {
                            case 3:
                                // A stage record is written only when the resolver marks the state
                                // finished, that is on a fresh start or a resume, not when
                                // continuing from an existing record.
                                if (result.isFinished()) {
                                    StudyNavigator.this.saveRecord(getCurrentContainer(StudyNavigator.this), result.getIndex());
                                }
                                Intent exerciseIntent = new Intent(appContext, TongExeActivity.class);
                                Bundle exerciseBundle = new Bundle();
                                exerciseBundle.putParcelable("CONTAINER", result.getContainer());
                                // The raw cast needs the list to be an ArrayList, which
                                // containersFromRecords builds; a null list is passed through as
                                // is.
                                exerciseBundle.putParcelableArrayList("MODULE_LIST", (ArrayList) result.getContainers());
                                exerciseBundle.putInt("INDEX", result.getIndex());
                                exerciseIntent.putExtras(exerciseBundle);
                                appContext.startActivity(exerciseIntent);
								finishStudy(StudyNavigator.this);
                                return;
                            case 4:
                                if (result.isFinished()) {
                                    StudyNavigator.this.saveRecord(getCurrentContainer(StudyNavigator.this), result.getIndex());
                                }
                                Intent analysisIntent = new Intent(appContext, TongAnaActivity.class);
                                Bundle analysisBundle = new Bundle();
                                analysisBundle.putParcelable("CONTAINER", result.getContainer());
                                analysisBundle.putParcelableArrayList("MODULE_LIST", (ArrayList) result.getContainers());
                                analysisBundle.putInt("INDEX", result.getIndex());
                                analysisIntent.putExtras(analysisBundle);
                                appContext.startActivity(analysisIntent);
								finishStudy(StudyNavigator.this);
                                return;
							case 5:
                                if (result.isFinished()) {
                                    StudyNavigator.this.saveRecord(getCurrentContainer(StudyNavigator.this), result.getIndex());
                                }
                                Intent featureIntent = new Intent(appContext, DescActivity.class);
                                Bundle featureBundle = new Bundle();
                                // This screen receives only the container, under a lowercase key,
                                // with no module list or index.
                                featureBundle.putParcelable("container", result.getContainer());
                                featureIntent.putExtras(featureBundle);
								// Here the host is finished before the new screen is started, the
								// reverse of the other two cases.
								finishStudy(StudyNavigator.this);
                                appContext.startActivity(featureIntent);
                                return;
                            default:
                                return;
                        }
                    }
                }).subscribe();
    }

    /**
     * Static accessors like this one let the anonymous consumer in loadStudyPage read and write
     * the instance's fields.
     */
    public static Container setCurrentContainer(StudyNavigator manager, Container container) {
        manager.currentContainer = container;
        return container;
    }

    public static Container getCurrentContainer(StudyNavigator manager) {
        return manager.currentContainer;
    }

    /**
     * Turns the exercise log from tmp.getText() into study statuses. The log is segments of the
     * form score_total_correct joined by #@!@#, where score is the node score used as the module
     * key. Nothing is saved when the text is null or empty.
     */
    public void saveExerciseRecords(Container current, ValueHolder tmp, List<Container> containerList) {
        String log = tmp.getText();
        if (log != null && !log.isEmpty()) {
            List<UserStudyStatus> statuses = new ArrayList<>();
            // lowerContainers holds, for each module, the node findChildByLevel returns at the
            // current node's level; modules without one are left out.
            List<Container> lowerContainers = new ArrayList<>();
            for (Container module : containerList) {
                Container lower = courseRepo.findChildByLevel(module, current.code.getLevel());
                if (lower != null) {
                    lowerContainers.add(lower);
                }
            }
            // Module scores feed the partition call, and the second list it returns names the
            // modules that get placeholder statuses.
            List<Integer> containerScores = new ArrayList<>();
            for (Container module : containerList) {
                int containerScore = module.getCode().getScore();
                containerScores.add(Integer.valueOf(containerScore));
            }
            List<Integer> batchScoreList = new ArrayList<>();
            // Only level-seven and level-eight nodes partition; at other levels batchScoreList
            // stays empty and no placeholders are made.
            if (current.getCode().isLevelSeven()) {
                batchScoreList = (List) studyStatusService.partitionByFinished(containerScores).get(1);
            } else if (current.getCode().isLevelEight()) {
                batchScoreList = (List) studyStatusService.partitionFinishedSix(containerScores).get(1);
            }
            if (batchScoreList != null && !batchScoreList.isEmpty()) {
                for (Integer num : batchScoreList) {
                    for (Container lower : lowerContainers) {
                        int targetScore = lower.getCode().getScore();
                        if (num.intValue() == targetScore) {
                            // Placeholder entries carry score 0 and status 0 and take year and
                            // level from the lower container, unlike the graded entries below,
                            // which use the current node's.
                            UserStudyStatus status = new UserStudyStatus();
                            NodeCode lowerCode = lower.getCode();
                            status.setContainerId(lower.getId());
                            status.setCategoryId(Integer.valueOf(lowerCode.getYear()));
                            status.setModuleId(Integer.valueOf(lowerCode.getScore()));
                            status.setPackageBaseId(lowerCode.getLevel() - 1);
                            status.setSynFlag(1);
                            status.setProductType(userInfo.getPackageBaseId());
                            status.setStartRelationId(userInfo.getModuleId());
                            status.setScore(0);
                            status.setStatus(0);
                            status.setCreateTime(new Date(System.currentTimeMillis()));
                            statuses.add(status);
                        }
                    }
                }
            }
            for (String segment : log.split("#@!@#")) {
                String[] parts = segment.split("_");
                int containerScore = Integer.parseInt(parts[0]);
                int totalTopics = Integer.parseInt(parts[1]);
                int correctTopics = Integer.parseInt(parts[2]);
                // Integer division truncates: 3 correct of 5 gives 60 and passes as status 2 with
                // score 10, while 5 of 9 gives 55 and becomes status 1 with score 1.
                int percentage = (correctTopics * 100) / totalTopics;
                if (percentage >= 60) {
                    percentage = 2;
                } else {
                    percentage = 1;
                }
                // A segment produces one status per lower container whose score equals its first
                // field; a segment with no match adds nothing.
                for (Container lower : lowerContainers) {
                    if (containerScore == lower.getCode().getScore()) {
                        UserStudyStatus status = new UserStudyStatus();
                        status.setContainerId(lower.getId());
                        status.setCategoryId(Integer.valueOf(current.getCode().getYear()));
                        status.setModuleId(Integer.valueOf(containerScore));
                        status.setCreateTime(new Date(System.currentTimeMillis()));
                        status.setPackageBaseId(current.getCode().getLevel() - 1);
                        status.setScore(percentage == 1 ? 1 : 10);
                        status.setStatus(percentage);
                        status.setSynFlag(1);
                        status.setProductType(userInfo.getPackageBaseId());
                        status.setStartRelationId(userInfo.getModuleId());
                        statuses.add(status);
                    }
                }
            }
            // Placeholders and graded statuses go out in a single batch.
            studyStatusService.insertStatuses(statuses);
        }
    }

    /**
     * Parses tmp.getLabel() segments of the form moduleId_stemId, for example 15_203, into one
     * record each and stores them through userStatusService; fields after the second are ignored.
     */
    public void saveAnswerRecords(Container answerContainer, ValueHolder tmp) {
        List<ModuleRecord> records = new ArrayList<>();
        NodeCode answerCode = answerContainer.getCode();
        String answerContent = tmp.getLabel();
        if (answerContent != null && !answerContent.isEmpty()) {
            for (String content : answerContent.split("#@!@#")) {
                String[] pairs = content.split("_");
                ModuleRecord record = new ModuleRecord();
                record.setContainerId(answerContainer.getId());
                record.setCategoryId(Integer.valueOf(answerCode.getYear()));
                record.setModuleId(Integer.valueOf(Integer.parseInt(pairs[0])));
                // packageBaseId is the level minus one while exerciseBaseId is the level itself,
                // the same pairing saveRecord uses.
                record.setPackageBaseId(answerCode.getLevel() - 1);
                record.setStemId(Integer.parseInt(pairs[1]));
                record.setCreateTime(new Date(System.currentTimeMillis()));
                record.setSynFlag(1);
                record.setProductType(userInfo.getPackageBaseId());
                record.setStartRelationId(userInfo.getModuleId());
                record.setExerciseBaseId(answerCode.getLevel());
                records.add(record);
            }
            userStatusService.insert(records);
        }
    }

    /**
     * Seeds a score-0, status-0 entry for the node at the container's level under each module,
     * keyed by the module's score; modules with no such node are skipped.
     */
    public final void saveUserStatuses(Container container, List<Container> containers) {
        List<UserStudyStatus> statuses = new ArrayList<>();
        for (Container module : containers) {
            Container target = courseRepo.findChildByLevel(module, container.code.getLevel());
            if (target == null) {

            } else {
                UserStudyStatus status = new UserStudyStatus();
                status.setCategoryId(Integer.valueOf(container.code.getYear()));
                status.setModuleId(Integer.valueOf(module.code.getScore()));
                status.setCreateTime(new Date(System.currentTimeMillis()));
                status.setSynFlag(1);
                // Unlike the other save methods, this one sets packageBaseId from the grade level
                // rather than the level minus one.
                status.setPackageBaseId(container.code.getGradeLevel());
                status.setProductType(userInfo.getPackageBaseId());
                status.setScore(0);
                status.setStartRelationId(userInfo.getModuleId());
                status.setStatus(0);
                status.setContainerId(target.getId());
                statuses.add(status);
            }
        }
        // A new manager instance does the insert, not the studyStatusService field.
        new UserStudyStatusManager().insertStatuses(statuses);
    }

    /**
     * Stores the stage index reached for this container. The resolver's findProgress asks a
     * StageUserRecordManager for the latest such record, and its stage index and container id
     * drive continuing and resuming.
     */
    public void saveRecord(Container container, int index) {
        StageUserRecord entity = new StageUserRecord();
        entity.setCategoryId(Integer.valueOf(container.getCode().getYear()));
        entity.setContainerId(container.getId());
        entity.setExerciseBaseId(container.getCode().getLevel());
        entity.setCreateTime(new Date(System.currentTimeMillis()));
        entity.setPackageBaseId(container.getCode().getLevel() - 1);
        entity.setProductType(userInfo.getPackageBaseId());
        entity.setStartRelationId(userInfo.getModuleId());
        // elementRelationId takes the node's own index field, separate from the stage index passed
        // in.
        entity.setElementRelationId(container.getCode().getIndex());
        entity.setStageRelationIndex(index);
        entity.setSynFlag(1);
        progressService.insertRecord(entity);
    }

    /**
     * Like saveRecord, but writes a LearnRecord that carries result counts from tmp: rightNum from
     * getTotal() and score from getIndex().
     */
    public void saveRecordWithScore(Container container, int index, ValueHolder tmp) {
        LearnRecord record = new LearnRecord();
        record.setCategoryId(Integer.valueOf(container.getCode().getYear()));
        record.setContainerId(container.getId());
        record.setExerciseBaseId(container.getCode().getLevel());
        record.setPackageBaseId(container.getCode().getLevel() - 1);
        record.setCreateTime(new Date(System.currentTimeMillis()));
        record.setProductType(userInfo.getPackageBaseId());
        record.setSynFlag(1);
        record.setStartRelationId(userInfo.getModuleId());
        record.setStageRelationIndex(index);
        record.setRightNum(tmp.getTotal());
        record.setScore(tmp.getIndex());
        recordService.insert2(record);
    }

    /**
     * Groups tmp.getTitle() segments by their first field. For 5_a_b#@!@#5_c#@!@#12_d the map ends
     * with key 12 holding d#@!@# and key 5 holding a_b#@!@#c#@!@#, each piece keeping a trailing
     * delimiter.
     */
    public void saveGroupedRecords(Container container, ValueHolder tmp) {
        NodeCode nodeCode = container.getCode();
        String groupString = tmp.getTitle();
        if (groupString != null && !groupString.isEmpty()) {
            // TreeMap orders keys as strings, so 12 comes before 5 and answers are built in that
            // order.
            Map<String, String> grouped = new TreeMap<>();
            for (String entry : groupString.split("#@!@#")) {
                String[] parts = entry.split("_");
                String code = parts[0];
                // Only the first key-and-underscore prefix is removed, so later underscores stay
                // in the content; the prefix is used as a regex, which matches literally for the
                // digit keys parsed below.
                String content = entry.replaceFirst(parts[0] + "_", "");
                if (grouped.containsKey(code)) {
                    grouped.put(code, grouped.get(code) + content + "#@!@#");
                } else {
                    grouped.put(code, content + "#@!@#");
                }
            }
            List<UserAnswer> answers = new ArrayList<>();
            for (String key : grouped.keySet()) {
                UserAnswer answer = new UserAnswer();
                // The entity id comes from currentContainer, not the container argument, so a page
                // must have been loaded for it to be set.
                answer.setEntityId(currentContainer.getId());
                answer.setCategoryId(Integer.valueOf(nodeCode.getYear()));
                answer.setExerciseId(Integer.valueOf(Integer.parseInt(key)));
                answer.setAnswerText(grouped.get(key));
                answer.setAnswerTime(new Date(System.currentTimeMillis()));
                answer.setRankIndex(nodeCode.getLevel());
                // rankIndex gets the level and attemptCount the level minus one, mirroring the
                // base-id pairing in the other records.
                answer.setAttemptCount(nodeCode.getLevel() - 1);
                answer.setSynFlag(1);
                answer.setPackageBaseId(userInfo.getPackageBaseId());
                answer.setModuleId(userInfo.getModuleId());
                answers.add(answer);
            }
            moduleService.insertAnswers(answers);
        }
    }

    public static UserCategoryRepository getStatusService(StudyNavigator manager) {
        return manager.statusService;
    }

    public static boolean isBusy(StudyNavigator manager) {
        return manager.busy;
    }

    public static void saveStatusesFor(StudyNavigator manager, Container container, List<Container> list) {
        manager.saveUserStatuses(container, list);
    }

    /**
     * Returns the flag it set, just as the other static setters return their argument.
     */
    public static boolean setBusyOf(StudyNavigator manager, boolean flag) {
        manager.busy = flag;
        return flag;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static ExerciseBitmap setUserInfo(StudyNavigator manager, ExerciseBitmap userinfo) {
        manager.userInfo = userinfo;
        return userinfo;
    }

    public static void finishStudy(StudyNavigator manager) {
        manager.finishHostActivity();
    }

    public final void finishHostActivity() {
        // Finishes the host only when the stored context is an Activity other than
        // CourseGuideActivity; that guide screen and non-activity contexts stay open.
        if (!(appContext instanceof CourseGuideActivity)) {
			if (appContext instanceof Activity) {
				((Activity) appContext).finish();
			}
        }
    }

	/**
	 * Lets callers clear the busy flag, so the next load resolves from the latest progress record
	 * instead of resuming.
	 */
	public void setBusy(boolean busy) {
		this.busy = busy;
	}
}
