/*
 * Calls the home presenter can make on its screen: filling spinners, grids and the result list,
 * showing refresh, empty and loading states, resetting filters, and reading the filter query and
 * page size. HomeFragment implements it.
 */
package app.home.view;

import app.format.TokenListener;
import app.format.api.ApiService;

import java.util.List;

public interface HomeView extends TokenListener {

    void showSuggestions(List<String> subRegionNames);

    void showError();

    void dismissProgress();

    void showRegionItems(List data);

    void showRefreshing();

    int getPageSize();

    void showItems(List<ApiService.FormerMessage> messages);

    void showEmpty();

    void showTypes(List subTypeNames);

    void clearItems();

    void resetFilters();

    ApiService.FormerQuery buildQuery();

    void hideRefreshing();

    void closeDrawer();

    void resetList();

    void showRegions(List<String> subjects);

    boolean toggleAll();
}
