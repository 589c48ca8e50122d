/*
 * Displays an image from the "url" extra. When the save button is pressed, it downloads the
 * original through ImageLoader on an io thread, copies it into the app's external files directory
 * and toasts the resulting path on the main thread. onCreate must find the views before initData
 * loads the image into imageView and before the click listener is bound.
 */
package cn.elrotia.learn1.modules.ixrafen;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.asset.FileIo;
import media.image.loader.ImageLoader;
import app.util.StorageUtils;
import app.util.ToastHelper;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class ShowImageActivity extends NavSlideQuiteBaseActivity implements View.OnClickListener {

    public ImageView imageView;
    public TextView saveView;
    public String imageUrl;
    public String fileName;

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_show_image;
    }

    /**
     * Either extra may be absent; saveImage then does nothing, because it checks both for
     * emptiness.
     */
    public void initData() {
        Intent intent = getIntent();
        imageUrl = intent.getStringExtra("url");
        fileName = intent.getStringExtra("fileName");
        ImageLoader.with(this).load(imageUrl).into(imageView);
    }

    public void initView() {
        imageView = findViewById(R.id.img);
        saveView = findViewById(R.id.btn_save);
    }

    public final void saveImage() {
        // fileName is only checked here; the saved file's name is built from the clock.
        if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(fileName)) {
            Observable.just(imageUrl)
                    .map(new Function<String, String>() {
                        // Runs on the io scheduler chosen by subscribeOn, so the blocking get() on
                        // the download does not stall the UI thread; a failed download or copy
                        // throws and flows to doOnError.
                        @Override
                        public String apply(String u) throws Exception {
                            // Integer.MIN_VALUE for both sizes requests the original image size
                            File img = ImageLoader.with(getApplicationContext())
                                    .downloadOnly(imageUrl)
                                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .get();
                            // The name is the current time in milliseconds plus ".png", so a save
                            // at millisecond 1234 gives "1234.png" and repeated saves rarely
                            // collide.
                            String name = "" + System.currentTimeMillis() + ".png";
                            String targetFile = StorageUtils.getExternalFilesDir(ShowImageActivity.this).getPath() +
                                               File.separator + name;

                            // Copies the downloaded file to the target path, which is then
                            // returned and shown in the toast.
                            FileIo.copy(img, new File(targetFile));
                            return targetFile;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<String>() {
                        @Override
                        public void accept(String targetFile) throws Exception {
                            ToastHelper.showShortFormatted(ShowImageActivity.this,
                                    "图片下载至:" + targetFile, new Object[]{0});
                        }
                    })
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastHelper.showShort(ShowImageActivity.this, R.string.net_error);
                        }
                    })
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String targetFile) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // reported to the user in doOnError
                        }
                    });
        }
    }

    public void bindClickListener() {
        saveView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            saveImage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        bindClickListener();
    }
}
