/*
 * Runs the second step of sign-up: it takes the phone, password and verification code from its
 * launch intent and collects profile choices (category, level, region, a yes/no flag and a
 * college) through option lists. Each list is fetched from ApiRepository on first use, or built
 * locally for the yes/no flag, then shown as a bottom popup or, in landscape, a RecyclerDialog.
 * The single itemClickListener uses pendingType to tell which list a tapped position belongs to,
 * stores the chosen id and label, updates the chosen-flags and re-checks whether the submit button
 * may be enabled. Submitting sends everything to AccountRepository.register and, on success, hands
 * the same credentials to startLogin.
 */
package cn.elrotia.learn1.modules.account;

import analytics.stats.agent.StatsAgent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.analytics.EventTracker;
import app.util.NetworkUtils;
import app.util.ToastHelper;
import app.common.widget.ViewHolder;
import app.ui.dialog.RecyclerDialog;
import app.ui.dialog.OptionListPopupWindow;
import app.core.access.MixedListAdapter;
import app.account.AccountRepository;
import app.account.AccountApi.CreateAccountResult;
import app.network.user.ApiRepository;
import app.network.user.ApiService.College;
import app.network.user.ApiService.Grade;
import app.network.user.ApiService.Region;
import app.network.user.ApiService.TextHolder;
import app.network.user.ApiService.UserKind;
import app.network.ErrorResponse;
import app.network.HttpErrorObserver;

import cn.elrotia.learn1.R;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on LoginBaseActivity for isLandscape, the progress dialog helpers, startLogin and the
 * base onClick, and supplies its layout through getExtraLayoutId.
 */
public class RegisterActivity extends LoginBaseActivity {
    private TextView flagHintText,schoolHintText,submitButton;
    private OptionListPopupWindow dropdownPopup;
    private RecyclerDialog dropdownDialog;
    /**
     * Read from the "extra.from" extra, defaulting to 1, and passed unchanged to startLogin after
     * a successful registration.
     */
    int fromSource;
    MixedListAdapter optionAdapter;
    private RelativeLayout categoryLayout,examLayout,regionLayout,yesNoLayout,subLayout;
    private TextView categoryText,levelText,regionText,flagText,schoolText;
    private TextView categoryHintText,levelHintText,regionHintText;
    private String phone, password, verifyCode;
    /**
     * pendingType is set by showOptions and read by itemClickListener, so a tap is always applied
     * to the list opened most recently; the ids hold the last chosen item of each list and go
     * straight into the register call.
     */
    int pendingType,categoryId,levelId,regionId,schoolId;
    /**
     * Inputs to checkFormValid; each is set by the item handler noted below, so the names do not
     * line up one to one with the list that sets them.
     */
    boolean regionChosen,levelChosen,schoolChosen,flagSubChosen,flagChosen;


