/*
 * Lists, bulk-inserts and deletes UserProp rows by subject through a UserPropsDao. The DAO is
 * cached in a static field, fetched lazily from DaoSessionHolder and cleared by resetDao.
 */
package app.course.model;

import cn.elrotia.learn1.modules.courses.cytalia.dao.UserPropsDao;

import java.util.ArrayList;
import java.util.List;

public class UserPropRepo {
    public static UserPropsDao userPropDao;

    public final UserPropsDao getUserPropDao(){
        if(userPropDao==null){
            userPropDao=
                    DaoSessionHolder.getSession()
                            .getUserPropsDao();
        }
        return userPropDao;
    }

    public  List<UserProp> listBySubjectId(int subjectId){
        List<UserProp> list=new ArrayList<>();
        // Returns every row with this subjectId, or an empty list when none match.
        list = getUserPropDao()
                .queryBuilder().where(UserPropsDao.Properties.SubjectId.eq(subjectId)).list();
        return list;
    }

    public boolean insertAll(List<UserProp> props) {
        // insertInTx writes all the props in one transaction. The method returns true whenever
        // insertInTx returns.
        getUserPropDao().insertInTx(props);
        return (true);
    }
    public boolean deleteBySubjectId(int subjectId) {
        // The rows are deleted in SQL without detaching entities, so UserProp objects already in
        // the identity scope stay cached. The session's clearIdentityScopes drops them.
        getUserPropDao().queryBuilder().where( UserPropsDao.Properties.SubjectId.eq(subjectId)).buildDelete().executeDeleteWithoutDetachingEntities();
        return (true);
    }
    /**
     * Call this when the session is replaced, so the next getUserPropDao fetches the DAO from the
     * new session.
     */
    public static void resetDao(){
        userPropDao=null;
    }
}
