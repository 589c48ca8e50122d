/*
 * Records a learner's answers, progress and scores, and opens the exercise or analysis screen for
 * a course container. Every save method builds model objects from the container's NodeCode (year
 * and part) plus the ExerciseBitmap that manager returns for that container, then hands them to
 * one of the stores. openExercise asks a fresh ModuleNavigator for a ContainerSnapshot, then, on
 * the main thread, records progress when the snapshot is visible, starts the screen and closes the
 * host activity. forcePass, set through setEnabled, must be set before openExercise to take
 * effect.
 */
package app.course.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.course.cache.CourseRepository;
import app.course.cache.NodeCode;
import app.course.model.ExerciseBitmap;
import app.course.model.ModuleRecord;
import app.course.model.ProgressRecord;
import app.course.model.TestandmetUserRecordRepository;
import app.course.model.TestandmetUserScore;
import app.course.model.TestandmetUserScoreRepository;
import app.course.model.UserAnswer;
import app.course.model.UserAnswerRepository;
import app.course.model.UserCategoryRepository;
import app.course.model.WrongExerciseStore;
import app.course.result.ContainerSnapshot;
import app.course.result.ValueHolder;
import app.util.ToastHelper;

import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.activity.CourseGuideActivity;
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
import java.util.Set;
import java.util.TreeMap;

/**
 * CoursePresenter
 * function:保存学习记录、打开练习页面
 */
public class CoursePresenter {

    /**
     * When true, buildResult skips the saved-progress lookup and the level adjustment, and always
     * routes to the analysis screen (index 4).
     */
    public boolean forcePass;

    public CourseRepository courseHelper;
    public TestandmetUserRecordRepository recordStore;
    public UserCategoryRepository manager;
    public UserAnswerRepository answerStore;
    public WrongExerciseStore moduleStore;
    public TestandmetUserScoreRepository scoreStore;
    public Context ctx;


    /**
     * Creates every store; courseHelper is the shared CourseRepository instance rather than a new
     * one.
     */
    public CoursePresenter(Context ctx) {
        this.ctx = ctx;
        if (recordStore == null) {
            recordStore = new TestandmetUserRecordRepository();
        }
        if (courseHelper == null) {
            courseHelper = CourseRepository.getInstance();
        }
        if (manager == null) {
            manager = new UserCategoryRepository();
        }
        if (answerStore == null) {
            answerStore = new UserAnswerRepository();
        }
        if (moduleStore == null) {
            moduleStore = new WrongExerciseStore();
        }
        if (scoreStore == null) {
            scoreStore = new TestandmetUserScoreRepository();
        }
    }

    /**
     * Parses the label into one ModuleRecord per entry; an empty or null label stores nothing.
     * Each entry has the form moduleId_stemId and entries are joined by #@!@#, so
     * "12_34#@!@#12_35" yields two records for module 12 with stems 34 and 35. A missing
     * underscore or a non-numeric part throws, and no record is inserted.
     */
    public void saveAnswers(Container con, ValueHolder value) {
        List<ModuleRecord> moduleRecordList = new ArrayList<>();
        ExerciseBitmap user = manager.getRecordFor(con);
        NodeCode code = con.getCode();
        String resultS = value.getLabel();
        if (resultS == null || resultS.isEmpty()) {
            return;
        }
        // split takes a regex, but this separator has no regex metacharacters, so it matches
        // literally.
        String[] result = resultS.split("#@!@#");
        for (int i = 0; i < result.length; i++) {
            String[] finalResult = result[i].split("_");
            ModuleRecord record = new ModuleRecord();
            record.setContainerId(con.getId());
            record.setCategoryId(code.getYear());
            record.setModuleId(Integer.parseInt(finalResult[0]));
            record.setPackageBaseId(code.getPart());
            record.setStemId(Integer.parseInt(finalResult[1]));
            record.setCreateTime(new Date(System.currentTimeMillis()));
            record.setSynFlag(1);
            record.setProductType(user.getPackageBaseId());
            record.setStartRelationId(user.getModuleId());
            // The stored value is the part plus one; saveProgress, saveGroupedAnswers and saveLog
            // apply the same shift.
            record.setExerciseBaseId(code.getPart() + 1);
            moduleRecordList.add(record);
        }
        moduleStore.insert(moduleRecordList);
    }

    public void setEnabled(boolean forcePass) {
        this.forcePass = forcePass;
    }

