/*
 * Holds one row of reader display preferences: font name, size and spacing levels, theme,
 * brightness, font index and four on/off options kept as Integer. ReaderSettingManager fills it
 * from a ReaderSettings through the setters before saving, and reads it back through the getters.
 * Every field is public and boxed, so the no-argument constructor leaves them all null until they
 * are set.
 */
package app.course.model;

/**
 * Mutable entity with a getter and setter per field, plus a constructor that takes every field in
 * declaration order.
 */
public class ReaderSetting {

    /**
     * ReaderSettingManager copies the ReaderSettings bookCode into this field, so one stored row
     * exists per bookCode value.
     */
    public Integer id;
    public String fontName;
    /**
     * Holds the font size level; the manager maps fontSizeLevel here and reads it back into the
     * same field.
     */
    public Integer textStyle;
    /**
     * Holds ReaderSettings.lineSpacingLevel; the manager's defaults use -1 here.
     */
    public Integer lineSpacing;
    public Integer paragraphSpacing;
    public Integer letterSpacing;
    public Integer themeIndex;
    /**
     * Stored as Float; the manager narrows the ReaderSettings brightness with a cast on save and
     * widens it again on load, and its default is -1.0.
     */
    public Float brightness;
    public Integer fontIndex;
    /**
     * This and the next three flags hold 1 for on and 0 for off when written by the manager; on
     * load only the value 1 reads back as true.
     */
    public Integer keepScreenOn;
    public Integer volumeKeyPaging;
    public Integer fullScreen;
    public Integer nightMode;
    
    /**
     * Asks a non-null session for its reader-setting DAO and keeps nothing; a null session makes
     * this a no-op.
     */
    public void attach(StudyDaoSession session) {
        if (session != null)
            session.getReaderSettingDao();
    }
    public Integer getLetterSpacing() {
        return letterSpacing;
    }

    public Integer getId() {
        return id;
    }

    public Float getBrightness() {
        return brightness;
    }

    public void setTextStyle(Integer textStyle) {
        this.textStyle = textStyle;
    }

    public String getFontName() {
        return fontName;
    }

    public Integer getTextStyle() {
        return textStyle;
    }

    public void setLineSpacing(Integer lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setKeepScreenOn(Integer keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
    }

    public Integer getLineSpacing() {
        return lineSpacing;
    }

    public void setFontIndex(Integer fontIndex) {
        this.fontIndex = fontIndex;
    }

    public Integer getThemeIndex() {
        return themeIndex;
    }

    public Integer getFontIndex() {
        return fontIndex;
    }

    /**
     * Arguments follow field declaration order, so swapping two Integer parameters of the same
     * type compiles but stores values in the wrong fields.
     */
    public ReaderSetting(Integer id, String fontName, Integer textStyle,
            Integer lineSpacing, Integer paragraphSpacing, Integer letterSpacing,
            Integer themeIndex, Float brightness, Integer fontIndex,
            Integer keepScreenOn, Integer volumeKeyPaging, Integer fullScreen,
            Integer nightMode) {
        this.id = id;
        this.fontName = fontName;
        this.textStyle = textStyle;
        this.lineSpacing = lineSpacing;
        this.paragraphSpacing = paragraphSpacing;
        this.letterSpacing = letterSpacing;
        this.themeIndex = themeIndex;
        this.brightness = brightness;
        this.fontIndex = fontIndex;
        this.keepScreenOn = keepScreenOn;
        this.volumeKeyPaging = volumeKeyPaging;
        this.fullScreen = fullScreen;
        this.nightMode = nightMode;
    }

    /**
     * Leaves every field null; the manager's toEntity then fills each one through its setter.
     */
    public ReaderSetting() {
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setLetterSpacing(Integer letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setVolumeKeyPaging(Integer volumeKeyPaging) {
        this.volumeKeyPaging = volumeKeyPaging;
    }

    public Integer getVolumeKeyPaging() {
        return volumeKeyPaging;
    }

    public void setParagraphSpacing(Integer paragraphSpacing) {
        this.paragraphSpacing = paragraphSpacing;
    }

    public void setNightMode(Integer nightMode) {
        this.nightMode = nightMode;
    }

    public Integer getParagraphSpacing() {
        return paragraphSpacing;
    }

    public Integer getNightMode() {
        return nightMode;
    }

    public void setThemeIndex(Integer themeIndex) {
        this.themeIndex = themeIndex;
    }

    public Integer getKeepScreenOn() {
        return keepScreenOn;
    }

    public void setBrightness(Float brightness) {
        this.brightness = brightness;
    }

    public Integer getFullScreen() {
        return fullScreen;
    }
    public void setFullScreen(Integer fullScreen) {
        this.fullScreen = fullScreen;
    }

}
