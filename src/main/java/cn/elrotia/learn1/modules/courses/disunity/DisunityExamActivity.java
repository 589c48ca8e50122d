/*
 * Shows exam subjects grouped by school in an expandable list, with an optional region filter. On
 * creation it binds the views and builds the adapters according to the launch flag. It then
 * fetches the regions and, only after they arrive, the subjects for the user's stored year. Both
 * requests run on the IO scheduler and deliver their results on the main thread. From the main
 * entry, subjects in visible regions are listed and a region dropdown can regroup them; from any
 * other entry the filter bar is hidden and only subjects with flag set appear. Tapping a subject
 * opens its video list when its flag is set, and otherwise shows an expiry toast.
 */
package cn.elrotia.learn1.modules.courses.disunity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.ItemClickListeners;
import app.common.widget.GroupedAdapter;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.util.ToastHelper;
import app.ui.dialog.RecyclerPopupWindow;
import media.image.loader.ImageLoader;
import course.video.api.VideoApi;
import course.video.api.VideoRepository;
import app.config.UserInfoPrefs;
import app.network.HttpErrorObserver;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DisunityExamActivity extends NavSlideQuiteBaseActivity implements View.OnClickListener {

    /**
     * Launch sources passed through start; FLAG_MY_COURSE evaluates to 11, and any value other
     * than FLAG_MAIN takes the non-main path.
     */
    public static final int FLAG_MAIN = 10;
    public static final int FLAG_MY_COURSE = FLAG_MAIN + 1;

    /**
     * Read from the intent in initData; it decides both whether the filter bar is visible and
     * which subjects loadExams keeps.
     */
    public int sourceFlag;

    public int selectedRegionId;

    public ConstraintLayout filterLayout;
    public TextView regionText;
    public RecyclerView expandList;

    /**
     * Holds the whole last loadExams response, so a region pick regroups from it without a new
     * request.
     */
    public List<VideoApi.SchoolSubject> examList = new ArrayList<>();
    public List<String> schoolNames = new ArrayList<>();

    /**
     * Replaced by the visible-only regions once loaded; onClick does nothing while it is empty.
     */
    public List<VideoApi.Region> regionList = new ArrayList<>();

    /**
     * Maps each school name to its subjects. Both loadExams and the region-click handler fill it
     * and pass it to expandAdapter together with the ordered name list.
     */
    public Map<String, List<VideoApi.SchoolSubject>> schoolExamMap = new HashMap<>();

    public GroupedAdapter<String, VideoApi.SchoolSubject> expandAdapter;
    public LoadMoreAdapter<VideoApi.Region> regionAdapter;
    public RecyclerPopupWindow regionPopup;

    /**
     * The flag travels as an int extra; if the extra is missing, initData falls back to FLAG_MAIN.
     */
    public static void start(Context context, int flag) {
        Intent intent = new Intent(context, DisunityExamActivity.class);
        intent.putExtra("extra_flag", flag);
        context.startActivity(intent);
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_exam_school;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("\u5168\u56fd\u975e\u7edf\u8003/\u975e\u8054\u8003\u4e13\u4e1a\u8bfe");

        // Order matters: initData uses filterLayout and expandList set by initView, and
        // loadRegions fills regionAdapter, which initData creates.
        initView();
        initData();
        loadRegions();

    }


    public final void initData() {

        sourceFlag = getIntent().getIntExtra("extra_flag", FLAG_MAIN);

        // Any non-main source hides the region filter, so the region popup cannot be opened there.
        if (sourceFlag != FLAG_MAIN) {
            filterLayout.setVisibility(View.GONE);
        }


        regionAdapter = new LoadMoreAdapter<VideoApi.Region>(R.layout.adapter_region_item_normal) {
            @Override
            public void bindItem(ViewHolder holder, int position) {
                holder.setText(R.id.schoolNameText, getItem(position).name);
            }
        };

        regionPopup = new RecyclerPopupWindow(this, regionAdapter);

        regionAdapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Regroups from the cached examList for the chosen region. Both collections are
                // cleared first so that groups from a previous pick do not linger.
                selectedRegionId = regionAdapter.getItem(position).id;
                regionText.setText(regionAdapter.getItem(position).name);

                schoolNames.clear();
                schoolExamMap.clear();

                for (VideoApi.SchoolSubject subject : examList) {
                    if (selectedRegionId == subject.regionId) {
                        schoolNames.add(subject.schoolName);
                    }
                }

                // Keep each school name once, in first-seen order
                List<String> newSchoolNames = new ArrayList<>();
                Set<String> set = new HashSet<>();
                for (String schoolName : schoolNames) {
                    // add returns false for a name already in the set, so [A, B, A] becomes [A,
                    // B].
                    if (set.add(schoolName)) {
                        newSchoolNames.add(schoolName);
                    }
                }

                for (String schoolName : newSchoolNames) {
                    // Children are matched on school name alone, across the whole examList.
                    List<VideoApi.SchoolSubject> list = new ArrayList<>();
                    for (VideoApi.SchoolSubject subject : examList) {
                        if (schoolName.equals(subject.schoolName)) {
                            list.add(subject);
                        }
                    }
                    schoolExamMap.put(schoolName, list);
                }

                // The group order follows newSchoolNames; the map supplies each group's children.
                expandAdapter.setData(newSchoolNames, schoolExamMap);

                regionPopup.dismiss();
            }
        });


        expandList.setLayoutManager(new LinearLayoutManager(this));
        expandAdapter = new GroupedAdapter<String, VideoApi.SchoolSubject>(R.layout.adapter_exam_expand_group, R.layout.adapter_exam_expand_child) {
            @Override
            public void onBindGroup(ViewHolder<String> holder, int groupPosition) {
                ConstraintLayout en = (ConstraintLayout) holder.getView(R.id.constraint);
                ImageView icon = (ImageView) holder.getView(R.id.icon);
                TextView content = (TextView) holder.getView(R.id.content);
                content.setText(holder.item);
                // Expanded groups get the expand arrow and the color_ff background, and collapsed
                // ones get the right arrow and color_F9. Both branches set both values because
                // recycled holders keep their old state.
                if (isExpanded(groupPosition)) {
                    icon.setImageResource(R.drawable.ic_arrow_expand);
                    en.setBackgroundColor(DisunityExamActivity.this.getResources().getColor(R.color.color_ff));
                } else {
                    icon.setImageResource(R.drawable.ic_arrow_right);
                    en.setBackgroundColor(DisunityExamActivity.this.getResources().getColor(R.color.color_F9));
                }
            }

            @Override
            public void onBindChild(ViewHolder<VideoApi.SchoolSubject> holder, int groupPosition, int childPosition) {
                ImageLoader.with(BaseApplication.getContext())
                        .load(holder.item.picUrl)
                        .placeholder(R.drawable.default_course_bg)
                        .into((ImageView) holder.getView(R.id.coverImage));

                holder.setText(R.id.titleText, holder.item.name);
            }
        };
        expandList.setAdapter(expandAdapter);
        expandAdapter.setOnItemClickListener(new ItemClickListeners.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int groupPosition, int childPosition) {
                // The subject's flag gates access: true opens its video list with its id and name,
                // and false only shows the expiry toast.
                if (expandAdapter.getChildren(groupPosition).get(childPosition).flag) {
                    DisunityVideoListActivity.start(DisunityExamActivity.this, expandAdapter.getChildren(groupPosition).get(childPosition).id, expandAdapter.getChildren(groupPosition).get(childPosition).name);
                } else {
                    ToastHelper.showShort(DisunityExamActivity.this, R.string.app_expired_toast);
                }
            }
        });
    }


    public final void initView() {
        filterLayout = findViewById(R.id.filterLayout);
        regionText = findViewById(R.id.regionText);
        expandList = findViewById(R.id.expandList);

        regionText.setOnClickListener(this);

        // Initial label, replaced by the region's name once one is picked in the popup.
        regionText.setText("\u8bf7\u9009\u62e9");
    }

    public final void loadRegions() {
        // The dialog stays up until loadExams finishes or either request fails.
        showProgressDialog(getString(R.string.app_loading), true);
        VideoRepository.getInstance().getRegions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<List<VideoApi.Region>>() {
                    @Override
                    public void onNext(List<VideoApi.Region> regions) {
                        regionList = regions;

                        // Only regions marked visible are offered
                        List<VideoApi.Region> temp = new ArrayList<>();
                        for (VideoApi.Region region : regionList) {
                            // Only a value of exactly 1 keeps a region; any other value drops it
                            // from both the popup and the main-mode grouping.
                            if (region.isVisable == 1) {
                                temp.add(region);
                            }
                        }
                        regionList = temp;
                        regionAdapter.setItems(regionList);
                        // Subjects are fetched only after the regions succeed, because main-mode
                        // grouping matches subjects against regionList. If the region request
                        // fails, no subjects are loaded at all.
                        loadExams();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Without this, the dialog opened in loadRegions would stay on screen
                        // after a failure.
                        dismissProgressDialog();
                    }
                });
    }

    public final void loadExams() {
        // The stored year is converted to its decimal string for the request.
        VideoRepository.getInstance().getSubjectsByYear(String.valueOf(UserInfoPrefs.getYear()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<List<VideoApi.SchoolSubject>>() {
                    @Override
                    public void onNext(List<VideoApi.SchoolSubject> schoolSubjects) {
                        examList = schoolSubjects;

                        // Main mode lists every subject whose region is in the visible regionList;
                        // other sources list only subjects with flag set.
                        if (sourceFlag == FLAG_MAIN) {
                            for (VideoApi.SchoolSubject subject : examList) {
                                // A name is added once for each region whose id equals the
                                // subject's regionId, and repeats are removed below. For example,
                                // subjects A(r1), B(r2), A(r1) with only r1 visible give the names
                                // [A].
                                for (VideoApi.Region region : regionList) {
                                    if (region.id.equals(subject.regionId)) {
                                        schoolNames.add(subject.schoolName);
                                    }
                                }
                            }

                            List<String> newSchoolNames = new ArrayList<>();
                            Set<String> set = new HashSet<>();
                            for (String schoolName : schoolNames) {
                                if (set.add(schoolName)) {
                                    newSchoolNames.add(schoolName);
                                }
                            }

                            for (String schoolName : newSchoolNames) {
                                List<VideoApi.SchoolSubject> list = new ArrayList<>();
                                for (VideoApi.SchoolSubject subject : examList) {
                                    if (schoolName.equals(subject.schoolName)) {
                                        list.add(subject);
                                    }
                                }
                                schoolExamMap.put(schoolName, list);
                            }

                            expandAdapter.setData(newSchoolNames, schoolExamMap);
                        } else {
                            // Here regions are ignored entirely; only a true flag lets a subject's
                            // school appear.
                            for (VideoApi.SchoolSubject sj : examList) {
                                if (sj.flag) {
                                    schoolNames.add(sj.schoolName);
                                }
                            }

                            List<String> newSchoolNames = new ArrayList<>();
                            Set<String> set = new HashSet<>();
                            for (String schoolName : schoolNames) {
                                if (set.add(schoolName)) {
                                    newSchoolNames.add(schoolName);
                                }
                            }

                            for (String schoolName : newSchoolNames) {
                                List<VideoApi.SchoolSubject> list = new ArrayList<>();
                                for (VideoApi.SchoolSubject subject : examList) {
                                    // Children are filtered by flag as well, so a school never
                                    // lists a subject that would only produce the expiry toast
                                    // when tapped.
                                    if (schoolName.equals(subject.schoolName) && subject.flag) {
                                        list.add(subject);
                                    }
                                }
                                schoolExamMap.put(schoolName, list);
                            }

                            expandAdapter.setData(newSchoolNames, schoolExamMap);

                        }

                        // Reached only on success; the failure path dismisses the dialog in
                        // onError.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.regionText) {
            // This covers both the time before the regions have loaded and the case where none is
            // visible.
            if (regionList.isEmpty()) {
                return;
            }

            // The items are reset on each open so the popup reflects the current regionList.
            regionAdapter.setItems(regionList);
            // Skipping the show call when the popup is already visible avoids opening it twice on
            // repeated taps.
            if (!regionPopup.isShowing()) {
                regionPopup.showAsDropDown(regionText);
            }
        }
    }
}
