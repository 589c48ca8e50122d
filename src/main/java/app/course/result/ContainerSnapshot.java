package app.course.result;

import cn.elrotia.learn1.modules.courses.dao.Container;
import java.util.List;

/**
 * 测试/模考流程中一个节点的去向
 */
public class ContainerSnapshot {

    public int index;
    public boolean visible;
    public int level;
    public Container container;
    public List<Container> containers;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Container getContainer() {
        return container;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public List<Container> getContainers() {
        return containers;
    }

    public void setContainers(List<Container> containers) {
        this.containers = containers;
    }
}
