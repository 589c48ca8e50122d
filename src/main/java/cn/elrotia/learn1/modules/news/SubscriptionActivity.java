/*
 * Lets the user pick up to two schools and two subjects to subscribe to, then saves the choice to
 * the server. Four slots (graduate school, reserve school, graduate subject, reserve subject) each
 * hold a name and an id, and each slot shows either its "add" layout or its text view with a clear
 * button. On create, the views are bound, the slots are filled from the subscription JSON cached
 * in AccountStore, and click listeners are attached. Clicking an add layout records which slot is
 * being filled in pickerType and opens a shared cascade picker, whose result listener writes that
 * slot. Saving builds one request from the filled slots, posts it, and on success fetches the
 * subscriptions again and caches them for the next load.
 */
package cn.elrotia.learn1.modules.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.ToastHelper;
import app.core.access.AccountStore;
import app.account.CollectionApi;
import app.account.CollectionRepository;
import app.category.db.School;
import app.category.db.Subject;
import app.config.UserInfoManager;
import app.news.list.SubscribeInfo;
import app.network.HttpErrorObserver;
import app.category.list.CascadePopup;
import app.category.list.CategoryExpandableAdapter;
import app.category.list.GroupedCascadeSource;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

public class SubscriptionActivity extends NavSlideQuiteBaseActivity implements View.OnClickListener {

    /**
     * Each slot has a text view, a clear button and an add layout; the code keeps either the add
     * layout visible or the text view and clear button, never both.
     */
    public TextView graduateSchoolView, reserveSchoolView, graduateSubjectView, reserveSubjectView;

    public ImageButton graduateSchoolClear, reserveSchoolClear, graduateSubjectClear, reserveSubjectClear;

    public RelativeLayout graduateSchoolLayout, reserveSchoolLayout;
    public RelativeLayout graduateSubjectLayout, reserveSubjectLayout;

    /**
     * A slot counts as filled only when its name is non-empty; the matching id is carried
     * alongside and is not checked on its own.
     */
    public String graduateSchoolName;
    public String reserveSchoolName;

    public String graduateSchoolId;
    public String reserveSchoolId;

    public String reserveSubjectId;

    public CascadePopup schoolPicker;
    public CascadePopup subjectPicker;
    /**
     * Which slot the open picker fills: 1 graduate school, 2 reserve school, 3 graduate subject, 4
     * reserve subject. The listener reads it when a result arrives, not when the picker is built.
     */
    public int pickerType;
    public GroupedCascadeSource schoolPickerAdapter;
    public CategoryExpandableAdapter subjectPickerAdapter;

    public String graduateSubjectId;
    public String graduateSubjectName;
    /**
     * Last subject the picker resolved. These are fields, so if a result has no level set they
     * keep the previous pick's values.
     */
    public String selectedName;
    public String selectedId;
    public String reserveSubjectName;

    public static final String EXTRA_TARGET_ONE_SCHOOL = "graduateCollege";
    public static final String EXTRA_TARGET_TWO_SCHOOL = "reserveCollege";
    public static final String EXTRA_TARGET_ONE_SCHOOL_ID = "graduateCollegeId";
    public static final String EXTRA_TARGET_TWO_SCHOOL_ID = "reserveCollegeId";

    public static final String EXTRA_TARGET_ONE_SUBJECT = "graduateSubject";
    public static final String EXTRA_TARGET_TWO_SUBJECT = "reserveSubject";
    public static final String EXTRA_TARGET_ONE_SUBJECT_ID = "graduateSubjectId";
    public static final String EXTRA_TARGET_TWO_SUBJECT_ID = "reserveSubjectId";

    public int userId;

    public static final int FROM_LOGIN = 0;
    public static final int FROM_MINE_SCHOOL = 1;
    public static final int FROM_MINE_SUBJECT = 2;

    public SubscriptionActivity() {
        UserInfoManager.getInstance().getUser();
    }

