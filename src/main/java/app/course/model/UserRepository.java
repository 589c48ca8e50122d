/*
 * Loads the local user for a phone number, creating one from remote privilege data when none
 * exists. The DAO comes from DaoSessionHolder once, in the constructor. loadUser returns a local
 * user directly wrapped in an Observable; otherwise the privilege fetch is mapped into a new User
 * that is inserted and then read back by phone. Either path subscribes on the io scheduler and
 * delivers on the Android main thread.
 */
package app.course.model;

import app.core.access.AccountStore;
import app.ixrafen.IxrafenRepository;
import app.ixrafen.IxrafenService;

import cn.elrotia.learn1.modules.courses.cytalia.dao.UserDao;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class UserRepository  {

    public UserDao userDao;

    public StudyDaoSession daoSession;


    /**
     * daoSession is always null when the constructor starts, so the session always comes from
     * DaoSessionHolder, and userDao is bound once per instance.
     */
    public UserRepository(){
        if(daoSession==null){
            daoSession = DaoSessionHolder.getSession();
        }
        userDao = daoSession.getUserDao();
    }


    /**
     * limit(1) lets unique() return the first match, or null, even if several rows share the phone
     * number.
     */
    public User findUserByPhone(String phone){
        return userDao
                .queryBuilder()
                .where(UserDao.Properties.Phone.eq(phone))
                .limit(1)
                .build()
                .unique();
    }

    public boolean saveUser(User user){
        userDao.insertInTx(user);
        return true;
    }

    public Observable<User> loadUser(final String phone){
        // This local lookup runs synchronously on the calling thread when loadUser is invoked, not
        // on the io scheduler applied at the end.
        User user = findUserByPhone(phone);
        Observable<User> object;
        if(user==null){
            // The privilege request uses AccountStore's current user id, not the phone argument.
            // Its result is mapped into a new User holding the account and the seven course ids.
            object = IxrafenRepository.getInstance().fetchPrivileges(AccountStore.getUserId())
                    .map(new Function<IxrafenService.PrivilegeInfo, User>() {
                        @Override
                        public User apply(IxrafenService.PrivilegeInfo privilegeInfo) {
                            User user = new User();
                            user.setAccount(AccountStore.getAccount());
                            user.setColligateCourseId(privilegeInfo.colligate);
                            user.setPoliticsCourseId(privilegeInfo.politics);
                            user.setMathCourseId(privilegeInfo.math);
                            user.setEnglishCourseId(privilegeInfo.english);
                            user.setSpecialtyCourseId(privilegeInfo.specialty);
                            user.setStudentCourseId(privilegeInfo.student);
                            user.setBestCourseId(privilegeInfo.best);
                            // Inserts the new user, then re-reads by phone, so the emitted value
                            // is the stored row rather than the object just built.
                            saveUser(user);
                            return findUserByPhone(phone);
                        }
                    });
        }else{
            object = Observable.just(user);
        }
        // Both branches share these schedulers: the remote fetch and the insert in map run on io,
        // and subscribers receive the user on the main thread.
        return object.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
