package com.zzhoujay.richtext.callback;

import com.zzhoujay.richtext.ImageHolder;

/** Stand-in for RichText's image callback (see com.zzhoujay.richtext.RichText). */
public interface ImageFixCallback {

    void onImageReady(ImageHolder holder, int width, int height);

    void onFailure(ImageHolder holder, Exception e);
}
