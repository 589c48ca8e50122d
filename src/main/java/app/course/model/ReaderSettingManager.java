/*
 * Loads and saves the reader settings through a ReaderSettingDao that is fetched from
 * DaoSessionHolder on first use and cached in a static field. loadSetting looks for the row with
 * BookCode 0 and hands it to toSetting, which copies the entity into a ReaderSettings. When there
 * is no row, toSetting builds defaults and saves them at once, so the first load writes a row.
 * Saving goes the other way through toEntity and insertOrReplace, and clearDao drops the cached
 * DAO so the next call fetches it from the current session.
 */
package app.course.model;

import app.reader.ui.ReaderSettings;

import cn.elrotia.learn1.modules.courses.cytalia.dao.ReaderSettingDao;

public class ReaderSettingManager {

    /**
     * Shared by every instance; stays set until clearDao nulls it.
     */
    public static ReaderSettingDao dao;

    public static void clearDao() {
        dao = null;
    }

    /**
     * Always returns null; the Void type only says there is no result.
     */
    public Void saveSetting(final ReaderSettings settings) {
        ReaderSetting entity = this.toEntity(settings);
        // insertOrReplace overwrites a row with the same key, so saving the same bookCode twice
        // leaves a single row.
        getDao().insertOrReplace(entity);

        return null;
    }

    public final ReaderSettingDao getDao() {
        if (dao == null) {
            dao = DaoSessionHolder.getSession().getReaderSettingDao();
        }

        return dao;
    }

    public ReaderSettings loadSetting() {
        // greenDAO's unique() returns null when no row matches, and toSetting then takes the
        // defaults branch.
        ReaderSetting setting = getDao().queryBuilder()
                .where(ReaderSettingDao.Properties.BookCode.eq(0))
                .unique();
        return this.toSetting(setting);
    }

    public final ReaderSetting toEntity(ReaderSettings setting) {
        ReaderSetting result = new ReaderSetting();
        result.setId(setting.bookCode);
        result.setFontName(setting.fontName);
        result.setTextStyle(setting.fontSizeLevel);
        result.setLineSpacing(setting.lineSpacingLevel);
        result.setParagraphSpacing(setting.paragraphSpacing);
        result.setLetterSpacing(setting.letterSpacing);
        result.setThemeIndex(setting.themeIndex);
        // ReaderSettings holds brightness as a double, so the value is narrowed to float for the
        // entity.
        result.setBrightness((float)setting.brightness);
        result.setFontIndex(setting.fontIndex);
        // Each boolean becomes 1 for true and 0 for false; toSetting reverses this with a
        // comparison to 1.
        result.setKeepScreenOn(setting.keepScreenOn ? 1 : 0);
        result.setVolumeKeyPaging(setting.volumeKeyPaging ? 1 : 0);
        result.setFullScreen(setting.fullScreenRead ? 1 : 0);
        result.setNightMode(setting.nightMode ? 1 : 0);

        return result;
    }

    public final ReaderSettings toSetting(final ReaderSetting entity) {
        ReaderSettings result = new ReaderSettings();

        if (entity != null) {
            result.bookCode = entity.getId();
            result.fontName = entity.getFontName();
            result.fontSizeLevel = entity.getTextStyle();
            result.lineSpacingLevel = entity.getLineSpacing();
            result.paragraphSpacing = entity.getParagraphSpacing();
            result.letterSpacing = entity.getLetterSpacing();
            result.themeIndex = entity.getThemeIndex();
            result.brightness = entity.getBrightness().floatValue();
            result.fontIndex = entity.getFontIndex();
            // The Integer is unboxed and compared with 1, so a stored 0, or any value other than
            // 1, reads back as false.
            result.keepScreenOn = entity.getKeepScreenOn() == 1;
            result.volumeKeyPaging = entity.getVolumeKeyPaging() == 1;
            result.fullScreenRead = entity.getFullScreen() == 1;
            result.nightMode  = entity.getNightMode() == 1;
        } else {
            // Defaults for a first launch: bookCode 0, font size level 1, index values 0 and 2, -1
            // for the spacing values and brightness, and all four options on.
            result.bookCode = 0;
            result.fontName = "TimesRoman";
            result.fontSizeLevel = 1;
            result.lineSpacingLevel = -1;
            result.paragraphSpacing = -1;
            result.letterSpacing = -1;
            result.themeIndex = 0;
            result.brightness = -1.0;
            result.fontIndex = 2;
            result.keepScreenOn = true;
            result.volumeKeyPaging = true;
            result.fullScreenRead = true;
            result.nightMode = true;

            // Persists the defaults, so the next loadSetting finds a row and does not rebuild
            // them.
            this.saveSetting(result);
        }

        return result;
    }
}
