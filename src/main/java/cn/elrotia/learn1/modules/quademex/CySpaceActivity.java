package cn.elrotia.learn1.modules.quademex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.config.UserInfoPrefs;
import app.core.access.AccountStore;
import app.ixrafen.space.IxrafenTabFragment;
import app.network.HttpErrorObserver;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

import quademex.api.QuademexRepository;
import quademex.api.QuademexService;

/**
 * 创客空间: 用户所在省份 (没有时为第一个省份) 的地区空间、院校创客与社会创客, 由 IxrafenTabFragment 分页显示
 */
public class CySpaceActivity extends NavSlideQuiteBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, CySpaceActivity.class));
    }

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_fragment_host;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("创客空间");
        QuademexRepository.getInstance().getSchool(AccountStore.getUserId())
                .subscribe(new HttpErrorObserver<QuademexService.RegionSpace>() {
                    @Override
                    public void onNext(QuademexService.RegionSpace regionSpace) {
                        if (regionSpace.space.isEmpty()) {
                            return;
                        }
                        QuademexService.RegionSpace.ProvinceSpace province = regionSpace.space.get(0);
                        for (QuademexService.RegionSpace.ProvinceSpace space : regionSpace.space) {
                            if (String.valueOf(UserInfoPrefs.getRegionId()).equals(space.provinceId)) {
                                province = space;
                            }
                        }
                        showProvince(province);
                    }
                });
    }

    public final void showProvince(QuademexService.RegionSpace.ProvinceSpace province) {
        Bundle args = new Bundle();
        args.putSerializable("cyspace", province);
        // "1" 是 QzoneInfo 的空间数据, 其余为 RegionSpace 的省份
        args.putString("user_type", "2");
        args.putString("provinceId", province.provinceId);
        IxrafenTabFragment fragment = new IxrafenTabFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }
}
