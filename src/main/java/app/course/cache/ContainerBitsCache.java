package app.course.cache;

import android.text.TextUtils;
import android.util.SparseArray;

import app.course.model.ExerciseBitmap;
import app.course.model.UserCategoryRepository;

import cn.elrotia.learn1.modules.courses.dao.Container;

import java.util.BitSet;
import java.util.List;

/**
 * 课程节点的访问权限：节点的权限位（课程库中的 group）与用户在该课程已购的权限位（登录/激活时从服务器取得，
 * 存在 user_category）相交才可学习。登录、激活、登出后 resetCache()。
 */
public class ContainerBitsCache {

    public static final ContainerBitsCache instance = new ContainerBitsCache();

    public SparseArray<BitSet> userBits;

    public static ContainerBitsCache getInstance() {
        return instance;
    }

    public synchronized boolean isAccessible(Container container) {
        if (container == null || container.code == null) {
            return false;
        }
        if (userBits == null) {
            userBits = new SparseArray<>();
            List<ExerciseBitmap> records = new UserCategoryRepository().getAll();
            if (records != null) {
                for (ExerciseBitmap record : records) {
                    if (record.getCategoryId() != null && record.getBits() != null) {
                        userBits.put(record.getCategoryId(), record.getBits());
                    }
                }
            }
        }
        BitSet owned = userBits.get(container.code.getYear());
        return owned != null && container.bits != null && owned.intersects(container.bits);
    }

    public synchronized void resetCache() {
        userBits = null;
    }

    /** 服务器给的权限组，如 "14,15,16"：每个数是一个权限位 */
    public static BitSet parseBitSet(String group) {
        BitSet bits = new BitSet();
        if (!TextUtils.isEmpty(group)) {
            for (String bit : group.split("[^0-9]+")) {
                if (!bit.isEmpty()) {
                    bits.set(Integer.parseInt(bit));
                }
            }
        }
        return bits;
    }
}
