/*
 * Holds the reader's display preferences as public fields and turns stored level indexes into
 * sizes. The constructor fills the font and theme lists that fontIndex and themeIndex select from,
 * and getFontSize and getLineSpacing map their level fields to values.
 */
package app.reader.ui;

import android.os.Build;

import java.util.ArrayList;

/**
 * 设置
 */
public class ReaderSettings {

    // 书号（0 为全局设置）
    public int bookCode;

    // 屏幕常亮
    public boolean keepScreenOn;

    // 夜间模式
    public boolean nightMode;

    /**
     * getFontSize computes its result from fontSizeLevel and does not read this field.
     */
    public int fontSize;

    public String fontName;

    // 字号等级
    public int fontSizeLevel;

    // 行间距等级
    public int lineSpacingLevel;

    // 字间距
    public int letterSpacing;

    // 段间距
    public int paragraphSpacing;

    // 亮度
    public double brightness;

    // 主题索引
    public int themeIndex;

    // 字体索引
    public int fontIndex;

    // 字体集
    public ArrayList<KeyValue> fonts;

    // 主题集
    public ArrayList<ReaderTheme> themes;

    public boolean syncSystemBrightness;

    public boolean fullScreenRead;

    public boolean textSelection;

    // 音量键翻页
    public boolean volumeKeyPaging;

    /**
     * The lists are created before initFonts and initThemes run, since both of those clear and
     * fill them.
     */
    public ReaderSettings() {
        this.fonts = new ArrayList<>();
        this.themes = new ArrayList<>();
        this.initFonts();
        this.initThemes();
    }

    // 获取当前颜色主题
    public ReaderTheme getCurrentTheme() {
        // themeIndex must be 0 to 4 to match the five themes from initThemes; ArrayList.get throws
        // otherwise.
        return this.themes.get(themeIndex);
    }

    // 获取字号
    public int getFontSize() {
        // Levels 0 to 5 give 21, 24, 27, 30, 34 and 37. Any other level keeps 27 and resets
        // fontSizeLevel to 1.
        int fontSize = 27;
        switch (this.fontSizeLevel) {
            case 0:
                fontSize = 21;
                break;
            case 1:
                fontSize = 24;
                break;
            case 2:
                fontSize = 27;
                break;
            case 3:
                fontSize = 30;
                break;
            case 4:
                fontSize = 34;
                break;
            case 5:
                fontSize = 37;
                break;
            default:
                this.fontSizeLevel = 1;
                break;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            // The compound assignment truncates back to int: level 5 gives 37 × 0.75 = 27.75,
            // which is returned as 27.
            fontSize *= 0.75;
        }
        return fontSize;
    }

    // 获取行间距
    public int getLineSpacing() {
        // Levels 0 to 4 give 125, 150, 165, 180 and 200. Other levels give 150 and are reset to 1.
        int lineSpacing = 150;
        switch (this.lineSpacingLevel) {
            case 0:
                lineSpacing = 125;
                break;
            case 1:
                lineSpacing = 150;
                break;
            case 2:
                lineSpacing = 165;
                break;
            case 3:
                lineSpacing = 180;
                break;
            case 4:
                lineSpacing = 200;
                break;
            default:
                this.lineSpacingLevel = 1;
                break;
        }
        return lineSpacing;
    }

    // 初始化字体集
    public final void initFonts() {
        this.fonts.clear();
        // Each add at index 0 pushes earlier entries back, so the final order is Book Fonts, Sans
        // Serif, Serif, Monospace, and fontIndex 0 means Book Fonts.
        this.fonts.add(0, new KeyValue("Monospace", ""));
        this.fonts.add(0, new KeyValue("Serif", ""));
        this.fonts.add(0, new KeyValue("Sans Serif", ""));
        this.fonts.add(0, new KeyValue("Book Fonts", ""));
    }

    // 初始化颜色主题集
    public final void initThemes() {
        // This order fixes themeIndex: 0 default, 1 brown, 2 black, 3 leaf, 4 sunset.
        this.themes.clear();
        this.themes.add(ReaderTheme.createDefaultTheme());
        this.themes.add(ReaderTheme.createBrownTheme());
        this.themes.add(ReaderTheme.createBlackTheme());
        this.themes.add(ReaderTheme.createLeafTheme());
        this.themes.add(ReaderTheme.createSunsetTheme());
    }
}
