/*
 * Shows one of three per-module study reports for a course stage and lets the user expand or
 * collapse a detail panel on each row. The creator stores a color resource, a stage number, a
 * report kind and the course in the arguments. onCreateView binds the views, reads those arguments
 * and, for kind 1, 2 or 3, starts the matching API request. The response replaces the list adapter
 * with one of three nested adapters. Those adapters read the fragment's color and its shared
 * statusMap, which records which rows are expanded so that recycled rows come back in the same
 * state.
 */
package app.course.stage;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.core.access.AccountStore;
import app.courses.plan.api.StudyApi.LearningTimeItem;
import app.courses.plan.api.StudyApi.ModuleAccuracy;
import app.courses.plan.api.StudyApi.QualityItem;
import app.courses.plan.api.StudyApiClient;
import app.network.ErrorResponse;
import app.network.HttpErrorObserver;
import app.ui.BaseFragment;
import app.util.ToastHelper;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Container;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts the report list, an empty-state layout and two heading labels; the heading labels appear
 * only for report kind 3.
 */
public class StudyReportFragment extends BaseFragment {

	private View rootView;
	private RecyclerView recyclerView;
	private LoadMoreAdapter adapter;

	private LinearLayout emptyLayout;
	private TextView firstLabel;
	private TextView secondLabel;

	//列表下拉详情状态
	private Map<Integer, Boolean> statusMap;
	/**
	 * A color resource id, not a color value; the adapters turn it into a color with
	 * getResources().getColor each time they tint text.
	 */
	private int color;
	/**
	 * Stage number sent with every request; updateLabels also uses it to pick the heading text for
	 * kind 3.
	 */
	private int stage;
	/**
	 * Report kind: 1 loads quality items, 2 loads learning-time items and 3 loads module
	 * efficiency; any other value sends no request.
	 */
	private int from;
	/**
	 * Course whose code supplies the course id and product id for the requests.
	 */
	private Container course;

	/**
	 * Argument keys shared by newInstance, which writes them, and initArguments, which reads them
	 * back.
	 */
	private final static String COLOR_EXTRA = "color.extra";
	private final static String STAGE_EXTRA = "stage.extra";
	private final static String FROM_EXTRA = "from.extra";
	private final static String COURSE_EXTRA = "course.extra";

	/**
	 * Builds the fragment with its four inputs in the arguments bundle rather than in fields, so
	 * initArguments reads them from getArguments.
	 */
	public static StudyReportFragment newInstance(int color, int stage, int type, Container course) {
		StudyReportFragment mFragment = new StudyReportFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(COLOR_EXTRA, color);
		bundle.putInt(STAGE_EXTRA, stage);
		bundle.putInt(FROM_EXTRA, type);
		bundle.putParcelable(COURSE_EXTRA, course);
		mFragment.setArguments(bundle);
		return mFragment;

	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The order matters: bindViews must run first because initArguments calls updateLabels,
		// and the network callbacks later use the bound views and the recycler view.
		rootView = inflater.inflate(R.layout.activity_study_report, container, false);
		bindViews();
		initArguments();
		setupListeners();
		return rootView;
	}

	private void bindViews() {
		recyclerView = rootView.findViewById(R.id.recycle_view);
		// A vertical linear layout manager is set here; the adapter is attached only when a
		// response arrives in loadData.
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		emptyLayout = rootView.findViewById(R.id.empty_layout);
		firstLabel = rootView.findViewById(R.id.first_label);
		secondLabel = rootView.findViewById(R.id.second_label);
	}

	/**
	 * Creates a new, empty expand-state map each time the view is created, so every row starts
	 * collapsed after the view is rebuilt.
	 */
	private void initArguments() {
		statusMap = new HashMap<>();
		color = getArguments().getInt(COLOR_EXTRA);
		stage = getArguments().getInt(STAGE_EXTRA);
		from = getArguments().getInt(FROM_EXTRA);
		course = getArguments().getParcelable(COURSE_EXTRA);
		// No request is started while the host activity is finishing, but the labels are still set
		// up below.
		if (!getActivity().isFinishing()) {
			loadData();
		}
		// Runs right after the request starts and without waiting for it, so the kind 3 headings
		// are visible until an empty response hides them.
		updateLabels();
	}

