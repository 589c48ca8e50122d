/*
 * Contract the presenter drives: it shows the loaded files, shows or hides a loading indicator,
 * and supplies the Container used for downloads.
 */
package app.course.tabs.content;

import app.format.TokenListener;
import app.format.api.ApiService;

import cn.elrotia.learn1.modules.courses.dao.Container;

import java.util.List;

public interface CourseContentView extends TokenListener {
    void showItems(List<ApiService.ReexamineFile> items);

    void showLoading();

    void hideLoading();

    Container getContainer();
}
