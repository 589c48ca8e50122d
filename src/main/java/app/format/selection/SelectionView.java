/*
 * Callbacks a selection screen offers: six setters that fill spinners from raw Lists, getters for
 * five current selections, loading and empty toggles, message list updates, and buildQuery with
 * getPageSize for paging. As a TokenListener it also accepts an attached Token.
 */
package app.format.selection;

import app.format.TokenListener;
import app.format.api.ApiService;

import java.util.List;

public interface SelectionView extends TokenListener {
    void setTypeItems(List entries);

    void showLoading();

    void setSubjectGroupItems(List groups);

    ApiService.SubjectGroup getSelectedSubjectGroup();

    ApiService.SubjectEntry getSelectedTypeItem();

    void setSubjectCategoryItems(List categories);

    ApiService.SubjectCategory getSelectedSubjectCategory();

    void setRegionItems(List regions);

    ApiService.Region getSelectedRegion();

    void showEmpty();

    void setSummaryItems(List summaries);

    void setCollegeItems(List colleges);

    ApiService.CollegeInfo getSelectedCollege();

    int getPageSize();

    ApiService.CollegeQuery buildQuery();

    void showMessages(List<ApiService.CurrentMessage> messages);

    void hideLoading();

    void notifyMessagesChanged();
}