    /**
     * Builds the launch intent for this screen from any context.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, SubscriptionActivity.class);
        // If not started from an Activity
        if (!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
            // not an Activity, such as an application or service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.subscription_layout;
    }

    /**
     * Reads the cached subscriptions into the slot fields, then shows each filled slot. It needs
     * the views from initView, so it must run after it.
     */
    public void initData() {
        userId = AccountStore.getUserId();
        // userId must be set first because loadSubscriptions uses it as the cache key, and the
        // slot fields must be loaded before the visibility checks below read them.
        loadSubscriptions();
        setTitle(R.string.title_activity_one_key_subscription);
        // The reserve slot's add layout is shown only once the graduate slot is filled, so a
        // reserve pick always has a graduate pick before it.
        if (!TextUtils.isEmpty(graduateSchoolName)) {
            graduateSchoolLayout.setVisibility(View.GONE);
            graduateSchoolClear.setVisibility(View.VISIBLE);
            graduateSchoolView.setVisibility(View.VISIBLE);
            graduateSchoolView.setText(graduateSchoolName);
            reserveSchoolLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(reserveSchoolName)) {
            reserveSchoolLayout.setVisibility(View.GONE);
            reserveSchoolView.setVisibility(View.VISIBLE);
            reserveSchoolView.setText(reserveSchoolName);
            reserveSchoolClear.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(graduateSubjectName)) {
            graduateSubjectLayout.setVisibility(View.GONE);
            graduateSubjectView.setVisibility(View.VISIBLE);
            graduateSubjectClear.setVisibility(View.VISIBLE);
            graduateSubjectView.setText(graduateSubjectName);
            reserveSubjectLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(reserveSubjectName)) {
            reserveSubjectLayout.setVisibility(View.GONE);
            reserveSubjectView.setVisibility(View.VISIBLE);
            reserveSubjectView.setText(reserveSubjectName);
            reserveSubjectClear.setVisibility(View.VISIBLE);
        }
    }

