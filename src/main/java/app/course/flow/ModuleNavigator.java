/*
 * Decides which screen to open for a container and which sibling modules to show with it.
 * buildResult first shifts the caller's level with adjustIndex, then looks up the latest progress
 * record. A record sets the screen index from its stored correct field; without one, the snapshot
 * is marked visible and the exercise screen is chosen. The module list depends on the container's
 * part. One navigator is built per call, so the snapshot field is not shared between calls.
 */
package app.course.flow;

import app.course.cache.CourseRepository;
import app.course.model.ProgressRecord;
import app.course.model.TestandmetUserRecordRepository;
import app.course.result.ContainerSnapshot;

import cn.elrotia.learn1.modules.courses.dao.Container;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块导航
 * function：根据Container 计算练习索引，选择当前模块
 */
public class ModuleNavigator {
    public CourseRepository courseHelper;
    public TestandmetUserRecordRepository recordStore;
    /**
     * Filled and returned by buildResult; each call overwrites the same instance.
     */
    public ContainerSnapshot result = new ContainerSnapshot();

    public ModuleNavigator() {
        if (recordStore == null) {
            recordStore = new TestandmetUserRecordRepository();
        }
        if (courseHelper == null) {
            courseHelper = CourseRepository.getInstance();
        }
    }



    public ContainerSnapshot buildResult(Container con, int level , boolean forcePass) {
        int resLevel = adjustIndex(con, level, forcePass);
        if (forcePass) {
            result.setIndex(4);
            result.setVisible(true);
        } else {
            ProgressRecord rec = recordStore.findLatest(con.getCode().getYear(), resLevel,
                    con.getCode().getPart());
            if (rec == null) {
                result.setVisible(true);
                result.setIndex(3);
            } else {
                result.setVisible(false);
                result.setIndex(rec.getCorrect());
            }
        }
        // Part 8 and part 9 containers get a module list; for other parts it is left unset.
        if (con.code.getPart() == 8) {
            result.setContainers(filterUnlocked(con, resLevel));
        } else if (con.code.getPart() == 9) {
            result.setContainers(selectModules(con, resLevel));
        }
        result.setLevel(resLevel);
        result.setContainer(con);
        return result;
    }


    /**
     * Outside forcePass and part-8 containers, subtracts the number of part-8 siblings and adds
     * the level of the last such sibling. For level 5 with two part-8 siblings, the last at level
     * 3, the result is 5 − 2 + 3 = 6.
     */
    public final int adjustIndex(Container con, int level, boolean forcePass) {
        int resLevel;

        if (forcePass) {
            resLevel = level;

        } else if (con.getCode().getPart() != 8) {
            int partType4count = 0;
            int partType4Level = 0;
            for (Container co : con.getParent().getChildren()) {
                if (co.getCode().getPart() == 8) {
                    partType4count++;
                    partType4Level = co.getCode().getLevel();
                }
            }
            resLevel = level - partType4count  + partType4Level;
        } else {
            resLevel = level;
        }
        return resLevel;
    }

    /**
     * Collects the chapter's children that are part-only with index one, and returns a one-element
     * list holding the module at the 1-based index. For year 8, modules with sequence 2 are moved
     * to the front first; for year 4, those with sequence 3. An index of 0 or past the end throws.
     */
    public final List<Container> selectModules(Container targetCon, int index) {
        Container con = courseHelper.findChapterOf(targetCon);
        List<Container> modulesL = new ArrayList<>();
        List<Container> modules = new ArrayList<>();
        List<Container> resB = courseHelper.loadChildren(con);
        for (Container c : resB) {
            if (c.code.isPartOnly() && (c.code.isIndexOne())) {
                modules.add(c);
            }
        }
        // 按年份把指定序号的模块排到最前，再取第 index 个
        if (con.code.getYear() == 8) {
            // i advances only when nothing was removed, so the element shifted into slot i is
            // still checked.
            for (int i = 0; i < modules.size(); ) {
                if (modules.get(i).code.getSequence() == 2) {
                    modulesL.add(modules.get(i));
                    modules.remove(i);
                } else {
                    i++;
                }
            }
            modulesL.addAll(modules);
            modules.clear();
            modules.add(modulesL.get(index - 1));
            return modules;
        }
        if (con.code.getYear() == 4) {
            for (int i = 0; i < modules.size(); ) {
                if (modules.get(i).code.getSequence() == 3) {
                    modulesL.add(modules.get(i));
                    modules.remove(i);
                } else {
                    i++;
                }
            }
            modulesL.addAll(modules);
            modules.clear();
            modules.add(modulesL.get(index - 1));
            return modules;
        }
        if (modules.size() != 0) {
            Container chosen = modules.get(index - 1);
            modules.clear();
            modules.add(chosen);
        } else {
            return modules;
        }
        return modules;
    }

    public final List<Container> filterUnlocked(Container con, int level) {
        List<Container> containerList = new ArrayList<>();
        for (int i = 0; i < containerList.size(); ) {
            if (!containerList.get(i).getCode().isIndexOne()) {
                containerList.remove(i);
            } else {
                i++;
            }
        }
        return containerList;
    }

}
