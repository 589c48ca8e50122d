/*
 * Drives a filter-and-search screen by wiring spinners, choice grids, a drawer, a search field,
 * buttons and a paged result list, and turning each user action into repository calls whose
 * results go back to the view. Spinner picks, the search action, swipes and clearAndRefresh all
 * end in refresh, which clears the list and loads page 1; scrolling near the end loads later pages
 * through the shared scroll listener. Each page's query is rebuilt from the view, so the presenter
 * keeps no filter state beyond the spinner ids and the last grid keyword. setupList must run
 * before any refresh, since reload resets the scroll listener that it creates.
 */
package app.home.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.BaseFragment;
import app.util.DensityUtil;
import app.common.widget.EndlessScrollListener;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.learn.decor.SpacingDecoration;
import app.format.api.ApiService;
import app.school.filter.grid.ChoiceGridAdapter;
import app.school.filter.grid.GridSpacingItemDecoration;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.widget.Spinner;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SchoolFilterPresenter implements HomePresenterView,
        Spinner.OnItemClickListener,
        Spinner.OnPopupEmptyListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Receives all results; the constructor registers this presenter with it.
     */
    public HomeView view;
    public HomeRepository repository;
    /**
     * Ids recorded by setupFirstSpinner and setupSecondSpinner; onPopupEmpty matches a spinner's
     * id against them to choose what to load.
     */
    public int firstSpinnerId;
    public int secondSpinnerId;
    /**
     * Last choice picked in the choice grid; it stays null until a pick yields an item, and while
     * it is null, opening the drawer loads the region list.
     */
    public String keyword;
    /**
     * Created once by attachScrollListener and reset by reload; it stays null until setupList has
     * run.
     */
    public EndlessScrollListener scrollListener;

    /**
     * The repository argument must be a HomeRepository, or the cast throws ClassCastException.
     */
    public SchoolFilterPresenter(BaseView repository, HomeView view) {
        this.repository = (HomeRepository) repository;
        this.view = view;
        this.view.attach(this);
    }

    /**
     * Gives the spinner the default adapter and routes its item clicks and empty-popup events to
     * this presenter; the id it returns is what onPopupEmpty later compares.
     */
    public final int setupSpinner(Spinner plain) {
        setSpinnerAdapter(plain);
        plain.setOnItemClickListener(this);
        plain.setPopupEmptyListener(this);
        return plain.getId();
    }

    public void setupFirstSpinner(Spinner plain) {
        firstSpinnerId = setupSpinner(plain);
    }

    public void setupSecondSpinner(Spinner plain) {
        secondSpinnerId = setupSpinner(plain);
    }

    public final void setSpinnerAdapter(Spinner plain) {
        plain.setAdapter(Spinner.getDefaultAdapter());
    }

    /**
     * Three-column vertical grid with 12dp spacing in both directions; unlike setupChoiceGrid it
     * sets no click listener, so taps here only change the adapter's own selection.
     */
    public void setupGrid(RecyclerView plain) {
        GridLayoutManager layoutManager = new GridLayoutManager(plain.getContext(), 3, RecyclerView.VERTICAL, false);
        plain.setLayoutManager(layoutManager);

        int spacing = DensityUtil.dp2px(12.0F);
        GridSpacingItemDecoration itemDecorator = new GridSpacingItemDecoration(spacing, spacing);
        plain.addItemDecoration(itemDecorator);

        ChoiceGridAdapter adapter = new ChoiceGridAdapter();
        plain.setAdapter(adapter);
    }

    public void setupChoiceGrid(RecyclerView plain) {
        GridLayoutManager layoutManager = new GridLayoutManager(plain.getContext(), 3, RecyclerView.VERTICAL, false);
        plain.setLayoutManager(layoutManager);

        int spacing = DensityUtil.dp2px(12.0F);
        GridSpacingItemDecoration itemDecorator = new GridSpacingItemDecoration(spacing, spacing);
        plain.addItemDecoration(itemDecorator);

        ChoiceGridAdapter adapter = new ChoiceGridAdapter();
        adapter.setOnItemClickListener(new ChoiceGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // When nothing is selected the previous keyword is kept, and subjects are then
                // loaded for whatever keyword is current, which may still be null.
                String selectedKey = adapter.getSelectedItem();
                if (selectedKey != null) {
                    keyword = selectedKey;
                }
                loadSuggestions(keyword);
            }
        });
        plain.setAdapter(adapter);
    }

    /**
     * Each row shows one result record; the year goes through String.valueOf so that setText
     * receives a string.
     */
    public LoadMoreAdapter<ApiService.FormerMessage> createItemAdapter() {
        return new LoadMoreAdapter<ApiService.FormerMessage>(R.layout.item_former_message) {
            @Override
            public void bindItem(ViewHolder<ApiService.FormerMessage> holder, int index) {
                ApiService.FormerMessage item = getItem(index);

                holder.setText(R.id.region, item.getRegion());
                holder.setText(R.id.year, String.valueOf(item.getYear()));
                holder.setText(R.id.school, item.getSchool());
                holder.setText(R.id.faculty, item.getFaculty());
                holder.setText(R.id.type, item.getType());
                holder.setText(R.id.subject, item.getSubject());
                holder.setText(R.id.major, item.getSpecialty());
                holder.setText(R.id.transferCount, item.getTransferNum());
            }

        };
    }

    /**
     * Vertical result list with the load-more footer enabled; the scroll listener attached here is
     * the one that reload resets and that asks loadPage for later pages.
     */
    public void setupList(RecyclerView plain) {
        LoadMoreAdapter<ApiService.FormerMessage> adapter = createItemAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(plain.getContext(), RecyclerView.VERTICAL, false);
        plain.setLayoutManager(layoutManager);
        adapter.setLoadMoreEnabled(true);
        plain.setAdapter(adapter);
        attachScrollListener(plain);

        int spacing = DensityUtil.dp2px(12.0F);
        // 12dp between rows and no horizontal inset.
        SpacingDecoration itemDecorator = new SpacingDecoration(spacing, 0);
        plain.addItemDecoration(itemDecorator);
    }

    public void bindDrawer(DrawerLayout drawer) {
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Regions are fetched only before any grid keyword exists; once a keyword is set,
                // reopening the drawer loads nothing.
                if (keyword == null) {
                    repository.getRegions()
                            .subscribe(new Observer<List<String>>() {
                                @Override
                                public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                                    view.showError();
                                }

                                @Override
                                public void onNext(List<String> regions) {
                                    view.showSuggestions(regions);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Error and completion both clear the progress indicator, so
                                    // it goes away whether or not the load succeeds.
                                    view.dismissProgress();
                                }

                                @Override
                                public void onComplete() {
                                    view.dismissProgress();

                                }
                            });
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    public void bindSearchEditor(EditText searchInput) {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action hides the keyboard and reloads; returning false leaves
                // the event to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    refresh();
                }
                return false;
            }
        });
    }

    public void bindSearchButton(Button sbtn) {
        sbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the filters in the view only; nothing is reloaded here.
                view.resetFilters();
            }
        });
    }

    /**
     * Loads subject names for the given key, which may be null, and hands each list to
     * view.showRegions; an error or completion dismisses progress.
     */
    public void loadSuggestions(String key) {
        repository.getSubjects(key)
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        view.showError();
                    }

                    @Override
                    public void onNext(List<String> regions) {
                        view.showRegions(regions);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        view.dismissProgress();

                    }
                });
    }

    /**
     * Closes the drawer, then reloads results from page 1.
     */
    public void clearAndRefresh() {
        view.closeDrawer();
        refresh();
    }

    /**
     * Lets the presenter itself act as a swipe listener; bindSwipeRefresh installs a separate
     * listener with the same effect.
     */
    @Override
    public void onRefresh() {
        refresh();
    }

    public void bindSwipeRefresh(SwipeRefreshLayout srl) {
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * toggleAll returns the new all-selected state, which the button mirrors through its activated
     * flag.
     */
    public void bindActivatedToggle(final TextView checkBtn) {
        checkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean check = view.toggleAll();
                checkBtn.setActivated(check);
            }
        });
    }

    /**
     * The listener is built once and reused, so reload always resets the same instance that
     * requests later pages; the page number from onLoadMore goes straight to loadPage.
     */
    public final void attachScrollListener(RecyclerView list) {
        if (scrollListener == null) {
            scrollListener = new EndlessScrollListener(list) {
                @Override
                public void onLoadMore(int page) {
                    loadPage(page);
                }
            };
        }

        list.addOnScrollListener(scrollListener);
    }

    public void refresh() {
        reload();
    }

    /**
     * The scroll listener is reset and the shown items cleared before page 1 is requested, so page
     * 1's rows do not land after the old ones. Calling this before setupList throws
     * NullPointerException because scrollListener is still null.
     */
    public void reload() {
        scrollListener.reset();
        view.clearItems();
        view.resetList();
        loadPage(1);
    }

    /**
     * Rebuilds the query from the view's current filters on every call and sets only the cursor to
     * the page number, so a later page uses whatever filters the view holds when that page is
     * requested.
     */
    public final void loadPage(int page) {
        ApiService.FormerQuery query = view.buildQuery();
        query.setCursor(Integer.valueOf(page));
        repository.searchSpecialties(query)
                .subscribe(new Observer<List<ApiService.FormerMessage>>() {
                    @Override
                    public void onNext(List<ApiService.FormerMessage> items) {
                        // a short page means there is nothing more to load
                        if (items.size() < view.getPageSize()) {
                            // With a page size of 20, a response of 7 items calls showEmpty and
                            // still shows those 7; exactly 20 items are shown without it.
                            view.showEmpty();
                        }
                        view.showItems(items);
                    }

                    @Override
                    public void onComplete() {
                        view.hideRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideRefreshing();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The refresh indicator shows when the request starts and hides on
                        // completion or error.
                        view.showRefreshing();
                    }
                });
    }

    /**
     * Any spinner item pick reloads from page 1; the clicked item is not read here, because
     * loadPage builds the query from the view.
     */
    @Override
    public void onItemClick(View v, int index, Object o) {
        refresh();
    }

    @Override
    public void onPopupEmpty(Spinner plain) {
        // The first-spinner branch is checked first, so if both stored ids are equal only getTypes
        // runs; a spinner matching neither id loads nothing.
        int id = plain.getId();

        if (id == firstSpinnerId) {
            // Results from getTypes go to showRegionItems, and results from getMajors go to
            // showTypes.
            repository.getTypes()
                    .subscribe(createSpinnerSubscriber(plain, new ListConsumer() {
                        @Override
                        public void accept(List items) {
                            view.showRegionItems(items);
                        }
                    }));
        } else if (id == secondSpinnerId) {
            repository.getMajors()
                    .subscribe(createSpinnerSubscriber(plain, new ListConsumer() {
                        @Override
                        public void accept(List items) {
                            view.showTypes(items);
                        }
                    }));
        }
    }

    /**
     * Shared observer for spinner lists: it shows a loading hint on subscribe, passes each list to
     * the consumer, and dismisses progress on error or completion. The view must be a
     * BaseFragment, or each callback's cast throws ClassCastException.
     */
    public final Observer createSpinnerSubscriber(Spinner plain, ListConsumer consumer) {
        return new Observer<List<String>>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                ((BaseFragment) view).showLoading(R.string.hint_loading);
            }

            @Override
            public void onNext(List<String> items) {
                consumer.accept(items);
            }

            @Override
            public void onError(Throwable e) {
                ((BaseFragment) view).dismissProgress2();
            }

            @Override
            public void onComplete() {
                ((BaseFragment) view).dismissProgress2();
            }
        };
    }

    /**
     * Raw-list callback that lets onPopupEmpty choose which view method receives a spinner's
     * items.
     */
    public interface ListConsumer {
        void accept(List items);
    }
}
