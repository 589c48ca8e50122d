/*
 * Shows a paged list of discussion entries for a course and lets the user post text, images or
 * files as new entries. It also opens an entry's detail or the question form. onCreate binds
 * views, initData builds the adapter and scroll listener, and setListeners wires them, so that
 * order is required. loadDiscussions fetches page pageIndex and appends the result to both
 * dataList and the adapter, keeping them in step so item clicks can index dataList. onRefresh
 * resets paging and reloads from page 1, which is also how each successful post refreshes the
 * list, and every subscription goes into disposables, which onStop clears.
 */
package cn.elrotia.learn1.modules.mentoring;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.widget.EndlessScrollListener;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.util.NetworkUtils;
import app.util.ToastHelper;
import app.core.access.AccountStore;
import app.course.mentoring.api.MentoringRepository;
import app.course.mentoring.api.MentoringService.DiscussItem;
import app.course.mentoring.api.MentoringService.DiscussListResponse;
import app.course.mentoring.api.MentoringService.QuestionRecord;
import app.ui.dialog.Base64Utils;
import app.network.ErrorResponse;
import app.network.HttpErrorObserver;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.CvcCourseChild;
import cn.elrotia.learn1.modules.user.UserAvatarActivity;
import jp.wasabeef.richeditor.RichEditor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MentoringActivity extends UserAvatarActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

	public static final String COURSE_ID = "course_id";
	/**
	 * start never sets EXTRA_COURSE_TYPE, so screens opened through start get courseType 0.
	 */
	public static final String EXTRA_COURSE = "extra_course";
	public static final String EXTRA_COURSE_TYPE = "extra_course_type";

	public int courseId;

	public CvcCourseChild course;

	/**
	 * Type 4 is handled apart throughout: asking stays available without a course, no filter is
	 * sent, no menu is inflated, and the ask button only closes the list.
	 */
	public int courseType;

	public LoadMoreAdapter adapter;

	public EndlessScrollListener scrollListener;

	public RecyclerView recyclerView;

	public SwipeRefreshLayout refreshLayout;

	public RichEditor editor;

	public ImageView pickImageButton;

	public ImageView emojiButton;

	public TextView submitButton;

	public TextView askButton;

	public LinearLayout emptyView;

	public LinearLayout noCourseLayout;

	/**
	 * Set in onPrepareOptionsMenu and non-null only when the menu was inflated, that is with no
	 * course and a type other than 4; loadDiscussions checks that same condition before changing
	 * the icon.
	 */
	public MenuItem favoriteMenuItem;

	/**
	 * Current editor text from EditorTextListener; null until the user types and again after a
	 * successful post, which the submit click relies on.
	 */
	public String content;

	public List<DiscussItem> dataList;

	/**
	 * 1-based page to request next; it advances only after a full page, and noMoreData stops
	 * further requests until onRefresh clears it.
	 */
	public int pageIndex;

	public boolean noMoreData;

	/**
	 * null for type 4, otherwise 1, and passed unchanged to every getDiscussList call.
	 */
	public Integer filterType;

	public CompositeDisposable disposables = new CompositeDisposable();

	public static void start(Context context, @NonNull CvcCourseChild course) {
		Intent intent = new Intent(context, MentoringActivity.class);
		intent.putExtra(COURSE_ID, course.cvc_course_id);
		intent.putExtra(EXTRA_COURSE, course);
		context.startActivity(intent);
	}

	@Override
	public void finish() {
		// Every close reports RESULT_CANCELED to a caller that started this screen for a result.
		setResult(Activity.RESULT_CANCELED);
		super.finish();
	}

	public final void initData() {
		pageIndex = 1;
		dataList = new ArrayList<>();
		courseId = getIntent().getIntExtra(COURSE_ID, 0);
		course = getIntent().getParcelableExtra(EXTRA_COURSE);
		courseType = getIntent().getIntExtra(EXTRA_COURSE_TYPE, 0);

		// Without a course, asking is hidden and the no-course panel is shown, except for type 4.
		if (course == null && courseType != 4) {
			askButton.setVisibility(View.GONE);
			noCourseLayout.setVisibility(View.VISIBLE);
		} else {
			askButton.setVisibility(View.VISIBLE);
			noCourseLayout.setVisibility(View.GONE);
		}

		if (courseType == 4) {
			filterType = null;
		} else {
			filterType = 1;
		}

		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		adapter = new LoadMoreAdapter<DiscussItem>(
				R.layout.item_mentoring_discuss_list) {
			@Override
			public void bindItem(ViewHolder holder, int position) {
				TextView discusTitle = (TextView) holder.getView(R.id.tv_mdl_title);
				TextView discusUserName = (TextView) holder
						.getView(R.id.tv_mdl_user_name);
				TextView dircusTime = (TextView) holder.getView(R.id.tv_mdl_time);

				// createTime is shown as year, month and day only, dropping the time of day.
				java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat(
						"yyyy-MM-dd");

				String time = simpleDateFormat.format(getItem(position).createTime); // 获取时间

				// Titles are parsed as HTML, so markup in them is shown formatted rather than as
				// raw tags.
				if (getItem(position).title != null) {
					discusTitle.setText(Html.fromHtml(getItem(position).title));
				}
				discusUserName.setText(getItem(position).username);
				dircusTime.setText(time);
			}
		};

		recyclerView.setAdapter(adapter);

		// The page number supplied by the listener is ignored; loadDiscussions uses pageIndex
		// instead.
		scrollListener = new EndlessScrollListener(recyclerView) {
			@Override
			public void onLoadMore(int page) {
				loadDiscussions();
			}
		};
		recyclerView.addOnScrollListener(scrollListener);
	}

	public final void initView() {
		editor = findViewById(R.id.rte_lq_input);
		recyclerView = findViewById(R.id.re_lq_recyclerView);
		refreshLayout = findViewById(R.id.refresh_layout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.color_primary);
		pickImageButton = findViewById(R.id.iv_lq_upload);
		emojiButton = findViewById(R.id.iv_lq_emoji);
		submitButton = findViewById(R.id.tv_lq_submit);
		askButton = findViewById(R.id.tv_qa_ask);
		emptyView = findViewById(R.id.ll_mentoring_empty);
		noCourseLayout = findViewById(R.id.ll_no_course);
	}

	public final void setListeners() {
		editor.setOnTextChangeListener(new EditorTextListener());
		adapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// dataList and the adapter receive the same items in the same order, so the
				// clicked position indexes dataList directly.
				MentoringDetailActivity.startDetail(MentoringActivity.this,
						courseId, dataList.get(position).id);
			}
		});
		pickImageButton.setOnClickListener(this);
		emojiButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		askButton.setOnClickListener(this);

	}

	@Override
	public int getExtraLayoutId() {
		return R.layout.activity_mentoring;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("答疑");
		initView();
		initData();
		// setListeners needs the adapter created in initData, and initData needs the views bound
		// in initView.
		setListeners();
		loadDiscussions();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is inflated only for the no-course case other than type 4; otherwise the screen
		// has no menu items.
		if (course != null || courseType == 4) {
			return true;
		}
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_mentoring, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_mentoring_favorite) {
			Intent intent = new Intent(MentoringActivity.this,
					MentoringPartyActivity.class);
			intent.putExtra(COURSE_ID, courseId);
			// 1300 is the only request code onActivityResult reacts to.
			startActivityForResult(intent, 1300);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		favoriteMenuItem = menu.findItem(R.id.menu_mentoring_favorite);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onRefresh() {
		// All paging state, including the scroll listener's own count, is reset before page 1 is
		// loaded again; skipping any step would carry old items or the no-more flag into the new
		// load.
		pageIndex = 1;
		adapter.clearItems();
		dataList.clear();
		noMoreData = false;
		scrollListener.reset();
		loadDiscussions();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clearing disposes in-flight requests so their callbacks no longer touch views after the
		// screen stops; the container stays usable for later subscriptions.
		disposables.clear();
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only a RESULT_OK from the screen started with 1300 triggers the request below.
            if (requestCode != 1300) {
                return;
            }
            // Fetches the current page only to read unReadCount and switch the menu icon; the list
            // itself is left unchanged.
            MentoringRepository.getInstance()
                    .getDiscussList(AccountStore.getUserId(), courseId, pageIndex, filterType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpErrorObserver<DiscussListResponse>() {


						@Override
                        public void onNext(DiscussListResponse discussListResponse) {
							if (discussListResponse.unReadCount != 0) {
								favoriteMenuItem.setIcon(R.drawable.ic_flow_24);
							} else {
								favoriteMenuItem.setIcon(R.drawable.ic_text_detail);
							}

						}
						@Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            disposables.add(d);
                        }
                    });
        }
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_lq_upload:
			pickImage();
			break;
		case R.id.iv_lq_emoji:
			pickFile(3);
			break;
		case R.id.tv_lq_submit:
			// Because content stays null until the editor reports a change, this blocks only an
			// untouched or freshly cleared editor; text deleted by hand may still arrive as an
			// empty string.
			if (content != null) {
				postReply();
			} else {
				ToastHelper.showShort(this, R.string.tip_empty_input_content);
			}
			break;
		case R.id.tv_qa_ask:
			// For type 4 this only closes the list; otherwise it opens the question form, whose
			// own finish reopens this list for the course.
			if (courseType != 4) {
				CommitActivity.start(MentoringActivity.this, course);
			}
			finish();
			break;
		default:
			break;
		}
	}

	public final void postReply() {
		// The dialog is skipped while finishing, but the request is still sent.
		if (!isFinishing()) {
			showProgressDialog(R.string.tip_mentoring_posting);
		}
		// The same encoded editor text is sent as both content and title, with type 1 as
		// CommitActivity uses for a question.
		MentoringRepository
				.getInstance()
				.createQuestion(AccountStore.getUserId(), courseId,
						Base64Utils.encodeBase64(content), Base64Utils.encodeBase64(content), 1)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(createPostCallback());
	}

	@Override
	public void onFileSelected(File file) {
		if (file == null) {
			ToastHelper.showShort(this, R.string.tip_file_not_exist);
			return;
		}
		// 超过 1.5MB 的文件不上传
		if (file.length() / 1024 > 1024 * 1.5) {
			return;
		}
		// 检查网络
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastHelper.showShort(this, R.string.tip_network_not_connected);
			return;
		}

		// Posting to a Handler shows the dialog after this callback returns, and checks
		// isFinishing again at that moment.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					showProgressDialog(getString(R.string.tip_mentoring_posting), true);
				}
			}
		});


			// Type 3 posts the file with a text made of a prefix and its name; onImageSelected
			// uses type 2 with a fixed label.
			MentoringRepository
					.getInstance()
					.createQuestionWithFile(
							AccountStore.getUserId(), courseId, Base64Utils.encodeBase64("附件：" + file.getName()),
							3, file
					).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(createPostCallback());


	}

	@Override
	public void onImageSelected(File file) {
		if (file == null) {
			ToastHelper.showShort(this, R.string.tip_file_not_exist);
			return;
		}

		if (file.length() / 1024 > 1024 * 1.5) {
			return;
		}

		// 检查网络
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastHelper.showShort(this, R.string.tip_network_not_connected);
			return;
		}

		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					showProgressDialog(getString(R.string.tip_mentoring_posting), true);
				}
			}
		});

		MentoringRepository
				.getInstance()
				.createQuestionWithFile(
						AccountStore.getUserId(), courseId, Base64Utils.encodeBase64("【图片】"),
						2, file
				).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(createPostCallback());

	}

	/**
	 * Shared by text, image and file posts: on success it closes the dialog, reloads the list from
	 * page 1 and clears both the editor and content, while showError only closes the dialog.
	 */
	public final HttpErrorObserver<QuestionRecord> createPostCallback() {
		return new HttpErrorObserver<QuestionRecord>() {
            @Override
            public void showError(int code, @NonNull ErrorResponse error) {
                super.showError(code, error);
                // 提交失败
                dismissProgressDialog();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                disposables.add(d);
            }

            @Override
			public void onNext(QuestionRecord questionRecord) {
				// 提交成功
				dismissProgressDialog();
				onRefresh();
				editor.setHtml("");
				content = null;
			}
		};
	}

	public final void loadDiscussions() {

		// Once a short page has set noMoreData, load-more is turned off and no request is made.
		if (!noMoreData) {
			if (NetworkUtils.isNetworkAvailable(this)) {
				adapter.setLoadMoreEnabled(true);
				adapter.startLoading();
			} else {
				// Offline, only a toast is shown; the request below still runs.
				ToastHelper.showShort(this, R.string.tip_no_network);
			}

			MentoringRepository.getInstance()
					.getDiscussList(AccountStore.getUserId(), courseId, pageIndex, filterType)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new HttpErrorObserver<DiscussListResponse>() {
						@Override
						public void showError(int code, @NonNull ErrorResponse error) {
							super.showError(code, error);
							ToastHelper.showShort(MentoringActivity.this, error.msg);
						}

						@Override
						public void onError(Throwable e) {
							super.onError(e);
							refreshLayout.setRefreshing(false);
							adapter.setLoadResult(false);
						}

						@Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            disposables.add(d);
                        }

						@Override
						public void onNext(DiscussListResponse temp) {
							if (temp != null && temp.discussList != null) {
								dataList.addAll(temp.discussList);
								// A page with fewer than 10 items is taken as the last: 7 items
								// set noMoreData and keep pageIndex, while 10 items advance it to
								// the next page.
								if (temp.discussList.size() < 10) {
									noMoreData = true;
									//禁止上拉加载
									adapter.setLoadMoreEnabled(false);
									adapter.setLoadResult(false);
								} else {
									pageIndex++;
								}

								adapter.addItems(temp.discussList);

							}
							// 第一次获取到的数据为空，就显示emptyView
							if (temp != null && temp.discussList != null
									&& !temp.discussList.isEmpty()
									|| pageIndex != 1) {
								emptyView.setVisibility(View.GONE);
							} else {
								emptyView.setVisibility(View.VISIBLE);
							}
							// The unread icon changes only when the menu was inflated, the same
							// condition onCreateOptionsMenu uses.
							if (course == null && courseType != 4) {
								if (temp.unReadCount != 0) {
									favoriteMenuItem
											.setIcon(R.drawable.ic_flow_24);
								} else {
									favoriteMenuItem
											.setIcon(R.drawable.ic_text_detail);
								}
							}
							// Stops the pull-to-refresh spinner after both first loads and
							// refreshes.
							refreshLayout.setRefreshing(false);
							adapter.notifyDataSetChanged();
						}

						@Override
						public void onComplete() {
						}

					});
		} else {
			// 没有更多数据，关闭加载更多
			adapter.setLoadMoreEnabled(false);
		}
	}

	public class EditorTextListener implements RichEditor.OnTextChangeListener {

		@Override
		public void onTextChange(String text) {
			// Keeps content in step with every editor change; this is the only place content
			// receives text.
			content = text;
		}

	}

}
