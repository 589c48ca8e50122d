/*
 * Lets the user choose which courses an activation code should unlock, then sends that choice to
 * the server. A caller builds the launch Intent with the static getIntent. onCreate looks up the
 * views and reads the extras to decide which of three checkbox groups to show and how many courses
 * are required. It then attaches one shared check listener to every box. That listener keeps
 * selectedCount in step with the checked boxes and reverts any check past maxCount. The confirm
 * menu action submits the trimmed labels of the checked boxes through an RxJava call and finishes
 * with RESULT_OK on success.
 */
package cn.elrotia.learn1.modules.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ToastHelper;
import app.core.access.AccountStore;
import app.network.user.ApiRepository;
import app.network.HttpErrorObserver;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The activity is itself the OnCheckedChangeListener for all course boxes, so all counting of
 * checked boxes happens in this class and not in the views.
 */
public class SelectActivateCourseActivity extends NavSlideQuiteBaseActivity
        implements CompoundButton.OnCheckedChangeListener {

    /**
     * Number of checked boxes across all three groups. Only onCheckedChanged changes it, and the
     * confirm action reads it. It briefly reaches maxCount + 1 while a check past the limit is
     * being reverted.
     */
    public int selectedCount = 0;
    /**
     * Read from the type extra, and -1 when that extra is absent. It is only compared with 0, in
     * initData, to decide whether some examination boxes are hidden.
     */
    public int courseType;
    public int maxCount; // 最多选择的课程门数
    public String code; // 课程激活码
    public String kind; // 课程类型（Public/Major/Examination）

    // Data
    public int userId;
    /**
     * Set from ApiRepository.getInstance in initData, so it is null until onCreate has run. Only
     * submitCourses uses it, together with userId, which is read in the same method.
     */
    public ApiRepository courseService;

    // View
    public TextView hintText;
    /**
     * U to Z are the public group (cb_public_course_* ids), shown when kind is Public.
     */
    public CheckBox checkBoxU;
    public CheckBox checkBoxV;
    public CheckBox checkBoxW;
    public CheckBox checkBoxX;
    public CheckBox checkBoxY;
    public CheckBox checkBoxZ;
    /**
     * A to K are the major group (cb_major_course_* ids), shown when kind is Major.
     */
    public CheckBox checkBoxA;
    public CheckBox checkBoxB;
    public CheckBox checkBoxC;
    public CheckBox checkBoxD;
    public CheckBox checkBoxE;
    public CheckBox checkBoxF;
    public CheckBox checkBoxG;
    public CheckBox checkBoxH;
    public CheckBox checkBoxI;
    public CheckBox checkBoxJ;
    public CheckBox checkBoxK;
    /**
     * L to T are the examination group (cb_examination_course_* ids). initData can hide M, Q, R, S
     * and T individually.
     */
    public CheckBox checkBoxL;
    public CheckBox checkBoxM;
    public CheckBox checkBoxN;
    public CheckBox checkBoxO;
    public CheckBox checkBoxP;
    public CheckBox checkBoxQ;
    public CheckBox checkBoxR;
    public CheckBox checkBoxS;
    public CheckBox checkBoxT;
    /**
     * The containers of the three groups. initData makes at most one of them visible.
     */
    public RelativeLayout publicLayout;
    public RelativeLayout majorLayout;
    public RelativeLayout examinationLayout;

    /**
     * Builds the launch Intent. The four keys must match those read in initData, where a missing
     * count becomes 0 and a missing type becomes -1. This static overload differs from the
     * inherited no-argument getIntent(), which initData calls to read the extras back.
     */
    public static Intent getIntent(Context context, String kind, Integer maxCount, String activateCode, int courseType) {
        Intent intent = new Intent(context, SelectActivateCourseActivity.class);
        intent.putExtra("kind", kind);
        intent.putExtra("count", maxCount);
        intent.putExtra("code", activateCode);
        intent.putExtra("type", courseType);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order of the next calls matters. initView must run first, because initData writes to
        // hintText and the layouts, and bindCheckListeners dereferences every box; a null field
        // would throw. initData later replaces the literal title set here with a string resource.
        super.onCreate(savedInstanceState);
        setTitle("课程选择");
        setHomeAsUpEnabled(true);
        initView();
        initData();
        bindCheckListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_select_course, menu);
        // Returning true makes the inflated menu, including the confirm item, appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Confirm path. With fewer than maxCount boxes checked, only a toast appears; for example,
        // maxCount 3 with two checked shows 请选择3门课程！. The listener keeps the settled count at or
        // below maxCount, so the else branch runs with exactly maxCount checked. If maxCount is 0,
        // the test fails at once and an empty list is submitted.
        if (id == R.id.action_confirm) {
            if (selectedCount < maxCount) {
                ToastHelper.showLong(getApplicationContext(),
                        String.format(Locale.getDefault(), "请选择%1$d门课程！", maxCount));
            } else {
                // Either callback in submitCourses dismisses the progress dialog shown here.
                showProgressDialog("课程激活中。。。");
                submitCourses(getSelectedCourses());
            }
            // Returning true consumes the confirm click so the base class does not handle it as
            // well.
            return true;
        }

        // Every other item, including any the base class adds, is left to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getExtraLayoutId() {
        // Layout id handed to the base activity. The views looked up in initView are expected to
        // come from it.
        return R.layout.activity_select_course;
    }

    /**
     * Registers this activity on all 26 boxes, so onCheckedChanged must tell them apart by view
     * id. It needs initView to have filled the fields first, or the first call throws.
     */
    public final void bindCheckListeners() {
        checkBoxU.setOnCheckedChangeListener(this);
        checkBoxV.setOnCheckedChangeListener(this);
        checkBoxW.setOnCheckedChangeListener(this);
        checkBoxX.setOnCheckedChangeListener(this);
        checkBoxY.setOnCheckedChangeListener(this);
        checkBoxZ.setOnCheckedChangeListener(this);
        checkBoxA.setOnCheckedChangeListener(this);
        checkBoxB.setOnCheckedChangeListener(this);
        checkBoxC.setOnCheckedChangeListener(this);
        checkBoxD.setOnCheckedChangeListener(this);
        checkBoxE.setOnCheckedChangeListener(this);
        checkBoxF.setOnCheckedChangeListener(this);
        checkBoxG.setOnCheckedChangeListener(this);
        checkBoxH.setOnCheckedChangeListener(this);
        checkBoxI.setOnCheckedChangeListener(this);
        checkBoxJ.setOnCheckedChangeListener(this);
        checkBoxK.setOnCheckedChangeListener(this);
        checkBoxL.setOnCheckedChangeListener(this);
        checkBoxM.setOnCheckedChangeListener(this);
        checkBoxN.setOnCheckedChangeListener(this);
        checkBoxO.setOnCheckedChangeListener(this);
        checkBoxP.setOnCheckedChangeListener(this);
        checkBoxQ.setOnCheckedChangeListener(this);
        checkBoxR.setOnCheckedChangeListener(this);
        checkBoxS.setOnCheckedChangeListener(this);
        checkBoxT.setOnCheckedChangeListener(this);
    }

    /**
     * Builds the list sent to the server from the trimmed label text of each checked box. The
     * order is fixed: public U to Z, then major A to K, then examination L to T. The label text is
     * what the server receives, so editing a label in the layout changes the request. Visibility
     * is not consulted here, only isChecked.
     */
    public final List<String> getSelectedCourses() {
        List<String> preSelectedCourses = new ArrayList<>();
        if (checkBoxU.isChecked())
            preSelectedCourses.add(checkBoxU.getText().toString().trim());
        if (checkBoxV.isChecked())
            preSelectedCourses.add(checkBoxV.getText().toString().trim());
        if (checkBoxW.isChecked())
            preSelectedCourses.add(checkBoxW.getText().toString().trim());
        if (checkBoxX.isChecked())
            preSelectedCourses.add(checkBoxX.getText().toString().trim());
        if (checkBoxY.isChecked())
            preSelectedCourses.add(checkBoxY.getText().toString().trim());
        if (checkBoxZ.isChecked())
            preSelectedCourses.add(checkBoxZ.getText().toString().trim());

        // Major group, A to K, appended after any public entries.
        if (checkBoxA.isChecked())
            preSelectedCourses.add(checkBoxA.getText().toString().trim());
        if (checkBoxB.isChecked())
            preSelectedCourses.add(checkBoxB.getText().toString().trim());
        if (checkBoxC.isChecked())
            preSelectedCourses.add(checkBoxC.getText().toString().trim());
        if (checkBoxD.isChecked())
            preSelectedCourses.add(checkBoxD.getText().toString().trim());
        if (checkBoxE.isChecked())
            preSelectedCourses.add(checkBoxE.getText().toString().trim());
        if (checkBoxF.isChecked())
            preSelectedCourses.add(checkBoxF.getText().toString().trim());
        if (checkBoxG.isChecked())
            preSelectedCourses.add(checkBoxG.getText().toString().trim());
        if (checkBoxH.isChecked())
            preSelectedCourses.add(checkBoxH.getText().toString().trim());
        if (checkBoxI.isChecked())
            preSelectedCourses.add(checkBoxI.getText().toString().trim());
        if (checkBoxJ.isChecked())
            preSelectedCourses.add(checkBoxJ.getText().toString().trim());
        if (checkBoxK.isChecked())
            preSelectedCourses.add(checkBoxK.getText().toString().trim());

        // Examination group, L to T, appended last.
        if (checkBoxL.isChecked())
            preSelectedCourses.add(checkBoxL.getText().toString().trim());
        if (checkBoxM.isChecked())
            preSelectedCourses.add(checkBoxM.getText().toString().trim());
        if (checkBoxN.isChecked())
            preSelectedCourses.add(checkBoxN.getText().toString().trim());
        if (checkBoxO.isChecked())
            preSelectedCourses.add(checkBoxO.getText().toString().trim());
        if (checkBoxP.isChecked())
            preSelectedCourses.add(checkBoxP.getText().toString().trim());
        if (checkBoxQ.isChecked())
            preSelectedCourses.add(checkBoxQ.getText().toString().trim());
        if (checkBoxR.isChecked())
            preSelectedCourses.add(checkBoxR.getText().toString().trim());
        if (checkBoxS.isChecked())
            preSelectedCourses.add(checkBoxS.getText().toString().trim());
        if (checkBoxT.isChecked())
            preSelectedCourses.add(checkBoxT.getText().toString().trim());

        // Empty when no box is checked. Otherwise its size equals selectedCount, because both
        // follow the same boxes.
        return preSelectedCourses;
    }

    /**
     * Looks up every view by id. findViewById returns null for an id absent from the inflated
     * layout, and any later call on that field would then throw.
     */
    public final void initView() {
        hintText = findViewById(R.id.tv_select_course_hint);
        publicLayout = findViewById(R.id.rl_select_public_course);
        // Public group container and boxes.
        checkBoxU = findViewById(R.id.cb_public_course_u);
        checkBoxV = findViewById(R.id.cb_public_course_v);
        checkBoxW = findViewById(R.id.cb_public_course_w);
        checkBoxX = findViewById(R.id.cb_public_course_x);
        checkBoxY = findViewById(R.id.cb_public_course_y);
        checkBoxZ = findViewById(R.id.cb_public_course_z);

        // Major group container and boxes.
        majorLayout = findViewById(R.id.rl_select_major_course);
        checkBoxA = findViewById(R.id.cb_major_course_a);
        checkBoxB = findViewById(R.id.cb_major_course_b);
        checkBoxC = findViewById(R.id.cb_major_course_c);
        checkBoxD = findViewById(R.id.cb_major_course_d);
        checkBoxE = findViewById(R.id.cb_major_course_e);
        checkBoxF = findViewById(R.id.cb_major_course_f);
        checkBoxG = findViewById(R.id.cb_major_course_g);
        checkBoxH = findViewById(R.id.cb_major_course_h);
        checkBoxI = findViewById(R.id.cb_major_course_i);
        checkBoxJ = findViewById(R.id.cb_major_course_j);
        checkBoxK = findViewById(R.id.cb_major_course_k);

        // Examination group container and boxes.
        examinationLayout = findViewById(R.id.rl_select_examination_course);
        checkBoxL = findViewById(R.id.cb_examination_course_l);
        checkBoxM = findViewById(R.id.cb_examination_course_m);
        checkBoxN = findViewById(R.id.cb_examination_course_n);
        checkBoxO = findViewById(R.id.cb_examination_course_o);
        checkBoxP = findViewById(R.id.cb_examination_course_p);
        checkBoxQ = findViewById(R.id.cb_examination_course_q);
        checkBoxR = findViewById(R.id.cb_examination_course_r);
        checkBoxS = findViewById(R.id.cb_examination_course_s);
        checkBoxT = findViewById(R.id.cb_examination_course_t);
    }

    public final void initData() {
        // Replaces the literal title that onCreate set just before.
        setTitle(R.string.button_course_activate);
        // Read once here and sent unchanged with the activation request.
        userId = AccountStore.getUserId();
        courseService = ApiRepository.getInstance();

        Intent intent = getIntent();
        kind = intent.getStringExtra("kind");
        code = intent.getStringExtra("code");
        // Defaults to 0 when the extra is absent. selectedCount then already equals it, so the
        // listener undoes every check, and confirm submits straight away.
        maxCount = intent.getIntExtra("count", 0);
        // A missing type gives -1, which the examination branch treats as any value other than 0.
        courseType = intent.getIntExtra("type", -1);

        // Shows the required number, for example 请选择2门课程 for maxCount 2.
        hintText.setText(String.format(Locale.getDefault(), "请选择%1$d门课程", maxCount));

        // Calling equals on the literal keeps a null kind from throwing and sends it to the final
        // branch.
        if ("Public".equals(kind)) {
            publicLayout.setVisibility(View.VISIBLE);
            majorLayout.setVisibility(View.GONE);
            examinationLayout.setVisibility(View.GONE);
        } else if ("Major".equals(kind)) {
            publicLayout.setVisibility(View.GONE);
            majorLayout.setVisibility(View.VISIBLE);
            examinationLayout.setVisibility(View.GONE);
        } else if ("Examination".equals(kind)) {
            // Some examination courses are only offered for type 0
            if (courseType != 0) {
                // A missing type extra (-1) also lands here, so these five boxes are hidden in
                // that case too. Hidden boxes cannot be clicked, which keeps them out of the count
                // and out of getSelectedCourses.
                checkBoxM.setVisibility(View.GONE);
                checkBoxQ.setVisibility(View.GONE);
                checkBoxR.setVisibility(View.GONE);
                checkBoxS.setVisibility(View.GONE);
                checkBoxT.setVisibility(View.GONE);
            }
            // Only the examination container is shown. Its remaining boxes, L, N, O and P, are
            // always visible.
            publicLayout.setVisibility(View.GONE);
            majorLayout.setVisibility(View.GONE);
            examinationLayout.setVisibility(View.VISIBLE);
        } else {
            // A missing or unrecognised kind hides every group, leaving no box to check.
            publicLayout.setVisibility(View.GONE);
            majorLayout.setVisibility(View.GONE);
            examinationLayout.setVisibility(View.GONE);
        }
    }

    public final void submitCourses(List<String> preSelectedCourses) {
        // Sends userId, the activation code, the fixed string AppPad and the selected names. The
        // request runs on the io scheduler, and the callbacks return on the main thread, where the
        // dialog, toasts and finish can be touched.
        courseService.activateCourses(userId, code, "AppPad", preSelectedCourses)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        // The dialog was shown by the confirm action before this request started.
                        dismissProgressDialog();
                        ToastHelper.showShort(getApplicationContext(), "课程激活成功！");
                        // RESULT_OK lets the launching activity know activation succeeded, and
                        // then this screen closes.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the checked boxes and selectedCount stay as they were and the
                        // screen stays open, so the user can confirm again.
                        dismissProgressDialog();
                        ToastHelper.showShort(getApplicationContext(), "课程激活失败！");
                    }
                });
    }

    /**
     * One handler for all 26 boxes, dispatched by view id; every case applies the same rule to its
     * own box. The limit is shared across groups, but only one group is visible at a time. Any
     * change to the rule must be made in every case.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking a box at the limit re-enters this listener, which decrements the count again
        switch (buttonView.getId()) {
            case R.id.cb_public_course_u:
                // Worked example: maxCount 2 with two boxes checked. Checking a third gives 3
                // here. setChecked(false) then runs the handler synchronously with the box
                // unchecked, and 3 no longer equals 2, so it falls to the decrement and the count
                // returns to 2. The toast then shows 最多选择2门课程.
                if (selectedCount == maxCount && checkBoxU.isChecked()) {
                    // Without this increment, the nested decrement would leave the count one below
                    // the number of boxes actually checked.
                    selectedCount++;
                    checkBoxU.setChecked(false);
                    ToastHelper.showShort(this, String.format(Locale.getDefault(), "最多选择%1$d门课程", maxCount));
                    // Leaves the switch before the normal counting below, because the nested call
                    // has already adjusted the count.
                    break;
                }
                // Normal path: a check adds one and an uncheck removes one. The nested call made
                // by setChecked(false) also ends up here.
                if (checkBoxU.isChecked())
                    selectedCount++;
                else
                    selectedCount--;
                break;
            // Same rule for V and for each later case.
            case R.id.cb_public_course_v:
                if (selectedCount == maxCount && checkBoxV.isChecked()) {
                    selectedCount++;
                    checkBoxV.setChecked(false);
                    ToastHelper.showShort(this, String.format(Locale.getDefault(), "最多选择%1$d门课程", maxCount));
                    break;
                }
                if (checkBoxV.isChecked())
                    selectedCount++;
                else
                    selectedCount--;
                break;
            case R.id.cb_public_course_w:
                if (selectedCount == maxCount && checkBoxW.isChecked()) {
                    selectedCount++;
                    checkBoxW.setChecked(false);
                    ToastHelper.showShort(this, String.format(Locale.getDefault(), "最多选择%1$d门课程", maxCount));
                    break;
                }
                if (checkBoxW.isChecked())
                    selectedCount++;
                else
                    selectedCount--;
                break;
            case R.id.cb_public_course_x:
                if (selectedCount == maxCount && checkBoxX.isChecked()) {
                    selectedCount++;
                    checkBoxX.setChecked(false);
                    ToastHelper.showShort(this, String.format(Locale.getDefault(), "最多选择%1$d门课程", maxCount));
                    break;
                }
                if (checkBoxX.isChecked())
                    selectedCount++;
                else
                    selectedCount--;
                break;
            case R.id.cb_public_course_y:
                if (selectedCount == maxCount && checkBoxY.isChecked()) {
                    selectedCount++;
                    checkBoxY.setChecked(false);
                    ToastHelper.showShort(this, String.format(Locale.getDefault(), "最多选择%1$d门课程", maxCount));
                    break;
                }
                if (checkBoxY.isChecked())
                    selectedCount++;
                else
                    selectedCount--;
                break;
            case R.id.cb_public_course_z:
                if (selectedCount == maxCount && checkBoxZ.isChecked()) {
                    selectedCount++;
                    checkBoxZ.setChecked(false);
                    ToastHelper.showShort(this, String.format(Locale.getDefault(), "最多选择%1$d门课程", maxCount));
                    break;
                }
                if (checkBoxZ.isChecked())
                    selectedCount++;
                else
                    selectedCount--;
                break;
            // Major group cases, A to K, share the same counter as the public ones.
            case R.id.cb_major_course_a:
                if (selectedCount == maxCount && checkBoxA.isChecked()) {
                    selectedCount++;
                    checkBoxA.setChecked(false);
                    ToastHelper.showShort(this, String.format(Locale.getDefault(), "最多选择%1$d门课程", maxCount));
                    break;
                }
                if (checkBoxA.isChecked())
                    selectedCount++;
                else
                    selectedCount--;
                break;
            case R.id.cb_major_course_b:
                if (selectedCount == maxCount && checkBoxB.isChecked()) {
                    selectedCount++;
                    checkBoxB.setChecked(false);
                    ToastHelper.showShort(this, String.format(Locale.getDefault(), "最多选择%1$d门课程", maxCount));
                    break;
                }
                if (checkBoxB.isChecked())
                    selectedCount++;
                else
                    selectedCount--;
                break;
            case R.id.cb_major_course_c:
                if (selectedCount == maxCount && checkBoxC.isChecked()) {
                    selectedCount++;
                    checkBoxC.setChecked(false);
                    ToastHelper.showShort(this, String.format(Locale.getDefault(), "最多选择%1$d门课程", maxCount));
                    break;
                }
                if (checkBoxC.isChecked())
                    selectedCount++;
                else
                    selectedCount--;
                break;
            case R.id.cb_major_course_d:
                if (selectedCount == maxCount && checkBoxD.isChecked()) {
                    selectedCount++;
                    checkBoxD.setChecked(false);
                    ToastHelper.showShort(this, String.format(Locale.getDefault(), "最多选择%1$d门课程", maxCount));
                    break;
                }
                if (checkBoxD.isChecked())
                    selectedCount++;
                else
                    selectedCount--;
                break;
            case R.id.cb_major_course_e:
                if (selectedCount == maxCount && checkBoxE.isChecked()) {
                    selectedCount++;
                    checkBoxE.setChecked(false);
                    ToastHelper.showShort(this, String.format(Locale.getDefault(), "最多选择%1$d门课程", maxCount));
                    break;
                }
                if (checkBoxE.isChecked())
                    selectedCount++;
                else
                    selectedCount--;
                break;
            case R.id.cb_major_course_f:
                if (selectedCount == maxCount && checkBoxF.isChecked()) {
                    selectedCount++;
                    checkBoxF.setChecked(false);
                    ToastHelper.showShort(this, String.format(Locale.getDefault(), "最多选择%1$d门课程", maxCount));
                    break;
                }
                if (checkBoxF.isChecked())
                    selectedCount++;
                else
                    selectedCount--;
                break;
            case R.id.cb_major_course_g:
                if (selectedCount == maxCount && checkBoxG.isChecked()) {
                    selectedCount++;
                    checkBoxG.setChecked(false);
                    ToastHelper.showShort(this, String.format(Locale.getDefault(), "最多选择%1$d门课程", maxCount));
                    break;
                }
                if (checkBoxG.isChecked())
                    selectedCount++;
                else
                    selectedCount--;
                break;
            case R.id.cb_major_course_h:
                if (selectedCount == maxCount && checkBoxH.isChecked()) {
                    selectedCount++;
                    checkBoxH.setChecked(false);
                    ToastHelper.showShort(this, String.format(Locale.getDefault(), "最多选择%1$d门课程", maxCount));
                    break;
                }
                if (checkBoxH.isChecked())
                    selectedCount++;
                else
                    selectedCount--;
                break;
            case R.id.cb_major_course_i:
                if (selectedCount == maxCount && checkBoxI.isChecked()) {
                    selectedCount++;
                    checkBoxI.setChecked(false);
                    ToastHelper.showShort(this, String.format(Locale.getDefault(), "最多选择%1$d门课程", maxCount));
                    break;
                }
                if (checkBoxI.isChecked())
                    selectedCount++;
                else
                    selectedCount--;
                break;
            case R.id.cb_major_course_j:
                if (selectedCount == maxCount && checkBoxJ.isChecked()) {
                    selectedCount++;
                    checkBoxJ.setChecked(false);
                    ToastHelper.showShort(this, String.format(Locale.getDefault(), "最多选择%1$d门课程", maxCount));
                    break;
                }
                if (checkBoxJ.isChecked())
                    selectedCount++;
                else
                    selectedCount--;
                break;
            case R.id.cb_major_course_k:
                if (selectedCount == maxCount && checkBoxK.isChecked()) {
                    selectedCount++;
                    checkBoxK.setChecked(false);
                    ToastHelper.showShort(this, String.format(Locale.getDefault(), "最多选择%1$d门课程", maxCount));
                    break;
                }
                if (checkBoxK.isChecked())
                    selectedCount++;
                else
                    selectedCount--;
                break;
            // Examination group cases, L to T. Those hidden by initData never fire from user
            // clicks.
            case R.id.cb_examination_course_l:
                if (selectedCount == maxCount && checkBoxL.isChecked()) {
                    selectedCount++;
                    checkBoxL.setChecked(false);
                    ToastHelper.showShort(this, String.format(Locale.getDefault(), "最多选择%1$d门课程", maxCount));
                    break;
                }
                if (checkBoxL.isChecked())
                    selectedCount++;
                else
                    selectedCount--;
                break;
            case R.id.cb_examination_course_m:
                if (selectedCount == maxCount && checkBoxM.isChecked()) {
                    selectedCount++;
                    checkBoxM.setChecked(false);
                    ToastHelper.showShort(this, String.format(Locale.getDefault(), "最多选择%1$d门课程", maxCount));
                    break;
                }
                if (checkBoxM.isChecked())
                    selectedCount++;
                else
                    selectedCount--;
                break;
            case R.id.cb_examination_course_n:
                if (selectedCount == maxCount && checkBoxN.isChecked()) {
                    selectedCount++;
                    checkBoxN.setChecked(false);
                    ToastHelper.showShort(this, String.format(Locale.getDefault(), "最多选择%1$d门课程", maxCount));
                    break;
                }
                if (checkBoxN.isChecked())
                    selectedCount++;
                else
                    selectedCount--;
                break;
            case R.id.cb_examination_course_o:
                if (selectedCount == maxCount && checkBoxO.isChecked()) {
                    selectedCount++;
                    checkBoxO.setChecked(false);
                    ToastHelper.showShort(this, String.format(Locale.getDefault(), "最多选择%1$d门课程", maxCount));
                    break;
                }
                if (checkBoxO.isChecked())
                    selectedCount++;
                else
                    selectedCount--;
                break;
            case R.id.cb_examination_course_p:
                if (selectedCount == maxCount && checkBoxP.isChecked()) {
                    selectedCount++;
                    checkBoxP.setChecked(false);
                    ToastHelper.showShort(this, String.format(Locale.getDefault(), "最多选择%1$d门课程", maxCount));
                    break;
                }
                if (checkBoxP.isChecked())
                    selectedCount++;
                else
                    selectedCount--;
                break;
            case R.id.cb_examination_course_q:
                if (selectedCount == maxCount && checkBoxQ.isChecked()) {
                    selectedCount++;
                    checkBoxQ.setChecked(false);
                    ToastHelper.showShort(this, String.format(Locale.getDefault(), "最多选择%1$d门课程", maxCount));
                    break;
                }
                if (checkBoxQ.isChecked())
                    selectedCount++;
                else
                    selectedCount--;
                break;
            case R.id.cb_examination_course_r:
                if (selectedCount == maxCount && checkBoxR.isChecked()) {
                    selectedCount++;
                    checkBoxR.setChecked(false);
                    ToastHelper.showShort(this, String.format(Locale.getDefault(), "最多选择%1$d门课程", maxCount));
                    break;
                }
                if (checkBoxR.isChecked())
                    selectedCount++;
                else
                    selectedCount--;
                break;
            case R.id.cb_examination_course_s:
                if (selectedCount == maxCount && checkBoxS.isChecked()) {
                    selectedCount++;
                    checkBoxS.setChecked(false);
                    ToastHelper.showShort(this, String.format(Locale.getDefault(), "最多选择%1$d门课程", maxCount));
                    break;
                }
                if (checkBoxS.isChecked())
                    selectedCount++;
                else
                    selectedCount--;
                break;
            case R.id.cb_examination_course_t:
                if (selectedCount == maxCount && checkBoxT.isChecked()) {
                    selectedCount++;
                    checkBoxT.setChecked(false);
                    ToastHelper.showShort(this, String.format(Locale.getDefault(), "最多选择%1$d门课程", maxCount));
                    break;
                }
                if (checkBoxT.isChecked())
                    selectedCount++;
                else
                    selectedCount--;
                break;
            // Any other id is ignored; each of the 26 boxes registered in bindCheckListeners has
            // its own case above.
            default:
                break;
        }
    }
}
