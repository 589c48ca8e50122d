package app.course.flow;

import app.core.access.AccountStore;
import app.course.cache.CourseRepository;
import app.course.model.UserScoreManager;
import app.course.result.ContainerFlags;

import cn.elrotia.learn1.modules.courses.dao.Container;

import java.util.List;

/**
 * 普通学习流程：打开一个节点前判断它的去向。未购买的节点锁住；阶段、模块从其第一个学习步骤开始；
 * 学完一步（各学习页的“下一步”）接着学其后的一步，没有了则本阶段学完；
 * 不是从课程导航进入（CourseEntryHandler 重开尚未解锁的录播课）时，所在模块已通过则本阶段学完。
 */
public class ContainerStateResolver {

    public final CourseRepository courses = CourseRepository.getInstance();
    public final UserScoreManager scores = new UserScoreManager();

    public ContainerFlags resolve(Container container, boolean resume) {
        ContainerFlags flags = new ContainerFlags();
        flags.container = container;
        flags.locked = !container.isAvailable();
        if (flags.locked) {
            return flags;
        }
        Container step = container;
        if (resume && container.code.hasFlag()) {
            step = following(container);
        }
        // 通测、模考 (7、8 级) 的元素由通测模考的阶段导航 (StudyNavigator) 打开，普通学习流程略过
        while (step != null && (!step.code.hasFlag() || step.code.isExam() || step.code.isSummary())) {
            step = step.code.hasFlag() ? following(step) : courses.findFirstChild(step);
        }
        if (step != null) {
            flags.container = step;
        }
        flags.saveRecord = AccountStore.isLoggedIn();
        flags.stepByStep = !resume && flags.container != container;
        flags.passed = step == null || !resume && flags.container.code.hasPart()
                && scores.isPassed(courses.findModuleAncestor(flags.container));
        if (!resume) {
            // 录播课首次打开后的重开（其阶段的学况刚存下）：落在同组的解析上，CourseEntryHandler 记下后以 skip 略过
            for (Container sibling : courses.getSiblings(flags.container)) {
                if (sibling.code.getContentType() == 4) {
                    flags.container = sibling;
                }
            }
        }
        return flags;
    }

    /** 其后的一步: 同级的下一项, 没有时上一级的下一项 */
    public final Container following(Container node) {
        while (node != null && node.code.hasSequenceOrPart()) {
            List<Container> siblings = courses.getSiblings(node);
            for (int i = 0; i < siblings.size() - 1; i++) {
                if (siblings.get(i).getId() == node.getId()) {
                    return siblings.get(i + 1);
                }
            }
            node = node.getParent();
        }
        return null;
    }
}
