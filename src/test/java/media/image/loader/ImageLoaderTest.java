package media.image.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void aCoverShowsItsPlaceholderWhileLoadingAndTheErrorImageWithoutAUrl() {
        Context context = RuntimeEnvironment.getApplication();
        ImageView loading = new ImageView(context);
        ImageView missing = new ImageView(context);

        ImageLoader.with(context).load("http://localhost/cover.png").placeholder(android.R.drawable.ic_menu_camera)
                .centerCrop().roundedCorners(6).into(loading);
        ImageLoader.with(context).load((String) null).placeholder(android.R.drawable.ic_menu_camera)
                .error(android.R.drawable.ic_delete).into(missing);

        assertEquals(android.R.drawable.ic_menu_camera, shadowOf(loading.getDrawable()).getCreatedFromResId());
        assertEquals(android.R.drawable.ic_delete, shadowOf(missing.getDrawable()).getCreatedFromResId());
    }
}
