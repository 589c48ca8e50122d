/*
 * Reads the downloaded question files for a course container into JSON items and script text
 * through the inherited OfflineExamReader helpers. Each loader turns one or more NodeCode values
 * into folder names, resolves them under a DownloadStorage root, lists each folder, and appends
 * every file through addExamFile. If a folder's first file name contains "_", the files are sorted
 * by prefix before reading. Otherwise the collected items are sorted by group index afterwards.
 * loadItems dispatches on level, while loadAnswersFor and loadAnswerHistory are separate entry
 * points.
 */
package app.exam.offline.answer;

import android.content.Context;

import app.course.cache.CourseRepository;
import app.course.cache.NodeCode;
import app.course.model.UserStudyStatusManager;
import app.download.courses.ui.DownloadStorage;
import app.exam.offline.OfflineExamReader;

import cn.elrotia.learn1.modules.courses.dao.Container;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 答案加载器
 */
public class CourseAnswerLoader extends OfflineExamReader {

    /**
     * The script is built from exactly what loadItems returns for this container.
     */
    @Override
    public StringBuilder buildScript(Context ctx, Container container) {
        List<JSONObject> result = loadItems(ctx, container);
        return buildJsScript(result);
    }

    @Override
    public List<JSONObject> loadItems(Context ctx, Container container) {
        int level = container.getCode().getLevel();
        // Levels 21 and 2 read the container's own single folder. Every other level gathers
        // folders for the unfinished peer modules.
        switch (level) {
            case 21:
            case 2:
                return loadCachedFiles(container);
            default:
                return loadLocalAnswers(container);
        }
    }

    /**
     * Each pending module number becomes a folder name by copying the container's record and
     * setting its score to that number.
     */
    public List<JSONObject> loadLocalAnswers(Container container) {
        CourseRepository catalog = CourseRepository.getInstance();
        List<Container> peers = catalog.findMatchingPeers(container);
        UserStudyStatusManager statusMgr = new UserStudyStatusManager();
        List<Integer> unfinished = statusMgr.filterPendingModules(peers);

        ArrayList<String> files = new ArrayList<>();
        for (Integer ver : unfinished) {
            NodeCode nc = buildRecord(container);
            nc.setScore(ver);
            // Inserting at the front reverses the order. For example, pending [1, 2, 3] visits the
            // folders for 3, then 2, then 1.
            files.add(0, nc.toString());
        }

        File root = DownloadStorage.getContainerFile(container);
        ArrayList<JSONObject> result = new ArrayList<>();
        boolean named = false;

        for (String seg : files) {
            String fullPath = root.getAbsolutePath() + File.separator + seg;
            File dir = new File(fullPath);

            if (!dir.exists()) continue;

            File[] fileList = dir.listFiles();
            if (fileList == null || fileList.length <= 0) continue;

            // named is overwritten for each non-empty folder, so the final group-index sort
            // depends only on the last folder read. For example, folders named "1_a" then "7" end
            // with named false, and all items get sorted.
            named = fileList[0].getName().contains("_");
            if (named) sortByPrefix(fileList);

            for (File fi : fileList) {
                addExamFile(result, fi);
            }
        }

        if (!named) sortByGroupIndex(result);
        return result;
    }

    public List<JSONObject> loadAnswersFor(Context ctx,
                                           Container container,
                                           List<Container> module) {
        return loadAnswerList(container, module);
    }

    /**
     * Each module's child at the container's level supplies a score. Level seven keeps the first
     * partition from partitionByFinished, and level eight the first from partitionFinishedSix. Any
     * other level leaves the filter empty, so nothing is picked and the result is empty.
     */
    public final List<JSONObject> loadAnswerList(Container container,
                                                 List<Container> modules) {
        List<NodeCode> ncList = new ArrayList<>();
        CourseRepository catalog = CourseRepository.getInstance();
        for (Container mc : modules) {
            Container recd = catalog.findChildByLevel(mc, container.code.getLevel());
            if (recd != null) {
                NodeCode nc = new NodeCode(recd.code);
                ncList.add(nc);
            }
        }

        UserStudyStatusManager statusMgr = new UserStudyStatusManager();
        List<Integer> scores = new ArrayList<>();
        List<Integer> filter = new ArrayList<>();

        for (NodeCode node : ncList) scores.add(node.getScore());

        if (container.getCode().isLevelSeven()) {
            filter = statusMgr.partitionByFinished(scores).get(0);
        } else if (container.getCode().isLevelEight()) {
            filter = statusMgr.partitionFinishedSix(scores).get(0);
        }

        List<NodeCode> pickedList = new ArrayList<>();
        for (NodeCode node : ncList) {
            for (Integer s1 : filter) {
                if (node.getScore() == s1) {
                    pickedList.add(node);
                    // The break adds each node at most once even if its score repeats in the
                    // filter.
                    break;
                }
            }
        }

        // The root folder comes from a code carrying only the container's head and year, plus kind
        // six and flag three.
        NodeCode pickedNc = new NodeCode();
        pickedNc.setHead(container.getCode().getHead());
        pickedNc.setYear(container.getCode().getYear());
        pickedNc.markKindSix();
        pickedNc.setFlagThree();

        File root = DownloadStorage.getNodeFile(pickedNc);
        ArrayList<String> folders = new ArrayList<>();
        ArrayList<JSONObject> result = new ArrayList<>();

        for (NodeCode nc : pickedList) {
            // These calls mutate the picked nodes in place; head and index are zeroed before
            // buildCode so the folder name is built without them.
            nc.setHead(0);
            nc.setIndex(0);
            String name = nc.buildCode();
            folders.add(name);
        }

        boolean named = false;
        for (String folderName : folders) {
            String fullPath = root.getAbsolutePath() + File.separator + folderName;
            File dir = new File(fullPath);

            if (!dir.exists()) continue;

            File[] fileList = dir.listFiles();
            if (fileList == null || fileList.length <= 0) continue;

            named = fileList[0].getName().contains("_");
            if (named) sortByPrefix(fileList);

            for (File fi : fileList) {
                addExamFile(result, fi);
            }
        }

        if (!named) sortByGroupIndex(result);
        return result;
    }

