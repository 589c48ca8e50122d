/*
 * Loads a container's exam items and attaches the user's saved answers. Each entry point
 * (buildScript, loadForContainers, loadWithAnswers) first rebuilds answers from
 * UserAnswerRepository records via parseAnswers, then picks item directories; the overridden
 * resolvePaths, reached through addExamFile, stores each item's answer under "userAnswer". The
 * load methods need answers filled first: with a null map resolvePaths throws, addExamFile catches
 * it and every item is dropped. Files are ordered by numeric prefix when the first name has an
 * underscore; otherwise items are sorted by group and index.
 */
package app.exam.offline.answer;

import android.content.Context;

import app.course.cache.CourseRepository;
import app.course.cache.NodeCode;
import app.course.model.UserAnswer;
import app.course.model.UserAnswerRepository;
import app.course.model.UserStudyStatusManager;
import app.download.courses.ui.DownloadStorage;
import app.exam.offline.OfflineExamReader;

import cn.elrotia.learn1.modules.courses.dao.Container;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContainerExamLoader extends OfflineExamReader {

    /**
     * Maps question id to answer text; it is replaced on every entry call, and when records share
     * an id the later putAll wins.
     */
    public Map<Integer, String> answers;

    @Override
    public StringBuilder buildScript(Context context, Container container) {
        List<Integer> score = new ArrayList<>();
        score.add(container.getCode().getScore());

        List<UserAnswer> userAnswers = new UserAnswerRepository().findByContainerRelated(container);
        answers =new HashMap<>();
        for (UserAnswer userAnswerIns : userAnswers) {
            String answerString = userAnswerIns.getAnswerText();
            answers.putAll(parseAnswers(answerString));
        }

        List<JSONObject> array = loadItems(context, container);
        return buildJsScript(array);
    }

    @Override
    public List<JSONObject> loadItems(Context context, Container container) {
        List<JSONObject> array;

        int level = container.getCode().getLevel();
        // Levels 21 and 2 read the single directory named by buildRecord; every other level
        // gathers its pending peers.
        if (level == 21 || level == 2) {
            array = loadRecordItems(container);
        } else {
            array = loadLocalItems(container);
        }
        return array;
    }

    public List<JSONObject> loadLocalItems(Container container) {
        List<JSONObject> array;

        List<Container> children = CourseRepository.getInstance().findMatchingPeers(container);
        UserStudyStatusManager manager = new UserStudyStatusManager();
        // For each pending peer score a record code with that score is inserted at the front, so
        // directories are visited in reverse: scores [3, 5] give the code for 5, then 3.
        List<Integer> unfinished = manager.filterPendingModules(children);
        List<String> codes = new ArrayList<>();
        for (Integer k : unfinished) {
            NodeCode code = buildRecord(container);
            code.setScore(k);
            codes.add(0, code.toString());
        }

        array = new ArrayList<>();
        File root = DownloadStorage.getContainerFile(container);
        boolean sorted = false;
        for (String c : codes) {
            String path = root.getAbsolutePath() + File.separator + c;
            File file = new File(path);
            if (!file.exists())
                continue;
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                // sorted ends up describing only the last non-empty directory: if its names have
                // underscores no group and index sort runs, otherwise the whole array, including
                // prefix-sorted items from earlier directories, is re-sorted by group and index.
                sorted = files[0].getName().contains("_");
                if (sorted) {
                    sortByPrefix(files);
                }
                for (File f : files) {
                    addExamFile(array, f);
                }
            }
        }
        if (!sorted) {
            sortByGroupIndex(array);
        }
        return array;
    }

    /**
     * Answers come from findModulesInPackage using the scores of all given containers; items are
     * then loaded by loadGroupItems.
     */
    public List<JSONObject> loadForContainers(Context context, Container assigned, List<Container> containers) {
        List<Integer> score = new ArrayList<>();
        for (Container container : containers) {
            score.add(container.getCode().getScore());
        }

        List<UserAnswer> userAnswers = new UserAnswerRepository().findModulesInPackage(assigned, score);
        answers =new HashMap<>();
        for (UserAnswer userAnswerIns : userAnswers) {
            String answerString = userAnswerIns.getAnswerText();
            answers.putAll(parseAnswers(answerString));
        }

        return loadGroupItems(assigned, containers);
    }

    public final List<JSONObject> loadGroupItems(Container assigned, List<Container> containers) {
        List<JSONObject> array;

        List<NodeCode> children = new ArrayList<>();
        CourseRepository manager = CourseRepository.getInstance();
        for (Container container : containers) {
            // Each container contributes its child at the assigned container's level; containers
            // without one are skipped.
            Container target = manager.findChildByLevel(container, assigned.code.getLevel());
            // 找不到则跳过
            if (target != null) {
                NodeCode code = new NodeCode(target.code);
                children.add(code);
            }
        }

        UserStudyStatusManager manager1 = new UserStudyStatusManager();

        List<Integer> scores = new ArrayList<>();
        List<Integer> filtered = new ArrayList<>();

        for (NodeCode code : children) {
            scores.add(code.getScore());
        }
        // Only levels seven and eight pick a partition (index 0); for any other level filtered
        // stays empty, no code is kept and the method returns an empty list.
        if (assigned.getCode().isLevelSeven()) {
            filtered = manager1.partitionByFinished(scores).get(0);
        } else if (assigned.getCode().isLevelEight()) {
            filtered = manager1.partitionFinishedSix(scores).get(0);
        }

        List<NodeCode> finished = new ArrayList<>();
        // Children whose score appears in filtered are kept in children order, each at most once
        // because of the break.
        for (NodeCode code : children) {
            for (Integer i : filtered) {
                if (code.getScore() == i) {
                    finished.add(code);
                    break;
                }
            }
        }

        // The root directory comes from a fresh code carrying only the assigned head and year plus
        // the fixed kind and flag.
        NodeCode code = new NodeCode();
        code.setHead(assigned.getCode().getHead());
        code.setYear(assigned.getCode().getYear());
        code.markKindSix();
        code.setFlagThree();
        File root = DownloadStorage.getNodeFile(code);

        array = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        for (NodeCode code1 : finished) {
            // Head and index are cleared on the kept codes themselves before buildCode, so every
            // directory name is built with both set to 0.
            code1.setHead(0);
            code1.setIndex(0);
            codes.add(code1.buildCode());
        }

        // Starting true matters only when no directory has files, and then the array is empty
        // anyway; otherwise the last non-empty directory decides, as in loadLocalItems.
        boolean sorted = true;
        for (String c : codes) {
            String path = root.getAbsolutePath() + File.separator + c;
            File file = new File(path);
            if (!file.exists()) {
                continue;
            }
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                sorted = files[0].getName().contains("_");
                if (sorted) {
                    sortByPrefix(files);
                }
                for (File f : files) {
                    addExamFile(array, f);
                }
            }
        }
        if (!sorted) {
            sortByGroupIndex(array);
        }

        return array;
    }

    /**
     * With no containers the assigned container's own score selects the answers; otherwise each
     * container's score does.
     */
    public List<JSONObject> loadWithAnswers(Container assigned, List<Container> containers, int kind) {
        List<Integer> score = new ArrayList<>();
        if (containers == null || containers.isEmpty()) {
            NodeCode basicCode = assigned.getCode();
            score.add(assigned.getCode().getScore());
        } else {
            for (Container container : containers) {
                score.add(container.code.getScore());
            }
        }

        List<UserAnswer> userAnswers = new UserAnswerRepository().findModulesInPackage(assigned, score);
        answers =new HashMap<>();
        for (UserAnswer userAnswerIns : userAnswers) {
            String answerString = userAnswerIns.getAnswerText();
            answers.putAll(parseAnswers(answerString));
        }

        return loadContainerItems(assigned, containers, 0);
    }

    public final List<JSONObject> loadContainerItems(Container assigned, List<Container> containers,
                                                int kind) {
        List<JSONObject> array;

        List<NodeCode> children = new ArrayList<>();
        CourseRepository manager = CourseRepository.getInstance();
        // Without containers one child is derived from the assigned code: kind four, level set to
        // part plus one (part 2 gives level 3), then part one and flag three.
        if (containers == null || containers.isEmpty()) {
            NodeCode code = new NodeCode(assigned.getCode());
            code.markKindFour();
            code.setLevel(code.getPart() + 1);
            code.setPartOne();
            code.setFlagThree();
            children.add(code);
        } else {
            for (Container container : containers) {
                Container target = manager.findFirstPracticeChild(container);
                // 找不到则跳过
                if (target != null) {
                    NodeCode code = new NodeCode(target.code);
                    // Each container's first practice child is used with its level overwritten by
                    // the assigned part plus one; containers without one are skipped.
                    code.setLevel(assigned.code.getPart() + 1);
                    children.add(code);
                }
            }
        }

        NodeCode code = new NodeCode();
        code.setHead(assigned.code.getHead());
        code.setYear(assigned.code.getYear());
        code.markKindFive();
        code.setFlagThree();
        File root = DownloadStorage.getNodeFile(code);

        array = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        for (NodeCode code1 : children) {
            code1.setHead(0);
            code1.setIndex(0);
            codes.add(code1.buildCode());
        }
        boolean sorted = false;
        for (String c : codes) {
            String path = root.getAbsolutePath() + File.separator + c;
            File file = new File(path);
            if (!file.exists()) {
                continue;
            }
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                // Again the last non-empty directory decides: an underscore-free first name there
                // triggers the group and index sort of the whole array.
                sorted = true;
                if (files[0].getName().contains("_")) {
                    sortByPrefix(files);
                } else {
                    sorted = false;
                }

                for (File f : files) {
                    addExamFile(array, f);
                }
            }
        }
        if (!sorted) {
            sortByGroupIndex(array);
        }

        return array;
    }

    public final List<JSONObject> loadRecordItems(Container container) {
        NodeCode code = buildRecord(container);
        String path = code.toString();
        File root = DownloadStorage.getContainerFile(container);
        path = root.getAbsolutePath() + File.separator + path;
        File file = new File(path);
        List<JSONObject> array = new ArrayList<>();
        // listFiles returns null when the directory is missing, giving an empty list; the sort
        // choice follows the first file's name.
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            boolean sorted = files[0].getName().contains("_");
            if (sorted) {
                sortByPrefix(files);
            }
            for (File f : files) {
                addExamFile(array, f);
            }
            if (!sorted) {
                sortByGroupIndex(array);
            }
        }
        return array;
    }

    /**
     * Adds the answer looked up by the item's id (0 when the key is absent); an item without a
     * saved answer gets null. Only the top-level item receives it, not its subjectItem or option
     * entries.
     */
    @Override
    public void resolvePaths(String root, JSONObject object) {
        super.resolvePaths(root, object);
        int id = object.getIntValue("id");
        object.put("userAnswer", answers.get(id));
    }
}