    public void initView() {
        getToolBar();
        graduateSchoolView = findViewById(R.id.graduate_school_text_view);
        reserveSchoolView = findViewById(R.id.test_school_text_view);
        graduateSubjectView = findViewById(R.id.graduate_subject_text_view);
        reserveSubjectView = findViewById(R.id.test_subject_text_view);

        graduateSchoolClear = findViewById(R.id.graduate_school_clear);
        reserveSchoolClear = findViewById(R.id.test_school_clear);
        graduateSubjectClear = findViewById(R.id.graduate_subject_clear);
        reserveSubjectClear = findViewById(R.id.test_subject_clear);

        graduateSchoolLayout = findViewById(R.id.add_school_layout);
        reserveSchoolLayout = findViewById(R.id.add_school2_layout);

        graduateSubjectLayout = findViewById(R.id.add_subject_layout);
        reserveSubjectLayout = findViewById(R.id.add_subject2_layout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSlideBackEnabled(true);
        // initView must come first: initData and bindClickListeners dereference the views it looks
        // up.
        initView();
        initData();
        bindClickListeners();
    }

    /**
     * Builds one subscribe request from every filled slot and posts it for the current user.
     * Schools are sent with type "1" and subjects with type "2".
     */
    public final void saveSubscriptions() {
        CollectionApi.CollectEntriesRequest request = new CollectionApi.CollectEntriesRequest();


        CollectionApi.CollectTarget graduateSchool = new CollectionApi.CollectTarget(); //毕业院校
        CollectionApi.CollectTarget reserveSchool = new CollectionApi.CollectTarget();  //考研院校

        CollectionApi.CollectTarget graduateSubject = new CollectionApi.CollectTarget();//毕业学科
        CollectionApi.CollectTarget reserveSubject = new CollectionApi.CollectTarget();  //考研学科

        // Inclusion is decided by the name, not the id; the clear handlers null only the name, so
        // a cleared slot's leftover id is not sent.
        if (!TextUtils.isEmpty(graduateSchoolName)) {
            graduateSchool.beSubscriberId = graduateSchoolId;
            graduateSchool.beSubscriberType = "1";  //献策院校
        }

        if (!TextUtils.isEmpty(reserveSchoolName)) {
            reserveSchool.beSubscriberId = reserveSchoolId;
            reserveSchool.beSubscriberType = "1"; //献策院校
        }


        if (!TextUtils.isEmpty(graduateSubjectName)) {
            graduateSubject.beSubscriberId = graduateSubjectId;
            graduateSubject.beSubscriberType = "2"; //献策学科
        }

        if (!TextUtils.isEmpty(reserveSubjectName)) {
            reserveSubject.beSubscriberId = reserveSubjectId;
            reserveSubject.beSubscriberType = "2";//献策学科
        }

        // Entries go in a fixed order: graduate school, reserve school, graduate subject, reserve
        // subject. For example, with only a graduate school and a reserve subject set, the list
        // holds two entries, school first.
        if (!TextUtils.isEmpty(graduateSchoolName)) {
            request.entries.add(graduateSchool);
        }

        if (!TextUtils.isEmpty(reserveSchoolName)) {
            request.entries.add(reserveSchool);
        }

        if (!TextUtils.isEmpty(graduateSubjectName)) {
            request.entries.add(graduateSubject);
        }


        if (!TextUtils.isEmpty(reserveSubjectName)) {
            request.entries.add(reserveSubject);
        }

        CollectionRepository.getInstance().subscribe(userId, request).subscribe(new HttpErrorObserver<String>() {
            @Override
            public void onNext(String s) {
                // On success the server copy is fetched again so the cache that loadSubscriptions
                // reads matches what was just saved.
                ToastHelper.showShort(getBaseContext(), R.string.msg_subscription_success);
                refreshSubscriptions();
            }

            @Override
            public void onError(Throwable e) {
                // The failure toast is shown before the base observer handles the error.
                ToastHelper.showShort(getBaseContext(), R.string.msg_subscription_failure);
                super.onError(e);
            }
        });
    }

    /**
     * Reads the subscription JSON cached for userId, parses it with fastjson into SubscribeInfo
     * and copies it into the slot fields.
     */
    public final void loadSubscriptions() {
        AccountStore.getNewsSub(userId);
        SubscribeInfo info = JSON.parseObject(AccountStore.getNewsSub(userId), SubscribeInfo.class);
        applyData(info);
    }

    /**
     * Maps the parsed lists onto the slots. A null info leaves every slot as it was.
     */
    public final void applyData(SubscribeInfo info) {
        if (info == null) {
            return;
        }

        List<SubscribeInfo.SchoolEntry> oSchoolItemList = info.oSchoolItemList;
        List<SubscribeInfo.MajorEntry> xuekeBeanList = info.xuekeBeanList;

        // Index 0 fills the graduate slot and index 1 the reserve slot. For example, schools [A,
        // B] give graduate A and reserve B; with one school the reserve slot is left untouched,
        // and entries past index 1 are not used.
        if (oSchoolItemList.size() > 0) {
            for (int i = 0; i < oSchoolItemList.size(); i++) {
                if (i == 0) {
                    graduateSchoolId = oSchoolItemList.get(0).id;
                    graduateSchoolName = oSchoolItemList.get(0).name;
                } else {
                    reserveSchoolId = oSchoolItemList.get(1).id;
                    reserveSchoolName = oSchoolItemList.get(1).name;
                }
            }
        }

        // Subjects follow the same rule as schools: index 0 is the graduate subject and index 1
        // the reserve subject.
        if (xuekeBeanList.size() > 0) {
            for (int i = 0; i < xuekeBeanList.size(); i++) {
                if (i == 0) {
                    graduateSubjectId = xuekeBeanList.get(0).id;
                    graduateSubjectName = xuekeBeanList.get(0).name;
                } else {
                    reserveSubjectId = xuekeBeanList.get(1).id;
                    reserveSubjectName = xuekeBeanList.get(1).name;
                }
            }
        }

    }

    /**
     * Fetches the user's subscriptions from the server and stores the raw JSON under userId.
     * Nothing on this screen is redrawn from it.
     */
    public final void refreshSubscriptions() {
        CollectionRepository
                .getInstance().getSubscriptions(String.valueOf(userId))
                .subscribe(new HttpErrorObserver<String>() {
                    @Override
                    public void onNext(String json) {
                        // This cached string is what loadSubscriptions parses the next time the
                        // screen is built.
                        AccountStore.setNewsSub(userId, json);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shown when the fetch fails; the cache keeps its old value in that case.
                        ToastHelper.showShort(getBaseContext(), "获取订阅失败！");
                        super.onError(e);
                    }
                });
    }


    /**
     * All eight slot views share onClick, which tells them apart by view id.
     */
    public void bindClickListeners() {
        graduateSchoolLayout.setOnClickListener(this);
        reserveSchoolLayout.setOnClickListener(this);
        graduateSubjectLayout.setOnClickListener(this);
        reserveSubjectLayout.setOnClickListener(this);

        graduateSchoolClear.setOnClickListener(this);
        reserveSchoolClear.setOnClickListener(this);
        graduateSubjectClear.setOnClickListener(this);
        reserveSubjectClear.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_subscription, menu);
        return true;
    }

