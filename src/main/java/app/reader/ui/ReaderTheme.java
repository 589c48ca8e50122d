/*
 * Describes a reader color theme and builds five fixed themes through static factories. Each
 * factory passes a name, eight colors, three image file names and a preview drawable, in
 * constructor order. The default theme comes from createWhiteTheme, and ReaderSettings.initThemes
 * lists the factories in index order.
 */
package app.reader.ui;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import cn.elrotia.learn1.R;

public class ReaderTheme {
    // 强调色
    @ColorInt
    public int accentColor;
    // 覆盖色
    @ColorInt
    public int overlayColor;

    // 参数：自定义主题颜色
    public ReaderTheme(String name,
                       @ColorInt int lightColor, 
                       @ColorInt int darkColor, 
                       @ColorInt int textColor,
                       @ColorInt int backgroundColor,
                       @ColorInt int highlightedTextColor, 
                       @ColorInt int navigationBarColor,
                       @ColorInt int accentColor, 
                       @ColorInt int overlayColor, 
                       String portraitPath,
                       String landscapePath,
                       String landscapeDoublePath,
                       @DrawableRes int previewImageID) {
        // Only these two arguments are stored; the name, the other six colors, the image names and
        // the preview id are not kept on the instance.
        this.accentColor = accentColor;
        this.overlayColor = overlayColor;
    }

    // 创建默认主题(白色主题)
    public static ReaderTheme createDefaultTheme() { 
        // Default and white are the same theme, and each call builds a new instance.
        return ReaderTheme.createWhiteTheme();
    }

    // 创建白色主题
    public static ReaderTheme createWhiteTheme() { 
        // The accent is Color.DKGRAY. The overlay argb(0x22, 0x22, 0x22, 0x22) is a dark gray with
        // alpha 0x22, which is 34 of 255, or about 13% opaque.
        return new ReaderTheme(
                "white", 
                Color.parseColor("#333333"), 
                Color.parseColor("#FFFFFF"),
                Color.argb(0xF0, 0x5E, 0x3D, 0x23),
                Color.LTGRAY,
                Color.argb(0xF0, 0x5E, 0x3D, 0x23), 
                Color.argb(0x78, 0xA0, 0x7C, 0x5F),
                Color.DKGRAY,
                Color.argb(0x22, 0x22, 0x22, 0x22), 
                "Phone-Portrait-White.png",
                "Phone-Landscape-White.png", 
                "Phone-Landscape-Double-White.png",
                R.drawable.ic_settings_theme_white);
    }

    // 创建褐色主题
    public static ReaderTheme createBrownTheme() { 
        // Shares the white theme's text, highlight, navigation, accent and overlay colors. Only
        // the light, dark and background colors and the image names differ.
        return new ReaderTheme(
                "brown",
                Color.BLACK,
                Color.parseColor("#ECE3C7"), 
                Color.argb(0xF0, 0x5E, 0x3D, 0x23),
                Color.WHITE, 
                Color.argb(0xF0, 0x5E, 0x3D, 0x23), 
                Color.argb(0x78, 0xA0, 0x7C, 0x5F), 
                Color.DKGRAY,
                Color.argb(0x22, 0x22, 0x22, 0x22), 
                "Phone-Portrait-Brown.png",
                "Phone-Landscape-Brown.png", 
                "Phone-Landscape-Double-Brown.png", 
                R.drawable.ic_settings_theme_white);
    }

    // 创建黑色主题
    public static ReaderTheme createBlackTheme() { 
        // Uses LTGRAY for most color slots, including the accent, and a stronger overlay: alpha
        // 0x77, which is 119 of 255, or about 47% opaque. Only the landscape double image name is
        // given, and the other two are null.
        return new ReaderTheme(
                "black", // 名称
                Color.LTGRAY, // 亮文本
                Color.parseColor("#323230"), // 暗背景
                Color.LTGRAY, // 正文
                Color.LTGRAY, // 背景
                Color.LTGRAY,  // 高亮文本
                Color.LTGRAY, // 底部导航颜色
                Color.LTGRAY,
                Color.argb(0x77, 0x77, 0x77, 0x77), 
                null, 
                null,
                "Phone-Landscape-Double-Black.png", 
                R.drawable.ic_settings_theme_night);
    }

    // 创建绿色主题
    public static ReaderTheme createLeafTheme() {
        // Passes no image names, and its accent and overlay match the white theme.
        return new ReaderTheme(
                "Leaf",
                Color.parseColor("#1F7F0E"), 
                Color.parseColor("#F8F7EA"), 
                Color.parseColor("#186D08"), 
                Color.LTGRAY,
                Color.parseColor("#186D08"), 
                Color.parseColor("#186D08"), 
                Color.DKGRAY,
                Color.argb(0x22, 0x22, 0x22, 0x22), 
                null, 
                null, 
                null,
                R.drawable.ic_settings_theme_night);
    }

    // 创建夕阳主题
    public static ReaderTheme createSunsetTheme() { 
        // Like the leaf theme, it passes no image names and shares the white theme's accent and
        // overlay. Color.parseColor throws IllegalArgumentException if any of these hex strings is
        // malformed.
        return new ReaderTheme(
                "夕阳",
                Color.parseColor("#A13A0A"),
                Color.parseColor("#F6DFD9"),
                Color.parseColor("#A13A0A"),
                Color.parseColor("#DC4F0E"), 
                Color.parseColor("#A13A0A"), 
                Color.parseColor("#A13A0A"), 
                Color.DKGRAY,
                Color.argb(0x22, 0x22, 0x22, 0x22), 
                null, 
                null,
                null, 
                R.drawable.ic_settings_theme_night);
    }
}
