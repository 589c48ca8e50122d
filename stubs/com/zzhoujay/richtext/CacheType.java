package com.zzhoujay.richtext;

/** Stand-in for RichText's cache setting (see {@link RichText}). */
public enum CacheType {
    none
}
