package com.zzhoujay.richtext;

/** Stand-in for RichText's image holder (see {@link RichText}). */
public class ImageHolder {

    public enum ScaleType {
        fit_xy
    }
}
