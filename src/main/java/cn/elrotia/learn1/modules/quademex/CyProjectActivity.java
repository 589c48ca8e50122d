/*
 * Lists startup projects and narrows them with two dropdown filters that share one panel and one
 * grid adapter. Each filter button goes through selectFilter. On the first tap, when that filter's
 * options are not loaded yet, it fetches them, puts an "all" entry at index 0, and calls
 * selectFilter again to open the panel. Picking an option sets its label, stores its id, closes
 * the panel, clears both toggles and reloads projects with the two ids. Each request's Disposable
 * is kept in its own field and cancelled in onDestroy. A tap on a project opens its detail screen.
 */
package cn.elrotia.learn1.modules.quademex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.learn.decor.DividerDecoration;
import app.core.access.AccountStore;
import app.network.ErrorResponse;
import app.network.HttpErrorObserver;
import app.util.ToastHelper;
import quademex.api.QuademexRepository;
import quademex.api.QuademexService.NamedItem;
import quademex.api.QuademexService.ProjectSummary;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CyProjectActivity extends NavSlideQuiteBaseActivity implements View.OnClickListener {

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_cy_project;
    }

    RelativeLayout primaryButton;
    RelativeLayout secondaryButton;

    RecyclerView projectList;
    /**
     * Each of the three requests keeps its own subscription, so onDestroy can cancel whichever is
     * still running.
     */
    private Disposable projectDisposable;
    private Disposable primaryDisposable;

    private Disposable categorySecondaryDisposable;

    RelativeLayout dropdownPanel;
    RecyclerView filterList;
    TextView primaryLabel;
    TextView secondaryLabel;
    ImageView primaryArrow;
    ImageView secondaryArrow;

    /**
     * Say whether the panel is open for the first or the second filter; selectFilter flips them
     * and resetToggles clears both.
     */
    private boolean primaryExpanded;
    private boolean secondaryExpanded;

    /**
     * Kept in step with the adapter's items so a click position indexes the same project that was
     * shown.
     */
    private List<ProjectSummary> projects;
    private List<NamedItem> primaryItems;
    private List<NamedItem> secondaryItems;
    /**
     * Shared "全部" entry put first in both option lists; its id is sent like any other option's id.
     */
    private NamedItem allItem;

    LinearLayout emptyView;

    private LoadMoreAdapter projectAdapter;

    /**
     * Both start null and are passed straight to getProjects; the option click listeners set them.
     */
    private String primaryId;
    private String secondaryId;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CyProjectActivity.class));
    }

    private void initData() {
        setTitle("创业项目");

        projects = new ArrayList<>();
        allItem = new NamedItem();
        allItem.id = "";
        allItem.name = "全部";

        // Filter options are shown three per row in the dropdown.
        filterList.setLayoutManager(new GridLayoutManager(this, 3));
        filterList.addItemDecoration(new DividerDecoration(this, 2, R.drawable.monitor_progress_divider));

        projectList.setLayoutManager(new LinearLayoutManager(this));
        projectAdapter = new LoadMoreAdapter<ProjectSummary>(R.layout.item_cy_project) {

            @Override
            public void bindItem(ViewHolder holder, int position) {
                TextView title = (TextView) holder.getView(R.id.title);
                TextView indus = (TextView) holder.getView(R.id.indus);
                TextView team = (TextView) holder.getView(R.id.team);
                ImageView imageView = (ImageView) holder.getView(R.id.image);

                title.setText(getItem(position).projectName);
                Glide.with(CyProjectActivity.this)
                        .load("http://images.example" + getItem(position).projectImg).into(imageView);
                // Both badges are cleared first because rows are recycled; without this, a reused
                // row would keep the badge of the project it showed before.
                indus.setBackgroundResource(0);
                team.setBackgroundResource(0);
                // Type "1" shows only the indus badge, "2" only the team badge, "3" both, and any
                // other value none.
                if (getItem(position).type.equals("1")) {
                    indus.setBackgroundResource(R.drawable.entry_project_bg);
                } else if (getItem(position).type.equals("2")) {
                    team.setBackgroundResource(R.drawable.real_project_bg);
                } else if (getItem(position).type.equals("3")) {
                    indus.setBackgroundResource(R.drawable.entry_project_bg);
                    team.setBackgroundResource(R.drawable.real_project_bg);
                }
            }
        };
        projectList.setAdapter(projectAdapter);
        projectAdapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {

            @Override
            public void onItemClick(View itemView, int position) {
                Bundle b = new Bundle();
                // Reads from projects rather than the adapter; loadProjects replaces both
                // together, so positions agree.
                b.putString("projectId", projects.get(position).projectId);
                b.putString("projectName", projects.get(position).projectName);
                Intent intent = new Intent(CyProjectActivity.this, CyProjectDetailActivity.class);
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        loadProjects();
    }

    private void loadProjects() {
        // Skips the dialog while the activity is finishing, when showing one is no use.
        if (!isFinishing()) {
            showProgressDialog(R.string.tip_loading_data);
        }
        QuademexRepository.getInstance().getProjects(AccountStore.getUserId(),
                primaryId, secondaryId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpErrorObserver<List<ProjectSummary>>() {
            @Override
            public void showError(int code, @NonNull ErrorResponse error) {
                super.showError(code, error);
                ToastHelper.showShort(CyProjectActivity.this, error.msg);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissProgressDialog();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                projectDisposable = d;
            }

            @Override
            public void onNext(List<ProjectSummary> data) {
                // The empty view is shown only when the filtered result has no projects, and
                // hidden again when a later filter returns some.
                if (!data.isEmpty()) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                projects = data;
                projectAdapter.setItems(projects);
                dismissProgressDialog();
            }
        });
    }

    private void loadPrimaryItems() {
        if (!isFinishing()) {
            showProgressDialog(R.string.tip_loading_data);
        }
        QuademexRepository.getInstance().getRegions().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpErrorObserver<List<NamedItem>>() {
            @Override
            public void showError(int code, @NonNull ErrorResponse error) {
                super.showError(code, error);
                ToastHelper.showShort(CyProjectActivity.this, error.msg);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissProgressDialog();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                primaryDisposable = d;
            }

            @Override
            public void onNext(List<NamedItem> data) {
                primaryItems = data;
                primaryItems.add(0, allItem);
                // Re-enters selectFilter, which now finds items and opens the panel the user
                // tapped for.
                selectFilter(1);
                dismissProgressDialog();
            }
        });
    }

    private void loadSecondaryItems() {
        if (!isFinishing()) {
            showProgressDialog(R.string.tip_loading_data);
        }
        QuademexRepository.getInstance().getTrades()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpErrorObserver<List<NamedItem>>() {
            @Override
            public void showError(int code, @NonNull ErrorResponse error) {
                super.showError(code, error);
                ToastHelper.showShort(CyProjectActivity.this, error.msg);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissProgressDialog();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                categorySecondaryDisposable = d;
            }

            @Override
            public void onNext(List<NamedItem> data) {
                secondaryItems = data;
                secondaryItems.add(0, allItem);
                selectFilter(2);
                dismissProgressDialog();
            }
        });
    }

    // Toggles the dropdown for the given filter, loading its items first if needed
    private void selectFilter(int which) {
        if (which == 1) {
            if (primaryItems != null && primaryItems.size() > 0) {
                // One adapter serves both filters, so its items, its place on the grid and its
                // click listener are set again on every open. This way a click reads from the list
                // that is on screen.
                filterAdapter.setItems(primaryItems);
                filterList.setAdapter(filterAdapter);
                filterAdapter.setOnItemClickListener(primaryClickListener);
                // A first tap opens the panel and points this arrow up and the other down; a
                // second tap on the same button hides the panel and clears both toggles.
                if (!primaryExpanded) {
                    primaryArrow.setImageResource(R.drawable.ic_arrow_up);
                    secondaryArrow.setImageResource(R.drawable.ic_arrow_down);
                    dropdownPanel.setVisibility(View.VISIBLE);
                    primaryExpanded = true;
                } else {
                    dropdownPanel.setVisibility(View.GONE);
                    resetToggles();
                }
            } else {
                loadPrimaryItems();
            }
        } else if (which == 2) {
            if (secondaryItems != null && secondaryItems.size() > 0) {
                filterAdapter.setItems(secondaryItems);
                filterList.setAdapter(filterAdapter);
                filterAdapter.setOnItemClickListener(secondaryClickListener);
                if (!secondaryExpanded) {
                    secondaryArrow.setImageResource(R.drawable.ic_arrow_up);
                    primaryArrow.setImageResource(R.drawable.ic_arrow_down);
                    dropdownPanel.setVisibility(View.VISIBLE);
                    secondaryExpanded = true;
                } else {
                    dropdownPanel.setVisibility(View.GONE);
                    resetToggles();
                }
            } else {
                loadSecondaryItems();
            }
        }
    }

    /**
     * Built when the activity is constructed; it touches no views until selectFilter attaches it.
     */
    LoadMoreAdapter filterAdapter = new LoadMoreAdapter<NamedItem>(R.layout.item_cy_filter) {
        @Override
        public void bindItem(ViewHolder holder, int position) {
            TextView textView = (TextView) holder.getView(R.id.content);
            // Option names can contain the "&nbsp;" entity, which is removed before display.
            textView.setText(getItem(position).name.replace("&nbsp;", ""));
        }
    };

    /**
     * Runs only while the first filter's options are in the adapter, so position indexes
     * primaryItems.
     */
    ViewHolder.OnItemClickListener primaryClickListener = new ViewHolder.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            primaryLabel.setText(primaryItems.get(position).name);
            secondaryId = primaryItems.get(position).id;
            dropdownPanel.setVisibility(View.GONE);
            // Clearing both toggles means the next tap on either button opens its panel instead of
            // closing it.
            resetToggles();
            loadProjects();
        }
    };

    /**
     * Runs only while the second filter's options are in the adapter; its label is stripped the
     * same way as the grid cells.
     */
    ViewHolder.OnItemClickListener secondaryClickListener = new ViewHolder.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            secondaryLabel.setText(secondaryItems.get(position).name.replace("&nbsp;", ""));
            primaryId = secondaryItems.get(position).id;
            dropdownPanel.setVisibility(View.GONE);
            resetToggles();
            loadProjects();
        }
    };

    /**
     * Puts both dropdowns back in the closed state, with the flags false and both arrows pointing
     * down.
     */
    private void resetToggles() {
        primaryExpanded = false;
        primaryArrow.setImageResource(R.drawable.ic_arrow_down);
        secondaryExpanded = false;
        secondaryArrow.setImageResource(R.drawable.ic_arrow_down);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        primaryButton = findViewById(R.id.primary_button);
        secondaryButton = findViewById(R.id.secondary_button);
        projectList = findViewById(R.id.project_list);
        dropdownPanel = findViewById(R.id.dropdown_buttons);
        filterList = findViewById(R.id.dropdown_list);
        primaryLabel = findViewById(R.id.primary_label);
        secondaryLabel = findViewById(R.id.secondary_label);
        primaryArrow = findViewById(R.id.primary_arrow);
        secondaryArrow = findViewById(R.id.secondary_arrow);
        findViewById(R.id.project_filter_bar);
        emptyView = findViewById(R.id.layout_empty);
        // Stays hidden until the first project result decides whether the list is empty.
        emptyView.setVisibility(View.GONE);

        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);

        // Must run after the views above are bound, since it configures both lists and starts the
        // first project load.
        initData();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.primary_button) {
            // Button 1 and button 2 route to the first and second filter.
            selectFilter(1);

        } else if (i == R.id.secondary_button) {
            selectFilter(2);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cy_project_management, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_manage) {
            CyProjectManageActivity.start(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Cancels any option or project request that is still running, so no callback touches the
        // views after they are gone.
        super.onDestroy();
        if (primaryDisposable != null) {
            primaryDisposable.dispose();
        }

        if (categorySecondaryDisposable != null) {
            categorySecondaryDisposable.dispose();
        }

        if (projectDisposable != null) {
            projectDisposable.dispose();
        }
    }
}