    /**
     * The save action refuses to save when no slot is filled; otherwise it starts the save and
     * closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_save_button) {

            // All four names are checked, so any single filled slot is enough to save.
            if (TextUtils.isEmpty(graduateSchoolName) && TextUtils.isEmpty(reserveSchoolName) && TextUtils.isEmpty(graduateSubjectName) && TextUtils.isEmpty(reserveSubjectName)) {
                ToastHelper.showShort(getApplicationContext(), "您还未订阅哦！");
                return true;
            }
            saveSubscriptions();
            // finish() is called right after saveSubscriptions returns, without waiting for the
            // server's answer; the toasts in that callback use the base context.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the two-level school picker, building it on first use. The one picker serves both
     * school slots, and pickerType tells the listener which slot to write.
     */
    public final void showSchoolPicker() {
        // A picker that was already built is shown again as is, with its listener and adapter
        // unchanged.
        if (schoolPicker != null) {
            schoolPicker.show();
            return;
        }
        schoolPicker = new CascadePopup(this);
        if (schoolPickerAdapter == null) {
            schoolPickerAdapter = new GroupedCascadeSource(this);
        }
        schoolPicker.setDisabledSelectable(false);
        schoolPicker.setSecondLevelBackground(ContextCompat.getColor(this, R.color.white));
        schoolPicker.setAutoDismiss(false);
        schoolPicker.bindTwoLevel(schoolPickerAdapter);
        schoolPicker.setListener(new CascadePopup.ResultListener() {
            @Override
            public void onResult(Map<String, String> data) {
                // The picker reports selections as index strings, parsed here into group and child
                // positions in the adapter.
                String firstSel = data.get("firstSel");
                String secondSel = data.get("secondSel");
                // Only a second-level pick names a school; a result with just a first-level index
                // is ignored.
                if (!TextUtils.isEmpty(secondSel)) {
                    School union = schoolPickerAdapter.getAreaAt(Integer.parseInt(firstSel), Integer.parseInt(secondSel));
                    if (union != null) {
                        String name = union.getName();
                        String id = String.valueOf(union.getId());
                        // Filling the graduate slot also reveals the reserve slot's add layout. No
                        // duplicate check runs here against the reserve slot.
                        if (!TextUtils.isEmpty(name) && pickerType == 1) {
                            graduateSchoolView.setVisibility(View.VISIBLE);
                            graduateSchoolClear.setVisibility(View.VISIBLE);
                            graduateSchoolLayout.setVisibility(View.GONE);
                            reserveSchoolLayout.setVisibility(View.VISIBLE);
                            graduateSchoolView.setText(name);
                            graduateSchoolName = name;
                            graduateSchoolId = id;
                        } else if (!TextUtils.isEmpty(name) && pickerType == 2) {
                            // A reserve school whose id equals the graduate school's id is
                            // rejected with a toast and the slot is left as it was.
                            if (id.equals(graduateSchoolId)) {
                                ToastHelper.showShort(SubscriptionActivity.this, "关注学校已存在,请重新选择!");
                            } else {
                                reserveSchoolLayout.setVisibility(View.GONE);
                                reserveSchoolView.setVisibility(View.VISIBLE);
                                reserveSchoolClear.setVisibility(View.VISIBLE);
                                reserveSchoolView.setText(name);
                                reserveSchoolName = name;
                                reserveSchoolId = id;
                            }
                        }
                    }


                }

            }

        });
        schoolPicker.show();
    }

