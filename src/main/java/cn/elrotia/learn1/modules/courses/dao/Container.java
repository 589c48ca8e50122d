/*
 * Container is one node of a course tree, stored as left/right bounds, a layer, a NodeCode and a
 * per-group bit set. Tree links (parent, children, siblings, ancestors) are held only through weak
 * references. Each getter reads the cached value; when that value has been cleared or was never
 * set, the getter reloads it from CourseRepository and caches it again. The list getters return a
 * fresh copy the caller may change. Equality and hashing prefer a positive id and fall back to the
 * code. ContainerDao builds instances from rows and attaches a session so that refresh can reload
 * the fields.
 */
package cn.elrotia.learn1.modules.courses.dao;

import android.os.Parcel;
import android.os.Parcelable;

import app.fullscreen.BitSets;
import app.course.cache.ContainerBitsCache;
import app.course.cache.ContainerDaoSession;
import app.course.cache.CourseRepository;
import app.course.cache.NodeCode;

import de.greenrobot.dao.DaoException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;

/**
 * description: 树状结构中的节点
 */
public class Container implements Parcelable {

    /**
     * The id is nullable. The no-arg constructor sets it to 0, and writeToParcel turns null into
     * 0.
     */
    public Long id;
    public long left;
    public long right;
    public int layer;
    public String name;
    public String learnTime;

    public int status;
    public int depth;
    public int flags;
    public String tag;

    /**
     * These links are weak, so they never keep other nodes or lists alive. Any of them may read
     * back null at any time, and the getters treat that as a cache miss.
     */
    public WeakReference<Container> parentRef;             //parent
    public WeakReference<List<Container>> childrenRef;     //children
    public WeakReference<List<Container>> siblingsRef;     //兄弟节点，同一层的节点之间的关系
    public WeakReference<List<Container>> ancestorsRef;    //祖先节点


    /**
     * Filled lazily by getCategory from the head of the code.
     */
    public Category category;

    public NodeCode code;

    /**
     * Set through setSession when ContainerDao attaches this entity. Null means detached, and
     * refresh then throws.
     */
    public transient ContainerDao dao;

    public void setSession(ContainerDaoSession session) {
        dao = session != null ? session.getContainerDao() : null;
    }

    public BitSet bits;

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Container> getChildren() {
        List<Container> children = null;
        if (childrenRef != null) {
            children = childrenRef.get();
        }
        if (children == null) {
            children = CourseRepository.getInstance().loadRelated(this);
            setChildren(children);
        }
        // A new ArrayList on every call, so callers can sort or edit it without touching the
        // cached unmodifiable list.
        return new ArrayList<>(children);
    }

    public NodeCode getCode() {
        return code;
    }

    // 同一编码的其他调用名
    public NodeCode getNode() {
        return code;
    }

    public NodeCode getNodeCode() {
        return code;
    }

