/*
 * Loads exam items for every category in which the user has saved answers for the container's year
 * and score. Each UserAnswer record both feeds the answers map and names one directory code. Only
 * subdirectories of the container folder with a matching name are read; each is sorted on its own
 * and appended, and resolvePaths attaches the matching answer as "userAnswer".
 */
package app.exam.offline.answer;

import android.content.Context;

import app.course.cache.NodeCode;
import app.course.model.UserAnswer;
import app.course.model.UserAnswerRepository;
import app.download.courses.ui.DownloadStorage;
import app.exam.offline.OfflineExamReader;

import cn.elrotia.learn1.modules.courses.dao.Container;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectExamLoader extends OfflineExamReader {

    public Map<Integer, String> answers;

    @Override
    public StringBuilder buildScript(Context context, Container container) {
        List<JSONObject> array = loadItems(context, container);
        return buildJsScript(array);
    }

    @Override
    public List<JSONObject> loadItems(Context context, Container container) {
        List<JSONObject> array = new ArrayList<>();

        List<Integer> score = new ArrayList<>();
        score.add(container.getCode().getScore());

        answers = new HashMap<>();
        // answers is rebuilt before any item is loaded, since resolvePaths reads it for every
        // file.
        List<UserAnswer> loadAnswer = new UserAnswerRepository().findByCategoryModules(container.getCode().getYear(), score);
        List<String> codes = new ArrayList<>();
        for (UserAnswer ua : loadAnswer) {
            String answerString = ua.getAnswerText();
            answers.putAll(parseAnswers(answerString));
            NodeCode code = buildRecord(container);
            code.setYear(ua.getCategoryId());
            code.markKindFour();
            int level = ua.getLevel();
            // A stored level of 1 maps to directory level 21 and any other level is used as is, so
            // levels 1 and 21 name the same directory.
            if (level == 1) {
                code.setLevel(21);
            } else {
                code.setLevel(level);
            }
            codes.add(code.toString());
        }

        File root = DownloadStorage.getContainerFile(container);
        // Directories are kept by exact name match; listFiles gives no defined order, so the
        // category order in the result is unspecified.
        File[] files = root.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return codes.contains(file.getName());
            }
        });
        // listFiles returns null when the folder is missing or unreadable, which yields an empty
        // list.
        if (files == null) {
            return array;
        }
        for (File file : files) {
            List<JSONObject> list = new ArrayList<>();
            File[] subfiles = file.listFiles();
            if (subfiles != null && subfiles.length > 0) {
                boolean sorted = subfiles[0].getName().contains("_");
                if (sorted) {
                    sortByPrefix(subfiles);
                }
                for (File subfile : subfiles) {
                    addExamFile(list, subfile);
                }
                if (!sorted) {
                    sortByGroupIndex(list);
                }
                array.addAll(list);
            }
        }

        return array;
    }

    /**
     * An item whose id has no saved answer gets null under "userAnswer".
     */
    @Override
    public void resolvePaths(String root, JSONObject object) {
        super.resolvePaths(root, object);
        int id = object.getIntValue("id");
        object.put("userAnswer", answers.get(id));
    }
}
