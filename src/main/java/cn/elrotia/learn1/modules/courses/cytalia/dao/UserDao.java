package cn.elrotia.learn1.modules.courses.cytalia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.course.model.StudyDaoSession;
import app.course.model.User;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 用户辅导权限 user
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "user";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Phone = new Property(1, String.class, "account", false, "phone");
        public final static Property PoliticsCourseId = new Property(2, Integer.class, "politicsCourseId", false, "politics_course_id");
        public final static Property ColligateCourseId = new Property(3, Integer.class, "colligateCourseId", false, "colligate_course_id");
        public final static Property MathCourseId = new Property(4, Integer.class, "mathCourseId", false, "math_course_id");
        public final static Property EnglishCourseId = new Property(5, Integer.class, "englishCourseId", false, "english_course_id");
        public final static Property SpecialtyCourseId = new Property(6, Integer.class, "specialtyCourseId", false, "specialty_course_id");
        public final static Property StudentCourseId = new Property(7, Integer.class, "studentCourseId", false, "student_course_id");
        public final static Property BestCourseId = new Property(8, Integer.class, "bestCourseId", false, "best_course_id");
    }

    public StudyDaoSession daoSession;

    public UserDao(DaoConfig config, StudyDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"user\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"phone\" TEXT," + // 1: account
                "\"politics_course_id\" INTEGER," + // 2: politicsCourseId
                "\"colligate_course_id\" INTEGER," + // 3: colligateCourseId
                "\"math_course_id\" INTEGER," + // 4: mathCourseId
                "\"english_course_id\" INTEGER," + // 5: englishCourseId
                "\"specialty_course_id\" INTEGER," + // 6: specialtyCourseId
                "\"student_course_id\" INTEGER," + // 7: studentCourseId
                "\"best_course_id\" INTEGER);"); // 8: bestCourseId
    }

    @Override
    public void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        Integer politicsCourseId = entity.getPoliticsCourseId();
        if (politicsCourseId != null) {
            stmt.bindLong(3, politicsCourseId);
        }

        Integer colligateCourseId = entity.getColligateCourseId();
        if (colligateCourseId != null) {
            stmt.bindLong(4, colligateCourseId);
        }

        Integer mathCourseId = entity.getMathCourseId();
        if (mathCourseId != null) {
            stmt.bindLong(5, mathCourseId);
        }

        Integer englishCourseId = entity.getEnglishCourseId();
        if (englishCourseId != null) {
            stmt.bindLong(6, englishCourseId);
        }

        Integer specialtyCourseId = entity.getSpecialtyCourseId();
        if (specialtyCourseId != null) {
            stmt.bindLong(7, specialtyCourseId);
        }

        Integer studentCourseId = entity.getStudentCourseId();
        if (studentCourseId != null) {
            stmt.bindLong(8, studentCourseId);
        }

        Integer bestCourseId = entity.getBestCourseId();
        if (bestCourseId != null) {
            stmt.bindLong(9, bestCourseId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        return new User(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // politicsCourseId
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // colligateCourseId
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // mathCourseId
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // englishCourseId
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // specialtyCourseId
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // studentCourseId
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // bestCourseId
        );
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPoliticsCourseId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setColligateCourseId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMathCourseId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setEnglishCourseId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSpecialtyCourseId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setStudentCourseId(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setBestCourseId(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
    }

    @Override
    public Long updateKeyAfterInsert(User entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
