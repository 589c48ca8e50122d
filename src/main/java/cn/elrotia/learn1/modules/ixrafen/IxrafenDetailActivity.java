/*
 * Shows the reply thread of one theme as chat bubbles in a WebView and lets the user post text,
 * images and files, and delete their own replies. The Intent bundle picks the mode: type 3 reads a
 * group id and pages by page number through QuademexRepository, while any other type reads a
 * subject id and pages by comment id through IxrafenRepository. onCreate runs initViews and then
 * initData, which loads the asset page; that page's first onPageFinished calls onRefresh. Each
 * fetch or post updates the shared messages list, and renderMessages redraws the whole page from
 * it. JsBridge lets page script call back for long-press delete, image viewing and attachment
 * opening.
 */
package cn.elrotia.learn1.modules.ixrafen;

import analytics.stats.agent.StatsAgent;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.EventTracker;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.ToastHelper;
import app.core.access.AccountStore;
import app.course.model.ReplyThemeCoachManager;
import app.course.model.ThemeCoach;
import app.course.model.ReplyThemeCoach;
import quademex.api.QuademexRepository;
import quademex.api.QuademexService;
import app.ixrafen.IxrafenRepository;
import app.ixrafen.IxrafenService;
import app.network.ErrorResponse;
import app.network.HttpErrorObserver;
import app.ui.dialog.Base64Utils;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.user.UserAvatarActivity;
import jp.wasabeef.richeditor.RichEditor;

import org.jsoup.Jsoup;
import org.jsoup.safety.Safelist;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Picking is started through pickImage and pickFile, and the chosen files come back through the
 * overridden onImageSelected and onFileSelected.
 */
