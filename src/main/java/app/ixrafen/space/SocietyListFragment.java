/*
 * Shows a two-column grid of society entries that open group conversations when tapped. For user
 * type "1" the entries are SocietyItem values from arguments filled by the parent
 * IxrafenTabFragment. Other users request every province's society space for the current account
 * and keep the RegionItem list of the parent's province. The raw societies list holds whichever
 * type was loaded, and the cast in bindItem and the click handler follows userType, so the list
 * and the userType passed to setupAdapter must match.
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

public class SocietyListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private LinearLayout emptyView;

    private QuademexRepository repository = new QuademexRepository();
    private String subjectId, cid;
    /**
     * Starts empty, so when no response list or no matching province is found, setupAdapter gets
     * an empty list and shows the empty view.
     */
    private List societies = new ArrayList();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_space_society, null);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.empty_society_ll);
        // Hidden until loading shows there is nothing to list.
        emptyView.setVisibility(View.GONE);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        loadSocieties();
    }

    private void loadSocieties() {
        // The cast assumes IxrafenTabFragment hosts this fragment; subjectId and cid are kept in
        // fields for the click handler.
        String provinceId = ((IxrafenTabFragment)this.getParentFragment()).getProvinceId();
        String userType = ((IxrafenTabFragment)this.getParentFragment()).getUserType();
        String isWx = ((IxrafenTabFragment)this.getParentFragment()).getIsWx();
        subjectId = ((IxrafenTabFragment)this.getParentFragment()).getSubjectId();
        cid = ((IxrafenTabFragment)this.getParentFragment()).getCid();
        String action = ((IxrafenTabFragment)this.getParentFragment()).getAction();

        Bundle bundle = getArguments();

        if ("1".equals(userType)) {
            // Comes from QzoneInfo.societyList, which the parent copied into this fragment's
            // arguments; no request is made for this user type.
            societies = (List<QuademexService.QzoneInfo.SocietyItem>) bundle.getSerializable("space_society");
            setupAdapter(userType);
            if (societies.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }else {
            int userId = AccountStore.getUserId();
            // Only onNext is overridden; the grid gets an adapter once a response arrives and
            // stays blank until then.
            repository.getSociety(userId).subscribe(new HttpErrorObserver<QuademexService.RegionSpace>() {
                @Override
                public void onNext(QuademexService.RegionSpace regionSpace) {
                    if (!regionSpace.space.isEmpty()) {
                        // Every province is checked and the last one whose id equals the parent's
                        // wins; for provinces "11" and "32" and provinceId "11", the data of "11"
                        // is kept. provinceId must be non-null for equals.
                        for (QuademexService.RegionSpace.ProvinceSpace provinceSpace : regionSpace.space) {
                            if (provinceId.equals(provinceSpace.provinceId)) {
                                societies = provinceSpace.data;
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
     * Reuses the school item layout and its view ids; each call builds a new adapter, replaces the
     * old one and sets the empty view from the list size.
     */
    private void setupAdapter(String userType) {
        LoadMoreAdapter adapter = new LoadMoreAdapter(R.layout.fragment_space_school_item) {
            @Override
            public void bindItem(ViewHolder holder, int position) {
                ImageView schoolIV = (ImageView) holder.getView(R.id.school_iv);
                TextView nameTV = (TextView) holder.getView(R.id.school_name_tv);

                String societyImg, societyName;
                if ("1".equals(userType)) {
                    QuademexService.QzoneInfo.SocietyItem item = (QuademexService.QzoneInfo.SocietyItem)societies.get(position);
                    societyImg = item.societyImg;
                    societyName = item.societyName;

                    if (TextUtils.isEmpty(societyImg)) {
                        ImageLoader.with(SocietyListFragment.this)
                                .load(app.R.drawable.default_avatar_1)
                                .into(schoolIV);
                    }else {
                        // "1" entries load their image string unchanged; region entries prepend
                        // the fixed media base to a relative name.
                        ImageLoader.with(SocietyListFragment.this)
                                .load(societyImg)
                                .into(schoolIV);
                    }
                }else {
                    QuademexService.RegionSpace.ProvinceSpace.RegionItem item = (QuademexService.RegionSpace.ProvinceSpace.RegionItem)societies.get(position);
                    societyImg = item.img;
                    societyName = item.desc;

                    if (TextUtils.isEmpty(societyImg)) {
                        ImageLoader.with(SocietyListFragment.this)
                                .load(app.R.drawable.default_avatar_1)
                                .into(schoolIV);
                    }else {
                        ImageLoader.with(SocietyListFragment.this)
                                .load("http://media.example/Public/" + societyImg)
                                .into(schoolIV);
                    }
                }

                // The label is societyName for SocietyItem entries and desc for RegionItem
                // entries.
                nameTV.setText(societyName);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setItems(societies);
        if (societies.isEmpty()) {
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
                    QuademexService.QzoneInfo.SocietyItem item = (QuademexService.QzoneInfo.SocietyItem)societies.get(position);
                }else {
                    QuademexService.RegionSpace.ProvinceSpace.RegionItem item = (QuademexService.RegionSpace.ProvinceSpace.RegionItem)societies.get(position);
                    // A null or non-numeric gid makes parseInt throw NumberFormatException when
                    // the item is tapped.
                    gid = Integer.parseInt(item.gid);
                    token = item.token;
                }

                // For "1" users every entry opens the same conversation, chosen by the parent's
                // subject and class ids, which parse to 1 when they were missing.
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