    List<UserKind> categories;
    List<Grade> levels;
    List<Region> regions;
    List<TextHolder> yesNoOptions;
    List<College> schools;
    /**
     * Holds the label chosen from the yes/no list; checkFormValid compares it with "是" to decide
     * whether a college choice is required.
     */
    String flagValue;
    /**
     * True in landscape, where lists open as a RecyclerDialog and labels go into the hint
     * TextViews instead of the main ones.
     */
    private boolean isTablet(){
        return isLandscape;
    }
    /**
     * The extra keys must match the ones initData reads back: "phone", "pwd", "code" and
     * "extra.from".
     */
    public static Intent getIntentRegister(Context context, String phone, String password, String code, int from) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("pwd", password);
        intent.putExtra("code", code);
        intent.putExtra("extra.from", from);
        return intent;
    }
    /**
     * Starts every option list empty so that showOptions fetches, or builds, each list the first
     * time it is opened.
     */
    private void initData(){
        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("pwd");
        verifyCode = getIntent().getStringExtra("code");
        fromSource = getIntent().getIntExtra("extra.from", 1);
        categories=new ArrayList<>();
        levels=new ArrayList<>();
        regions=new ArrayList<>();
        yesNoOptions=new ArrayList<>();
        schools=new ArrayList<>();
        // Both flags start true because their checkFormValid clauses only apply after certain
        // choices: regionChosen is cleared when the category "考研" is picked, and flagSubChosen is
        // cleared when "是" is picked.
        regionChosen=true;
        flagSubChosen=true;
    }
    /**
     * Looks up every selector row, value label, hint label and the submit button;
     * bindClickListeners depends on these fields, so it has to run afterwards.
     */
    private void initView(){
        categoryLayout=findViewById(R.id.category_select);
        examLayout=findViewById(R.id.exam_select);
        regionLayout=findViewById(R.id.region_select);
        yesNoLayout=findViewById(R.id.yes_select);
        subLayout=findViewById(R.id.school_sub_select);

        categoryText=findViewById(R.id.category_txt);
        levelText=findViewById(R.id. exam_txt);
        regionText=findViewById(R.id.region_txt);
        flagText=findViewById(R.id.yes_txt);
        schoolText=findViewById(R.id.school_sub_txt);

        categoryHintText=findViewById(R.id.category_txt_hint);
        levelHintText=findViewById(R.id.exam_txt_hint);
        regionHintText=findViewById(R.id.region_txt_hint);
        flagHintText=findViewById(R.id.yes_txt_hint);
        schoolHintText=findViewById(R.id.school_sub_txt_hint);

        submitButton=findViewById(R.id.submit_registration);
        // Submit stays disabled until an item tap makes checkFormValid return true.
        submitButton.setEnabled(false);
    }

    /**
     * Fetches the category list and reopens list 0 once it arrives; the progress dialog is shown
     * only while the activity is not finishing.
     */
    private void loadCategories(){
        if (!isFinishing()) {
            showProgressDialog(R.string.loading_wait);
        }
        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // onNext can touch views and open the popup directly.
        ApiRepository.getInstance()
                .getUserKinds()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<List<UserKind>>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastHelper.showShort(RegisterActivity.this, R.string.get_data_failed);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNext(List<UserKind> response) {
                        // Replacing the list before calling showOptions(0) means the non-empty
                        // branch runs this time and the list is actually displayed.
                        categories=response;
                        showOptions(0);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Works like loadCategories but for list 1, storing the result in levels.
     */
    private void loadLevels(){
        if (!isFinishing()) {
            showProgressDialog(R.string.loading_wait);
        }
        // Requests grades with the fixed argument 1, whatever the chosen category is.
        ApiRepository.getInstance()
                .getGrades(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<List<Grade>>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastHelper.showShort(RegisterActivity.this, R.string.get_data_failed);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNext(List<Grade> response) {
                        levels=response;
                        showOptions(1);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Works like loadCategories but for list 2, storing the result in regions.
     */
    private void loadRegions(){
        if (!isFinishing()) {
            showProgressDialog(R.string.loading_wait);
        }
        ApiRepository.getInstance()
                .getRegions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<List<Region>>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastHelper.showShort(RegisterActivity.this, R.string.get_data_failed);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNext(List<Region> response) {
                        regions=response;
                        showOptions(2);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Fetches colleges for the current regionId; choosing a region empties schools, so the next
     * opening of list 4 calls this again with the new id.
     */
    private void loadSchools(){
        if (!isFinishing()) {
            showProgressDialog(R.string.loading_wait);
        }
        // regionId is still its default of 0 if no region has been chosen yet.
        ApiRepository.getInstance()
                .getColleges(regionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<List<College>>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastHelper.showShort(RegisterActivity.this, R.string.get_data_failed);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNext(List<College> response) {
                        schools=response;
                        showOptions(4);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Every row and the submit button route their clicks to onClick below.
     */
    private void bindClickListeners(){
        categoryLayout.setOnClickListener(this);
        examLayout.setOnClickListener(this);
        regionLayout.setOnClickListener(this);
        yesNoLayout.setOnClickListener(this);
        subLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }
    /**
     * The base handler runs first; after that the view id selects which option list to open, or
     * starts submission.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        // When no network is reported, nothing beyond the base handler runs, so no list opens and
        // no registration is sent.
        if(NetworkUtils.isNetworkAvailable(this))
        {
            switch (v.getId()){
                case R.id.category_select:

                    showOptions(0);
                    break;
                case R.id.exam_select:
                   showOptions(1);

                    break;
                case R.id.region_select:
                    showOptions(2);
                    break;
                case R.id.yes_select:
                    showOptions(3);
                    break;
                case R.id.school_sub_select:
                    showOptions(4);
                    break;
                case R.id.submit_registration:

                    submitRegistration();
                    break;

            }
        }
    }
    /**
     * Sends the collected ids and credentials to the server; on success it logs in with the same
     * phone, password and fromSource.
     */
    private void submitRegistration(){
        if (!isFinishing()) {
            showProgressDialog(R.string.register_submit);
        }
        // The phone number is passed twice, followed by two fixed string literals and the
        // verification code from the intent.
        AccountRepository.getInstance()
                .register(phone,password,categoryId,levelId,regionId,schoolId,phone,"ActiveSubject","SuperStudy_android",verifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<CreateAccountResult>() {
                    @Override
                    public void showError(int code, @NonNull ErrorResponse error) {
                        super.showError(code, error);
                        ToastHelper.showShort(RegisterActivity.this, error.msg);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);

                        dismissProgressDialog();

                        StatsAgent.onEvent(RegisterActivity.this,"register_fail");
                        EventTracker.getInstance().track(getApplicationContext(),"注册失败");
                    }

                    @Override
                    public void onNext(CreateAccountResult response) {
                        startLogin(phone, password, fromSource);

                        StatsAgent.onEvent(RegisterActivity.this,"register_success");
                        EventTracker.getInstance().track(getApplicationContext(),"完成注册");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Example: category other than "考研", a region picked and "否" picked gives levelChosen,
     * schoolChosen and flagChosen all true, and the two conditional clauses pass because of the
     * category and flag values, so submit is enabled. Picking "是" instead makes it false until a
     * college is chosen from list 4.
     */
    private boolean checkFormValid() {
        return levelChosen
                && schoolChosen
                &&(!"考研".equals(categoryName)||regionChosen)
                &&(!"是".equals(flagValue)||flagSubChosen)
                &&flagChosen;
    }
    // Shows the option list of the given type, loading it first when it is still empty.
    private void showOptions(int type){
        // Recorded before any fetch starts, so when a loader later calls showOptions again the tap
        // handler still reads the right list type.
        pendingType=type;
        switch (type){
            case 4:
                if(schools!=null&&schools.size()>0){
                    optionAdapter = new MixedListAdapter(this, schools, 4);
                    optionAdapter.setOnItemClickListener(itemClickListener);
                    // Portrait uses a new popup anchored at the bottom of content_view; landscape
                    // uses a RecyclerDialog. The tap handler dismisses whichever of the two this
                    // same check chose.
                    if(!isTablet()){
                        dropdownPopup = new OptionListPopupWindow(this, optionAdapter);
                        setDismissListener(dropdownPopup);
                        if (!dropdownPopup.isShowing()) {
                            dropdownPopup.showAtLocation((View) findViewById(R.id.content_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                        }
                    }else{
                        dropdownDialog=new RecyclerDialog(this,optionAdapter);
                        dropdownDialog.showDialog();
                    }
                }else{
                    loadSchools();
                }
                break;
            case 3:
                if(yesNoOptions!=null&&yesNoOptions.size()>0){
                    optionAdapter = new MixedListAdapter(this, yesNoOptions, 3);
                    optionAdapter.setOnItemClickListener(itemClickListener);
                    if(!isTablet()){
                        dropdownPopup = new OptionListPopupWindow(this, optionAdapter);
                        setDismissListener(dropdownPopup);
                        if (!dropdownPopup.isShowing()) {
                            dropdownPopup.showAtLocation((View) findViewById(R.id.content_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                        }
                    }else{
                        dropdownDialog=new RecyclerDialog(this,optionAdapter);
                        dropdownDialog.showDialog();
                    }
                }else{
                    // The yes/no list is built locally rather than fetched; after the two entries
                    // are added, the recursive call finds the list non-empty and shows it.
                    TextHolder yes=new TextHolder();
                    yes.setValue("是");
                    TextHolder no=new TextHolder();
                    no.setValue("否");
                    yesNoOptions.add(yes);
                    yesNoOptions.add(no);
                    showOptions(3);
                }
                break;
            case 2:
                if(regions!=null&&regions.size()>0){
                    optionAdapter = new MixedListAdapter(this, regions, 2);
                    optionAdapter.setOnItemClickListener(itemClickListener);
                    if(!isTablet()){
                        dropdownPopup = new OptionListPopupWindow(this, optionAdapter);
                        setDismissListener(dropdownPopup);
                        if (!dropdownPopup.isShowing()) {
                            dropdownPopup.showAtLocation((View) findViewById(R.id.content_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                        }
                    }else{
                        dropdownDialog=new RecyclerDialog(this,optionAdapter);
                        dropdownDialog.showDialog();
                    }
                }else{
                    loadRegions();
                }
                break;
            case 1:
                if(levels!=null&&levels.size()>0){
                    optionAdapter = new MixedListAdapter(this, levels, 1);
                    optionAdapter.setOnItemClickListener(itemClickListener);
                    if(!isTablet()){
                        dropdownPopup = new OptionListPopupWindow(this, optionAdapter);
                        setDismissListener(dropdownPopup);
                        if (!dropdownPopup.isShowing()) {
                            dropdownPopup.showAtLocation((View) findViewById(R.id.content_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                        }
                    }else{
                        dropdownDialog=new RecyclerDialog(this,optionAdapter);
                        dropdownDialog.showDialog();
                    }
                }else{
                    loadLevels();
                }
                break;
            case 0:
                if(categories!=null&&categories.size()>0){
                    optionAdapter = new MixedListAdapter(this, categories, 0);
                    optionAdapter.setOnItemClickListener(itemClickListener);
                    if(!isTablet()){
                        dropdownPopup = new OptionListPopupWindow(this, optionAdapter);
                        setDismissListener(dropdownPopup);
                        if (!dropdownPopup.isShowing()) {
                            dropdownPopup.showAtLocation((View) findViewById(R.id.content_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                        }
                    }else{
                        dropdownDialog=new RecyclerDialog(this,optionAdapter);
                        dropdownDialog.showDialog();
                    }
                }else{
                    loadCategories();
                }
                break;
        }
    }
    /**
     * Attaches an empty dismiss listener, so closing the popup does nothing beyond the popup's own
     * behaviour.
     */
    private void setDismissListener(PopupWindow window) {
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }
    /**
     * Label of the chosen category; checkFormValid and the category handler compare it with "考研".
     */
    String categoryName;
    /**
     * Applies a tap to the list named by pendingType, then closes the list and re-evaluates the
     * submit button. Each branch except the yes/no one returns early if its list is null or empty.
     */
    private ViewHolder.OnItemClickListener itemClickListener = new ViewHolder.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            switch (pendingType){
                case 0:
                    if (categories != null && categories.size() > 0) {
                        UserKind item = categories.get(position);
                        categoryId=item.id;
                        categoryName=item.name;

                        if(!isTabletCategory()){
                            categoryText.setText(categoryName);
                        }else{
                            categoryHintText.setText(categoryName);
                        }

                        // Picking any category is what sets levelChosen.
                        levelChosen=true;

                        // For "考研" the level row is shown and regionChosen is cleared, so a level
                        // must be picked before submitting. For any other category the level label
                        // is cleared and the row hidden.
                        if("考研".equals(categoryName)){
                            examLayout.setVisibility(View.VISIBLE);
                            regionChosen=false;
                        }else{
                            if(!isTabletRegion()){
                                levelText.setText("");
                            }else{
                                levelHintText.setText("");
                            }
                            examLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 1:
                    if (levels!= null && levels.size() > 0) {
                        Grade item =levels.get(position);
                        levelId=item.id;
                        if(!isTabletLevel()){
                            levelText.setText(item.name);
                        }else{
                            levelHintText.setText(item.name);
                        }
                        // Picking a level is what satisfies the regionChosen clause for the "考研"
                        // category.
                        regionChosen=true;
                    }
                    break;
                case 2:
                    if (regions != null && regions.size() > 0) {
                        Region item = regions.get(position);
                        regionId=item.id;
                        // A fresh empty list makes the next opening of list 4 fetch colleges for
                        // the new regionId instead of showing the old region's colleges.
                        schools=new ArrayList<>();
                        if(!isTabletSchool()){
                            regionText.setText(item.name);
                        }else{
                            regionHintText.setText(item.name);
                        }
                        // Picking a region is what sets schoolChosen.
                        schoolChosen=true;
                    }
                    // This runs even when the region list is empty. If a yes/no answer is already
                    // shown, the college label is cleared and flagSubChosen is reset, so a college
                    // from the new region must be picked again.
                    if(!isTabletFlag()){
                        if(!TextUtils.isEmpty(flagText.getText())){
                            schoolText.setText("");
                            flagSubChosen=false;
                        }
                    }else{
                        if(!TextUtils.isEmpty(flagHintText.getText())){
                            schoolHintText.setText("");
                            flagSubChosen=false;
                        }
                    }
                    break;
                case 3:
                    // Not guarded like the other branches; the list always holds the two entries
                    // added in showOptions before it can be displayed.
                    TextHolder option=yesNoOptions.get(position);
                    flagValue=option.getValue();
                    if(!isTabletYesNo()){
                        flagText.setText(option.getValue());
                    }else{
                        flagHintText.setText(option.getValue());
                    }
                    flagChosen=true;
                    // "是" shows the college row and requires a college choice; any other answer
                    // clears the college label and hides the row, and the unchanged flagSubChosen
                    // no longer matters to checkFormValid.
                    if("是".equals(option.getValue())){
                        subLayout.setVisibility(View.VISIBLE);

                        flagSubChosen=false;
                    }else{
                        if(!isTabletSub()){
                            schoolText.setText("");
                        }else{
                            schoolHintText.setText("");
                        }

                        subLayout.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    if (schools != null && schools.size() > 0) {
                        College item = schools.get(position);
                        schoolId=item.id;
                        if(!isTabletSubmit()){
                            schoolText.setText(item.name);
                        }else {
                            schoolHintText.setText(item.name);
                        }
                        // Picking a college satisfies the clause that applies when the flag is
                        // "是".
                        flagSubChosen=true;
                    }
                    break;
            }
            // Closes the same kind of list that showOptions opened, since both branch on
            // isLandscape.
            if(!isTablet()){
                dropdownPopup.dismiss();
            }else{
                dropdownDialog.dismissDialog();
            }

            // Re-evaluated after every tap, so a choice that clears a flag, such as a new region,
            // can disable the button again.
            submitButton.setEnabled(checkFormValid());
        }
    };
    /**
     * Views are looked up first, then the intent data and empty lists are set up, and click
     * listeners are bound last because they need the view fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindClickListeners();
    }

    /**
     * The layout this activity supplies to its base class.
     */
    @Override
    public int getExtraLayoutId() {
        return R.layout.popup_register_new;
    }

    /**
     * This helper and the ones after it all return isLandscape; each decides whether a label goes
     * into the main TextView or its hint TextView.
     */
    private boolean isTabletCategory(){
        return isLandscape;
    }
    private boolean isTabletLevel(){
        return isLandscape;
    }
    private boolean isTabletRegion(){
        return isLandscape;
    }
    private boolean isTabletSchool(){
        return isLandscape;
    }
    private boolean isTabletFlag(){
        return isLandscape;
    }
    private boolean isTabletYesNo(){
        return isLandscape;
    }
    private boolean isTabletSub(){
        return isLandscape;
    }
    private boolean isTabletSubmit(){
        return isLandscape;
    }
}