    /**
     * Opens the three-level subject picker, building it on first use; pickerType 3 or 4 decides
     * which subject slot the result fills.
     */
    public final void showSubjectPicker() {
        if (subjectPicker != null) {
            subjectPicker.show();
            return;
        }
        subjectPicker = new CascadePopup(this);
        if (subjectPickerAdapter == null) {
            subjectPickerAdapter = new CategoryExpandableAdapter(this);
        }
        subjectPicker.setDisabledSelectable(false);
        subjectPicker.setAutoDismiss(false);
        subjectPicker.bindThreeLevel(subjectPickerAdapter);

        subjectPicker.setListener(new CascadePopup.ResultListener() {
            @Override
            public void onResult(Map<String, String> data) {
                String firstSel = data.get("firstSel");
                String secondSel = data.get("secondSel");
                String thirdSel = data.get("thirdSel");

                // The deepest level present wins. For example, firstSel "0" and secondSel "2" with
                // no thirdSel resolve to child 2 of group 0.
                if (!TextUtils.isEmpty(thirdSel)) {
                    Subject area = subjectPickerAdapter.getChildItem(Integer.parseInt(firstSel), Integer.parseInt(secondSel), Integer.parseInt(thirdSel));
                    if (area != null) {
                        selectedName = area.getName();
                        // The subject id is taken from the item's description, not from getId, and
                        // that is the value compared and saved.
                        selectedId = area.getDescription();
                    }
                } else if (!TextUtils.isEmpty(secondSel)) {
                    Subject area = subjectPickerAdapter.getChildItem(Integer.parseInt(firstSel), Integer.parseInt(secondSel));
                    if (area != null) {
                        selectedName = area.getName();
                        selectedId = area.getDescription();
                    }
                } else if (!TextUtils.isEmpty(firstSel)) {
                    Subject s = subjectPickerAdapter.getGroup(Integer.parseInt(firstSel));
                    if (s != null) {
                        selectedName = s.getName();
                        selectedId = s.getDescription();
                    }
                }


                // When all three levels are set, the third-level item is looked up again and
                // assigned once more.
                if (!TextUtils.isEmpty(firstSel) && !TextUtils.isEmpty(secondSel) && !TextUtils.isEmpty(thirdSel)) {
                    Subject area = subjectPickerAdapter.getChildItem(Integer.parseInt(firstSel), Integer.parseInt(secondSel), Integer.parseInt(thirdSel));
                    if (area != null) {
                        selectedName = area.getName();
                        selectedId = area.getDescription();
                    }
                }

                // A result that resolved no id leaves both subject slots unchanged.
                if (pickerType == 3) {
                    if (!TextUtils.isEmpty(selectedId)) {
                        graduateSubjectName = selectedName;
                        graduateSubjectId = selectedId;
                        graduateSubjectLayout.setVisibility(View.GONE);
                        reserveSubjectLayout.setVisibility(View.VISIBLE);
                        graduateSubjectView.setVisibility(View.VISIBLE);
                        graduateSubjectClear.setVisibility(View.VISIBLE);
                        graduateSubjectView.setText(graduateSubjectName);
                    }

                } else if (pickerType == 4) {
                    if (!TextUtils.isEmpty(selectedId)) {
                        // The reserve subject must differ from the graduate subject by id; a match
                        // shows a toast and keeps the slot empty.
                        if (selectedId.equals(graduateSubjectId)) {
                            ToastHelper.showShort(SubscriptionActivity.this, "关注专业已存在,请重新选择!");
                        } else {
                            reserveSubjectName = selectedName;
                            reserveSubjectId = selectedId;
                            reserveSubjectView.setText(reserveSubjectName);
                            reserveSubjectView.setVisibility(View.VISIBLE);
                            reserveSubjectClear.setVisibility(View.VISIBLE);
                            reserveSubjectLayout.setVisibility(View.GONE);
                        }
                    }
                }


            }
        });
        subjectPicker.show();

    }

