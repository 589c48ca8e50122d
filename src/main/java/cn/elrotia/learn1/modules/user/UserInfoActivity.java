/*
 * Profile screen that shows cached account data and lets the user change region and college, then
 * save. onCreate binds the views, and initData fills them from UserInfoPrefs and AccountStore
 * while copying region and college into editable fields. Tapping region or college calls
 * showPicker, which fetches the list through ApiRepository on the io scheduler if none is loaded;
 * the success callback calls showPicker again to open a bottom popup list. dialogType records
 * which list is showing, so the shared item listener knows whether a tap picks a region or a
 * college. Picking a region reloads colleges and preselects the first one. The menu's save sends
 * the ids, and only a successful response writes the new values back to UserInfoPrefs.
 */
package cn.elrotia.learn1.modules.user;

import analytics.stats.agent.StatsAgent;
import app.analytics.EventTracker;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.common.widget.ViewHolder;
import app.util.ToastHelper;
import app.network.ErrorResponse;
import app.network.HttpErrorObserver;
import app.core.access.AccountStore;
import app.core.access.MixedListAdapter;
import app.config.UserInfoPrefs;
import app.network.user.ApiRepository;
import app.network.user.ApiService;
import app.ui.dialog.OptionListPopupWindow;


import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 用户个人信息页
 */

