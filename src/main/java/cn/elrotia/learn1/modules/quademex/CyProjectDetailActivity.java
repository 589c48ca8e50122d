/*
 * Shows one project's detail page, loaded by the numeric id passed in the launching intent.
 * onCreate finds the views, reads the extras, and starts loadProject, which fetches the project on
 * an IO thread and fills the views on the main thread. The response also fills fields (texts,
 * prospectus path, group id, token, status) that the click handler reads later, so those actions
 * work only once a response has arrived. onStop cancels the request, and onStart restarts it when
 * the earlier one was cancelled before any response came. Project members go into a horizontal
 * list through the inner adapter.
 */
package cn.elrotia.learn1.modules.quademex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.network.HttpErrorObserver;
import quademex.api.QuademexRepository;
import quademex.api.QuademexService;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.ixrafen.IxrafenConversationActivity;
import cn.elrotia.learn1.widget.DrawableLeftCenterTextView;

import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CyProjectDetailActivity extends NavSlideQuiteBaseActivity implements View.OnClickListener {
    public String projectId;
    public String projectName;

    public TextView regionView;
    public TextView tradeView;
    public TextView introView;
    public TextView modelView;
    public TextView advantageView;
    public TextView revenueView;
    public TextView revenueGrowthView;
    public TextView profitView;
    public TextView profitGrowthView;
    public TextView employeeView;
    public TextView financeView;
    public TextView financeNeedsView;
    public DrawableLeftCenterTextView prospectusButton;
    public DrawableLeftCenterTextView consultButton;
    public RecyclerView memberList;
    public MemberAdapter memberAdapter;

    public LinearLayout detailLayout;
    public LinearLayout teamLayout;
    public TextView closedHint;

    /**
     * Token and group id come from the last response and are handed to the conversation screen
     * when the consult button is tapped.
     */
    public String token;
    public String groupId;
    public String intro;
    public String model;
    public String advantage;
    public String prospectus;
    /**
     * Styled number-and-label texts built in onNext and kept so each TextView's content outlives
     * the callback.
     */
    public SpannableString revenueScaleText;
    public SpannableString revenueGrowthText;
    public SpannableString profitScaleText;
    public SpannableString profitGrowthText;
    public SpannableString employeeText;
    public SpannableString financeText;
    public SpannableString financeNeedsText;
    /**
     * The project's open flag from the last response; it stays null until onNext runs, and onStart
     * uses that null to tell that no data has loaded yet.
     */
    public String status;
    /**
     * Handle of the current request, set in onSubscribe, disposed in onStop, and checked in
     * onStart.
     */
    public Disposable disposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
        bindClickListeners();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The first onStart after onCreate sees a live, undisposed request and does nothing, so
        // the load is never doubled. A reload happens only when onStop cancelled the request
        // before onNext set status.
        if (disposable != null && disposable.isDisposed() && status == null) {
            loadProject();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Disposing stops onNext from touching views after the screen is stopped, and it leaves
        // status null when no response came, which is what onStart checks.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_cy_project_detail;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        Intent intent;

        // The three text cases open the same content screen with a different type number and the
        // matching text field. These fields are null until a response has been bound.
        switch (v.getId()) {
            case R.id.project_member_intro:
                bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("content", intro);
                intent = new Intent(this, CyProjectContentActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.project_member_model:
                bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("content", model);
                intent = new Intent(this, CyProjectContentActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.project_member_advantage:
                bundle = new Bundle();
                bundle.putInt("type", 3);
                bundle.putString("content", advantage);
                intent = new Intent(this, CyProjectContentActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.project_member_prospectus:
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Builds the browser URI by applying two literal replacements to the prospectus
                // value stored in onNext, so it depends on a response having arrived.
                Uri content_url = Uri.parse(prospectus.replace("<img src=\"", "/").replace("\" ></a>", ""));
                intent.setData(content_url);
                startActivity(intent);
                break;

            case R.id.project_member_sxf:
                // groupId must be a decimal integer string, or parseInt throws
                // NumberFormatException.
                IxrafenConversationActivity.start(this, Integer.parseInt(groupId), token, 2);
                break;

            default:
                break;
        }
    }

    /**
     * Only looks up views; nothing is bound until loadProject's onNext, and listeners are attached
     * afterwards in bindClickListeners.
     */
    public final void initView() {
        regionView = findViewById(R.id.project_member_region);
        tradeView = findViewById(R.id.project_member_trade);
        TextView introTitle = findViewById(R.id.project_member_intro_title);
        introView = findViewById(R.id.project_member_intro);
        TextView memberTitle = findViewById(R.id.project_member_member_title);
        TextView modelTitle = findViewById(R.id.project_member_model_title);
        modelView = findViewById(R.id.project_member_model);
        advantageView = findViewById(R.id.project_member_advantage);
        TextView dataTitle = findViewById(R.id.project_member_data_title);
        revenueView = findViewById(R.id.project_member_revenue);
        revenueGrowthView = findViewById(R.id.project_member_revenue_growth);
        profitView = findViewById(R.id.project_member_profit);
        profitGrowthView = findViewById(R.id.project_member_profit_growth);
        employeeView = findViewById(R.id.project_member_zgrs);
        financeView = findViewById(R.id.project_member_total_finance);
        financeNeedsView = findViewById(R.id.project_member_finance_need);
        memberList = findViewById(R.id.project_member_member_list);

        detailLayout = findViewById(R.id.project_member_detail);
        teamLayout = findViewById(R.id.project_member_team);
        closedHint = findViewById(R.id.project_member_closed);
        prospectusButton = findViewById(R.id.project_member_prospectus);
        consultButton = findViewById(R.id.project_member_sxf);
    }

    public final void initData() {
        // projectId must hold a decimal integer string, because loadProject parses it with
        // Integer.parseInt.
        projectId = getIntent().getStringExtra("projectId");
        projectName = getIntent().getStringExtra("projectName");

        setTitle(projectName);
        loadProject();
    }

    public final void loadProject() {
        // The request runs on the IO scheduler and is observed on the Android main thread, so
        // onNext can set views directly.
        QuademexRepository.getInstance().getProject(Integer.parseInt(projectId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpErrorObserver<QuademexService.ProjectDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);

                        // Kept so onStop can cancel this request and onStart can later see that it
                        // was cancelled.
                        disposable = d;
                    }

                    @Override
                    public void onNext(QuademexService.ProjectDetail projectDetail) {
                        status = projectDetail.open;
                        // Only the exact string "0" hides the detail and team sections and shows
                        // the closed hint. Any other value, including null, shows the content,
                        // because equals is called on the literal.
                        if ("0".equals(status)) {
                            detailLayout.setVisibility(View.GONE);
                            teamLayout.setVisibility(View.GONE);
                            closedHint.setVisibility(View.VISIBLE);
                        } else {
                            detailLayout.setVisibility(View.VISIBLE);
                            teamLayout.setVisibility(View.VISIBLE);
                            closedHint.setVisibility(View.GONE);
                        }

                        // The server sends a path, which is joined to a fixed host prefix to give
                        // the full address opened by the prospectus button.
                        prospectus = "http://portal.example" + projectDetail.prospectus;
                        groupId = projectDetail.groupId;
                        token = projectDetail.token;
                        regionView.setText(projectDetail.regionName);
                        // Strips the HTML non-breaking-space entity from the trade name before
                        // showing it.
                        tradeView.setText(projectDetail.tradeName.replace("&nbsp;", ""));
                        intro = projectDetail.intro;
                        model = projectDetail.model;
                        advantage = projectDetail.advantage;
                        introView.setText(intro);
                        modelView.setText(model);
                        advantageView.setText(advantage);

                        // Each stat is the raw value, then a newline and label, and for money
                        // figures a second newline with a bracketed unit line. The styling helper
                        // gets the value too, so it knows where the number ends.
                        revenueScaleText = new SpannableString(projectDetail.revenueScale + "\n营收规模\n（万RMB/年）");
                        styleValueUnitLabel(revenueScaleText, projectDetail.revenueScale);
                        revenueView.setText(revenueScaleText);

                        revenueGrowthText = new SpannableString(projectDetail.revenueGrowth + "\n营收增长率");
                        styleValueLabel(revenueGrowthText, projectDetail.revenueGrowth);
                        revenueGrowthView.setText(revenueGrowthText);

                        profitScaleText = new SpannableString(projectDetail.profitScale + "\n利润规模\n（万RMB/年）");
                        styleValueUnitLabel(profitScaleText, projectDetail.profitScale);
                        profitView.setText(profitScaleText);

                        profitGrowthText = new SpannableString(projectDetail.profitGrowth + "\n利润增长率");
                        styleValueLabel(profitGrowthText, projectDetail.profitGrowth);
                        profitGrowthView.setText(profitGrowthText);

                        employeeText = new SpannableString(projectDetail.employeeNum + "\n转职员工数量");
                        styleValueLabel(employeeText, projectDetail.employeeNum);
                        employeeView.setText(employeeText);

                        financeText = new SpannableString(projectDetail.totleFinance + "\n累计融资\n（万RMB/年）");
                        styleValueUnitLabel(financeText, projectDetail.totleFinance);
                        financeView.setText(financeText);

                        financeNeedsText = new SpannableString(projectDetail.financeNeeds + "\n融资需求\n（万RMB/年）");
                        styleValueUnitLabel(financeNeedsText, projectDetail.financeNeeds);
                        financeNeedsView.setText(financeNeedsText);

                        // A new adapter and layout manager are created on every load, so a reload
                        // after onStart replaces the earlier list.
                        memberAdapter = new MemberAdapter(projectDetail.member);
                        memberList.setLayoutManager(new LinearLayoutManager(CyProjectDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        memberList.setAdapter(memberAdapter);

                        // The progress dialog is dismissed only here, after every view has been
                        // filled from a response.
                        dismissProgressDialog();
                    }
                });
    }

    public final void bindClickListeners() {
        introView.setOnClickListener(this);
        modelView.setOnClickListener(this);
        advantageView.setOnClickListener(this);
        prospectusButton.setOnClickListener(this);
        consultButton.setOnClickListener(this);
    }

    /**
     * Styles text shaped as value plus one label line: the value gets 17sp and the first colour,
     * and everything after it gets 14sp and the second colour. For value "12" with "\n"+4-char
     * label, spans cover 0–2 and 2–7. The value must be non-null, since its length sets the
     * boundaries.
     */
    public final void styleValueLabel(SpannableString spannableString, String value) {
        spannableString.setSpan(new AbsoluteSizeSpan(17, true), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hs_money_scale_text1)), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), value.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hs_money_scale_text2)), value.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Styles text of three parts, where the label segment is taken to be exactly 5 chars, a
     * newline plus a four-character label, as in every caller. For value "120": 0–3 at 17sp, 3–8
     * at 14sp, then 8 to the end (newline plus the 9-char unit, total 17) at 12sp, each with its
     * own colour. A label of a different length would shift the span boundaries.
     */
    public final void styleValueUnitLabel(SpannableString spannableString, String value) {
        spannableString.setSpan(new AbsoluteSizeSpan(17, true), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hs_money_scale_text1)), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), value.length(), value.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hs_money_scale_text2)), value.length(), value.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), value.length() + 5, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hs_money_scale_text3)), value.length() + 5, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Binds each member profile to a row of the horizontal team list, using the same list instance
     * the base adapter was given.
     */
    public class MemberAdapter extends LoadMoreAdapter<QuademexService.UserProfile> {
        public List<QuademexService.UserProfile> members;

        public MemberAdapter(List<QuademexService.UserProfile> members) {
            super(R.layout.item_quademex_project_member, members);

            this.members = members;
        }

        @Override
        public void bindItem(ViewHolder holder, int position) {
            ImageView photoView = holder.getView().findViewById(R.id.project_member_photo);
            TextView nameView = holder.getView().findViewById(R.id.project_member_name);
            TextView positionView = holder.getView().findViewById(R.id.project_member_position);

            // Empty avatar, name or position strings are skipped, leaving that view unchanged. The
            // fields must be non-null, because equals is called on them. Avatars are loaded with
            // Glide from a fixed public path prefix plus the stored file name.
            if (!members.get(position).avatar.equals("")) {
                Glide.with(photoView).load("http://portal.example/Public/" + members.get(position).avatar).into(photoView);
            }

            if (!members.get(position).name.equals("")) {
                nameView.setText(members.get(position).name);
            }

            if (!members.get(position).position.equals("")) {
                positionView.setText(members.get(position).position);
            }
        }
    }
}