    public NodeCode getCourseInfo() {
        return code;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Container)) {
            return false;
        }
        Container other = (Container) obj;
        // Ids decide only when both are positive. With 0 or null on either side, matching codes
        // decide. Otherwise Object.equals applies; that is identity, already ruled out above, so
        // the result is false.
        if (id != null && other.getId() != null && id > 0 && other.getId() > 0) {
            return id.equals(other.getId());
        }
        if (code != null && other.code != null && code.equals(other.code)) {
            return true;
        }
        return super.equals(obj);
    }

    public int getLevel() {
        // Reads the year part of the code; code must be non-null.
        return code.getYear();
    }

    public BitSet getBits() {
        return bits;
    }

    public Long getId() {
        return id;
    }

    @Override
    public int hashCode() {
        if (this.id != null && this.id > 0) {
            // A positive id of 5 gives 31 + 5 = 36. intValue keeps only the low 32 bits of larger
            // ids.
            return 31 + this.id.intValue();
        } else if (code != null) {
            return this.code.hashCode();
        }

        return super.hashCode();
    }

    public int getLayer() {
        return layer;
    }

    public String getLearnTime() {
        return learnTime;
    }

    public long getLeft() {
        return left;
    }

    public String getName() {
        return name;
    }

    public Container getParent() {
        Container parent = null;
        if (parentRef != null) {
            parent = parentRef.get();
        }
        if (parent == null) {
            // The repository result is cached even when it is null. A WeakReference to null reads
            // back null, so the next call asks the repository again.
            parent = CourseRepository.getInstance().loadParent(this);
            setParent(parent);
        }
        return parent;
    }

    public long getRight() {
        return right;
    }

    public int getDepth() {
        return depth;
    }

    public boolean isAvailable() {
        return ContainerBitsCache.getInstance().isAccessible(this);
    }

    public void refresh() {
        // Needs a DAO attached via setSession. A node built by fromJson has none, so refresh
        // throws DaoException unless a session was set.
        if (dao != null) {
            dao.refresh(this);
        } else {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly. A null id is written as 0, so
        // it comes back as 0, not null.
        dest.writeLong(this.id != null ? this.id : 0L);
        dest.writeLong(this.left);
        dest.writeLong(this.right);
        dest.writeInt(this.layer);
        dest.writeString(this.name);
        dest.writeString(this.learnTime);
        // code must be set, because toFullSegmentKey is called on it unconditionally.
        dest.writeString(this.code.toFullSegmentKey());
        byte[] bitBuf = BitSets.toByteArray(bits != null ? bits : new BitSet());
        // The byte length goes first so the reader can size its array before readByteArray. A null
        // bit set is written as an empty one.
        dest.writeInt(bitBuf.length);
        dest.writeByteArray(bitBuf);
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRight(long right) {
        this.right = right;
    }

    public Category getCategory() {
        if (category == null) {
            // Caches only a non-null lookup; a null result is retried on the next call.
            category = CourseRepository.getInstance().getCategoryById(this.code.getHead());
        }
        return category;
    }

    public void setLeft(long left) {
        this.left = left;
    }

    public void setLearnTime(String learnTime) {
        this.learnTime = learnTime;
    }

    public Container(Long id, long left, long right,
                     int layer, String name, String learnTime,
                     NodeCode code, BitSet bits) {
        this.id = id;
        this.left = left;
        this.right = right;
        this.layer = layer;
        this.name = name;
        this.learnTime = learnTime;
        this.code = code;
        this.bits = bits;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public Container() {
        // id starts at 0, which equals and hashCode treat as unset. bits starts empty rather than
        // null.
        this.id = 0L;
        this.bits = new BitSet();
    }

    public final void setSiblings(List<Container> siblings) {
        // Stores an unmodifiable view of the given list, not a copy.
        this.siblingsRef = new WeakReference<>(Collections.unmodifiableList(siblings));
    }

    public void updateCode(String code) {
        if (this.code != null) {
            // Parses into the existing NodeCode in place, so any other holder of that same object
            // sees the new value.
            this.code.parse(code);
        } else {
            this.code = new NodeCode(code);
        }
    }

    public List<Container> getSiblings() {
        List<Container> siblings = null;
        if (siblingsRef != null) {
            siblings = siblingsRef.get();
        }
        if (siblings == null) {
            // Loading siblings calls getParent first, which may itself trigger a repository load
            // of the parent.
            siblings = CourseRepository.getInstance().loadSpanEnd(this.getParent(), this);
            setSiblings(siblings);
        }
        return new ArrayList<>(siblings);
    }

    public void setChildren(List<Container> children) {
        this.childrenRef = new WeakReference<>(Collections.unmodifiableList(children));
    }

    public void setCode(NodeCode code) {
        this.code = code;
    }

    public void setBits(BitSet bits) {
        this.bits = bits;
    }

    public void setParent(Container parent) {
        this.parentRef = new WeakReference<>(parent);
    }

    public final void setAncestors(List<Container> ancestors) {
        ancestorsRef = new WeakReference<>(Collections.unmodifiableList(ancestors));
    }

    public List<Container> getAncestors() {
        List<Container> ancestors = null;
        if (ancestorsRef != null) {
            ancestors = ancestorsRef.get();
        }
        if (ancestors == null) {
            ancestors = CourseRepository.getInstance().loadSpanStart(this.getParent(), this);
            setAncestors(ancestors);
        }
        return new ArrayList<>(ancestors);
    }

    /**
     * 深拷贝，确保id可用
     *
     * @param src 原始数据
     */
    public Container(Container src) {
        // Parent and children come through the getters, so copying may hit the repository when the
        // source's weak links are cleared. code and bits are copied rather than shared.
        this.id = src.getId();
        this.left = src.getLeft();
        this.right = src.getRight();
        this.layer = src.getLayer();
        this.name = src.getName();
        this.learnTime = src.getLearnTime();
        this.code = new NodeCode(src.getCode());
        this.bits = src.getBits() != null ? (BitSet) src.getBits().clone() : null;
        setParent(src.getParent());
        setChildren(src.getChildren());

    }

    public Container(Parcel in) {
        this.id = in.readLong();
        this.left = in.readLong();
        this.right = in.readLong();
        this.layer = in.readInt();
        this.name = in.readString();
        this.learnTime = in.readString();
        this.code = new NodeCode(in.readString());
        // Reads the length prefix written by writeToParcel, so the array has the size
        // readByteArray expects.
        int len = in.readInt();
        byte[] bitBuf = new byte[len];
        in.readByteArray(bitBuf);
        this.bits = BitSets.toBitSet(bitBuf);

        // Each unparceled node is passed to CourseRepository.updateContainer, so deserialising has
        // a repository side effect.
        CourseRepository.getInstance().updateContainer(this);
    }

    public static final Creator<Container> CREATOR = new Creator<Container>() {
        @Override
        public Container createFromParcel(Parcel source) {
            return new Container(source);
        }

        @Override
        public Container[] newArray(int size) {
            return new Container[size];
        }
    };
}
