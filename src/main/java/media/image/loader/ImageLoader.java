package media.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads images over Glide (configured by MyAppGlideModule):
 * ImageLoader.with(host).load(url).placeholder(res).centerCrop().roundedCorners(px).into(view).
 */
public class ImageLoader {

    private final RequestManager manager;
    private RequestBuilder<Drawable> request;
    private final List<Transformation<Bitmap>> transformations = new ArrayList<>();

    private ImageLoader(RequestManager manager) {
        this.manager = manager;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    public static ImageLoader with(Fragment fragment) {
        return new ImageLoader(Glide.with(fragment));
    }

    public static ImageLoader with(View view) {
        return new ImageLoader(Glide.with(view));
    }

    public ImageLoader load(String url) {
        request = manager.load(url);
        return this;
    }

    public ImageLoader load(Integer resourceId) {
        request = manager.load(resourceId);
        return this;
    }

    public ImageLoader placeholder(int resourceId) {
        request = request.placeholder(resourceId);
        return this;
    }

    public ImageLoader error(int resourceId) {
        request = request.error(resourceId);
        return this;
    }

    public ImageLoader centerCrop() {
        transformations.add(new CenterCrop());
        return this;
    }

    public ImageLoader roundedCorners(int radiusPx) {
        transformations.add(new RoundedCorners(radiusPx));
        return this;
    }

    public void into(ImageView view) {
        if (!transformations.isEmpty()) {
            request = request.transform(new MultiTransformation<>(transformations));
        }
        request.into(view);
    }

    /** The file of the image at url, downloaded to Glide's disk cache. */
    public RequestBuilder<File> downloadOnly(String url) {
        return manager.downloadOnly().load(url);
    }
}
