/*
 * Builds a three-part filter bar for year, teaching location and class, each opening a
 * SingleChoicePopup under the shared anchor layout. Year options are made locally from the current
 * year, while location and class options are fetched through the repository when the adapter is
 * empty and get an extra "all" entry prepended at index 0. Each popup's selection handler stores
 * its row in weekIndex, locationIndex or classIndex and restyles the bar. When the row has changed
 * it calls resolveSelections, which turns the indices into the selected values, with -1 and 0 both
 * meaning no filter. The class list depends on the location: picking a different location clears
 * it, and it cannot be fetched before a location is chosen.
 */
package app.attendance.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.attendance.data.TeachRepository;
import app.attendance.data.TeachService;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.core.access.AccountStore;
import app.network.HttpErrorObserver;
import app.ui.BaseFragment;
import app.util.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 筛选栏: 届数、授课地点、班级.
 */
public class CourseFilterFragment extends BaseFragment
        implements View.OnClickListener {
    public View container;
    /**
     * All three popups drop below this view.
     */
    public ConstraintLayout anchorLayout;
    /**
     * Tappable areas of the bar; onClick tells them apart by reference.
     */
    public LinearLayout weekLayout;
    public LinearLayout locationLayout;
    public LinearLayout classLayout;
    /**
     * Arrows and titles are restyled in pairs by updateFilterStyle when a popup opens or closes.
     */
    public ImageView weekArrow;
    public ImageView locationArrow;
    public ImageView classArrow;
    public TextView weekText;
    public TextView locationText;
    public TextView classText;

    /**
     * Year popup and its adapter; weekOptions is the adapter's initial list, with the "all" label
     * at index 0.
     */
    public SingleChoicePopup<String> weekPopup;
    public LoadMoreAdapter<String> weekAdapter;
    public List<String> weekOptions;

    /**
     * Location options, empty until loadLocationOptions receives its first result.
     */
    public SingleChoicePopup<TeachService.TeachCenter> locationPopup;
    public LoadMoreAdapter<TeachService.TeachCenter> locationAdapter;

    /**
     * Class options for the chosen location, emptied whenever a different location is picked.
     */
    public SingleChoicePopup<TeachService.TeachCenter> classPopup;
    public LoadMoreAdapter<TeachService.TeachCenter> classAdapter;

    /**
     * Looks up the bar views, routes their clicks to this fragment and builds the popups;
     * initPopups must run before any tap, since every click path uses the popups and adapters.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = view.findViewById(R.id.filter_container);
        anchorLayout = view.findViewById(R.id.anchor_layout);
        weekLayout = view.findViewById(R.id.filter_week);
        locationLayout = view.findViewById(R.id.filter_location);
        classLayout = view.findViewById(R.id.filter_grade);

        weekArrow = view.findViewById(R.id.filter_week_arrow);
        locationArrow = view.findViewById(R.id.filter_location_arrow);
        classArrow = view.findViewById(R.id.filter_grade_arrow);

        weekText = view.findViewById(R.id.filter_week_text);
        locationText = view.findViewById(R.id.filter_location_text);
        classText = view.findViewById(R.id.filter_grade_text);

        weekLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        classLayout.setOnClickListener(this);

        initPopups();
    }

    @Override
    public void onClick(View v) {
        if (v == weekLayout) {
            onWeekFilterClick();
        } else if (v == locationLayout) {
            onLocationFilterClick();
        } else if (v == classLayout) {
            onClassFilterClick();
        }
    }

    /**
     * Year options never need loading, so the popup always opens at once.
     */
    public final void onWeekFilterClick() {
        weekPopup.showAsDropDown(anchorLayout);
        updateFilterStyle(weekText, weekArrow, true);
    }

    public final void onLocationFilterClick() {
        // A loaded list holds at least the "all" entry, so a count above zero means the fetch
        // already succeeded and the cached options are reused; otherwise the fetch opens the popup
        // itself when data arrives.
        if (locationAdapter.getDataCount() > 0) {
            locationPopup.showAsDropDown(anchorLayout);
            updateFilterStyle(locationText, locationArrow, true);
        } else {
            loadLocationOptions();
        }
    }

    public final void onClassFilterClick() {
        // Cached classes are reused only while locationOpen is false; after the user re-taps the
        // already chosen location it is true, and the list is fetched again. After a different
        // location is picked the list is empty, so that case fetches as well.
        if (classAdapter.getDataCount() > 0 && !locationOpen) {
            classPopup.showAsDropDown(anchorLayout);
            updateFilterStyle(classText, classArrow, true);
        } else {
            loadClassOptions();
        }
    }

    /**
     * Value from AccountStore.getUserId(), passed as the first argument of both repository
     * fetches.
     */
    public int campusId;
    public TeachRepository repository;

    public final void initPopups() {
        campusId = AccountStore.getUserId();
        repository = TeachRepository.getInstance();
        // Year options count from the current year: for year Y the list is the "all" label, then
        // Y+1, Y+2 and Y+3.
        final int year = Calendar.getInstance().get(Calendar.YEAR);

        weekOptions = new ArrayList<>();
        weekOptions.add("全部届数");
        weekOptions.add(String.valueOf(year + 1));
        weekOptions.add(String.valueOf(year + 2));
        weekOptions.add(String.valueOf(year + 3));

        weekAdapter = new LoadMoreAdapter<String>(R.layout.filter_dialog_option_item, weekOptions) {
            @Override
            public void bindItem(ViewHolder<String> holder, int position) {
                // The row's text view uses the content id from the Material library's R class.
                TextView textView = holder.getView(com.google.android.material.R.id.content);
                // Row 0 shows its label as it is; year rows go through the course-year format
                // string, so the stored list holds plain years.
                if (position == 0) {
                    textView.setText(getItem(position));
                } else {
                    textView.setText(getString(R.string.format_course_year, getItem(position)));
                }
                // weekIndex starts at -1, so no row is highlighted until one is picked; the picked
                // row gets the primary color on a blue background.
                if(weekIndex == position) {
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                    textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBlueBg));
                } else {
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTextSupport));
                    textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
                }
            }
        };
        weekPopup = new SingleChoicePopup<String>(getActivity(), weekAdapter) {
            @Override
            public void onItemSelected(String item, int position, boolean isAlreadySelected) {
                // super.onItemSelected dismisses the popup before the bar is updated.
                super.onItemSelected(item, position, isAlreadySelected);
                // True when the tapped row is the one tapped last time in this popup.
                weekOpen = isAlreadySelected;
                if (position == 0) {
                    weekText.setText(item);
                } else {
                    weekText.setText(getString(R.string.format_course_year, item));
                }
                weekIndex = position;
                // Redraws all rows so the highlight moves to the new weekIndex.
                weekAdapter.notifyDataSetChanged();
                updateFilterStyle(weekText, weekArrow, false);
                // Re-tapping the same row skips recomputing the selected values.
                if (isAlreadySelected == false) {
                    resolveSelections();
                }
            }
        };
        // Handles closings without a choice, such as a tap on the popup background, which never
        // reach onItemSelected.
        weekPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateFilterStyle(weekText, weekArrow, false);
            }
        });

        locationAdapter = new LoadMoreAdapter<TeachService.TeachCenter>(R.layout.filter_dialog_option_item) {
            @Override
            public void bindItem(ViewHolder<TeachService.TeachCenter> holder, int position) {
                TeachService.TeachCenter center = getItem(position);

                TextView textView = holder.getView(com.google.android.material.R.id.content);
                // Long location names are shortened to seven characters in the list, while the bar
                // title shows the full name.
                textView.setText(ellipsize(center.name));
                if (locationIndex == position){
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                    textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBlueBg));
                } else {
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTextSupport));
                    textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
                }
            }
        };
        locationPopup = new SingleChoicePopup<TeachService.TeachCenter>(getActivity(), locationAdapter) {
            @Override
            public void onItemSelected(TeachService.TeachCenter item, int position, boolean isAlreadySelected) {
                super.onItemSelected(item, position, isAlreadySelected);
                locationOpen = isAlreadySelected;
                // The "all" entry has only a name set, so picking it shows that label.
                locationText.setText(item.name);
                locationIndex = position;
                locationAdapter.notifyDataSetChanged();
                updateFilterStyle(locationText, locationArrow, false);
                // A different location invalidates the class choice: the class list is emptied,
                // classIndex is reset to -1 and the title goes back to its default.
                // resolveSelections then sets selectedClassId to null, and the next class tap
                // fetches again.
                if (isAlreadySelected == false) {
                    classAdapter.clearItems();
                    classIndex = -1;
                    classText.setText("班级");
                    resolveSelections();
                }
            }
        };
        locationPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateFilterStyle(locationText, locationArrow, false);
            }
        });

        classAdapter = new LoadMoreAdapter<TeachService.TeachCenter>(R.layout.filter_dialog_option_item) {
            @Override
            public void bindItem(ViewHolder<TeachService.TeachCenter> holder, int position) {
                TeachService.TeachCenter center = getItem(position);

                TextView textView = holder.getView(com.google.android.material.R.id.content);
                textView.setText(ellipsize(center.name));
                if (classIndex == position){
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                    textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBlueBg));
                } else {
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTextSupport));
                    textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
                }
            }
        };
        classPopup = new SingleChoicePopup<TeachService.TeachCenter>(getActivity(), classAdapter) {
            @Override
            public void onItemSelected(TeachService.TeachCenter item, int position, boolean isAlreadySelected) {
                super.onItemSelected(item, position, isAlreadySelected);
                // Records whether the tapped class row repeats the previous tap.
                classOpen = isAlreadySelected;
                classText.setText(item.name);
                classIndex = position;
                classAdapter.notifyDataSetChanged();
                updateFilterStyle(classText, classArrow, false);
                if (isAlreadySelected == false) {
                    resolveSelections();
                }
            }
        };
        // Restores the class title and arrow however the class popup closes.
        classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateFilterStyle(classText, classArrow, false);
            }
        });
    }

    /**
     * isShow true marks an open popup with the dark primary color and an up arrow; false restores
     * the support color and a down arrow.
     */
    public final void updateFilterStyle(TextView title, ImageView arrow, boolean isShow) {
        if (isShow) {
            title.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimeDark));
            arrow.setImageResource(R.mipmap.arrow_up);
        } else {
            title.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTextSupport));
            arrow.setImageResource(R.mipmap.arrow_down);
        }
    }

    /**
     * Cuts text longer than seven characters to its first seven plus an ellipsis, so a
     * ten-character name becomes eight characters; seven or fewer pass unchanged, and the text
     * must not be null.
     */
    public final String ellipsize(String text) {
        if (text.length() > 7) {
            text = text.substring(0, 7) + "…";
        }
        return text;
    }

    public final void loadLocationOptions() {
       // Fetches on the io scheduler and handles the result on the main thread, where adapter and
       // views may be touched.
       repository.fetchTeachCenters(campusId)
                             .subscribeOn(Schedulers.io())
                             .observeOn(AndroidSchedulers.mainThread())
                             .subscribe(new HttpErrorObserver<List<TeachService.TeachCenter>>() {
                                 @Override
                                 public void onNext(List<TeachService.TeachCenter> result) {
                                     // The prepended entry carries only a name and stands for
                                     // every location at index 0.
                                     TeachService.TeachCenter center = new TeachService.TeachCenter();
                                     center.name = "全部授权地点";
                                     result.add(0, center);
                                     locationAdapter.setItems(result);
                                     // The popup opens only after data arrives, so a first tap
                                     // shows nothing until the fetch returns.
                                     locationPopup.showAsDropDown(anchorLayout);
                                     updateFilterStyle(locationText, locationArrow, true);
                                 }
                             });
    }

    public final void loadClassOptions() {
        // Without a chosen location the user gets a toast and no fetch is made.
        if (locationIndex == -1){
            ToastHelper.showShort(getActivity(), "请先选择授课地点！");
            return;
        }
        // The chosen location's id scopes the class fetch.
        String locationId = locationAdapter.getItem(locationIndex).id;
        repository.fetchTeachClasses(campusId, locationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<List<TeachService.TeachCenter>>() {
                    @Override
                    public void onNext(List<TeachService.TeachCenter> result) {
                        TeachService.TeachCenter center = new TeachService.TeachCenter();
                        center.name = "全部班级";
                        // As for locations, index 0 becomes the "all" class entry with only a
                        // name.
                        result.add(0, center);
                        classAdapter.setItems(result);
                        classPopup.showAsDropDown(anchorLayout);
                        updateFilterStyle(classText, classArrow, true);
                    }
                });
    }

    /**
     * Row indices of the current choices: -1 before any pick and 0 for the "all" entry, and
     * resolveSelections reads both as no filter.
     */
    public int weekIndex = -1;
    public int locationIndex = -1;
    public int classIndex = -1;

    /**
     * Each holds the isAlreadySelected flag from the last tap in its popup.
     */
    public boolean weekOpen;
    public boolean locationOpen;
    public boolean classOpen;

    // 当前选中的筛选值
    public String selectedWeek;
    public String selectedClassId;
    public String selectedLocationId;

    /**
     * Turns the stored indices into filter values: for weekIndex 2, selectedWeek is the plain year
     * at option 2, and for locationIndex 3, selectedLocationId is the id of the third fetched
     * location; index -1 or 0 gives null. In the shown code it runs only after a changed
     * selection.
     */
    public void resolveSelections() {
        if (weekIndex == -1 || weekIndex == 0) {
            selectedWeek = null;
        } else {
            selectedWeek = weekAdapter.getItem(weekIndex);
        }
        if (locationIndex == -1 || locationIndex == 0) {
            selectedLocationId = null;
        } else {
            selectedLocationId = locationAdapter.getItem(locationIndex).id;
        }
        if (classIndex == -1 || classIndex == 0) {
            selectedClassId = null;
        } else {
            selectedClassId = classAdapter.getItem(classIndex).id;
        }
    }
}
