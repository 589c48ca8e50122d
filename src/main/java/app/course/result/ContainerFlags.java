package app.course.result;

import cn.elrotia.learn1.modules.courses.dao.Container;

/**
 * 普通学习流程中一个节点的去向：是否未激活、本阶段是否已学完、是否先记下上一步再逐步打开、要打开的学习步骤
 */
public class ContainerFlags {

    public boolean locked;
    public boolean passed;
    public boolean stepByStep;
    public boolean saveRecord;
    public Container container;

    public boolean isLocked() {
        return locked;
    }

    public boolean isPassed() {
        return passed;
    }

    public boolean isStepByStep() {
        return stepByStep;
    }

    public boolean shouldSaveRecord() {
        return saveRecord;
    }

    public Container getContainer() {
        return container;
    }
}
