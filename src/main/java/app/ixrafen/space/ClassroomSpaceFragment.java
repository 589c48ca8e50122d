/*
 * Shows the region-space tab as two tappable rows, each with an image and a label, that open group
 * conversations. User type, subject id and class id come from the parent IxrafenTabFragment, and
 * the row data comes from the arguments that parent builds in setupTabs. For user type "1" the
 * rows show an area name, an area image and a first entry, and either tap opens the conversation
 * chosen by subjectId and cid. For other users the arguments carry a region item list, whose gid
 * and token values are kept in fields for the click handlers.
 */
package app.ixrafen.space;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;
import app.ui.BaseFragment;
import cn.elrotia.learn1.modules.ixrafen.IxrafenConversationActivity;
import media.image.loader.ImageLoader;
import quademex.api.QuademexService;

import java.util.List;

public class ClassroomSpaceFragment extends BaseFragment{

    /**
     * Copied from the parent in onViewCreated; "1" selects both the argument layout below and the
     * subject/class path in the click handlers.
     */
    private String userType;
    /**
     * Numeric strings from the parent, whose getters turn null into "1"; Integer.parseInt in the
     * handlers throws NumberFormatException for any non-numeric value.
     */
    private String subjectId, cid;
    /**
     * Group ids parsed from list items; each stays 0 when its item is absent or its gid is null.
     */
    private int firstGid, secondGid;
    private String firstToken, secondToken;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_space_classroom_team, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RelativeLayout firstRL = view.findViewById(R.id.classroom_first_rl);
        RelativeLayout secondRL = view.findViewById(R.id.classroom_second_rl);

        // For non-"1" users this row opens secondGid/secondToken, which hold list item 1 (or item
        // 0 for a one-item list), the item whose desc and image fill topicTV and firstAvatarIV.
        firstRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(userType)) {
                    startActivity(IxrafenConversationActivity.getIntent(getActivity(),
                            Integer.parseInt(subjectId),
                            Integer.parseInt(cid), "创客空间", 2, 3));
                }else {
                    IxrafenConversationActivity.start(getActivity(), secondGid, secondToken, 2);
                }
            }
        });

        // Opens firstGid/firstToken, list item 0 as shown in bottomTV and secondAvatarIV; with a
        // one-item list they are still 0 and null when tapped.
        secondRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(userType)) {
                    startActivity(IxrafenConversationActivity.getIntent(getActivity(),
                            Integer.parseInt(subjectId),
                            Integer.parseInt(cid), "创客空间", 2, 3));
                }else {
                    IxrafenConversationActivity.start(getActivity(), firstGid, firstToken, 2);
                }
            }
        });

        ImageView firstAvatarIV = view.findViewById(R.id.classroom_first_avatar_im);
        ImageView secondAvatarIV = view.findViewById(R.id.school_iv);
        TextView topicTV = view.findViewById(R.id.title);
        TextView bottomTV = view.findViewById(R.id.classroom_second_tv);

        //获取传递过来的参数
        Bundle bundle = getArguments();
        // The cast assumes IxrafenTabFragment hosts this fragment; its fields are already set,
        // because setupTabs reads its arguments before creating the adapter that adds this child.
        IxrafenTabFragment ixrafenTabFragment = (IxrafenTabFragment) getParentFragment();
        userType = ixrafenTabFragment.getUserType();
        String isWx = ixrafenTabFragment.getIsWx();
        subjectId = ixrafenTabFragment.getSubjectId();
        cid = ixrafenTabFragment.getCid();
        String action = ixrafenTabFragment.getAction();

        if ("1".equals(userType)) {
            String areaName = bundle.getString("area_name");
            String areaIv = bundle.getString("area_image");
            String firstName = bundle.getString("first_name");
            String firstImage = bundle.getString("first_image");

            topicTV.setText(areaName + "创客空间");
            bottomTV.setText(firstName);
            // Without an area image only firstAvatarIV gets the default avatar and secondAvatarIV
            // keeps its layout content; with one, both images load.
            if (TextUtils.isEmpty(areaIv)) {
                ImageLoader.with(ClassroomSpaceFragment.this)
                        .load(app.R.drawable.default_avatar_1)
                        .into(firstAvatarIV);
            }else {
                ImageLoader.with(ClassroomSpaceFragment.this)
                        .load(areaIv)
                        .into(firstAvatarIV);
                ImageLoader.with(ClassroomSpaceFragment.this)
                        .load(firstImage)
                        .into(secondAvatarIV);
            }
        }else {
            // An empty list matches neither branch, so the labels keep their layout text and both
            // gids stay 0.
            List<QuademexService.RegionSpace.ProvinceSpace.RegionItem> dataList = (List<QuademexService.RegionSpace.ProvinceSpace.RegionItem>) bundle.getSerializable("data");
            // Only the first two items are used: item 0 fills the bottom row and the "first" id
            // and token, item 1 the top row and the "second" ones.
            if (dataList.size() > 1) {
                QuademexService.RegionSpace.ProvinceSpace.RegionItem firstData = dataList.get(0);
                bottomTV.setText(firstData.desc);
                if (TextUtils.isEmpty(firstData.img)) {
                    ImageLoader.with(ClassroomSpaceFragment.this)
                            .load(app.R.drawable.default_avatar_1)
                            .into(secondAvatarIV);
                }else {
                    // The item's image name is appended to a fixed media base address; an empty
                    // name falls back to the bundled default avatar.
                    ImageLoader.with(ClassroomSpaceFragment.this)
                            .load("http://media.example/Public/" + firstData.img)
                            .into(secondAvatarIV);
                }
                if (firstData.gid != null) {
                    // A null gid leaves the field at 0; a non-numeric one makes parseInt throw.
                    firstGid = Integer.parseInt(firstData.gid);
                }
                firstToken = firstData.token;

                QuademexService.RegionSpace.ProvinceSpace.RegionItem secondData = dataList.get(1);
                topicTV.setText(secondData.desc);
                if (TextUtils.isEmpty(secondData.img)) {
                    ImageLoader.with(ClassroomSpaceFragment.this)
                            .load(app.R.drawable.default_avatar_1)
                            .into(firstAvatarIV);
                }else {
                    ImageLoader.with(ClassroomSpaceFragment.this)
                            .load("http://media.example/Public/" + secondData.img)
                            .into(firstAvatarIV);
                }
                if (secondData.gid != null) {
                    secondGid = Integer.parseInt(secondData.gid);
                }
                secondToken = secondData.token;
            }else if (dataList.size() == 1) {
                QuademexService.RegionSpace.ProvinceSpace.RegionItem firstData = dataList.get(0);
                topicTV.setText(firstData.desc);
                if (TextUtils.isEmpty(firstData.img)) {
                    ImageLoader.with(ClassroomSpaceFragment.this)
                            .load(app.R.drawable.default_avatar_1)
                            .into(firstAvatarIV);
                }else {
                    ImageLoader.with(ClassroomSpaceFragment.this)
                            .load("http://media.example/Public/" + firstData.img)
                            .into(firstAvatarIV);
                }

                if (firstData.gid != null) {
                    secondGid = Integer.parseInt(firstData.gid);
                }
                secondToken = firstData.token;
            }
        }
    }

}