public class IxrafenDetailActivity extends UserAvatarActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the subscriptions of observers that override onSubscribe, so onDestroy can dispose
     * them together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The latest editor text, set on every change by EditorTextListener. It is null until the user
     * types and is reset to null after a post succeeds, and the send button refuses to post while
     * it is null.
     */
    public String pendingContent;

    public static String RIGHT_ITEM_TEMPLATE = "<li mindex=\"@index@\" class=\"right_li\" ><img class=\"head\" src=\"images/icon_message_head1.png\" style=\"float:right;margin-right:20px;\"><img style=\"float:right;margin-top:5px;\" src=\"images/right_blue_arrow.png\"><div class=\"rtext word_break\">@content@</div><div class=\"rdate\">@name@</div></li>";
    public static String LEFT_ITEM_TEMPLATE = "<li mindex=\"@index@\" class=\"left_li\" ><img class=\"head\" src=\"images/icon_message_head2.png\" style=\"float:left;margin-left:20px\"><img style=\"float:left;margin-top:5px;\" src=\"images/left_white_arrow.png\"><div class=\"ltext word_break\">@content@</div><div class=\"ldate\">@name@</div></li>";

    public static String TIME_TEMPLATE = "<div style=\"text-align:center;color:#A6A6A6;font-size:16px;padding:8px;clear:both;\"   >@time@</div>";

    public RichEditor editor;
    /**
     * Hosts the tutor.html asset page, whose script functions clear, show and setImgClickListener
     * are called through javascript: URLs.
     */
    public WebView webView;
    public SwipeRefreshLayout refreshLayout;

    /**
     * 课程ID
     */
    public int subjectId;
    /**
     * 课程主题ID
     */
    public int themeId;
    /**
     * 课程是否到达结尾
     */
    public Boolean reachedEnd = false;
    /**
     * 课程消息的分页游标
     */
    public int pageCursor;
    /**
     * 课程留言的属主名称
     */
    public String ownerName;
    /**
     * 课程消息的类型
     */
    public int type;
    /**
     * 交流小组的ID
     */
    public int groupId;
    /**
     * 交流小组的页码
     */
    public int pageIndex;


    /**
     * Local cache of replies keyed by theme id; onRefresh reads it back when there is no network.
     */
    public ReplyThemeCoachManager messageStore;
    /**
     * The bubbles in display order, oldest at index 0. A bubble's mindex is its position here, so
     * any insert or remove shifts the indices of the bubbles after it.
     */
    public List<ReplyThemeCoach> messages;
    /**
     * Only the replies from the latest fetched page; renderMessages uses its size to decide where
     * timestamp rows go.
     */
    public List<ReplyThemeCoach> newMessages;

    public ThemeCoach theme;
    /**
     * A synthetic first message built from the theme itself, with id 0. It is put at index 0 once
     * the last page has been loaded.
     */
    public ReplyThemeCoach themeItem;
    /**
     * Lets onPageFinished start the first fetch only once, so later asset page loads in the same
     * WebView do not refetch.
     */
    public boolean pendingInitialRefresh = true;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public int getLayoutId() {
        return R.layout.activity_topic;
    }

    /**
     * Builds the course-mode Intent. The values sit in a nested bundle under "bundle", which
     * readIntentArgs expects. subjectId is only read back when type is not 3.
     */
    public static Intent getIntent(Context context, ThemeCoach theme, int subjectId, int type) {
        Intent intent = new Intent(context, IxrafenDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("theme", theme);
        bundle.putSerializable("subjectId", subjectId);
        bundle.putSerializable("type", type);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    /**
     * Builds the group-mode Intent under the key "groupid", which readIntentArgs reads only when
     * type is 3. It returns the Intent without starting anything.
     */
    public static Intent start(Context context, ThemeCoach model, int id, int type) {
        Intent intent = new Intent(context, IxrafenDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("theme", model);
        bundle.putSerializable("groupid", id);
        bundle.putSerializable("type", type);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSlideBackEnabled(true);
        setTitle("");
        findViewById(R.id.activity_topic_addphoto).setOnClickListener(this);
        findViewById(R.id.activity_topic_ll_wenjian).setOnClickListener(this);
        findViewById(R.id.activity_topic_tv_fayan).setOnClickListener(this);
        // initViews must run before initData, because initData uses webView and the page-finished
        // callback renders into the lists that initViews creates.
        initViews();
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the home button with type 1 or 2 is tracked. Every selection still goes to the
        // superclass.
        if (id == android.R.id.home) {
            // 返回
            if (type == 1) {
                EventTracker.getInstance().track(this, "点击“回复内容-返回”（辅导矩阵）");
            } else if (type == 2) {
                EventTracker.getInstance().track(this, "点击“回复内容-返回”（交流空间）");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public final void initData() {
        // The arguments are read before the page starts loading, because the onPageFinished
        // refresh needs themeId, type and the ids.
        readIntentArgs();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith("file:///android_asset/")) {
                    // 外部链接交给浏览器，带桥的 WebView 只加载回复页
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Asset URLs are loaded in this same view, and returning true tells the WebView
                // that the load was already handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (pendingInitialRefresh) {
                    onRefresh();
                    pendingInitialRefresh = false;
                }
            }
        });
        webView.loadUrl("file:///android_asset/html/tutor.html");
    }

    /**
     * Copies the theme into themeItem field by field. The recent reply time becomes its timestamp,
     * and the theme's username becomes ownerName, which is sent with course fetches.
     */
    public final void readIntentArgs() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        type = bundle.getInt("type");
        theme = (ThemeCoach) bundle.getSerializable("theme");
        themeItem = new ReplyThemeCoach();
        if (type != 3) {
            subjectId = bundle.getInt("subjectId");
        } else {
            groupId = bundle.getInt("groupid");
        }

        themeItem.setContent(theme.getContent());
        // Id 0 marks the theme entry, which comes from no server comment.
        themeItem.setId(0L);
        themeItem.setThemeId(theme.getThemeId());
        themeItem.setTime(theme.getRecentReplyTime());
        themeItem.setType(theme.getType());
        themeItem.setUsername(theme.getUsername());
        themeItem.setFileName(theme.getFileName());
        ownerName = theme.getUsername();
        themeId = themeItem.getThemeId();
    }

    public final void initViews() {
        // Group pages count from 1, and appendGroupMessages treats page 1 as a fresh load.
        pageIndex = 1;
        editor = findViewById(R.id.activity_topic_editor);

        webView = findViewById(R.id.activity_topic_web);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        refreshLayout = findViewById(R.id.layout_swiperefresh);
        refreshLayout.setOnRefreshListener(this);

        editor.setOnTextChangeListener(new EditorTextListener());

        JsBridge jsBridge = new JsBridge(this);
        // "js2java" is the object name the page script uses to reach JsBridge.
        webView.addJavascriptInterface(jsBridge, "js2java");

        // The lists are created here, before any page-finished callback can try to render into
        // them.
        messageStore = new ReplyThemeCoachManager();
        messages = new ArrayList<>();
        newMessages = new ArrayList<>();
    }

    @Override
    public void onRefresh() {
        if (!reachedEnd) {
            boolean available = NetworkUtils.isNetworkAvailable(this);
            if (available) {
                if (type != 3) {
                    loadCourseMessages();
                } else {
                    loadGroupMessages();
                }
            } else {
                messages = messageStore.getReplies(themeId);
                renderMessages(messages);
            }
        } else {
            ToastHelper.showShort(this, R.string.data_is_loaded);
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_topic_addphoto:
                // 添加图片
                pickImage();
                trackComposerAction(0);
                break;
            case R.id.activity_topic_ll_wenjian:
                // 添加文件
                pickFile(type);
                trackComposerAction(1);
                break;
            case R.id.activity_topic_tv_fayan:
                // 发言
                editor.getHtml();
                editor.clearFocusEditor();
                // Sending relies on the text captured by EditorTextListener, not on what getHtml
                // returns.
                if (pendingContent != null) {
                    sendPendingContent();
                } else {
                    ToastHelper.showShort(this, R.string.input_error);
                }
                trackComposerAction(2);
                break;
            default:
                break;
        }
    }

    /**
     * The text is Base64-encoded before posting. Course posts use content type 1, which
     * buildMessageHtml renders as text. The progress dialog is dismissed by the post observer,
     * both on success and in showError.
     */
    public final void sendPendingContent() {
        if (!isFinishing()) {
            showProgressDialog(R.string.loading_tips);
        }
        if (type != 3) {
            // 发送课程消息
            IxrafenRepository.getInstance()
                    .postComment(AccountStore.getUserId(), subjectId, themeId, type, 1, Base64Utils.encodeBase64(pendingContent))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(createPostObserver("", 1, type));
        } else {
            // 发送交流消息
            QuademexRepository.getInstance().postComment(groupId, themeId, Base64Utils.encodeBase64(pendingContent), 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(createGroupPostObserver());
        }
    }

    public final void loadCourseMessages() {
        IxrafenRepository.getInstance()
                .fetchComments(AccountStore.getUserId(), subjectId, themeId, type, 30, pageCursor, 1, ownerName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<List<IxrafenService.ThemeComment>>() {
                    @Override
                    public void showError(int errorCode, @NonNull ErrorResponse response) {
                        super.showError(errorCode, response);
                        ToastHelper.showShort(IxrafenDetailActivity.this, response.msg);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(List<IxrafenService.ThemeComment> comments) {
                        if (comments != null) {
                            appendCourseMessages(comments);
                            int limit = 30;
                            // A short page means there is nothing older. For example, 12 comments
                            // sets reachedEnd and puts themeItem first. A full page of 30 stores
                            // the id at index 29 as the cursor for the next swipe.
                            if (comments.size() < limit) {
                                reachedEnd = true;
                                messages.add(0, themeItem);
                            } else {
                                pageCursor = comments.get(limit - 1).id;
                            }
                        }
                        // Rendering also runs for a null list, so the spinner always stops.
                        renderMessages(messages);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only failures other than HttpException get the network toast here; HTTP
                        // errors are left to the base observer.
                        if (!(e instanceof HttpException)) {
                            ToastHelper.showShort(IxrafenDetailActivity.this, R.string.net_error);
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    public final void loadGroupMessages() {
        QuademexRepository.getInstance().getComments(groupId, themeId, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<List<QuademexService.ThemeComment>>() {
                    @Override
                    public void showError(int errorCode, @NonNull ErrorResponse response) {
                        super.showError(errorCode, response);
                        ToastHelper.showShort(IxrafenDetailActivity.this, response.msg);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (!(e instanceof HttpException)) {
                            ToastHelper.showShort(IxrafenDetailActivity.this, R.string.net_error);
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<QuademexService.ThemeComment> chatMessages) {
                        if (chatMessages != null) {
                            // appendGroupMessages inserts each item at index 0, so reversing first
                            // keeps the received order. For example, [a,b,c] becomes [c,b,a], and
                            // the inserts then yield [a,b,c, older...].
                            Collections.reverse(chatMessages);
                            appendGroupMessages(chatMessages);
                            int limit = 10;
                            // Group pages hold 10 items. A shorter page ends the paging, and a
                            // full page advances pageIndex for the next swipe.
                            if (chatMessages.size() < limit) {
                                reachedEnd = true;
                                messages.add(0, themeItem);
                            } else {
                                pageIndex++;
                            }
                        }
                        renderMessages(messages);
                    }
                });
    }

    /**
     * A cursor of 0 means the first page. In that case the visible list is cleared and the theme's
     * cache is replaced; later pages are only prepended and are not cached.
     */
    public final void appendCourseMessages(List<IxrafenService.ThemeComment> comments) {
        if (pageCursor == 0) {
            messages.clear();
        }
        newMessages.clear();
        List<ReplyThemeCoach> replies = new ArrayList<>();
        for (IxrafenService.ThemeComment comment : comments) {
            ReplyThemeCoach message = new ReplyThemeCoach();
            message.setContent(comment.content);
            message.setFileName(comment.fileName);
            message.setThemeId(comment.themeId);
            message.setId((long) comment.id);
            message.setUsername(comment.username);
            // Appending "000" to the seconds value gives milliseconds, so a time of 5 becomes 5000
            // ms. A non-numeric value makes Long.parseLong throw NumberFormatException.
            message.setTime(new Date(Long.parseLong(comment.time + "000")));
            message.setType(comment.type);
            replies.add(message);
            // Inserting at 0 reverses the page, so a page received as [c1,c2] ends up as [c2,c1,
            // older...].
            messages.add(0, message);
            newMessages.add(message);
        }
        if (pageCursor == 0) {
            messageStore.clearReplies(themeId);
            messageStore.saveReplies(replies);
        }
    }

    public final void appendGroupMessages(List<QuademexService.ThemeComment> chatMessages) {
        if (pageIndex == 1) {
            messages.clear();
        }
        newMessages.clear();
        List<ReplyThemeCoach> replies = new ArrayList<>();
        for (QuademexService.ThemeComment chat : chatMessages) {
            ReplyThemeCoach message = new ReplyThemeCoach();
            message.setContent(chat.content);
            message.setFileName(chat.fileName);
            // Group comments map chat.id to the theme id and chat.uid to the message id.
            message.setThemeId(chat.id);
            message.setId(Long.valueOf(chat.uid));
            message.setUsername(chat.name);
            message.setTime(new Date(Long.parseLong(chat.time + "000")));
            message.setType(Integer.valueOf(chat.postType));
            replies.add(message);
            messages.add(0, message);
            newMessages.add(message);
        }
        if (pageIndex == 1) {
            messageStore.clearReplies(themeId);
            messageStore.saveReplies(replies);
        }
    }

    /**
     * Rebuilds every bubble from the given list, clears the page, pushes each entry through show()
     * and then attaches the image click handlers, so each call is a full redraw.
     */
    public final void renderMessages(List<ReplyThemeCoach> messages) {
        ArrayList<String> contentList = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            ReplyThemeCoach item = messages.get(i);
            String html = buildMessageHtml(item);
            boolean isSelf = item.getUsername().equals(AccountStore.getAccount());
            String itemHtml;
            if (isSelf) {
                itemHtml = RIGHT_ITEM_TEMPLATE.replace("@content@", html);
            } else {
                itemHtml = LEFT_ITEM_TEMPLATE.replace("@content@", html);
            }
            // The username is HTML-encoded here, while the content has already been sanitised by
            // buildMessageHtml.
            itemHtml = itemHtml.replace("@name@", TextUtils.htmlEncode(item.getUsername()));
            itemHtml = itemHtml.replace("@index@", i + "");
            contentList.add(itemHtml);

            // Item 0 always gets a timestamp. A later item gets one only if i - newMessages.size()
            // - 1 is a non-negative multiple of 30, i is not messages.size() - 2, and i % 30 is
            // not 1 or 8. For example, with 10 new items and 20 in total, i = 11 gives offset 0
            // and remainder 11, so it gets a timestamp.
            boolean needTime = true;
            if (i != 0) {
                int offset = i - newMessages.size() - 1;
                if (offset % 30 != 0 || i == this.messages.size() - 2 || i - newMessages.size() - 1 < 0) {
                    needTime = false;
                }
                int remainder = i % 30;
                if (remainder == 1 || remainder == 8) {
                    needTime = false;
                }
            }
            if (needTime) {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(item.getTime());
                String timeTag = TIME_TEMPLATE.replace("@time@", time);
                // The timestamp is inserted at position i of contentList. For i = 0 this yields
                // [time, item0].
                contentList.add(i, timeTag);
            }
        }
        webView.loadUrl("javascript:clear()");

        for (String js : contentList) {
            // 转义反斜杠、单引号和换行，避免打断 JS 字符串
            String escaped = js.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            // Each entry becomes a single-quoted JavaScript string literal, which is why the
            // escaping above runs before it.
            webView.loadUrl("javascript:show('" + escaped + "')");
        }

        webView.loadUrl("javascript:setImgClickListener()");
        refreshLayout.setRefreshing(false);
    }

    /**
     * Turns stored content into bubble HTML by message type: 1 is rich text, 2 is an image and 3
     * is a file link. Relative src and href paths get the server prefix, which makes them absolute
     * so the relaxed safelist keeps them.
     */
    public final String buildMessageHtml(ReplyThemeCoach item) {
        String html = item.getContent();
        int type = item.getType();
        switch (type) {
            case 1:
                // Text content has non-breaking spaces removed, and any src attribute gets the
                // icon class and the server prefix.
                html = html.replaceAll("&nbsp;", "");
                if (html.contains("src")) {
                    html = html.replace("src=\"", "class=\"icon\" src=\"" + "http://class.courses.example");
                }
                break;
            case 2:
                // In course mode an image's content is a bare path that gets wrapped in an img
                // tag. In group mode it is escaped HTML, which is unescaped after its src is
                // prefixed.
                if (this.type != 3) {
                    html = "<img class=\"icon\" src=\"http://class.courses.example" + html + "\"/>";
                } else {
                    if (html.contains("&amp;nbsp;")) {
                        html = html.replace("&amp;nbsp;", "&nbsp;");
                    }

                    if (html.contains("src")) {
                        if (html.contains("src=&quot;")) {
                            html = html.replace("src=&quot;", "class=\"icon\" src=&quot;" + "http://class.courses.example" + "/").replaceAll("&gt;", ">").replaceAll("&lt;", "<").replaceAll("&quot;", "\"");
                        } else {
                            html = html.replace("src=\"", "class=\"icon\" src=&quot;" + "http://class.courses.example").replaceAll("&gt;", ">").replaceAll("&lt;", "<").replaceAll("&quot;", "\"");
                        }
                    }
                }
                break;
            case 3:
                // For files, the link text is the stored file name and the target is the prefixed
                // content path.
                html = "<a href=\"" + "http://class.courses.example" + html + "\">" + item.getFileName() + "</a>";
                break;
            default:
                break;
        }
        // 回复由其他用户写成：只留排版、图片和链接，去掉脚本与事件属性
        return Jsoup.clean(html, Safelist.relaxed());
    }

    /**
     * messageIndex is the mindex string sent from the page. commentId is read first, but the
     * dialog is shown only for the signed-in account's own messages and never in group mode.
     */
    public final void promptDeleteMessage(String messageIndex) {
        final int commentId = messages.get(Integer.parseInt(messageIndex)).getId().intValue();
        AlertDialog.Builder builder = new AlertDialog.Builder(IxrafenDetailActivity.this);
        builder.setMessage("确定删除自己的评论吗？").setCancelable(true).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        }).setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                // On confirm the comment is deleted on the server. On success it is removed from
                // the list and the cache and the page is redrawn.
                IxrafenRepository.getInstance().deleteComment(AccountStore.getUserId(), subjectId, themeId,
                        commentId, type).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpErrorObserver<IxrafenService.DeleteResult>() {
                    @Override
                    public void showError(int errorCode, @NonNull ErrorResponse response) {
                        super.showError(errorCode, response);
                        ToastHelper.showShort(IxrafenDetailActivity.this, response.msg);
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
                    public void onNext(IxrafenService.DeleteResult result) {
                        // Removes by the index captured when the dialog opened; renderMessages
                        // then renumbers mindex for the remaining bubbles.
                        messages.remove(Integer.parseInt(messageIndex));
                        messageStore.deleteReply(commentId);
                        webView.loadUrl("javascript:clear()");
                        renderMessages(messages);
                    }
                });
            }
        });
        ReplyThemeCoach message = messages.get(Integer.parseInt(messageIndex));
        if (message.getUsername().equals(AccountStore.getAccount())) {
            if (type != 3) {
                builder.show();
            }
        }
    }

    @Override
    public void onFileSelected(File file) {
        if (file == null || !file.exists()) {
            ToastHelper.showShort(this, R.string.file_absent);
            return;
        }
        long fileSizeInKB = file.length() / 1024;
        if (fileSizeInKB > 1024 + 512) {
            ToastHelper.showShort(this, R.string.upload_file_size_is_too_lager);
            return;
        }
        String encoded = Base64Utils.fileToBase64(file);
        if (TextUtils.isEmpty(encoded)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastHelper.showShort(this, R.string.modify_current_network);
            return;
        }
        if (!isFinishing()) {
            showProgressDialog(R.string.loading_tips);
        }
        if (type != 3) {
            IxrafenRepository.getInstance()
                    .postComment(
                            AccountStore.getUserId(), subjectId, themeId, type,
                            file.getName(), Base64Utils.getFileExtension(file), 3, encoded
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(createPostObserver(file.getName(), 3, type));
        } else {
            // The group API takes the encoded content before the type, file name and extension,
            // which is a different argument order from the course call.
            QuademexRepository.getInstance().postComment(groupId, themeId, encoded, 3,
                    file.getName(), Base64Utils.getFileExtension(file))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(createGroupPostObserver());
        }
    }

    @Override
    public void onImageSelected(File file) {
        if (file == null || !file.exists()) {
            ToastHelper.showShort(this, R.string.file_absent);
            return;
        }
        long fileSizeInKB = file.length() / 1024;
        if (fileSizeInKB > 1024 + 512) {
            ToastHelper.showShort(this, R.string.upload_file_size_is_too_lager);
            return;
        }

        String encoded = Base64Utils.fileToBase64(file);
        if (TextUtils.isEmpty(encoded)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastHelper.showShort(this, R.string.modify_current_network);
            return;
        }
        if (!isFinishing()) {
            showProgressDialog(R.string.loading_tips);
        }
        if (type != 3) {
            IxrafenRepository.getInstance()
                    .postComment(AccountStore.getUserId(), subjectId, themeId, type,
                            file.getName(), Base64Utils.getFileExtension(file), 2, encoded)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(createPostObserver(file.getName(), 2, type));
        } else {
            QuademexRepository.getInstance()
                    .postComment(groupId, themeId, encoded, 2,
                            file.getName(), Base64Utils.getFileExtension(file))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(createGroupPostObserver());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passing false to WebView.clearCache drops only the in-memory cache and keeps disk files.
        webView.clearCache(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels every subscription collected so far; clear then empties the container.
        disposables.dispose();
        disposables.clear();
    }

    /**
     * Builds the observer for a group post. On success it empties the editor, caches the returned
     * reply, appends it as the newest bubble, redraws, resets pendingContent and dismisses the
     * dialog. On showError it shows the message and dismisses the dialog.
     */
    public final HttpErrorObserver<QuademexService.ThemeReply> createGroupPostObserver() {
        return new HttpErrorObserver<QuademexService.ThemeReply>() {
            @Override
            public void showError(int errorCode, @NonNull ErrorResponse response) {
                super.showError(errorCode, response);
                ToastHelper.showShort(IxrafenDetailActivity.this, response.msg);
                dismissProgressDialog();
            }

            @Override
            public void onNext(QuademexService.ThemeReply reply) {
                editor.setHtml("");
                if (reply != null) {
                    ReplyThemeCoach message = new ReplyThemeCoach();
                    message.setContent(reply.content);
                    message.setFileName(reply.fileName);
                    message.setThemeId(reply.themeId);
                    message.setId((long) reply.id);
                    message.setType(reply.type);
                    message.setUsername(reply.username);
                    message.setTime(new Date(Long.parseLong(reply.createTime + "000")));
                    messageStore.saveReply(message);
                    // Posted replies are appended at the end, unlike fetched pages, which are
                    // prepended.
                    messages.add(message);
                }
                webView.loadUrl("javascript:clear()");
                renderMessages(messages);
                pendingContent = null;
                dismissProgressDialog();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                disposables.add(d);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
    }

    /**
     * Builds the course post observer. Its success path matches the group one, but it also clears
     * the WebView memory cache before redrawing.
     */
    public final HttpErrorObserver<IxrafenService.CommentRecord> createPostObserver(String name, final int type, int themeType) {
        return new HttpErrorObserver<IxrafenService.CommentRecord>() {
            @Override
            public void showError(int errorCode, @NonNull ErrorResponse response) {
                super.showError(errorCode, response);
                ToastHelper.showShort(IxrafenDetailActivity.this, response.msg);
                dismissProgressDialog();
            }

            @Override
            public void onNext(IxrafenService.CommentRecord comment) {
                editor.setHtml("");
                if (comment != null) {
                    ReplyThemeCoach message = new ReplyThemeCoach();
                    message.setContent(comment.content);
                    message.setFileName(comment.fileName);
                    message.setThemeId(comment.themeId);
                    message.setId((long) comment.id);
                    message.setType(comment.type);
                    message.setUsername(comment.username);
                    message.setTime(new Date(Long.parseLong(comment.createTime + "000")));
                    messageStore.saveReply(message);
                    messages.add(message);
                }
                webView.loadUrl("javascript:clear()");
                webView.clearCache(false);
                renderMessages(messages);
                pendingContent = null;
                dismissProgressDialog();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                disposables.add(d);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
    }

    /**
     * Action 0 is add picture, 1 is add attachment and 2 is send. Type 1 logs the ixrafen events,
     * and every other type, 3 included, logs the hackspace events.
     */
    public final void trackComposerAction(int action) {
        switch (action) {
            case 0:
                // 添加图片
                if (type == 1) {
                    StatsAgent.onEvent(this, "ixrafen_picture");
                    EventTracker.getInstance().track(this, "点击“添加图片”（辅导矩阵）");
                } else {
                    StatsAgent.onEvent(this, "hackspace_picture");
                    EventTracker.getInstance().track(this, "点击“添加图片”（交流空间）");
                }
                break;
            case 1:
                // 添加附件
                if (type == 1) {
                    StatsAgent.onEvent(this, "ixrafen_annex");
                    EventTracker.getInstance().track(this, "点击“添加附件”（辅导矩阵）");
                } else {
                    StatsAgent.onEvent(this, "hackspace_annex");
                    EventTracker.getInstance().track(this, "点击“添加附件”（交流空间）");
                }
                break;
            case 2:
                // 发言
                if (type == 1) {
                    StatsAgent.onEvent(this, "ixrafen_send");
                    EventTracker.getInstance().track(this, "点击“发言-课程&班级”");
                } else {
                    StatsAgent.onEvent(this, "hackspace_send");
                    EventTracker.getInstance().track(this, "点击“发言-同学&班级”");
                }
                break;
        }
    }

    /**
     * Copies each editor change into pendingContent, which the send button reads.
     */
    public class EditorTextListener implements RichEditor.OnTextChangeListener {
        @Override
        public void onTextChange(String text) {
            pendingContent = text;
        }
    }

    public class JsBridge {
        public Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void downAttachment(final String fileUrl) {
            // 桥在后台线程调用，对话框在主线程创建
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final Dialog dialog = new Dialog(context);

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

                    View view = View.inflate(context, R.layout.down_path_dialog, null);
                    AppCompatTextView tv_down_path = view.findViewById(R.id.tv_dialog_down_path);
                    tv_down_path.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            // Turns the HTML fragment into a path. For example, <img src="x/y.png"
                            // ></a> becomes /x/y.png.
                            Uri content_url = Uri.parse(fileUrl.replace("<img src=\"", "/").replace("\" ></a>", ""));
                            intent.setData(content_url);
                            context.startActivity(intent);
                        }
                    });
                    dialog.show();
                    // The content view is set on the window after show().
                    dialog.getWindow().setContentView(view);
                }
            });
        }

        @JavascriptInterface
        public void log(String message) {
            LogUtils.logDebug("jslog: " + message);
        }

        @JavascriptInterface
        public void onLongTouch(final String index) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    promptDeleteMessage(index);
                }
            });
        }

        @JavascriptInterface
        public void showPic(String picUrl, String fileName) {
            Intent intent = new Intent(context, ShowImageActivity.class);
            intent.putExtra("url", picUrl);
            intent.putExtra("fileName", fileName);
            context.startActivity(intent);
        }
    }
}
