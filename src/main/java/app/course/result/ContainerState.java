package app.course.result;

import cn.elrotia.learn1.modules.courses.dao.Container;
import java.util.List;

/**
 * 难点突破流程中一个节点的去向：是否可进入、已完成、需先保存状态、在列表中的序号
 */
public class ContainerState {

    public boolean active;
    public boolean finished;
    public boolean locked;
    public boolean selected;
    public int index;
    public Container container;
    public List<Container> containers;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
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
