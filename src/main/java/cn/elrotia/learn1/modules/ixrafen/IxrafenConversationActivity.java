/*
 * Shows a paged list of conversation themes and lets the user post text, images or files to it,
 * working in either subject mode (fromSource FROM_IXRAFEN or FROM_HACKSPACE_WX, backed by
 * IxrafenRepository) or group mode (any other fromSource, backed by QuademexRepository). onCreate
 * reads the intent extras, builds the list and adapter, then loads the first page from the
 * network, or falls back to the local ThemeCoachRepository and UserPropRepo caches when offline.
 * Paging state lives in fields: pageNum is an id cursor for subject mode, pageIndex is a page
 * counter for group mode, and noMoreData stops both. The send observers prepend the posted item to
 * conversations and to the cache. Every subscription goes into disposables, which onDestroy
 * disposes.
 */
package cn.elrotia.learn1.modules.ixrafen;

import analytics.stats.agent.StatsAgent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.EventTracker;
import app.common.widget.EndlessScrollListener;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.core.access.AccountStore;
import app.course.model.ThemeCoach;
import app.course.model.ThemeCoachRepository;
import app.course.model.UserProp;
import app.course.model.UserPropRepo;
import app.network.ErrorResponse;
import app.network.HttpErrorObserver;
import app.ixrafen.IxrafenRepository;
import app.ixrafen.IxrafenService.ClassInfo;
import app.ixrafen.IxrafenService.CommentNumbered;
import app.ixrafen.IxrafenService.ThemeInfo;
import app.ui.dialog.Base64Utils;
import app.util.NetworkUtils;
import app.util.ToastHelper;
import quademex.api.QuademexRepository;
import quademex.api.QuademexService.ThemePost;
import quademex.api.QuademexService.ThemeTopic;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.quademex.CyMemberActivity;
import cn.elrotia.learn1.modules.user.UserAvatarActivity;
import jp.wasabeef.richeditor.RichEditor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IxrafenConversationActivity extends UserAvatarActivity implements View.OnClickListener {

    /**
     * Keys for the intent extras that getIntent and start write and readIntentExtras reads back.
     * SUBJECT_ID, EXTRA_NAME and EXTRA_TYPE are read only in the subject modes, EXTRA_CID only for
     * FROM_HACKSPACE_WX, and GROUP_ID and GROUP_TOKEN only in group mode.
     */
    public static String SUBJECT_ID = "subjectId";
    public static String EXTRA_NAME = "coach_name";
    public static String EXTRA_TYPE = "type";
    public static String EXTRA_FROM = "extra_from";
    public static String EXTRA_CID = "cid";
    public static String GROUP_ID = "groupId";
    public static String GROUP_TOKEN = "groupToken";

    /**
     * Values for fromSource. FROM_IXRAFEN and FROM_HACKSPACE_WX pick the subject endpoints, and
     * any other value picks the group endpoints. Class info and the focus, toolbar, back and
     * detail analytics are handled only for FROM_IXRAFEN.
     */
    public static final int FROM_IXRAFEN = 1;
    public static final int FROM_HACKSPACE = 2;
    public static final int FROM_HACKSPACE_WX = 3;
    /**
     * Codes that onClick passes to trackToolbarAction to say which toolbar button was pressed.
     */
    private static final int ACTION_PHOTO = 0;
    private static final int ACTION_FILE = 1;
    private static final int ACTION_SEND = 2;

    /**
     * Every observer in this class adds its Disposable here in onSubscribe, so onDestroy can
     * cancel all requests still pending.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public RecyclerView recyclerView;
    public RichEditor richEditor;
    /**
     * Shows ThemeCoach rows with a load-more footer. In subject mode rows are appended one by one
     * through addItem, in group mode they are replaced as a whole through setItems.
     */
    public LoadMoreAdapter adapter;
    public EndlessScrollListener scrollListener;
    /**
     * Local cache of ThemeCoach rows. It is keyed by subjectId in the subject modes and by groupId
     * in group mode, and onRefresh reads it when there is no network.
     */
    public ThemeCoachRepository conversationStore;
    /**
     * Local cache of teacher entries. loadClassInfo fills it and loadTeachers reads it back when
     * offline.
     */
    public UserPropRepo teacherStore;
    public int subjectId;

    /**
     * Latest editor HTML, kept current by TextChangeListener. It is null until the first edit and
     * is set back to null after a successful send, and onClick only calls sendMessage while it is
     * non-null.
     */
    public String content;
    // id of the last loaded theme, used as paging cursor
    public int pageNum;
    /**
     * Teacher entries shown in the popup and, in landscape, in tagContainer. It starts empty and
     * is filled either from the cache or by loadClassInfo.
     */
    public List<UserProp> teachers;
    public LinearLayout tagContainer;
    /**
     * Rows backing item clicks. The click listener indexes this list by adapter position, so it
     * has to stay in the same order as the adapter's items.
     */
    public List<ThemeCoach> conversations;
    /**
     * Mode chosen from EXTRA_FROM, defaulting to FROM_IXRAFEN. Nearly every branch in this class
     * tests it.
     */
    public int fromSource;
    /**
     * One-based page counter for group mode. A value of 1 means the first page, which clears
     * conversations and replaces the cached rows for groupId.
     */
    public int pageIndex;
    /**
     * Group id for group mode. For FROM_HACKSPACE_WX it comes from EXTRA_CID, and it is -1 when
     * the extra is absent.
     */
    public int groupId;
    public String groupToken;

    /**
     * Set once a page returns fewer than 10 rows. After that, loadMoreSubject and loadMoreGroup
     * only disable the footer and return.
     */
    public Boolean noMoreData = false;
    /**
     * Built on the first showTeacherPopup call and reused afterwards, so its rows reflect the
     * teachers list as it was at that moment.
     */
    public PopupWindow teacherPopup;
    public LinearLayout popupContainer;
    /**
     * Used only by loadMoreGroup. Group-mode posts go through QuademexRepository.getInstance()
     * instead.
     */
    public QuademexRepository ixrafenApi = new QuademexRepository();
    public String coachName;
    /**
     * Read from EXTRA_TYPE, defaulting to 1. It picks the id passed by resolveSubjectId and the
     * analytics labels, and it is sent with every subject-mode request.
     */
    public int subjectType;

    /**
     * Builds a subject-mode launch intent without a group id. The caller starts it.
     */
    public static Intent getIntent(Context context, int subjectId, String coachName, int type,int from) {
        Intent intent = new Intent(context, IxrafenConversationActivity.class);
        intent.putExtra(SUBJECT_ID, subjectId);
        intent.putExtra(EXTRA_NAME, coachName);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_FROM, from);
        return intent;
    }
    /**
     * Same as the overload above but also stores cid under EXTRA_CID, which readIntentExtras turns
     * into groupId only when from is FROM_HACKSPACE_WX.
     */
    public static Intent getIntent(Context context, int subjectId,int cid, String coachName, int type,int from) {
        Intent intent = new Intent(context, IxrafenConversationActivity.class);
        intent.putExtra(SUBJECT_ID, subjectId);
        intent.putExtra(EXTRA_NAME, coachName);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_CID, cid);
        return intent;
    }
    /**
     * Starts group mode directly. Only the source, group id and token are passed, so subjectId
     * stays 0 and subjectType stays 0.
     */
    public static void start(Context context,int groupId,String groupToken,int from){
        Intent intent = new Intent(context,IxrafenConversationActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(GROUP_ID,groupId);
        intent.putExtra(GROUP_TOKEN,groupToken);
        context.startActivity(intent);
    }

    /**
     * Strips HTML tags for the list preview. Null or empty input is returned unchanged. The
     * pattern matches a '<', a run of characters other than '<', and a closing '>', so "<p>hi</p>"
     * becomes "hi".
     */
    public static String replaceHtml(String content) {
        String replaceContent = content;
        if (replaceContent == null || replaceContent.equals("")) {
            return content;
        } else {
            String regxpForHtml = "<[.[^<]]*>";
            replaceContent = replaceContent.replaceAll(regxpForHtml, "");
            return replaceContent;
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension and returns 0 when the resource id is
     * not found. showTeacherPopup subtracts this value when sizing the popup.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Every button press is tracked, including a send that is refused because content is still
     * null. That refusal shows the empty-input toast and makes no request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_send:
                if (content != null) {
                    sendMessage();
                } else {
                    ToastHelper.showShort(IxrafenConversationActivity.this, R.string.empty_notice);
                }
                trackToolbarAction(ACTION_SEND);
                break;
            case R.id.btn_photo:
                pickImage();
                trackToolbarAction(ACTION_PHOTO);
                break;
            case R.id.btn_upload:
                pickFile(subjectType);
                trackToolbarAction(ACTION_FILE);
                break;
        }
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_ixrafen_conversation;
    }

    /**
     * The setup order matters. Views must be bound before the listeners are attached, and
     * readIntentExtras and initList must finish before any load, because the loads read
     * fromSource, the ids and the token, and they drive the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSlideBackEnabled(true);
        RelativeLayout btnLayout = findViewById(R.id.btn_layout);
        richEditor = findViewById(R.id.rich_editor);
        recyclerView = findViewById(R.id.recycler_view);
        tagContainer=findViewById(R.id.tag_container);
        findViewById(R.id.btn_photo).setOnClickListener(this);
        findViewById(R.id.btn_upload).setOnClickListener(this);
        findViewById(R.id.fab_send).setOnClickListener(this);

        richEditor.setOnTextChangeListener(new TextChangeListener());
        // Tracks focus on the input box only for FROM_IXRAFEN, with a label chosen by subjectType.
        richEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && fromSource == FROM_IXRAFEN) {
                    if (subjectType == 1) {
                        EventTracker.getInstance().track(IxrafenConversationActivity.this,"点击“发言输入框”（辅导矩阵）");
                    } else {
                        EventTracker.getInstance().track(IxrafenConversationActivity.this,"点击“发言输入框”（交流空间）");
                    }
                }
            }
        });

        // Must run before the branch below, which dispatches on fromSource.
        readIntentExtras();
        initList();

        // Online, the subject modes fetch their first page by id cursor and FROM_IXRAFEN also
        // loads class info and teachers, while group mode fetches page 1. Offline, cached rows and
        // teachers are shown instead, and the online path never reads the teacher cache.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (fromSource ==FROM_IXRAFEN || fromSource==FROM_HACKSPACE_WX) {
                loadMoreSubject();
                if (fromSource == FROM_IXRAFEN) {
                    loadClassInfo();
                }
            } else {
                loadMoreGroup();
            }
        } else {
            onRefresh();
            loadTeachers();
        }
    }

    /**
     * Id used for class info and the teacher cache. subjectType 1 uses the real subjectId, for
     * example 42 gives 42, and any other type always gives 1.
     */
    public final int resolveSubjectId() {
        if (subjectType == 1) {
            return subjectId;
        } else {
            return 1;
        }
    }

    /**
     * Replaces teachers with the cached entries for resolveSubjectId(), and also draws them as
     * tags when isLandscape is set.
     */
    public final void loadTeachers() {
        teachers = teacherStore.listBySubjectId(resolveSubjectId());
        if(isLandscape){
            showTeacherTags();
        }
    }

    /**
     * Resets paging to page 1, creates the empty lists and both repositories, and attaches the
     * adapter. The loads and onRefresh depend on all of these being non-null.
     */
    public final void initList() {
        pageIndex = 1;
        conversations = new ArrayList<ThemeCoach>();
        teachers = new ArrayList<UserProp>();
        conversationStore = new ThemeCoachRepository();
        teacherStore = new UserPropRepo();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        initAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sends both a StatsAgent event and an EventTracker event, only for FROM_IXRAFEN. The event
     * names differ by action and by whether subjectType is 1.
     */
    public final void trackToolbarAction(int action) {
        if (action==ACTION_PHOTO) {
            if (fromSource == FROM_IXRAFEN) {
                if (subjectType == 1) {
                    StatsAgent.onEvent(this,"ixrafen_picture");
                    EventTracker.getInstance().track(this,"点击“添加图片”（辅导矩阵）");
                } else {
                    StatsAgent.onEvent(this,"hackspace_picture");
                    EventTracker.getInstance().track(this,"点击“添加图片”（交流空间）");
                }
            }
        } else if (action==ACTION_FILE) {
            if (fromSource == FROM_IXRAFEN) {
                if (subjectType == 1) {
                    StatsAgent.onEvent(this,"ixrafen_annex");
                    EventTracker.getInstance().track(this,"点击“添加附件”（辅导矩阵）");
                } else {
                    StatsAgent.onEvent(this,"hackspace_annex");
                    EventTracker.getInstance().track(this,"点击“添加附件”（交流空间）");
                }
            }
        } else if (action==ACTION_SEND) {
            if (fromSource == FROM_IXRAFEN) {
                if (subjectType == 1) {
                    StatsAgent.onEvent(this,"ixrafen_send");
                    EventTracker.getInstance().track(this,"点击“发言-课程&班级”");
                } else {
                    StatsAgent.onEvent(this,"hackspace_send");
                    EventTracker.getInstance().track(this,"点击“发言-同学&班级”");
                }
            }
        }
    }

    /**
     * Builds the popup once, with one centered TextView per teacher's unit and a 1 px divider
     * between consecutive rows, then shows it anchored to the toolbar.
     */
    public final void showTeacherPopup(final List<UserProp> teachers) {
        if (teacherPopup == null) {
            View inflate = View.inflate(this, R.layout.pop_teacher_container, null);
            popupContainer = inflate.findViewById(R.id.container);
            int index = 0;
            LinearLayout.LayoutParams textviewlp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,0, 1.0f);
            LinearLayout.LayoutParams viewlp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            for (UserProp teacher : teachers) {
                TextView textView = new TextView(this);
                textView.setLayoutParams(textviewlp);
                textView.setTextSize(16);
                textView.setTextColor(getResources().getColor(R.color.text_gray));
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(0,12,0,12);
                textView.setText(teacher.getUnit());
                popupContainer.addView(textView);
                index++;
                // index counts the rows added so far, so no divider follows the last one. Three
                // teachers give three rows and two dividers.
                if (index == teachers.size()) {
                    continue;
                } else {
                    View view = new View(this);
                    view.setLayoutParams(viewlp);
                    view.setBackgroundColor(getResources().getColor(R.color.divider_gray));
                    popupContainer.addView(view);
                }
            }
            // With no teachers, a single blank padded row is added so the container still has
            // something to show.
            if (teachers.isEmpty()) {
                TextView textView = new TextView(this);
                textView.setLayoutParams(textviewlp);
                textView.setPadding(0,20,0,20);
                popupContainer.addView(textView);
            }
            // A tap anywhere on the popup's root view closes it.
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    teacherPopup.dismiss();
                }
            });
            // The popup fills the width, and its height is the display height minus the toolbar
            // and status bar. For example, 1920 - 168 - 72 gives 1680 px.
            teacherPopup = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,
                    getWindowManager().getDefaultDisplay().getHeight()-getToolBar().getHeight()-getStatusBarHeight(),
                    true);
            teacherPopup.setTouchable(true);
            teacherPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            // Returning false lets each touch go on to the popup's normal handling.
            teacherPopup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            // This replaces the bitmap background set just above, so the popup shows a
            // semi-transparent black backdrop. A background is also needed for outside touches to
            // dismiss it.
            teacherPopup.setBackgroundDrawable(new ColorDrawable(0x66000000));
            teacherPopup.setOutsideTouchable(true);
            teacherPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }

        teacherPopup.showAtLocation(getToolBar(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * FROM_IXRAFEN gets the coach menu only in portrait, since landscape shows teachers as tags
     * instead. Every other source gets the class menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (fromSource == FROM_IXRAFEN) {
                if(!isLandscape){
                    getMenuInflater().inflate(R.menu.coach_conv_menu, menu);
                }
        } else {
            getMenuInflater().inflate(R.menu.cy_class_menu, menu);
        }
        return true;
    }

    /**
     * The coaches item opens the teacher popup and the members item opens the member list for
     * groupId, and both consume the event. Home only records analytics for FROM_IXRAFEN and then
     * falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // These events are sent whatever fromSource is, with the StatsAgent event only when
        // subjectType is 1.
        if (id == R.id.action_coaches) {
            showTeacherPopup(this.teachers);
            if (subjectType == 1) {
                StatsAgent.onEvent(this,"ixrafen_teacher");
                EventTracker.getInstance().track(this, "点击“辅导老师”（辅导矩阵）");
            } else {
                EventTracker.getInstance().track(this, "点击“辅导老师-交流空间”");
            }
            return true;
        } else if (id == R.id.action_members) {
            CyMemberActivity.start(this,groupId,fromSource);
            return true;
        }else if (id == android.R.id.home) {
            if (fromSource==FROM_IXRAFEN) {
                if (subjectType == 1) {
                    EventTracker.getInstance().track(this, "点击“课程&班级-返回”（辅导矩阵）");
                } else {
                    EventTracker.getInstance().track(this, "点击“同学&班级-返回”（交流空间）");
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Offline path. It reads cached rows under the same key the loaders and senders write with:
     * subjectId for the subject modes and groupId for group mode.
     */
    public final void onRefresh() {
        if (fromSource==FROM_IXRAFEN || fromSource==FROM_HACKSPACE_WX) {
            conversations = conversationStore.findBySubject(subjectId);
        } else {
            conversations = conversationStore.findBySubject(groupId);
        }
        adapter.setItems(conversations);
    }

    /**
     * Disposing cancels pending requests, so their callbacks no longer run against views of a
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        disposables.clear();
    }

    /**
     * Mirrors every editor change into content, which onClick and sendMessage read.
     */
    public class TextChangeListener implements RichEditor.OnTextChangeListener {
        @Override
        public void onTextChange(String text) {
            content = text;
        }
    }

    /**
     * Handles a group-mode post. On success it clears the editor, caches the new row under
     * groupId, puts it first in conversations and resets content. Both success and error dismiss
     * the progress dialog.
     */
    public final HttpErrorObserver<ThemeTopic> createSendObserver() {
        return new HttpErrorObserver<ThemeTopic>() {
            @Override
            public void showError(int code, @NonNull ErrorResponse error) {
                super.showError(code, error);
                ToastHelper.showShort(IxrafenConversationActivity.this, error.msg);
                dismissProgressDialog();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                disposables.add(d);
            }

            @Override
            public void onNext(ThemeTopic themeTopic) {
                richEditor.setHtml("");
                if (themeTopic != null) {
                    ThemeCoach themeCoach = new ThemeCoach();
                    themeCoach.setType(themeTopic.type);
                    // For text posts (type 1) the body is stored as fileName, because bindItem
                    // previews group-mode text from getFileName.
                    if(themeTopic.type==1){
                        themeCoach.setFileName(themeTopic.content);
                    }else{
                        themeCoach.setFileName(themeTopic.fileName);
                    }
                    themeCoach.setContent(themeTopic.content);
                    themeCoach.setThemeId(themeTopic.id);
                    themeCoach.setSubjectId(groupId);
                    themeCoach.setUsername(themeTopic.username);
                    // createTime is multiplied by 1000, so it is read as seconds. For example,
                    // 1700000000 becomes 1700000000000 ms.
                    themeCoach.setRecentReplyTime(new Date(themeTopic.createTime * 1000));
                    conversationStore.insertCoach(themeCoach);
                    conversations.add(0, themeCoach);
                }
                adapter.setItems(conversations);
                content = null;
                dismissProgressDialog();
            }
        };
    }

    /**
     * Base64-encodes the editor HTML and posts it as type 1. Subject mode goes through postTheme
     * with createReplyObserver, and group mode through createTheme with createSendObserver. The
     * work runs on the io scheduler and the result is delivered on the main thread, because the
     * observers touch views.
     */
    public final void sendMessage() {
        // No dialog is shown if the activity is already finishing, but the request is still sent.
        if (!isFinishing()) {
            showProgressDialog(R.string.loading);
        }
        if(fromSource ==FROM_IXRAFEN || fromSource==FROM_HACKSPACE_WX) {
            IxrafenRepository.getInstance().postTheme(AccountStore.getUserId(), subjectId, subjectType, 1, Base64Utils.encodeBase64(content),1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(createReplyObserver(subjectType,"",1));
        }else{
            QuademexRepository.getInstance().createTheme(groupId, Base64Utils.encodeBase64(content), 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(createSendObserver());
        }

    }

    /**
     * Defaults: source FROM_IXRAFEN, subjectId 0, subjectType 1 and groupId -1. Only the fields of
     * the chosen mode are read, so the others keep their zero or null values.
     */
    public final void readIntentExtras() {
        fromSource = getIntent().getIntExtra(EXTRA_FROM, FROM_IXRAFEN);
        if(fromSource ==FROM_IXRAFEN || fromSource==FROM_HACKSPACE_WX){
            subjectId = getIntent().getIntExtra(SUBJECT_ID, 0);
            coachName = getIntent().getStringExtra(EXTRA_NAME);
            subjectType = getIntent().getIntExtra(EXTRA_TYPE, 1);
            if(fromSource==FROM_HACKSPACE_WX) {
                groupId=getIntent().getIntExtra(EXTRA_CID, -1);
            }

        }else{
            groupId=getIntent().getIntExtra(GROUP_ID,-1);
            groupToken=getIntent().getStringExtra(GROUP_TOKEN);
        }
    }

    /**
     * Requests class info for resolveSubjectId(). On success it sets the title to coachName, "&"
     * and the class name, rebuilds teachers with one entry per teacher name copying the class
     * fields, and replaces the cached entries stored under subjectId.
     */
    public final void loadClassInfo() {
        IxrafenRepository ixrafenRepo = IxrafenRepository.getInstance();
        ixrafenRepo.fetchClassInfo(AccountStore.getUserId(), subjectType, resolveSubjectId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<ClassInfo>() {
                    @Override
                    public void showError(int code, @NonNull ErrorResponse error) {
                        super.showError(code, error);
                        ToastHelper.showShort(IxrafenConversationActivity.this, error.msg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ClassInfo classInfo) {
                        setTitle(coachName+"&"+classInfo.classname);
                        teachers.clear();
                        for (String teacher : classInfo.teacher) {
                            UserProp up = new UserProp();
                            up.setImage(classInfo.classname);
                            up.setType(classInfo.grade);
                            up.setValue(classInfo.region);
                            up.setSubjectId(subjectId);
                            up.setUnit(teacher);
                            teachers.add(up);
                        }
                        // Deleting before inserting keeps a reload from duplicating the cached
                        // entries for this subject.
                        teacherStore.deleteBySubjectId(subjectId);
                        teacherStore.insertAll(teachers);
                        if(isLandscape){
                            showTeacherTags();
                        }
                    }
                });
    }

    /**
     * Fetches the next 10 subject themes after the pageNum cursor. With no network it only shows a
     * toast and leaves noMoreData unchanged, so a later scroll can retry.
     */
    public final void loadMoreSubject() {
        if (!noMoreData) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                adapter.setLoadMoreEnabled(true);
                adapter.startLoading();
            } else {
                ToastHelper.showShort(this, R.string.no_connectivity);
                return;
            }
        } else {
            adapter.setLoadMoreEnabled(false);
            return;
        }
        IxrafenRepository ixrafenRepo = IxrafenRepository.getInstance();
        // pageNum 0 requests the first page. After a full page, the cursor moves to the id of the
        // tenth row.
        ixrafenRepo.fetchThemes(AccountStore.getUserId(), subjectId, subjectType, 10, pageNum,1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<List<ThemeInfo>>() {

                    @Override
                    public void showError(int code, @NonNull ErrorResponse error) {
                        super.showError(code, error);
                        ToastHelper.showShort(IxrafenConversationActivity.this, error.msg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<ThemeInfo> themeInfos) {
                        if (themeInfos != null) {
                            addSubjectReplies(themeInfos);
                            // A short page ends paging. For example, 7 rows set noMoreData and
                            // turn off the footer, while 10 rows move pageNum to
                            // themeInfos.get(9).id.
                            if (themeInfos.size() < 10) {
                                noMoreData = true;
                                adapter.setLoadMoreEnabled(false);
                                adapter.setLoadResult(false);
                            } else {
                                pageNum = themeInfos.get(9).id;
                            }
                        } else {
                            adapter.setLoadResult(false);
                        }
                    }
                });
    }

    /**
     * Group-mode counterpart of loadMoreSubject. It pages by pageIndex and group token, and
     * refreshes the adapter from conversations after each page.
     */
    public final void loadMoreGroup() {
        if (!noMoreData) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                adapter.setLoadMoreEnabled(true);
                adapter.startLoading();
            } else {
                ToastHelper.showShort(this, R.string.no_connectivity);
                return;
            }
        } else {
            adapter.setLoadMoreEnabled(false);
            return;
        }
        ixrafenApi.getThemes(groupId,pageIndex,groupToken).subscribe(new HttpErrorObserver<List<ThemePost>>() {
            @Override
            public void showError(int code, @NonNull ErrorResponse error) {
                super.showError(code, error);
                ToastHelper.showShort(IxrafenConversationActivity.this, error.msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                disposables.add(d);
            }

            @Override
            public void onNext(List<ThemePost> themePostList) {
                if (themePostList != null) {
                    addHackspaceReplies(themePostList);
                    // Fewer than 10 posts ends paging. A full page advances pageIndex, so the next
                    // call asks for the following page.
                    if (themePostList.size() < 10) {
                        noMoreData = true;
                        adapter.setLoadMoreEnabled(false);
                        adapter.setLoadResult(false);
                    } else {
                        pageIndex++;
                    }
                    adapter.setItems(conversations);
                } else {
                    adapter.setLoadResult(false);
                }
            }
        });
    }

    /**
     * Adds one 51 px high centered TextView per teacher to tagContainer. The container is not
     * cleared first, so each call appends another full set.
     */
    public final void showTeacherTags() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 51);
        for (UserProp teacher : teachers) {
            TextView textView = new TextView(this);
            textView.setLayoutParams(lp);
            textView.setTextSize(16);
            textView.setTextColor(getResources().getColor(R.color.text_gray));
            textView.setGravity(Gravity.CENTER);
            textView.setText(teacher.getUnit());
            tagContainer.addView(textView);
        }
    }


    /**
     * Converts a page of ThemeInfo into ThemeCoach rows and appends each one to both conversations
     * and the adapter. pageNum 0 marks the first page, which clears conversations first and then
     * replaces the cached rows for subjectId with this page.
     */
    public final void addSubjectReplies(List<ThemeInfo> themeInfos) {
        if (pageNum == 0) {
            conversations.clear();
        }
        List<ThemeCoach> themeCoahes = new ArrayList<>();
        for (ThemeInfo themeInfo : themeInfos) {
            ThemeCoach tc = new ThemeCoach();
            tc.setContent(themeInfo.content);
            tc.setFileName(themeInfo.fileName);
            tc.setThemeId(themeInfo.id);
            tc.setSubjectId(subjectId);
            tc.setUsername(themeInfo.name);
            // Appending "000" turns a seconds string into milliseconds. For example, "1700000000"
            // parses to 1700000000000, and a non-numeric time throws NumberFormatException.
            tc.setRecentReplyTime(new Date(Long.parseLong(themeInfo.time + "000")));
            tc.setType(themeInfo.type);
            tc.setRecentReplyUser(themeInfo.username);
            themeCoahes.add(tc);
            conversations.add(tc);
            adapter.addItem(tc);
        }
        if (pageNum == 0) {
            conversationStore.deleteBySubject(subjectId);
            conversationStore.insertCoaches(themeCoahes);
        }
    }

    /**
     * Converts a page of ThemePost into ThemeCoach rows appended to conversations only;
     * loadMoreGroup then pushes the whole list with setItems. Page 1 clears the list first and
     * replaces the cached rows for groupId.
     */
    public final void addHackspaceReplies(List<ThemePost> themePostList) {
        if (pageIndex == 1) {
            conversations.clear();
        }
        List<ThemeCoach> themeCoahes = new ArrayList<>();
        for (ThemePost themePost : themePostList) {
            ThemeCoach tc = new ThemeCoach();
            tc.setContent(themePost.content);
            tc.setFileName(themePost.contentTitle);
            tc.setThemeId(Integer.valueOf(themePost.id));
            tc.setSubjectId(groupId);
            tc.setUsername(themePost.author);
            tc.setRecentReplyTime(new Date(Long.parseLong(themePost.inputtime + "000")));
            tc.setType(Integer.valueOf(themePost.postType));
            tc.setRecentReplyUser(themePost.name);
            themeCoahes.add(tc);
            conversations.add(tc);
        }
        if (pageIndex == 1) {
            conversationStore.deleteBySubject(groupId);
            conversationStore.insertCoaches(themeCoahes);
        }
    }

    /**
     * Creates the adapter, the item click handler and the endless-scroll trigger. initList must
     * have bound recyclerView first.
     */
    public final void initAdapter() {
        adapter = new LoadMoreAdapter<ThemeCoach>(R.layout.list_item_coach_conversation) {
            @Override
            public void bindItem(final ViewHolder holder, int position) {
                TextView txtContent = (TextView) holder.getView(R.id.txt_conv_content);
                TextView txtName = (TextView) holder.getView(R.id.txt_conv_name);
                TextView recentReplyTime = (TextView) holder.getView(R.id.txt_reply_time);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateString = dateFormat.format(getItem(position).getRecentReplyTime());

                // Preview by type: 2 shows an image placeholder. 3 shows an attachment label with
                // the content in subject modes or the file name in group mode. 1 shows an image
                // placeholder when the HTML contains an image tag, otherwise the tag-stripped
                // text. Any other type shows the raw content.
                if (getItem(position).getType()==2) {
                    txtContent.setText("【图片】");
                } else  if (getItem(position).getType()==3) {
                    if(fromSource ==FROM_IXRAFEN || fromSource==FROM_HACKSPACE_WX) {
                        txtContent.setText("附件：" + getItem(position).getContent());
                    }else{
                        txtContent.setText("附件：" + getItem(position).getFileName());
                    }
                } else  if (getItem(position).getType()==1) {
                    if (getItem(position).getContent().contains("<p><img src=")) {
                        txtContent.setText("【图片】");
                    } else {
                        if(fromSource ==FROM_IXRAFEN || fromSource==FROM_HACKSPACE_WX) {
                            txtContent.setText(replaceHtml(getItem(position).getContent()));
                        }else{
                            txtContent.setText(replaceHtml(getItem(position).getFileName()));
                        }
                    }
                } else {
                    txtContent.setText(getItem(position).getContent());
                }

                txtName.setText(getItem(position).getRecentReplyUser());
                recentReplyTime.setText(dateString);
            }

            @Override
            public int getEmptyStateLayoutRes(boolean filtered) {
                return R.layout.empty_state_coach;
            }
        };
        // Opens the detail screen for the clicked row. Subject modes pass subjectId and
        // subjectType, group mode passes groupId and 3, and the detail analytics fire only for
        // FROM_IXRAFEN.
        adapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(fromSource == FROM_IXRAFEN || fromSource==FROM_HACKSPACE_WX) {
                    startActivity(IxrafenDetailActivity.getIntent(IxrafenConversationActivity.this, conversations.get(position), subjectId, subjectType));
                } else {
                    startActivity(IxrafenDetailActivity.start(IxrafenConversationActivity.this,conversations.get(position),groupId,3));
                }

                if(fromSource==FROM_IXRAFEN) {
                    if (subjectType == 1) {
                        StatsAgent.onEvent(getApplicationContext(),"ixrafen_detail");
                        EventTracker.getInstance().track(getApplicationContext(), "点击“回复内容-详情”（辅导矩阵）");
                    } else {
                        StatsAgent.onEvent(getApplicationContext(), "hackspace_detail");
                        EventTracker.getInstance().track(getApplicationContext(), "点击“回复内容-详情”（交流空间）");
                    }
                }

            }
        });
        // The page argument is ignored. Paging state is kept in pageNum, pageIndex and noMoreData,
        // so each trigger just calls the loader for the current mode.
        scrollListener = new EndlessScrollListener(recyclerView) {
            @Override
            public void onLoadMore(int page) {
                if(fromSource==FROM_IXRAFEN || fromSource==FROM_HACKSPACE_WX) {
                    loadMoreSubject();
                } else {
                    loadMoreGroup();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Posts a picked file as type 3. It must exist and be at most 1536 KB, using integer division:
     * 1573887 bytes gives 1536 and passes, 1573888 gives 1537 and is rejected. An empty Base64
     * result stops the post without a message.
     */
    @Override
    public void onFileSelected(final File file) {
        if (file != null && file.exists()) {
            if (file.length() / 1024 <= 1536) {
                String base64 = Base64Utils.fileToBase64(file);
                if (!TextUtils.isEmpty(base64)) {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        if (!isFinishing()) {
                            showProgressDialog(R.string.loading);
                        }
                        if (fromSource ==FROM_IXRAFEN || fromSource==FROM_HACKSPACE_WX) {
                            IxrafenRepository.getInstance().postTheme(AccountStore.getUserId(), this.subjectId, subjectType, file.getName(), Base64Utils.getFileExtension(file), 3,base64,1)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(createReplyObserver(subjectType,file.getName(),3));
                        }else{
                            QuademexRepository.getInstance().createTheme(groupId, base64, 3,file.getName(),Base64Utils.getFileExtension(file))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(createSendObserver());
                        }
                    } else {
                        ToastHelper.showShort(this, R.string.check_network);
                    }
                }
            } else {
                ToastHelper.showShort(this, R.string.file_too_big);
            }
        } else {
            ToastHelper.showShort(this, R.string.file_not_found);
        }
    }

    /**
     * Same flow as onFileSelected but posts as type 2 and checks only for null, not whether the
     * file exists.
     */
    @Override
    public void onImageSelected(final File file) {
        if (file != null) {
            if (file.length() / 1024 <= 1536) {
                String base64 = Base64Utils.fileToBase64(file);
                if (!TextUtils.isEmpty(base64)) {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        if (!isFinishing()) {
                            showProgressDialog(R.string.loading);
                        }
                        if (fromSource == FROM_IXRAFEN || fromSource==FROM_HACKSPACE_WX) {
                            IxrafenRepository.getInstance().postTheme(AccountStore.getUserId(), this.subjectId, subjectType, file.getName(), Base64Utils.getFileExtension(file), 2, base64,1)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(createReplyObserver(subjectType,file.getName(),2));
                        }else{
                            QuademexRepository.getInstance().createTheme(groupId, base64, 2,file.getName(),Base64Utils.getFileExtension(file))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(createSendObserver());
                        }
                    } else {
                        ToastHelper.showShort(this, R.string.check_network);
                    }
                }
            } else {
                ToastHelper.showShort(this, R.string.file_too_big);
            }
        } else {
            ToastHelper.showShort(this, R.string.file_not_found);
        }
    }

    /**
     * Handles a subject-mode post result. On success it clears the editor, builds a row under
     * subjectId with createTime converted from seconds by appending "000", caches it, puts it
     * first in conversations and resets content. Errors show the server message, and both paths
     * dismiss the progress dialog.
     */
    public final HttpErrorObserver<CommentNumbered> createReplyObserver(final int subjectType, final String fName, final int i) {
        return new HttpErrorObserver<CommentNumbered>() {
            @Override
            public void showError(int code, @NonNull ErrorResponse error) {
                super.showError(code, error);
                ToastHelper.showShort(IxrafenConversationActivity.this, error.msg);
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                disposables.add(d);
            }

            @Override
            public void onNext(CommentNumbered commentNumbered) {
                richEditor.setHtml("");
                if (commentNumbered != null) {
                    ThemeCoach themeCoach = new ThemeCoach();
                    themeCoach.setContent(commentNumbered.content);
                    themeCoach.setFileName(commentNumbered.fileName);
                    themeCoach.setThemeId(commentNumbered.id);
                    themeCoach.setSubjectId(subjectId);
                    themeCoach.setUsername(commentNumbered.username);
                    themeCoach.setRecentReplyTime(new Date(Long.parseLong(commentNumbered.createTime + "000")));
                    themeCoach.setType(commentNumbered.type);
                    conversationStore.insertCoach(themeCoach);
                    conversations.add(0, themeCoach);
                }
                adapter.setItems(conversations);
                content = null;
                dismissProgressDialog();
            }
        };
    }
}