	/**
	 * Sends the request that matches the report kind and fills the list from the single emitted
	 * list.
	 */
	private void loadData() {
		// The course code's start value is used as the course id and its end value as the product
		// id.
		int courseId = course.getCode().getStart();
		int productId = course.getCode().getEnd();
		int userId = AccountStore.getUserId();
		switch (from){
			case 1:
				// The request runs on the IO scheduler and its results are delivered on the main
				// thread, because onNext touches views directly.
				StudyApiClient.getInstance().getQuality(userId, courseId, productId, stage)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new HttpErrorObserver<List<QualityItem>>() {
							@Override
							public void showError(int errorCode, @NonNull ErrorResponse errorResponse) {
								super.showError(errorCode, errorResponse);
								ToastHelper.showShort(BaseApplication.getContext(), errorResponse.msg);
							}

							@Override
							public void onNext(List<QualityItem> lp) {
								// Every response creates a new adapter and attaches it, replacing
								// whatever adapter the list had before.
								createAccuracyAdapter();
								adapter.setItems(lp);
								recyclerView.setAdapter(adapter);
								// An empty list still gets an adapter with no rows; the empty
								// layout is shown on top of it.
								if (lp.isEmpty()) {
									emptyLayout.setVisibility(View.VISIBLE);
								}
							}
						});
				break;
			case 2:
				StudyApiClient.getInstance().getLearningTime(userId, courseId, productId, stage)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new HttpErrorObserver<List<LearningTimeItem>>() {
							@Override
							public void showError(int errorCode, @NonNull ErrorResponse errorResponse) {
								super.showError(errorCode, errorResponse);
								ToastHelper.showShort(BaseApplication.getContext(), errorResponse.msg);
							}

							@Override
							public void onNext(List<LearningTimeItem> lp) {
								createExerciseAdapter();
								adapter.setItems(lp);
								recyclerView.setAdapter(adapter);
								if (lp.isEmpty()) {
									emptyLayout.setVisibility(View.VISIBLE);
								}
							}
						});
				break;
			case 3:
				StudyApiClient.getInstance().getEfficiency(userId, courseId, productId, stage)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new HttpErrorObserver<List<ModuleAccuracy>>() {
							@Override
							public void showError(int errorCode, @NonNull ErrorResponse errorResponse) {
								super.showError(errorCode, errorResponse);
								ToastHelper.showShort(BaseApplication.getContext(), errorResponse.msg);
							}

							@Override
							public void onNext(List<ModuleAccuracy> lp) {
								// Kind 3 uses ResultAdapter, which renders the third row section
								// of the shared item layout.
								createResultAdapter();
								adapter.setItems(lp);
								recyclerView.setAdapter(adapter);
								if (lp.isEmpty()) {
									emptyLayout.setVisibility(View.VISIBLE);
									// The headings were made visible by updateLabels, so an empty
									// efficiency report hides them again.
									firstLabel.setVisibility(View.GONE);
									secondLabel.setVisibility(View.GONE);
								}
							}
						});
				break;
		}
	}

	private void setupListeners() {
	}

	/**
	 * All three creators use the same item layout; each adapter picks which of its sections to
	 * show in bindItem.
	 */
	private void createAccuracyAdapter() {
		adapter = new AccuracyAdapter(this, R.layout.item_detail_report);
	}

	private void createExerciseAdapter() {
		adapter = new ExerciseAdapter(this, R.layout.item_detail_report);
	}

	private void createResultAdapter() {
		adapter = new ResultAdapter(this, R.layout.item_detail_report);
	}

	private void updateLabels(){
		// Only kind 3 gets headings. Stages 1 to 4 each pick a title and intro string, and any
		// other stage leaves the labels visible with whatever text the layout gave them.
		if (from == 3) {
			firstLabel.setVisibility(View.VISIBLE);
			secondLabel.setVisibility(View.VISIBLE);
			int stage = this.stage;
			if (stage == 1) {
				firstLabel.setText(R.string.basic_process);
				secondLabel.setText(R.string.study_basic_process_intro);
			} else if (stage == 2) {
				firstLabel.setText(R.string.progress_process);
				secondLabel.setText(R.string.study_progress_process_intro);
			} else if (stage == 3) {
				firstLabel.setText(R.string.final_sprint_stage);
				secondLabel.setText(R.string.study_final_sprint_stage_intro);
			} else if(stage ==4){
				firstLabel.setText(R.string.post_test_adjustment);
				secondLabel.setText(R.string.study_post_test_adjustment_intro);
			}
		} else {
			firstLabel.setVisibility(View.GONE);
			secondLabel.setVisibility(View.GONE);
		}
	}


	/**
	 * Adapter for kind 1. It shows the first section of the item layout with the module name, the
	 * accuracy and the quality result, plus an expandable report panel.
	 */
	static class AccuracyAdapter extends LoadMoreAdapter<QualityItem> {

		private final StudyReportFragment fragment;

		AccuracyAdapter(StudyReportFragment fragment, int layout) {
			super(layout);
			this.fragment = fragment;
		}

		@Override
		public void bindItem(ViewHolder holder, final int position) {
			TextView moduleName = (TextView) holder.getView(R.id.module_name);
			TextView rightAccuracy = (TextView) holder.getView(R.id.right_accuracy);
			TextView detailReport = (TextView) holder.getView(R.id.detail_report);
			TextView studyQualityResult = (TextView) holder.getView(R.id.study_quality_result);
			TextView chapterNum = (TextView) holder.getView(R.id.chapter_num);
			RelativeLayout second_layout = (RelativeLayout) holder.getView(R.id.second_layout);
			RelativeLayout third_layout = (RelativeLayout) holder.getView(R.id.third_layout);
			RelativeLayout first_layout = (RelativeLayout) holder.getView(R.id.first_layout);
			LinearLayout fourth_layout = (LinearLayout) holder.getView(R.id.fourth_layout);
			LinearLayout big_report_layout = (LinearLayout) holder.getView(R.id.big_report_layout);
			// Because the layout is shared, each bind must set every section's visibility;
			// otherwise a recycled view could keep sections left visible by earlier binds.
			first_layout.setVisibility(View.VISIBLE);
			second_layout.setVisibility(View.GONE);
			third_layout.setVisibility(View.GONE);
			fourth_layout.setVisibility(View.GONE);
			big_report_layout.setVisibility(View.GONE);
			// Rows are numbered from one, so position 0 shows "1".
			chapterNum.setText("" + (position + 1));
			moduleName.setText(getItem(position).moduleName);
			SpannableString spannableString = new SpannableString(getItem(position).accuracy);
			// Draws only the last character of the accuracy at 14 dp; the true flag means dip
			// units. For a string like "85%", the span covers index 2 to 3, the "%".
			spannableString.setSpan(new AbsoluteSizeSpan(14, true), getItem(position).accuracy.length() - 1, getItem(position).accuracy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			rightAccuracy.setText(spannableString);
			// Tints the accuracy with the color resource passed to newInstance.
			rightAccuracy.setTextColor(fragment.getResources().getColor(fragment.color));
			studyQualityResult.setText(getItem(position).studyQualityResult);
			// A missing entry counts as collapsed; only positions that were expanded have an
			// entry, and it is always true.
			Boolean status = fragment.statusMap.get(position);
			if (null != status && status) {
				expand(big_report_layout,detailReport);
			} else {
				collapse(big_report_layout,detailReport);
			}
			// A new listener is attached on every bind, so it always carries this row's current
			// views and position.
			detailReport.setOnClickListener(new AccuracyToggleListener(this, big_report_layout,detailReport, position));
			// When the passed color resolves to the same color as yellow_coin_btn_nm, the detail
			// toggle is hidden, so that row cannot be expanded by the user.
			if (fragment.getResources().getColor(fragment.color) == fragment.getResources().getColor(R.color.yellow_coin_btn_nm)) {
				detailReport.setVisibility(View.GONE);
			}
		}

		/**
		 * Toggles one row's report panel and keeps statusMap in step, so the state survives when
		 * the row is recycled and bound again.
		 */
		private class AccuracyToggleListener implements View.OnClickListener {
			private final AccuracyAdapter adapter;
			private final int position;
			private final LinearLayout layout;
			private final TextView detailReport;

			 AccuracyToggleListener(AccuracyAdapter adapter, LinearLayout layout,TextView detailReport, int position) {
				this.adapter = adapter;
				this.layout = layout;
				this.detailReport = detailReport;
				this.position = position;
			}

			@Override
			public void onClick(View view) {
				// The decision is based on the panel's current visibility, not on the map; the map
				// is then updated to match.
				if (layout.getVisibility() == View.VISIBLE) {
					AccuracyAdapter.this.collapse(layout,detailReport);
					adapter.fragment.statusMap.remove(position);
				} else {
					AccuracyAdapter.this.expand(layout,detailReport);
					adapter.fragment.statusMap.put(position, true);
				}
			}
		}

		/**
		 * Shows the panel and changes the toggle to the up icon and the highlight text color;
		 * collapse does the reverse with the down icon and gray text.
		 */
		void expand(LinearLayout layout,TextView detailReport) {
			layout.setVisibility(View.VISIBLE);
			Drawable upDrawable = fragment.getResources().getDrawable(R.mipmap.report_up_icon);
			// setCompoundDrawables uses the drawable's bounds as they are, so the bounds are set
			// to the minimum size first; without bounds the icon would not be drawn.
			upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
			detailReport.setCompoundDrawables(null, null, upDrawable, null);
			detailReport.setTextColor(fragment.getResources().getColor(R.color.main_course_tv_nm));
		}

		void collapse(LinearLayout layout, TextView detailReport) {
			layout.setVisibility(View.GONE);
			Drawable downDrawable = fragment.getResources().getDrawable(R.mipmap.report_down_icon);
			downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
			detailReport.setCompoundDrawables(null, null, downDrawable, null);
			detailReport.setTextColor(fragment.getResources().getColor(R.color.gray_2_nm));
		}
	}

	/**
	 * Adapter for kind 2. It shows the second section with exercise, listen and read counts, the
	 * accuracy and the result; expanding also shows the fourth section and a divider line.
	 */
	static class ExerciseAdapter extends LoadMoreAdapter<LearningTimeItem> {

		private final StudyReportFragment fragment;

		ExerciseAdapter(StudyReportFragment fragment, int layout) {
			super(layout);
			this.fragment = fragment;
		}

		@Override
		public void bindItem(ViewHolder holder, final int position) {
			TextView moduleName = (TextView) holder.getView(R.id.module_name);
			TextView exerciseTimes = (TextView) holder.getView(R.id.exercise_times);
			TextView detailReport = (TextView) holder.getView(R.id.exercise_detail_report);
			TextView listenTimes = (TextView) holder.getView(R.id.listen_times);
			TextView exerciseTimesReport = (TextView) holder.getView(R.id.exercise_times_report);
			TextView readTimes = (TextView) holder.getView(R.id.read_times);
			TextView rightAccuracy = (TextView) holder.getView(R.id.exercise_right_accuracy);
			TextView chapterNum = (TextView) holder.getView(R.id.chapter_num);
			TextView studyQualityResult = (TextView) holder.getView(R.id.study_quality_result);
			TextView resultTips = (TextView) holder.getView(R.id.result_tips);
			TextView listenTimesTips = (TextView) holder.getView(R.id.listen_times_tips);
			TextView exerciseTimesReportTips = (TextView) holder.getView(R.id.exercise_times_report_tips);
			TextView readTimesTips = (TextView) holder.getView(R.id.read_times_tips);
			RelativeLayout second_layout = (RelativeLayout) holder.getView(R.id.second_layout);
			RelativeLayout third_layout = (RelativeLayout) holder.getView(R.id.third_layout);
			RelativeLayout first_layout = (RelativeLayout) holder.getView(R.id.first_layout);
			LinearLayout fourth_layout = (LinearLayout) holder.getView(R.id.fourth_layout);
			LinearLayout big_report_layout = (LinearLayout) holder.getView(R.id.big_report_layout);
			View horizontalLineLayout = holder.getView(R.id.horizontal_line_layout);
			// Same reset of the shared sections as the other adapters; here the second section is
			// the one left visible.
			first_layout.setVisibility(View.GONE);
			second_layout.setVisibility(View.VISIBLE);
			third_layout.setVisibility(View.GONE);
			fourth_layout.setVisibility(View.GONE);
			big_report_layout.setVisibility(View.GONE);
			{
				chapterNum.setText("" + (position + 1));
				moduleName.setText(getItem(position).moduleName);
				// The exercise count is written both here and in exerciseTimesReport inside the
				// expandable part, so it is readable in either state.
				exerciseTimes.setText("" + getItem(position).exerciseTimes);
				exerciseTimes.setTextColor(fragment.getResources().getColor(fragment.color));
				listenTimes.setText("" + getItem(position).listenTimes);
				listenTimes.setTextColor(fragment.getResources().getColor(fragment.color));
				exerciseTimesReport.setText("" + getItem(position).exerciseTimes);
				exerciseTimesReport.setTextColor(fragment.getResources().getColor(fragment.color));
				readTimes.setText("" + getItem(position).readTimes);
				readTimes.setTextColor(fragment.getResources().getColor(fragment.color));
				rightAccuracy.setText(getItem(position).accuracy);
				rightAccuracy.setTextColor(fragment.getResources().getColor(fragment.color));
				studyQualityResult.setText(getItem(position).result);
				resultTips.setTextColor(fragment.getResources().getColor(fragment.color));
				listenTimesTips.setTextColor(fragment.getResources().getColor(fragment.color));
				exerciseTimesReportTips.setTextColor(fragment.getResources().getColor(fragment.color));
				readTimesTips.setTextColor(fragment.getResources().getColor(fragment.color));
				// Restores this row's expanded state from the fragment's map, as in the other
				// adapters.
				Boolean status = fragment.statusMap.get(position);
				if (null != status && status) {
					expand(big_report_layout, fourth_layout, horizontalLineLayout, detailReport);
				} else {
					collapse(big_report_layout, fourth_layout, horizontalLineLayout, detailReport);
				}
				detailReport.setOnClickListener(new ExerciseToggleListener(this, big_report_layout, fourth_layout, horizontalLineLayout, detailReport, position));
			}
		}

		/**
		 * Like the kind 1 toggle, but it also switches the fourth layout and the divider line
		 * together with the report panel.
		 */
		private class ExerciseToggleListener implements View.OnClickListener {
			private final ExerciseAdapter adapter;
			private final int position;
			private final LinearLayout bigReportLayout;
			private final LinearLayout fourthLayout;
			private final View horizontalLineLayout;
			private final TextView detailReport;

			 ExerciseToggleListener(ExerciseAdapter adapter, LinearLayout bigReportLayout, LinearLayout fourthLayout, View horizontalLineLayout, TextView detailReport, int position) {
				this.adapter = adapter;
				this.position = position;
				this.bigReportLayout = bigReportLayout;
				this.fourthLayout = fourthLayout;
				this.horizontalLineLayout = horizontalLineLayout;
				this.detailReport = detailReport;
			}

			@Override
			public void onClick(View view) {
				if (bigReportLayout.getVisibility() == View.VISIBLE) {
					ExerciseAdapter.this.collapse(bigReportLayout, fourthLayout, horizontalLineLayout, detailReport);
					adapter.fragment.statusMap.remove(position);
				} else {
					ExerciseAdapter.this.expand(bigReportLayout, fourthLayout, horizontalLineLayout, detailReport);
					adapter.fragment.statusMap.put(position, true);
				}
			}
		}

		/**
		 * Changes three views at once, so a row that is collapsed or expanded shows or hides the
		 * fourth layout and divider with its panel.
		 */
		void expand(LinearLayout bigReportLayout,LinearLayout fourthLayout,View horizontalLineLayout, TextView detailReport) {
			bigReportLayout.setVisibility(View.VISIBLE);
			fourthLayout.setVisibility(View.VISIBLE);
			horizontalLineLayout.setVisibility(View.VISIBLE);
			Drawable upDrawable = fragment.getResources().getDrawable(R.mipmap.report_up_icon);
			upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
			detailReport.setCompoundDrawables(null, null, upDrawable, null);
			detailReport.setTextColor(fragment.getResources().getColor(R.color.main_course_tv_nm));
		}

		void collapse(LinearLayout bigReportLayout,LinearLayout fourthLayout,View horizontalLineLayout, TextView detailReport) {
			bigReportLayout.setVisibility(View.GONE);
			fourthLayout.setVisibility(View.GONE);
			horizontalLineLayout.setVisibility(View.GONE);
			Drawable downDrawable = fragment.getResources().getDrawable(R.mipmap.report_down_icon);
			downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
			detailReport.setCompoundDrawables(null, null, downDrawable, null);
			detailReport.setTextColor(fragment.getResources().getColor(R.color.gray_2_nm));
		}
	}

	/**
	 * Adapter for kind 3. It shows the third section with the module name, the accuracy, a times
	 * count and the result, plus an expandable report panel.
	 */
	static class ResultAdapter extends LoadMoreAdapter<ModuleAccuracy> {

		private final StudyReportFragment fragment;

		ResultAdapter(StudyReportFragment fragment, int layout) {
			super(layout);
			this.fragment = fragment;
		}

		@Override
		public void bindItem(ViewHolder holder, final int position) {
			TextView moduleName = (TextView) holder.getView(R.id.module_name);
			TextView studyQualityResult = (TextView) holder.getView(R.id.study_quality_result);
			TextView rightAccuracy = (TextView) holder.getView(R.id.result_right_accuracy);
			TextView times = (TextView) holder.getView(R.id.times);
			TextView reportLayoutTips = (TextView) holder.getView(R.id.time_report_tips);
			// In this adapter the big_report_tips text view is the toggle that receives the icon
			// and the click handler.
			TextView reportLayout = (TextView) holder.getView(R.id.big_report_tips);
			TextView chapterNum = (TextView) holder.getView(R.id.chapter_num);
			RelativeLayout second_layout = (RelativeLayout) holder.getView(R.id.second_layout);
			RelativeLayout third_layout = (RelativeLayout) holder.getView(R.id.third_layout);
			RelativeLayout first_layout = (RelativeLayout) holder.getView(R.id.first_layout);
			LinearLayout fourth_layout = (LinearLayout) holder.getView(R.id.fourth_layout);
			LinearLayout big_report_layout = (LinearLayout) holder.getView(R.id.big_report_layout);
			first_layout.setVisibility(View.GONE);
			second_layout.setVisibility(View.GONE);
			third_layout.setVisibility(View.VISIBLE);
			fourth_layout.setVisibility(View.GONE);
			big_report_layout.setVisibility(View.GONE);
			chapterNum.setText("" + (position + 1));
			moduleName.setText(getItem(position).moduleName);
			// Same last-character sizing as in AccuracyAdapter, applied to the efficiency accuracy
			// text.
			SpannableString spannableString = new SpannableString(getItem(position).accuracy);
			spannableString.setSpan(new AbsoluteSizeSpan(14, true), getItem(position).accuracy.length() - 1, getItem(position).accuracy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			rightAccuracy.setText(spannableString);
			rightAccuracy.setTextColor(fragment.getResources().getColor(fragment.color));
			times.setText("" + getItem(position).times);
			times.setTextColor(fragment.getResources().getColor(fragment.color));
			studyQualityResult.setText(getItem(position).result);
			reportLayoutTips.setTextColor(fragment.getResources().getColor(fragment.color));
			Boolean status = fragment.statusMap.get(position);
			if (null != status && status) {
				expand(big_report_layout,reportLayout);
			} else {
				collapse(big_report_layout,reportLayout);
			}
			// The toggle is rebound on every bind with this row's panel, toggle text and position.
			reportLayout.setOnClickListener(new ResultToggleListener(this, big_report_layout, reportLayout, position));
		}

		/**
		 * Toggles the kind 3 report panel and records the expanded positions in the fragment's
		 * statusMap.
		 */
		private class ResultToggleListener implements View.OnClickListener {
			private final ResultAdapter adapter;
			private final TextView detailReport;
			private final int position;
			private final LinearLayout layout;

			ResultToggleListener(ResultAdapter adapter, LinearLayout layout, TextView detailReport, int position) {
				this.adapter = adapter;
				this.layout = layout;
				this.detailReport = detailReport;
				this.position = position;
			}

			@Override
			public void onClick(View view) {
				if (layout.getVisibility() == View.VISIBLE) {
					ResultAdapter.this.collapse(layout, detailReport);
					adapter.fragment.statusMap.remove(position);
				} else {
					ResultAdapter.this.expand(layout, detailReport);
					adapter.fragment.statusMap.put(position, true);
				}
			}
		}

		void expand(LinearLayout layout, TextView detailReport) {
			layout.setVisibility(View.VISIBLE);
			Drawable upDrawable = fragment.getResources().getDrawable(R.mipmap.report_up_icon);
			upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
			detailReport.setCompoundDrawables(null, null, upDrawable, null);
			detailReport.setTextColor(fragment.getResources().getColor(R.color.main_course_tv_nm));
		}

		/**
		 * Hides the panel and switches the toggle to the down icon with gray text, the state every
		 * row starts in.
		 */
		void collapse(LinearLayout layout, TextView detailReport) {
			layout.setVisibility(View.GONE);
			Drawable downDrawable = fragment.getResources().getDrawable(R.mipmap.report_down_icon);
			downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
			detailReport.setCompoundDrawables(null, null, downDrawable, null);
			detailReport.setTextColor(fragment.getResources().getColor(R.color.gray_2_nm));
		}
	}
}
