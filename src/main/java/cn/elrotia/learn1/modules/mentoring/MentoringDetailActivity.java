package cn.elrotia.learn1.modules.mentoring;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.widget.EndlessScrollListener;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.core.access.AccountStore;
import app.course.mentoring.api.MentoringRepository;
import app.course.mentoring.api.MentoringService.ChatMessage;
import app.course.mentoring.api.MentoringService.DiscussReply;
import app.network.HttpErrorObserver;
import app.ui.dialog.Base64Utils;
import app.util.ToastHelper;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.user.UserAvatarActivity;
import jp.wasabeef.richeditor.RichEditor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 答疑详情: 一个提问的全部回答 (可回复、删除自己的回答); 或与一位同学/老师的单聊.
 */
public class MentoringDetailActivity extends UserAvatarActivity implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String EXTRA_DISCUSS_ID = "discuss_id";
    public static final String EXTRA_CHAT_USER_ID = "chat_user_id";
    public static final String EXTRA_CHAT_USER_NAME = "chat_user_name";

    public int courseId;
    public int discussId;
    public int chatUserId;
    public String content;
    public SwipeRefreshLayout refreshLayout;
    public RichEditor editor;
    public EndlessScrollListener scrollListener;
    public LoadMoreAdapter<DiscussReply> replyAdapter;
    public LoadMoreAdapter<ChatMessage> chatAdapter;

    public static void startDetail(Context context, int courseId, int discussId) {
        Intent intent = new Intent(context, MentoringDetailActivity.class);
        intent.putExtra(MentoringActivity.COURSE_ID, courseId);
        intent.putExtra(EXTRA_DISCUSS_ID, discussId);
        context.startActivity(intent);
    }

    public static void startChat(Context context, int courseId, Integer userId, String userName) {
        Intent intent = new Intent(context, MentoringDetailActivity.class);
        intent.putExtra(MentoringActivity.COURSE_ID, courseId);
        intent.putExtra(EXTRA_CHAT_USER_ID, (int) userId);
        intent.putExtra(EXTRA_CHAT_USER_NAME, userName);
        context.startActivity(intent);
    }

    public boolean isChat() {
        return chatUserId != 0;
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_mentoring_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getIntent().getIntExtra(MentoringActivity.COURSE_ID, 0);
        discussId = getIntent().getIntExtra(EXTRA_DISCUSS_ID, 0);
        chatUserId = getIntent().getIntExtra(EXTRA_CHAT_USER_ID, 0);
        setTitle(isChat() ? getIntent().getStringExtra(EXTRA_CHAT_USER_NAME) : "答疑详情");

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        editor = findViewById(R.id.rte_md_input);
        editor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                content = text;
            }
        });
        findViewById(R.id.iv_md_upload).setOnClickListener(this);
        findViewById(R.id.iv_md_file).setOnClickListener(this);
        findViewById(R.id.tv_md_submit).setOnClickListener(this);

        RecyclerView list = findViewById(R.id.rv_md_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        replyAdapter = new LoadMoreAdapter<DiscussReply>(R.layout.item_mentoring_reply) {
            @Override
            public void bindItem(ViewHolder<DiscussReply> holder, int position) {
                DiscussReply reply = getItem(position);
                bindMessage(holder, reply.username, reply.createTime, reply.content, reply.fileName);
            }
        };
        chatAdapter = new LoadMoreAdapter<ChatMessage>(R.layout.item_mentoring_reply) {
            @Override
            public void bindItem(ViewHolder<ChatMessage> holder, int position) {
                ChatMessage message = getItem(position);
                bindMessage(holder, message.username, message.createTime, message.content, null);
            }
        };
        replyAdapter.setOnItemLongClickListener(new ViewHolder.ItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                DiscussReply reply = replyAdapter.getItem(position);
                if (reply == null || !AccountStore.getAccount().equals(reply.username)) {
                    return false;
                }
                deleteReply(reply);
                return true;
            }
        });
        list.setAdapter(isChat() ? chatAdapter : replyAdapter);
        scrollListener = new EndlessScrollListener(list) {
            @Override
            public void onLoadMore(int page) {
                loadPage(page);
            }
        };
        list.addOnScrollListener(scrollListener);
        loadPage(1);
    }

    public final void bindMessage(ViewHolder<?> holder, String name, Long time, String text, String fileName) {
        holder.setText(R.id.tv_mr_name, name);
        holder.setText(R.id.tv_mr_time, time == null ? "" :
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time));
        String body = text == null ? "" : text;
        if (fileName != null) {
            body = body + " " + fileName;
        }
        holder.setText(R.id.tv_mr_content, Html.fromHtml(body).toString());
    }

    public final void loadPage(final int page) {
        if (isChat()) {
            MentoringRepository.getInstance()
                    .getChatMessages(AccountStore.getUserId(), courseId, chatUserId, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PageObserver<>(chatAdapter, page));
        } else {
            MentoringRepository.getInstance()
                    .getDiscussReplies(AccountStore.getUserId(), courseId, discussId, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PageObserver<>(replyAdapter, page));
        }
    }

    public class PageObserver<T> extends HttpErrorObserver<List<T>> {
        final LoadMoreAdapter<T> adapter;
        final int page;

        PageObserver(LoadMoreAdapter<T> adapter, int page) {
            this.adapter = adapter;
            this.page = page;
        }

        @Override
        public void onNext(List<T> items) {
            refreshLayout.setRefreshing(false);
            if (page == 1) {
                adapter.setItems(items);
            } else if (!items.isEmpty()) {
                adapter.addItems(items);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        scrollListener.reset();
        loadPage(1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_md_upload) {
            pickImage();
        } else if (id == R.id.iv_md_file) {
            pickFile(3);
        } else if (id == R.id.tv_md_submit) {
            if (content == null) {
                ToastHelper.showShort(this, R.string.tip_empty_input_content);
            } else {
                String text = Base64Utils.encodeBase64(content);
                post(isChat()
                        ? MentoringRepository.getInstance().sendChat(AccountStore.getUserId(), courseId, text, 1, chatUserId)
                        : MentoringRepository.getInstance().answerQuestion(AccountStore.getUserId(), courseId, discussId, text, 1));
            }
        }
    }

    @Override
    public void onImageSelected(File file) {
        postFile(file, 2);
    }

    @Override
    public void onFileSelected(File file) {
        postFile(file, 3);
    }

    public final void postFile(File file, int type) {
        // 超过 1.5MB 的文件不上传
        if (file == null || file.length() / 1024 > 1024 * 1.5) {
            ToastHelper.showShort(this, R.string.tip_file_not_exist);
            return;
        }
        post(isChat()
                ? MentoringRepository.getInstance().sendChatWithFile(AccountStore.getUserId(), courseId, type, file, chatUserId)
                : MentoringRepository.getInstance().answerQuestionWithFile(AccountStore.getUserId(), courseId, discussId, type, file));
    }

    public final void post(Observable<?> request) {
        showProgressDialog(R.string.tip_mentoring_posting);
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        dismissProgressDialog();
                        editor.setHtml("");
                        content = null;
                        onRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissProgressDialog();
                    }
                });
    }

    public final void deleteReply(DiscussReply reply) {
        MentoringRepository.getInstance()
                .deleteQuestion(AccountStore.getUserId(), courseId, discussId, reply.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<String>() {
                    @Override
                    public void onNext(String result) {
                        onRefresh();
                    }
                });
    }
}