    /**
     * Handles the add layouts, which set pickerType and open the matching picker, and the clear
     * buttons, which empty a slot and reset its views.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.graduate_school_clear:
                // Clearing the graduate slot either empties both slots when no reserve pick
                // exists, or moves the reserve pick up so the graduate slot stays filled.
                if (TextUtils.isEmpty(reserveSchoolName)) {
                    graduateSchoolName = null;
                    graduateSchoolLayout.setVisibility(View.VISIBLE);
                    reserveSchoolLayout.setVisibility(View.GONE);
                    graduateSchoolClear.setVisibility(View.GONE);
                    reserveSchoolClear.setVisibility(View.GONE);
                    graduateSchoolView.setVisibility(View.GONE);
                    reserveSchoolView.setVisibility(View.GONE);

                } else {
                    // For example, graduate A and reserve B become graduate B with the reserve
                    // slot empty and its add layout showing. Only the reserve name is nulled; its
                    // id stays in the field.
                    graduateSchoolView.setText(reserveSchoolName);
                    graduateSchoolName = reserveSchoolName;
                    graduateSchoolId = reserveSchoolId;
                    reserveSchoolName = null;
                    graduateSchoolLayout.setVisibility(View.GONE);
                    reserveSchoolLayout.setVisibility(View.VISIBLE);
                    graduateSchoolClear.setVisibility(View.VISIBLE);
                    reserveSchoolClear.setVisibility(View.GONE);
                    graduateSchoolView.setVisibility(View.VISIBLE);
                    reserveSchoolView.setVisibility(View.GONE);
                }
                break;
            case R.id.graduate_subject_clear:
                if (TextUtils.isEmpty(reserveSubjectName)) {
                    graduateSubjectName = null;
                    graduateSubjectLayout.setVisibility(View.VISIBLE);
                    reserveSubjectLayout.setVisibility(View.GONE);
                    graduateSubjectClear.setVisibility(View.GONE);
                    reserveSubjectClear.setVisibility(View.GONE);
                    graduateSubjectView.setVisibility(View.GONE);
                    reserveSubjectView.setVisibility(View.GONE);
                } else {
                    graduateSubjectView.setText(reserveSubjectName);
                    graduateSubjectName = reserveSubjectName;
                    graduateSubjectId = reserveSubjectId;
                    reserveSubjectName = null;
                    graduateSubjectLayout.setVisibility(View.GONE);
                    reserveSubjectLayout.setVisibility(View.VISIBLE);
                    graduateSubjectClear.setVisibility(View.VISIBLE);
                    reserveSubjectClear.setVisibility(View.GONE);
                    graduateSubjectView.setVisibility(View.VISIBLE);
                    reserveSubjectView.setVisibility(View.GONE);
                }
                break;
            case R.id.add_school_layout:
                // pickerType must be set before the picker opens, because the shared listener
                // reads it when the result arrives.
                pickerType = 1;
                showSchoolPicker();
                break;
            case R.id.add_school2_layout:
                pickerType = 2;
                showSchoolPicker();
                break;
            case R.id.add_subject_layout:
                pickerType = 3;
                showSubjectPicker();
                break;
            case R.id.add_subject2_layout:
                pickerType = 4;
                showSubjectPicker();
                break;
            case R.id.test_school_clear:
                // Clearing the reserve school affects only that slot; the graduate school and its
                // views stay as they are.
                reserveSchoolName = null;
                reserveSchoolLayout.setVisibility(View.VISIBLE);
                reserveSchoolClear.setVisibility(View.GONE);
                reserveSchoolView.setVisibility(View.GONE);
                break;
            case R.id.test_subject_clear:
                // Same as the reserve school clear: only the name is nulled, which is enough for
                // saveSubscriptions to skip this slot.
                reserveSubjectName = null;
                reserveSubjectLayout.setVisibility(View.VISIBLE);
                reserveSubjectClear.setVisibility(View.GONE);
                reserveSubjectView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