public class UserInfoActivity extends NavSlideQuiteBaseActivity
        implements View.OnClickListener
{
    // 弹出列表的适配器
    public MixedListAdapter adapter;

    /**
     * Bound in onCreate; initData writes into these views, so binding must come first.
     */
    public TextView phoneText;
    public TextView accountText;
    public TextView userKindText;
    public TextView yearText;
    public TextView regionText;
    public TextView collegeText;
    public TextView flagText;
    public RelativeLayout avatarLayout;
    public RelativeLayout nameLayout;
    public RelativeLayout yearLayout;
    public RelativeLayout regionLayout, collegeLayout, kindLayout;

    /**
     * Working copies of the region and college choice. They differ from UserInfoPrefs until a save
     * succeeds.
     */
    public int regionId;
    public int collegeId;
    public String regionName;
    public String collegeName;

    //集合用于存放地区和院校信息
    public List<ApiService.Region> regionList;
    /**
     * regionList is kept after the first load, so later region taps skip the request. collegeList
     * is replaced on every loadColleges.
     */
    public List<ApiService.College> collegeList;

    /**
     * A new popup is created on each showPicker; the item listener dismisses whichever one was
     * created last.
     */
    public OptionListPopupWindow popupWindow;

    /**
     * Set to 2 for the region list and 4 for the college list. It is read by itemClickListener to
     * decide which list the tapped position indexes.
     */
    public int dialogType;

    @Override
    public int getExtraLayoutId()
    {
        return R.layout.base_activity_user_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitle("我的信息");
        setHomeAsUpEnabled(true);

        phoneText = findViewById(R.id.base_user_list_item_phone_text);

        userKindText = findViewById(R.id.base_user_list_item_kind_text);
        yearText = findViewById(R.id.base_user_list_item_year_text);
        regionText = findViewById(R.id.base_user_list_item_region_text);
        collegeText = findViewById(R.id.base_user_list_item_college_text);
        flagText = findViewById(R.id.base_user_list_item_flag_text);
        accountText = findViewById(R.id.base_user_list_item_account_text);

        avatarLayout = findViewById(R.id.base_activity_user_render_avatar_item);
        nameLayout = findViewById(R.id.base_activity_user_render_nickname_item);
        yearLayout = findViewById(R.id.base_activity_user_render_year_item);
        regionLayout = findViewById(R.id.base_activity_user_render_region_item);
        collegeLayout = findViewById(R.id.base_activity_user_render_college_item);
        kindLayout = findViewById(R.id.base_activity_user_render_kind_item);
        RelativeLayout accountLayout = findViewById(R.id.base_activity_user_render_account_item);

        // initData must follow the findViewById calls because it sets text on the bound views.
        initData();
        bindClickListeners();
    }

    /**
     * 初始化数据
     */

    public final void initData()
    {
        // Seeding from prefs makes a save without any new pick resend the current region and
        // college.
        this.regionId = UserInfoPrefs.getRegionId();
        this.collegeId = UserInfoPrefs.getCollegeId();
        this.regionName = UserInfoPrefs.getRegion();
        this.collegeName = UserInfoPrefs.getCollege();

        phoneText.setText(UserInfoPrefs.getPhone());
        accountText.setText(AccountStore.getAccount());
        // Only codes 3, 7, 8, 9 and 12 have labels. Any other code leaves the text view as the
        // layout defines it.
        switch (UserInfoPrefs.getUserKind())
        {
            case 3:
                userKindText.setText("考研");
                break;

            case 7:
                userKindText.setText("四六级");
                break;

            case 8:
                userKindText.setText("公务员");
                break;

            case 9:
                userKindText.setText("企业求职培训");
                break;

            case 12:
                userKindText.setText("职业资格考试");
                break;
        }

        yearText.setText(String.valueOf(UserInfoPrefs.getYear()));
        regionText.setText(UserInfoPrefs.getRegion());
        collegeText.setText(UserInfoPrefs.getCollege());

        // Kind 1 shows 是; every other value shows 否.
        if (UserInfoPrefs.getKind() == 1)
        {
            flagText.setText("是");
        } else
        {
            flagText.setText("否");
        }
    }

    public final void loadRegions()
    {
        // The progress dialog is skipped when the activity is finishing.
        if (!isFinishing())
        {
            showProgressDialog(R.string.common_data_loading_message);
        }

        ApiRepository.getInstance()
                .getRegions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<List<ApiService.Region>>()
                {
                    @Override
                    public void onNext(List<ApiService.Region> regions)
                    {
                        // The list is cached before showPicker(2), so that call finds it non-empty
                        // and opens the popup instead of loading again.
                        regionList = regions;
                        showPicker(2);

                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable throwable)
                    {
                        ToastHelper.showShort(UserInfoActivity.this, R.string.common_data_loading_error);

                        dismissProgressDialog();
                    }

                    @Override
                    public void onComplete()
                    {
                    }
                });
    }

    public final HttpErrorObserver<String> createSaveObserver()
    {
        return new HttpErrorObserver<String>()
        {
            @Override
            public void showError(int responseCode, @NonNull ErrorResponse errorResponse)
            {
                // The server's error message is shown after the base class's own handling.
                super.showError(responseCode, errorResponse);

                ToastHelper.showShort(UserInfoActivity.this, errorResponse.msg);
            }

            @Override
            public void onError(Throwable throwable)
            {
                ToastHelper.showShort(UserInfoActivity.this, "保存失败，请重试！！！");
            }

            @Override
            public void onNext(String s)
            {
                //保存更改后的地区和院校
                UserInfoPrefs.setRegionId(regionId);
                UserInfoPrefs.setRegion(regionName);
                UserInfoPrefs.setCollegeId(collegeId);
                UserInfoPrefs.setCollege(collegeName);

                ToastHelper.showShort(UserInfoActivity.this, R.string.save_successful);
            }

            @Override
            public void onComplete()
            {

            }
        };
    }

    /**
     * 绑定对于要调出选择列表的事件监听器
     */
    public final void bindClickListeners()
    {
        avatarLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        yearLayout.setOnClickListener(this);
        regionLayout.setOnClickListener(this);
        collegeLayout.setOnClickListener(this);
        kindLayout.setOnClickListener(this);

    }

    /**
     * 点击地区列表弹出窗口，按照项目的不同弹出不同的窗口
     *
     * @param view 来源组件
     */
    @Override
    public void onClick(View view)
    {
        // Only the region and college rows react to taps.
        switch (view.getId())
        {
            case R.id.base_activity_user_render_region_item:
            {
                StatsAgent.onEvent(this, "user_info_regions");
                EventTracker.getInstance().track(this, "点击“地区”");

                showPicker(2);
                break;
            }
            case R.id.base_activity_user_render_college_item:
            {
                StatsAgent.onEvent(this, "user_info_schools");
                EventTracker.getInstance().track(this, "点击“院校”");
                // If colleges were never loaded, showPicker loads them for the current regionId
                // and then opens the list.
                showPicker(4);
                break;
            }
        }
    }

    /**
     * 保存数据
     */
    public final void saveUserInfo()
    {
        // Name, email, kind and grade are resent unchanged from prefs; only region and college
        // come from the edited fields.
        ApiRepository.getInstance().updateUser(
                AccountStore.getUserId(),
                UserInfoPrefs.getName(),
                UserInfoPrefs.getEmail(),
                UserInfoPrefs.getKind(),
                UserInfoPrefs.getGradeId(),
                regionId,
                collegeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createSaveObserver());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Save consumes the event. Home falls through to the super call after tracking, so the
            // base class still handles back navigation.
            case R.id.activity_user_info_right_menu:
            {
                StatsAgent.onEvent(this, "user_info_save");
                EventTracker.getInstance().track(this, "点击“我的信息-保存”");

                saveUserInfo();
                return true;
            }
            case android.R.id.home:
                StatsAgent.onEvent(this, "user_info_return");
                EventTracker.getInstance().track(this, "点击“我的信息-返回”");
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_activity_user_info, menu);
        // Returning true makes the inflated menu, including the save item, visible.
        return true;
    }


    //弹出地区或院校选择列表
   public final void showPicker(int type)
    {
        // dialogType is set before the list check, so it is already correct when the popup shown
        // after a load receives a tap.
        dialogType = type;

        switch (type)
        {
            case 2:
            {
                if (regionList != null && regionList.size() > 0)
                {
                    adapter = new MixedListAdapter(this, regionList, 2);
                    popupWindow = new OptionListPopupWindow(this, adapter);
                    adapter.setOnItemClickListener(itemClickListener);
                    setPopupDismissListener(popupWindow);
                    if (!popupWindow.isShowing())
                    {
                        // The popup is anchored at the bottom centre of the rl_root view.
                        popupWindow.showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                } else
                {
                    // loadRegions calls showPicker(2) again once the list arrives.
                    loadRegions();
                }
                break;
            }
            case 4:
            {

                if (collegeList != null && collegeList.size() > 0)
                {
                    adapter = new MixedListAdapter(this, collegeList, 4);
                    popupWindow = new OptionListPopupWindow(this, adapter);
                    adapter.setOnItemClickListener(itemClickListener);
                    setPopupDismissListener(popupWindow);
                    if (!popupWindow.isShowing())
                    {
                        popupWindow.showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                } else
                {
                    loadColleges("college");
                }
                break;
            }
        }
    }

    // 弹出窗口的背景透明度处理
    public final void setBackgroundAlpha(float bgAlpha)
    {
        // Changing the window's alpha dims or restores the whole screen behind the popup. The
        // listener resets it to 1f after a pick.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    //建立弹出的监听
    public ViewHolder.OnItemClickListener itemClickListener = new ViewHolder.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position)
        {
            // position indexes the list that dialogType says is showing.
            switch (dialogType)
            {

                case 2:
                {
                    if (regionList != null && regionList.size() > 0)
                    {
                        ApiService.Region region = regionList.get(position);

                        regionId = region.id;
                        regionName = region.name;
                        regionText.setText(region.name);

                        // Passing "region" refreshes collegeList and preselects its first college
                        // without opening the college picker.
                        loadColleges("region");

                        trackSelection(0, regionName);
                    }
                    // 院校列表由 loadColleges 按新地区重新加载
                    break;
                }
                case 4:
                {
                    if (collegeList != null && collegeList.size() > 0)
                    {
                        ApiService.College college = collegeList.get(position);

                        collegeId = college.id;
                        collegeName = college.name;
                        collegeText.setText(college.name);

                        trackSelection(1, collegeName);

                    }
                    break;
                }
            }

            // The popup is dismissed and full opacity restored after every tap, even when the list
            // was empty.
            popupWindow.dismiss();
            setBackgroundAlpha(1f);
        }
    };

    public final void loadColleges(final String type)
    {
        // Region ids 32 and 33 are replaced by 24 and 20 before the request. The replaced id stays
        // in regionId, so saveUserInfo sends it while regionName keeps the picked name. For
        // example, picking id 32 saves regionId 24.
        if (regionId == 32)
        {
            regionId = 24;
        } else if (regionId == 33)
        {
            regionId = 20;
        }

        if (!isFinishing())
        {
            showProgressDialog(R.string.common_data_loading_message);
        }

        ApiRepository.getInstance().getColleges(regionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<List<ApiService.College>>()
                {
                    @Override
                    public void onNext(List<ApiService.College> response)
                    {

                        collegeList = response;

                        // An empty response empties collegeList but keeps the previous college id,
                        // name and text, and no picker is shown.
                        if (!response.isEmpty())
                        {
                            collegeText.setText(response.get(0).name);
                            collegeId = response.get(0).id;
                            collegeName = response.get(0).name;

                            // Only the "college" caller opens the list; the "region" caller just
                            // gets the first college preselected.
                            if (type.equals("college"))
                            {
                                showPicker(4);
                            }
                        }

                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable throwable)
                    {
                        ToastHelper.showShort(UserInfoActivity.this, R.string.common_data_loading_error);

                        dismissProgressDialog();
                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }

    /**
     * Sets a dismiss listener that does nothing, so dismissing leaves the window alpha unchanged.
     */
    public final void setPopupDismissListener(PopupWindow popupWindow)
    {
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
            }
        });
    }

    //上报所选的地区或院校名称
    public final void trackSelection(int type, String value)
    {
        // The two maps carry identical content: a String-typed one for StatsAgent and an
        // Object-typed one for EventTracker.
        HashMap<String, String> zones = new HashMap<String, String>();
        HashMap<String, Object> zonem = new HashMap<String, Object>();

        // Type 0 reports a region name; any other value reports a college name.
        if (type == 0)
        {
            zones.put("地区名称", value);
            zonem.put("地区名称", value);
            StatsAgent.onEvent(UserInfoActivity.this,
                    "user_info_region", zones);
            EventTracker.getInstance().track(this, "点击“地名”", zonem);
        } else
        {
            zones.put("院校名称", value);
            zonem.put("院校名称", value);
            StatsAgent.onEvent(UserInfoActivity.this,
                    "user_info_school", zones);
            EventTracker.getInstance().track(this, "点击“院校名称”", zonem);
        }
    }
}
