/*
 * Loads the questions a user answered in one module and attaches the stored answer and an isRight
 * flag to each. loadItems collects folder names from the user's answer records and from
 * wrong-exercise records for the container's year and score, filling userAnswers from the parsed
 * answer JSON as it goes. loadAnswerFiles then reads the matching folders and flags each question
 * by whether its id is in the wrong list. resolvePaths reads userAnswers, so loadItems must have
 * run first; before that the map is null.
 */
package app.exam.offline.answer;

import android.content.Context;

import app.course.cache.NodeCode;
import app.course.model.ModuleRecord;
import app.course.model.UserAnswer;
import app.course.model.UserAnswerRepository;
import app.course.model.WrongExerciseStore;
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

/**
 * 答案加载器，并标记正确/错误
 */
public class ExerciseAnswerLoader extends OfflineExamReader {

    /** id → userAnswer 映射 */
    public Map<Integer, String> userAnswers = null;

    @Override
    public StringBuilder buildScript(Context ctx, Container container) {
        List<JSONObject> result = loadItems(ctx, container);
        return buildJsScript(result);
    }

    @Override
    public List<JSONObject> loadItems(Context ctx, Container container) {
        NodeCode nc;
        // The map is rebuilt on every call, so answers from an earlier container do not carry
        // over.
        userAnswers = new HashMap<>();

        ArrayList<Integer> numbers = new ArrayList<>();
        numbers.add(container.getCode().getScore());
        UserAnswerRepository istm = new UserAnswerRepository();

        List<UserAnswer> itemAnswers = istm.findByCategoryModules(container.getCode().getYear(), numbers);
        ArrayList<String> datas = new ArrayList<>();
        for (UserAnswer item : itemAnswers) {
            String answerJson = item.getAnswerText();
            // With putAll, a later record overwrites an earlier answer for the same question id.
            userAnswers.putAll(parseAnswers(answerJson));

            nc = buildRecord(container);
            nc.setYear(item.getCategoryId());
            nc.markKindFour();
            int moduleId = item.getLevel();
            // A stored level of 1 is written as 21 in the folder name; for example, 1 becomes 21
            // and 5 stays 5.
            if (moduleId == 1) moduleId = 21;
            nc.setLevel(moduleId);

            datas.add(nc.toString());
        }

        WrongExerciseStore wrongStm = new WrongExerciseStore();
        List<ModuleRecord> wrongs = wrongStm.getByModules(container.getCode().getYear(), numbers);
        for (ModuleRecord wr : wrongs) {
            nc = buildRecord(container);
            nc.setYear(container.code.getYear());
            nc.markKindFour();
            int exerciseBaseId = wr.getExerciseBaseId();
            if (exerciseBaseId == 1) exerciseBaseId = 21;
            nc.setLevel(exerciseBaseId);

            String code = nc.toString();
            // Wrong-exercise folders already named by an answer record are not added twice.
            if (!datas.contains(code)) datas.add(code);
        }

        return loadAnswerFiles(container, datas);
    }

    @Override
    public void resolvePaths(String rootPath, JSONObject obj) {
        super.resolvePaths(rootPath, obj);
        // The lookup uses the item's "id" value. An id absent from the map stores null as
        // userAnswer.
        int year = obj.getIntValue("id");
        obj.put("userAnswer", userAnswers.get(year));
    }

    /**
     * 循环读取答案目录的题目，并标记正确/错误
     */
    public List<JSONObject> loadAnswerFiles(Container container, List<String> datas) {
        ArrayList<Integer> numbers = new ArrayList<>();
        numbers.add(container.getCode().getScore());
        WrongExerciseStore wrongStm = new WrongExerciseStore();
        // Stem ids are kept as strings so they compare directly with names taken from the question
        // files.
        List<ModuleRecord> wrongs = wrongStm.getLowPackageByModules(container.getCode().getYear(), numbers);
        ArrayList<String> wrongIds = new ArrayList<>();
        for (ModuleRecord wrong : wrongs) {
            wrongIds.add(String.valueOf(wrong.getStemId()));
        }

        /* 本地目录列表 */
        File parfile = DownloadStorage.getContainerFile(container);
        if (parfile != null) {
            // Only folders whose names were collected are read. Their order follows listFiles, not
            // the order of the collected names.
            File[] folders = parfile.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return datas.contains(pathname.getName());
                }
            });

            // 获取最终结果
            List<JSONObject> result = new ArrayList();
            if (folders == null) return result;
            for (File dir : folders) {
                ArrayList<JSONObject> items = new ArrayList<>();
                File[] fileList = dir.listFiles();
                if (fileList != null && fileList.length > 0) {
                    boolean namedAlpha = fileList[0].getName().contains("_");
                    if (namedAlpha) {
                        sortByPrefix(fileList);
                    }

                    for (File itemFile : fileList) {
                        // With "_" names, the id is the second segment; "2_881" gives "881".
                        // Otherwise the whole file name is used.
                        String questionId = namedAlpha ? itemFile.getName().split("_")[1] : itemFile.getName();
                        try {
                        JSONObject itemObj = loadExamFile(itemFile);
                        if (wrongIds.contains(questionId)) {
                            itemObj.put("isRight", false);
                        } else {
                            itemObj.put("isRight", true);
                        }
                        items.add(itemObj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Unlike CourseAnswerLoader, sorting here is decided and applied per folder
                    // before the items join the result.
                    if (!namedAlpha) {
                        sortByGroupIndex(items);
                    }
                }
                result.addAll(items);
            }
            return result;
        }
        // Without a container directory the result is an empty list.
        return new ArrayList<>();
    }

}