    /**
     * The mapping runs on the trampoline scheduler, which is the calling thread, so the
     * navigator's database lookup happens there. Only the navigation step is moved to the main
     * thread. synchronized covers just building and subscribing the chain, not the later
     * main-thread work.
     */
    public synchronized void openExercise(final Container con, final int level) {
        Observable.just(con)
                .map(new Function<Container, ContainerSnapshot>() {
                    @Override
                    public ContainerSnapshot apply(Container con) {
                        ModuleNavigator hpr = new ModuleNavigator();
                        return hpr.buildResult(con, level, forcePass);
                    }
                })
                .subscribeOn(Schedulers.trampoline())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ContainerSnapshot>() {
                    @Override
                    public void accept(ContainerSnapshot containerSnapshot) throws Exception {
                        // A missing or unavailable container only shows the no-permission toast,
                        // and nothing is saved or opened.
                        if (containerSnapshot.getContainer() == null || !containerSnapshot.getContainer().isAvailable()) {
                            ToastHelper.showShort(ctx, "该账号暂无权限继续学习");
                            return;
                        }
                        // Index 3 opens the exercise screen and 4 the analysis screen; any other
                        // index does nothing. A snapshot is visible only when no earlier progress
                        // record was found or forcePass is set, so progress is written once per
                        // container and level.
                        if (containerSnapshot.getIndex() == 3) {
                            if (containerSnapshot.isVisible()) {
                                saveProgress(containerSnapshot.getContainer(), 3, containerSnapshot.getLevel());
                            }
                            Intent intent = new Intent(ctx, TongExeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("CONTAINER", containerSnapshot.getContainer());
                            // The raw cast is needed because putParcelableArrayList expects an
                            // ArrayList of Parcelables and getContainers returns a List.
                            bundle.putParcelableArrayList("MODULE_LIST", (ArrayList) containerSnapshot.getContainers());
                            bundle.putInt("INDEX", containerSnapshot.getLevel());
                            intent.putExtras(bundle);
                            ctx.startActivity(intent);
                            // Finishing after startActivity closes the calling screen so that back
                            // navigation skips it.
                            finishIfNotGuide();
                        } else if (containerSnapshot.getIndex() == 4) {
                            if (containerSnapshot.isVisible()) {
                                // This branch records the caller's level, while the exercise
                                // branch records the snapshot's adjusted level.
                                saveProgress(containerSnapshot.getContainer(), 4, level);
                            }
                            Intent intent = new Intent(ctx, TongAnaActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("CONTAINER", containerSnapshot.getContainer());
                            bundle.putParcelableArrayList("MODULE_LIST", (ArrayList) containerSnapshot.getContainers());
                            bundle.putInt("INDEX", containerSnapshot.getLevel());
                            intent.putExtras(bundle);
                            ctx.startActivity(intent);
                            finishIfNotGuide();
                        }
                    }
                })
                .subscribe();
    }


    /**
     * Stores one ProgressRecord. The level argument goes into the correct field, and buildResult
     * later reads that field back as the screen index, so passing 3 or 4 decides which screen a
     * returning learner sees.
     */
    public final void saveProgress(Container con, int level, int index) {
        ProgressRecord record = new ProgressRecord();
        ExerciseBitmap user = manager.getRecordFor(con);
        record.setStatus(con.getCode().getYear());
        record.setCreateTime(new Date(System.currentTimeMillis()));
        record.setCorrect(level);
        record.setDone(con.getCode().getPart() + 1);
        record.setTotal(con.getCode().getPart());
        record.setRank(user.getPackageBaseId());
        record.setDoneCount(user.getModuleId());
        record.setErrorCount(1);
        record.setDuration(index);
        record.setGroupId(con.getId());

        recordStore.insertRecord(record);
    }

    /**
     * Groups the title's entries by exercise id and stores one UserAnswer per id. For
     * "5_A#@!@#5_B#@!@#7_C" the map becomes 5 → "A#@!@#B#@!@#" and 7 → "C#@!@#", each answer
     * string ending with the separator. TreeMap orders keys as strings, so "10" comes before "7".
     * A non-numeric key throws when it is parsed.
     */
    public void saveGroupedAnswers(Container con, ValueHolder value) {
        NodeCode code = con.getCode();
        ExerciseBitmap user = manager.getRecordFor(con);
        String resultS = value.getTitle();
        if (resultS == null || resultS.isEmpty()) {
            return;
        }
        Map<String, String> itemList = new TreeMap();
        String[] result = resultS.split("#@!@#");
        for (int i = 0; i < result.length; i++) {
            String[] aResult = result[i].split("_");
            // Strips the leading id and underscore to keep the rest of the entry, including any
            // further underscores.
            String oneResult = result[i].replaceFirst(aResult[0] + "_", "");
            if (itemList.containsKey(aResult[0])) {
                String tmp = itemList.get(aResult[0]);
                tmp = tmp + oneResult + "#@!@#";
                itemList.put(aResult[0], tmp);
            } else {
                oneResult = oneResult + "#@!@#";
                itemList.put(aResult[0], oneResult);
            }
        }

        List<UserAnswer> answerL = new ArrayList<UserAnswer>();
        for (Object ob : itemList.keySet()) {
            String key = ob.toString();

            UserAnswer answer = new UserAnswer();


            answer.setEntityId(con.getId());
            answer.setCategoryId(code.getYear());
            answer.setExerciseId(Integer.parseInt(key));
            answer.setAnswerText(itemList.get(key));
            answer.setAnswerTime(new Date(System.currentTimeMillis()));
            answer.setAttemptCount(code.getPart() + 1);
            answer.setRankIndex(code.getPart());
            answer.setSynFlag(1);
            answer.setPackageBaseId(user.getPackageBaseId());
            answer.setModuleId(user.getModuleId());

            answerL.add(answer);
        }
        answerStore.insertAnswers(answerL);
    }

    /**
     * Stores a single score row, taking the total and index from the ValueHolder and the rank
     * index from the caller.
     */
    public void saveLog(Container con, final ValueHolder value, int index) {
        TestandmetUserScore us = new TestandmetUserScore();
        ExerciseBitmap user = manager.getRecordFor(con);
        us.setSourceId((long) con.getCode().getYear());
        us.setContainerId(con.getId());
        us.setSequenceNo(con.getCode().getPart() + 1);
        us.setRelationIndex(con.getCode().getPart());
        us.setRecordTime(new Date(System.currentTimeMillis()));
        us.setWrongCount(user.getPackageBaseId());
        us.setSynFlag(1);
        us.setModuleId(user.getModuleId());
        us.setRankIndex(index);
        us.setPackageBaseId(value.getTotal());
        us.setExerciseBaseId(value.getIndex());
        scoreStore.insertScore(us);
    }

    /**
     * Finishes the host activity unless it is the course guide; a non-activity context is left
     * alone.
     */
    public final void finishIfNotGuide() {
        if (ctx instanceof CourseGuideActivity) {
            return;
        }
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            activity.finish();
        }
    }

}
