/*
 * Shows a two-column grid of schools that open group conversations when tapped. For user type "1"
 * the list is a SchoolItem list taken from the arguments the parent IxrafenTabFragment filled.
 * Other users fetch every province's region space for the current account and keep the RegionItem
 * list of the parent's province. The raw schools list holds whichever type was loaded, and
 * bindItem and the click handler cast by userType, so the list's contents and the userType passed
 * to setupAdapter must agree.
 */
package app.ixrafen.space;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.core.access.AccountStore;
import app.network.HttpErrorObserver;
import app.ui.BaseFragment;
import cn.elrotia.learn1.modules.ixrafen.IxrafenConversationActivity;
import media.image.loader.ImageLoader;
import quademex.api.QuademexRepository;
import quademex.api.QuademexService;

import java.util.ArrayList;
import java.util.List;

public class SchoolListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private LinearLayout emptyView;

    private QuademexRepository repository = new QuademexRepository();
    private String subjectId, cid;
    /**
     * Starts as an empty list, so when nothing loads or no province matches, setupAdapter still
     * gets a list and shows the empty view.
     */
    private List schools = new ArrayList();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_space_school, null);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.empty_space_ll);
        // Stays hidden until loading shows there are no items.
        emptyView.setVisibility(View.GONE);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        loadSchools();
    }

    private void loadSchools() {
        // The cast assumes IxrafenTabFragment hosts this fragment; subjectId and cid go into
        // fields because the click handler parses them later.
        String provinceId = ((IxrafenTabFragment)this.getParentFragment()).getProvinceId();
        String userType = ((IxrafenTabFragment)this.getParentFragment()).getUserType();
        String isWx = ((IxrafenTabFragment)this.getParentFragment()).getIsWx();
        subjectId = ((IxrafenTabFragment)this.getParentFragment()).getSubjectId();
        cid = ((IxrafenTabFragment)this.getParentFragment()).getCid();
        String action = ((IxrafenTabFragment)this.getParentFragment()).getAction();

        Bundle bundle = getArguments();

        if ("1".equals(userType)) {
            // Put here by the parent's setupTabs from QzoneInfo.schoolList; the adapter is built
            // at once, with no request.
            schools = (List<QuademexService.QzoneInfo.SchoolItem>) bundle.getSerializable("space_school");
            setupAdapter(userType);
            if (schools.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }else {
            int userId = AccountStore.getUserId();
            // Only onNext is overridden; the grid gets its adapter when a response arrives, so it
            // stays blank until then.
            repository.getSchool(userId).subscribe(new HttpErrorObserver<QuademexService.RegionSpace>() {
                @Override
                public void onNext(QuademexService.RegionSpace regionSpace) {
                    if (!regionSpace.space.isEmpty()) {
                        // Scans every province and keeps the last one whose id equals the
                        // parent's; provinces "11" and "32" with provinceId "32" give the data of
                        // "32". With no match schools stays empty. provinceId must be non-null,
                        // because equals is called on it.
                        for (QuademexService.RegionSpace.ProvinceSpace provinceSpace : regionSpace.space) {
                            if (provinceId.equals(provinceSpace.provinceId)) {
                                schools = provinceSpace.data;
                            }
                        }
                        setupAdapter(userType);
                    }else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Creates a new adapter on each call, replacing the previous one, and sets the empty view from
     * the current list size.
     */
    private void setupAdapter(String userType) {
        LoadMoreAdapter adapter = new LoadMoreAdapter(R.layout.fragment_space_school_item) {
            @Override
            public void bindItem(ViewHolder holder, int position) {
                ImageView schoolIV = (ImageView) holder.getView(R.id.school_iv);
                TextView nameTV = (TextView) holder.getView(R.id.school_name_tv);

                String schoolImg, schoolName;
                if ("1".equals(userType)) {
                    QuademexService.QzoneInfo.SchoolItem item = (QuademexService.QzoneInfo.SchoolItem)schools.get(position);
                    schoolImg = item.schoolImg;
                    schoolName = item.schoolName;

                    if (TextUtils.isEmpty(schoolImg)) {
                        ImageLoader.with(SchoolListFragment.this)
                                .load(app.R.drawable.default_avatar_1)
                                .into(schoolIV);
                    }else {
                        // For "1" users the image string is loaded as given; for others it is a
                        // relative name appended to the media base address.
                        ImageLoader.with(SchoolListFragment.this)
                                .load(schoolImg)
                                .into(schoolIV);
                    }
                }else {
                    QuademexService.RegionSpace.ProvinceSpace.RegionItem item = (QuademexService.RegionSpace.ProvinceSpace.RegionItem)schools.get(position);
                    schoolImg = item.img;
                    schoolName = item.desc;

                    if (TextUtils.isEmpty(schoolImg)) {
                        ImageLoader.with(SchoolListFragment.this)
                                .load(app.R.drawable.default_avatar_1)
                                .into(schoolIV);
                    }else {
                        ImageLoader.with(SchoolListFragment.this)
                                .load("http://media.example/Public/" + schoolImg)
                                .into(schoolIV);
                    }
                }

                // The label is schoolName for SchoolItem entries and desc for RegionItem entries.
                nameTV.setText(schoolName);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setItems(schools);
        if (schools.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }

        adapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int gid = -1;
                String token = null;
                if ("1".equals(userType)) {
                    QuademexService.QzoneInfo.SchoolItem item = (QuademexService.QzoneInfo.SchoolItem)schools.get(position);
                }else {
                    QuademexService.RegionSpace.ProvinceSpace.RegionItem item = (QuademexService.RegionSpace.ProvinceSpace.RegionItem)schools.get(position);
                    // parseInt throws NumberFormatException when gid is null or non-numeric, so
                    // such an item cannot open a conversation.
                    gid = Integer.parseInt(item.gid);
                    token = item.token;
                }

                // "1" users open the same subject/class conversation whichever school is tapped,
                // with ids parsed from the parent's strings (default "1").
                if ("1".equals(userType)) {
                    startActivity(IxrafenConversationActivity.getIntent(getActivity(),
                            Integer.parseInt(subjectId),
                            Integer.parseInt(cid), "创客空间", 2, 3));
                }else {

                    IxrafenConversationActivity.start(getActivity(), gid, token, 2);
                }
            }
        });
    }

}
