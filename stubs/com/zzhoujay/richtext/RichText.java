package com.zzhoujay.richtext;

/**
 * Stand-in for the RichText library (com.zzhoujay.richtext), which no registry serves: it shows
 * HTML in a TextView through android.text.Html. Only the members the app calls.
 */
public class RichText {

    public static RichTextConfig.RichTextConfigBuild fromHtml(String source) {
        return new RichTextConfig.RichTextConfigBuild(source);
    }
}
