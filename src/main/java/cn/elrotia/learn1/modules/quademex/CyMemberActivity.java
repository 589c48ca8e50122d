/*
 * Shows the teachers and the ordinary users of one group on two tabs of a four-column grid.
 * onCreate calls initView first, which binds the RecyclerView and the two-tab Indicator. initData
 * then starts the group request and attaches the adapter to that view. The response fills the
 * teachers and users lists. The tab listener swaps which list the one shared adapter shows, and
 * currentTab tells bindItem which list to read from.
 */
package cn.elrotia.learn1.modules.quademex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.network.HttpErrorObserver;
import app.core.access.AccountStore;
import app.ui.dialog.DeviceUtils;
import app.util.ToastHelper;
import quademex.api.QuademexRepository;
import quademex.api.QuademexService.GroupMembers;
import quademex.api.QuademexService.GroupUser;
import quademex.api.QuademexService.TeacherInfo;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.widget.Indicator;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CyMemberActivity extends NavSlideQuiteBaseActivity {

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_cy_member;
    }

    RecyclerView memberRecycler;

    LoadMoreAdapter memberAdapter;

    private int from;

    private QuademexRepository repository = new QuademexRepository();
    // 1 shows the teachers, 0 shows the group users
    private int currentTab = 1;

    private Disposable disposable;

    private List<TeacherInfo> teachers;

    private List<GroupUser> users;

    /**
     * Puts the group id and the caller's origin code into the intent that initData reads back;
     * origin 3 makes the request also carry the current account.
     */
    public static void start(Context context, int groupId, int from) {
        Intent starter = new Intent(context, CyMemberActivity.class);
        starter.putExtra("groupId", groupId);
        starter.putExtra("extra.from", from);
        context.startActivity(starter);
    }

    private void initData() {
        // A missing extra gives -1, which is passed to the repository as is.
        int groupId = getIntent().getIntExtra("groupId", -1);
        from = getIntent().getIntExtra("extra.from", 0);

        // Cancels a request still pending from an earlier initData call, so its late result cannot
        // overwrite this one's lists.
        if(disposable != null) {
            disposable.dispose();
        }
        showProgressDialog("加载中...");

        String userId = null;
        // Only origin 3 sends the account; any other origin sends a null user id.
        if(from == 3) {
            userId = AccountStore.getAccount();
        }

        repository.getGroup(groupId, userId).subscribe(new HttpErrorObserver<GroupMembers>() {
            @Override
            public void onNext(GroupMembers members) {
                dismissProgressDialog();
                teachers = members.groupTeachers;
                users = members.groupUsers;

                // Null lists from the response become empty lists, so a later tab switch always
                // hands setItems a list and bindItem's size checks have something to test.
                if(teachers == null) {
                    teachers = new ArrayList<>();
                }

                if(users == null) {
                    users = new ArrayList<>();
                }

                // The first result shows teachers because currentTab starts at 1 and the Indicator
                // starts at position 0.
                memberAdapter.setItems(teachers);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissProgressDialog();
                ToastHelper.showShort(getApplicationContext(), "加载失败");
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Keeps the subscription so a repeated initData or onDestroy can cancel it.
                disposable = d;
            }
        });

        // A single adapter serves both tabs; its item type says GroupUser, but the rows are filled
        // from the activity's lists, not from the adapter items.
        memberAdapter = new LoadMoreAdapter<GroupUser>(R.layout.item_cy_member) {

            @Override
            public void bindItem(ViewHolder holder, int position) {
                TextView textView = (TextView) holder.getView(R.id.name);
                // Reads whichever list matches currentTab, so the list passed to setItems must be
                // the same one; if the matching list is empty, the row's text is left as it was.
                if(currentTab == 1 && teachers != null && teachers.size() > 0) {
                    textView.setText(teachers.get(position).teacherName);
                } else if(currentTab == 0 && users != null && users.size() > 0) {
                    textView.setText(users.get(position).userName);
                }
            }
        };
        memberRecycler.setAdapter(memberAdapter);
    }

    private void initView() {
        memberRecycler = findViewById(R.id.member_result_recycler);

        // Four members per grid row.
        int row = 4;

        memberRecycler.setLayoutManager(new GridLayoutManager(this, row));

        Indicator indicator = findViewById(R.id.indicator);

        List<String> items = new ArrayList<>();
        items.add("创业导师");
        items.add("创客成员");

        indicator.setTabItemTitles(items);

        // Tablets use 87 for the tab width and text size 14; phones use 75 and size 12.
        int width = 87;

        if (DeviceUtils.isTablet(this)) {
            indicator.setTextSize(14);
        } else {
            indicator.setTextSize(12);
            width = 75;
        }

        indicator.setTextViewWidth(width);
        indicator.setTextViewHeight(40);
        indicator.setTextViewLines(2);

        // Position 0 is the teacher tab, which matches the default currentTab of 1.
        indicator.setCheckedPosition(0);
        indicator.setOnPositionChangeListener(new Indicator.PositionChangeListener() {
            @Override
            public void onPositionChanged(int position) {
                // Tab position and currentTab are inverted: position 0 sets currentTab 1
                // (teachers), position 1 sets currentTab 0 (users). currentTab changes before
                // setItems, so rows rebind against the new list.
                if(position == 0) {
                    currentTab = 1;
                    memberAdapter.setItems(teachers);
                } else if(position == 1) {
                    currentTab = 0;
                    memberAdapter.setItems(users);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("成员列表");

        // initView must run first, because initData attaches the adapter to the RecyclerView that
        // initView finds.
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(disposable != null) {
            disposable.dispose();
        }
    }
}