    /**
     * The container's own record names one folder. A missing folder makes listFiles return null,
     * so the result is simply empty.
     */
    public final List<JSONObject> loadCachedFiles(Container container) {
        NodeCode nc = buildRecord(container);
        String name = nc.toString();

        File root = DownloadStorage.getContainerFile(container);
        String fullPath = root.getAbsolutePath() + File.separator + name;

        File dir = new File(fullPath);
        ArrayList<JSONObject> result = new ArrayList<>();

        File[] fileList = dir.listFiles();
        if (fileList != null && fileList.length > 0) {
            // 文件名带 "_" 前缀时按前缀排序
            boolean named = fileList[0].getName().contains("_");
            if (named) sortByPrefix(fileList);

            for (File fi : fileList) {
                addExamFile(result, fi);
            }

            if (!named) sortByGroupIndex(result);
        }

        return result;
    }

    /**
     * Picks practice folders either from the container's own code or from each child's first
     * practice child. It reads them under a kind-five root built from the container's head and
     * year.
     */
    public List<JSONObject> loadAnswerHistory(Container container,
                                              List<Container> children,
                                              int score) {
        List<NodeCode> targets = new ArrayList<>();
        CourseRepository catalog = CourseRepository.getInstance();

        // A single target is used when there are no children, or for year 4 with part 9 even when
        // children exist.
        if (children == null || children.isEmpty()
                || (container.getCode().getYear() == 4
                && container.getCode().getPart() == 9)) {
            NodeCode nc = new NodeCode(container.getCode());
            nc.markKindFour();
            // The level is derived from the part; for example, part 2 gives level 3.
            nc.setLevel(nc.getPart() + 1);
            nc.setPartOne();
            nc.setFlagThree();

            if (container.getCode().getYear() == 4
                    && container.getCode().getPart() == 9) {
                // For year 4 part 9, the sequence is fixed at 3 and the score is taken from the
                // first child when one exists.
                nc.setSequence(3);
                if (children != null && !children.isEmpty()) {
                    nc.setScore(children.get(0).code.getScore());
                }
            } else {
                nc.setSequence(nc.getSequence());
            }

            targets.add(nc);
        } else {
            for (Container child : children) {
                Container recd = catalog.findFirstPracticeChild(child);
                if (recd != null) {
                    NodeCode nc = new NodeCode(recd.code);
                    // Each child's practice record gets the same part-plus-one level as the
                    // single-target case.
                    nc.setLevel(container.code.getPart() + 1);
                    targets.add(nc);
                }
            }
        }

        NodeCode base = new NodeCode();
        base.setHead(container.code.getHead());
        base.setYear(container.code.getYear());
        base.markKindFive();
        base.setFlagThree();

        File root = DownloadStorage.getNodeFile(base);
        ArrayList<String> folders = new ArrayList<>();
        ArrayList<JSONObject> result = new ArrayList<>();

        for (NodeCode nc : targets) {
            // As in loadAnswerList, head and index are zeroed so folder names leave them out.
            nc.setHead(0);
            nc.setIndex(0);
            String name = nc.buildCode();
            folders.add(name);
        }

        boolean named = false;
        for (String folderName : folders) {
            String fullPath = root.getAbsolutePath() + File.separator + folderName;

            File dir = new File(fullPath);
            if (!dir.exists()) continue;

            File[] fileList = dir.listFiles();
            if (fileList != null && fileList.length > 0) {
                named = fileList[0].getName().contains("_");
                if (named) sortByPrefix(fileList);

                for (File fi : fileList) {
                    addExamFile(result, fi);
                }
            }
        }

        // As in loadLocalAnswers, only the last non-empty folder decides whether items are
        // group-sorted.
        if (!named) sortByGroupIndex(result);
        return result;
    }

}
