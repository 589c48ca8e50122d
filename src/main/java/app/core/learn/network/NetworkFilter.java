package app.core.learn.network;

import android.net.Uri;
import android.text.util.Linkify;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.R;

import java.util.regex.Matcher;

/**
 * 已开通运营商流量产品的移动网络下，视频地址改由运营商识别服务（设置 ident_base_url）的主机播放，路径与参数不变。
 */
public class NetworkFilter implements Linkify.TransformFilter {

    @Override
    public String transformUrl(Matcher match, String url) {
        Uri source = Uri.parse(url);
        Uri proxy = Uri.parse(BaseApplication.getContext().getString(R.string.ident_base_url));
        if (source.getScheme() == null || proxy.getAuthority() == null) {
            return url;
        }
        return source.buildUpon().scheme(proxy.getScheme()).encodedAuthority(proxy.getEncodedAuthority()).build().toString();
    }
}
