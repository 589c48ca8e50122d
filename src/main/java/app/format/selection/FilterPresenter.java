/*
 * Drives a filtered, paged message list in which each spinner pick re-queries the repository and
 * refills the list from page 1. Each bind method stores its spinner's view id in a static field
 * and installs this presenter as the spinner's click and popup-empty listener. Events are routed
 * by comparing the id of the spinner that raised them against those fields. Spinner option
 * requests show a loading message and pass their results to the view, while list pages come from
 * loadPage, which keeps one running request in disposable. setupList must run before reload,
 * refresh or onRefresh.
 */
package app.format.selection;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.widget.EndlessScrollListener;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.format.DateFormatter;
import app.format.api.ApiService;
import app.ui.BaseFragment;
import app.util.LogUtils;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.widget.Spinner;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class FilterPresenter implements SwipeRefreshLayout.OnRefreshListener,
        SelectionEvent,
        Spinner.OnItemClickListener,
        Spinner.OnPopupEmptyListener {
    /**
     * The spinner ids are static, so every FilterPresenter instance shares them and the latest
     * bind call wins. Each stays 0 until its bind method runs.
     */
    public static int sortSpinnerId;
    public static int majorSpinnerId;
    public static int yearSpinnerId;
    public static int typeSpinnerId;
    public static int regionSpinnerId;
    public static int collegeSpinnerId;
    /**
     * Obtained by casting the Presenter given to the constructor; every spinner and page request
     * goes through it.
     */
    public DataRepository model;
    public SelectionView view;
    /**
     * Subscription of the page request currently running, set in onSubscribe and disposed by the
     * next loadPage call.
     */
    public Disposable disposable;
    /**
     * Created once by setupList; refresh calls reset on it, so refresh throws a
     * NullPointerException if setupList has not run yet.
     */
    public EndlessScrollListener scrollListener;

    /**
     * The presenter argument must be a DataRepository or the cast throws ClassCastException; the
     * view receives this presenter through attach before the constructor returns.
     */
    public FilterPresenter(Presenter presenter, SelectionView view) {
        this.model = (DataRepository) presenter;
        this.view = view;
        view.attach(this);
    }

    /**
     * Same as refresh; spinner picks and the swipe gesture both come through here.
     */
    public void reload() {
        refresh();
    }

    /**
     * Each bind method writes one static id field and then wires the spinner through setupSpinner.
     * The field written is the one in the body: bindTypeSpinner stores into collegeSpinnerId and
     * bindSubjectSpinner into typeSpinnerId, and onPopupEmpty and onItemClick dispatch by those
     * fields.
     */
    public void bindRegionSpinner(final Spinner spinner) {
        regionSpinnerId = spinner.getId();
        setupSpinner(spinner);
    }

    public void bindTypeSpinner(final Spinner spinner) {
        collegeSpinnerId = spinner.getId();
        setupSpinner(spinner);
    }

    public void bindMajorSpinner(final Spinner spinner) {
        majorSpinnerId = spinner.getId();
        setupSpinner(spinner);
    }

    public void bindYearSpinner(final Spinner spinner) {
        yearSpinnerId = spinner.getId();
        setupSpinner(spinner);
    }

    public void bindSortSpinner(final Spinner spinner) {
        sortSpinnerId = spinner.getId();
        setupSpinner(spinner);
    }

    public void bindSubjectSpinner(final Spinner spinner) {
        typeSpinnerId = spinner.getId();
        setupSpinner(spinner);
    }

    /**
     * Nothing happens when a popup opens or closes; options are fetched only from onPopupEmpty.
     */
    public void onPopupOpened(Spinner spinner) {

    }

    public void onPopupClosed(Spinner spinner) {

    }

    /**
     * Compares the spinner id with the stored ids in a fixed order, and the first match wins; a
     * spinner matching none stays empty. With the binds as written, the sort spinner gets the
     * college list and the major spinner the college summaries. The year spinner gets the regions,
     * and the spinner from bindSubjectSpinner gets the categories. The region spinner gets the
     * subject groups, and the spinner from bindTypeSpinner gets the subject entries.
     */
    @Override
    public void onPopupEmpty(Spinner spinner) {
        // Fetches the options of the spinner whose popup opened without items
        int index = spinner.getId();
        if (index == sortSpinnerId) {
            loadMajors(spinner);
        } else if (index == majorSpinnerId) {
            loadYearOptions(spinner, 0);
        } else if (index == yearSpinnerId) {
            loadRegions(spinner);
        } else if (index == typeSpinnerId) {
            loadColleges(spinner, -1);
        } else if (index == regionSpinnerId) {
            loadSpecialties(spinner, 0);
        } else if (index == collegeSpinnerId) {
            loadMajors(spinner, 0);
        }
    }

    /**
     * Receives the raw list emitted by a spinner request, which each implementation hands to the
     * view unchecked.
     */
    public interface ListCallback {
        void onResult(List list);
    }

    /**
     * Every pick reloads the list from page 1. Spinners whose id matches one of five stored ids
     * get resetChild2 first, while the spinner stored in collegeSpinnerId matches no branch and
     * only reloads.
     */
    @Override
    public void onItemClick(View parent, int position, Object item) {
        Spinner spinner = (Spinner) parent;
        int index = spinner.getId();
        if (index == sortSpinnerId) {
            spinner.resetChild2();
        } else if (index == majorSpinnerId) {
            spinner.resetChild2();
        } else if (index == yearSpinnerId) {
            spinner.resetChild2();
        } else if (index == typeSpinnerId) {
            spinner.resetChild2();
        } else if (index == regionSpinnerId) {
            spinner.resetChild2();
        }
        reload();
    }

    /**
     * Returns without a request if no region or no type item is selected. Otherwise their two ids
     * form the query, and the resulting subject groups go to setSubjectGroupItems.
     */
    public void loadSpecialties(final Spinner spinner, int index) {
        ApiService.Region region = view.getSelectedRegion();
        if (region == null) {
            return;
        }
        ApiService.Subject subject = view.getSelectedTypeItem();
        if (subject == null) {
            return;
        }
        int regionId = region.getId();
        int subjectId = subject.getId();
        ApiService.SubjectQuery query = new ApiService.SubjectQuery(regionId, subjectId);
        model.loadSubjectGroups(query)
                .subscribe(createSpinnerSubscriber(spinner, new ListCallback() {
                    @Override
                    public void onResult(List list) {
                        view.setSubjectGroupItems(list);
                    }
                }));
    }

    /**
     * Returns early unless region, type item and subject group are all selected. Only the region
     * id and group id enter the query, and the type item is checked for null but its id is not
     * used.
     */
    public void loadMajors(final Spinner spinner, int index) {
        ApiService.Region region = view.getSelectedRegion();
        if (region == null) {
            return;
        }
        ApiService.Subject typeItem = view.getSelectedTypeItem();
        if (typeItem == null) {
            return;
        }
        ApiService.Subject group = view.getSelectedSubjectGroup();
        if (group == null) {
            return;
        }
        int regionId = region.getId();
        int subjectId = group.getId();
        ApiService.SubjectQuery query = new ApiService.SubjectQuery(regionId, subjectId);
        model.loadSubjectEntries(query)
                .subscribe(createSpinnerSubscriber(spinner, new ListCallback() {
                    @Override
                    public void onResult(List list) {
                        view.setTypeItems(list);
                    }
                }));
    }

    /**
     * Needs only a selected region, whose id is paired with -1 in the query; the resulting
     * categories go to setSubjectCategoryItems.
     */
    public void loadColleges(final Spinner spinner, int index) {
        ApiService.Region region = view.getSelectedRegion();
        if (region == null) {
            return;
        }
        int regionId = region.getId();
        ApiService.SubjectQuery query = new ApiService.SubjectQuery(regionId, -1);
        model.loadSubjectCategories(query)
                .subscribe(createSpinnerSubscriber(spinner, new ListCallback() {
                    @Override
                    public void onResult(List list) {
                        view.setSubjectCategoryItems(list);
                    }
                }));
    }

    /**
     * This single-argument overload applies no filters: it fetches the college list, logs each
     * name at debug level and passes the list to setCollegeItems. Its observer matches
     * createSpinnerSubscriber, except that onError also prints the stack trace.
     */
    public void loadMajors(final Spinner spinner) {
        model.loadColleges()
                .subscribe(new Observer<List<ApiService.CollegeInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ((BaseFragment) view).dismissProgress2();
                    }

                    @Override
                    public void onComplete() {
                        ((BaseFragment) view).dismissProgress2();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        ((BaseFragment) view).showLoading(R.string.watting_for_loading);
                    }

                    @Override
                    public void onNext(List<ApiService.CollegeInfo> o) {
                        LogUtils.logDebug(o.toString() + ":::" + o.size());
                        for (ApiService.CollegeInfo info : o) {
                            LogUtils.logDebug(info.getName());
                        }
                        view.setCollegeItems(o);
                    }
                });
    }

    /**
     * Returns early without a selected college; otherwise that college's id selects the summaries
     * passed to setSummaryItems.
     */
    public void loadYearOptions(final Spinner spinner, int index) {
        ApiService.College college = view.getSelectedCollege();
        if (college == null) {
            return;
        }
        Integer id = college.getId();
        model.loadCollegeSummaries(id)
                .subscribe(createSpinnerSubscriber(spinner, new ListCallback() {
                    @Override
                    public void onResult(List list) {
                        view.setSummaryItems(list);
                    }
                }));

    }

    /**
     * Loads every region with no filter and hands them to setRegionItems, showing and dismissing
     * the loading message as the college loader does.
     */
    public void loadRegions(final Spinner spinner) {
        model.loadRegions()
                .subscribe(new Observer<List<ApiService.Region>>() {

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ((BaseFragment) view).dismissProgress2();
                    }

                    @Override
                    public void onComplete() {
                        ((BaseFragment) view).dismissProgress2();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        ((BaseFragment) view).showLoading(R.string.watting_for_loading);
                    }

                    @Override
                    public void onNext(List<ApiService.Region> o) {
                        view.setRegionItems(o);
                    }
                });
    }

    /**
     * Builds the observer shared by the filtered spinner loaders. The loading message appears on
     * subscribe and is dismissed on error or on completion, and each emitted list goes to the
     * callback. Errors are not logged here, so a failed request only closes the message.
     */
    public final Observer createSpinnerSubscriber(final Spinner spinner, final ListCallback callback) {
        return new Observer<List<ApiService.College>>() {

            @Override
            public void onError(Throwable e) {
                ((BaseFragment) view).dismissProgress2();
            }

            @Override
            public void onComplete() {
                ((BaseFragment) view).dismissProgress2();
            }

            @Override
            public void onSubscribe(Disposable d) {
                ((BaseFragment) view).showLoading(R.string.watting_for_loading);
            }

            @Override
            public void onNext(List<ApiService.College> o) {
                callback.onResult(o);
            }
        };
    }


    /**
     * A new adapter is installed on each call, but the endless-scroll listener is built only once
     * and reused, so refresh always resets that same object. Reaching the end of the list calls
     * loadPage with the page number the listener supplies.
     */
    public void setupList(RecyclerView resultList) {
        resultList.setAdapter(createAdapter());
        if (scrollListener == null) {
            scrollListener = new EndlessScrollListener(resultList) {
                @Override
                public void onLoadMore(int page) {
                    loadPage(page);
                }
            };
        }
        resultList.addOnScrollListener(scrollListener);
    }

    /**
     * Gives the spinner the default adapter and routes its item clicks and empty-popup events to
     * this presenter, which is how onItemClick and onPopupEmpty get called.
     */
    public final void setupSpinner(Spinner spinner) {
        setSpinnerAdapter(spinner);
        spinner.setOnItemClickListener(FilterPresenter.this);
        spinner.setPopupEmptyListener(FilterPresenter.this);
    }

    /**
     * Reads the current filters from the view on every call, so each page reflects the selections
     * at that moment, then writes the page number into the query as its cursor.
     */
    public final void loadPage(int page) {
        ApiService.CollegeQuery query = currentQuery();
        query.setCursor(page);
        // Drops the running page request before a new one starts
        if (disposable != null) {
            disposable.dispose();
        }
        // The loading state is cleared here and shown again once the new subscription reaches
        // onSubscribe.
        view.hideLoading();
        model.loadMessages(query)
                .subscribe(new Observer<List<ApiService.CurrentMessage>>() {
                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        view.showLoading();
                    }

                    @Override
                    public void onNext(List<ApiService.CurrentMessage> o) {
                        // A page shorter than the view's page size marks the end. With a page size
                        // of 20 and 7 results, showEmpty runs and the 7 messages are still shown
                        // after it.
                        if (o.size() < view.getPageSize()) {
                            view.showEmpty();
                        }
                        view.showMessages(o);
                    }
                });
    }

    /**
     * The scroll listener is reset and the view told its messages changed before page 1 is
     * requested.
     */
    public final void refresh() {
        scrollListener.reset();
        view.notifyMessagesChanged();
        loadPage(1);
    }

    public final ApiService.CollegeQuery currentQuery() {
        return view.buildQuery();
    }

    public final void setSpinnerAdapter(Spinner spinner) {
        spinner.setAdapter(Spinner.getDefaultAdapter());
    }

    /**
     * Each row shows year, region, college, type name, specialty, link and a date formatted as
     * yyyy-MM-dd. Tapping the link text opens it with an ACTION_VIEW intent, and a null or empty
     * link is ignored. If no app can handle the link, startActivity throws
     * ActivityNotFoundException.
     */
    public final LoadMoreAdapter createAdapter() {
        LoadMoreAdapter<ApiService.CurrentMessage> adapter = new LoadMoreAdapter<ApiService.CurrentMessage>(R.layout.survey_question_item) {

            @Override
            public void bindItem(ViewHolder<ApiService.CurrentMessage> holder, int position) {
                final ApiService.CurrentMessage item = getItem(position);
                holder.setText(R.id.tv_current_message_year, String.valueOf(item.getYear()));
                holder.setText(R.id.tv_current_message_region, item.getRegionName());
                holder.setText(R.id.tv_current_message_university, item.getCollegeName());
                holder.setText(R.id.tv_current_message_year2, item.getTypeName());
                holder.setText(R.id.tv_current_message_address, item.getSpecialty());
                holder.setText(R.id.tv_current_message_question, item.getLink());
                holder.setText(R.id.tv_current_message_date, DateFormatter.forPattern("yyyy-MM-dd").format(item.getDate()));
                holder.setOnClickListener(R.id.tv_current_message_question, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String link = item.getLink();
                        if (TextUtils.isEmpty(link))
                            return;
                        Intent it = new Intent(Intent.ACTION_VIEW);
                        it.setData(Uri.parse(link));
                        v.getContext().startActivity(it);
                    }
                });
            }
        };
        adapter.setLoadMoreEnabled(true);
        return adapter;
    }

    /**
     * Pull-to-refresh callback of SwipeRefreshLayout; it takes the same path as a spinner pick and
     * reloads page 1.
     */
    @Override
    public void onRefresh() {
        reload();
    }
}
