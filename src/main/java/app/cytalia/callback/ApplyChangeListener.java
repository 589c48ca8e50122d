package app.cytalia.callback;

import cn.elrotia.learn1.modules.courses.cytalia.model.ApplyTable;

import java.util.ArrayList;

/**
 * 读取与保存学习中心的功能入口
 */
public interface ApplyChangeListener {
    void lodeApplyRequest();

    void onItemAddOrRemove(ArrayList<ApplyTable> mine, ArrayList<ApplyTable> other, ArrayList<ApplyTable> news);
}
