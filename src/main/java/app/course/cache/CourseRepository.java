/*
 * Resolves course catalogue nodes. It combines a CourseCache for courses and categories with one
 * ContainerQueries loader per head value, kept in a seven-entry LRU that closes the loaders it
 * drops. Most lookups pick the loader from a container code's head, delegate to it, and return
 * null or an empty list when no loader could be built. The navigation helpers climb parents with
 * loadParent until layer 0 or until a code predicate matches, or they scan children and
 * getAncestors lists by part, flag and level. One shared instance is reached through getInstance.
 */
package app.course.cache;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.collection.SparseArrayCompat;

import app.course.home.CourseStorage;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.modules.courses.dao.Category;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.dao.Course;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.DataFormatException;

public class CourseRepository {
    /**
     * Holds at most seven loaders because LruCache counts each entry as size one by default.
     * CloseableLruCache closes a loader dropped by eviction, remove or replacement, which requires
     * ContainerQueries to be Closeable.
     */
    public final LruCache<Integer, ContainerQueries> loaderCache = new CloseableLruCache<>(7);
    /**
     * Every course and category getter in this class delegates to this store.
     */
    public final CourseCache courseStore;

    public CourseRepository() {
        courseStore = new CourseCache();
    }

    public Course getCourse(int id) {
        return courseStore.getPlainCourse(id);
    }

    /**
     * Looks the container up by id in the loader for the given head, and returns null when that
     * loader cannot be built.
     */
    public Container findContainer(int head, long id) {
        ContainerQueries loader = getLoader(head);
        if (loader != null) {
            return loader.loadContainer(id);
        }
        return null;
    }

    public SparseArrayCompat<Course> getCourseMap() {
        return courseStore.getSpecialCourses();
    }

    public Course getSpecialCourse(int id) {
        return courseStore.getSpecialCourse(id);
    }

    /**
     * Routes by the code's head, so the code must carry the head of the category whose loader
     * holds it.
     */
    public Container findContainerByCode(NodeCode code) {
        ContainerQueries loader = getLoader(code.getHead());
        if (loader != null) {
            return loader.findByCode(code);
        }
        return null;
    }

    public Container findContainerByKey(int head, String codeFragment) {
        ContainerQueries loader = getLoader(head);
        if (loader != null) {
            return loader.findByCodeLike(codeFragment);
        }
        return null;
    }

    /**
     * Passes the index-free segment key plus a trailing % to findByCodeLike, and the % takes the
     * place of the index. For example, head 12, year 345, kind 4, sequence 1, part 1, score 20,
     * flag 3 and level 5 give "12-345-4-1-1-20-3-5-%".
     */
    public Container findContainerBySegment(NodeCode segment) {
        return findContainerByKey(segment.getHead(), segment.toSegmentKey() + "%");
    }

    /**
     * Returns flag-three elements that line up with the container. The result is empty for null or
     * for a code whose score segment is 0.
     */
    public List<Container> findMatchingPeers(Container container) {
        if (container == null || !container.code.hasPart()) {
            return Collections.emptyList();
        }
        List<Container> peers = new ArrayList<>();
        // For levels 21, 31 and 2 the search stays among the container's siblings. The result is
        // the container itself if it has flag 3, otherwise the first sibling with flag 3 and the
        // same level, so at most one entry.
        if (container.code.isLevelTwentyOne() || container.code.isLevelThirtyOne() || container.code.isLevelTwo()) {
            if (container.code.isFlagThree()) {
                peers.add(container);
            } else {
                for (Container union : getSiblings(container)) {
                    if (union.code.isFlagThree() && union.code.getLevel() == container.code.getLevel()) {
                        peers.add(union);
                        break;
                    }
                }
            }
        } else {
            // An unflagged part-1 module returns empty here because collectPrecedingModules throws
            // for exactly that case.
            if (container.code.isPartOnly() && container.code.isIndexOne()) {
                return peers;
            }
            // Other nodes take every flag-three child, from each module collectPrecedingModules
            // returns, whose grade level equals the container's. A flag-three level-5 element has
            // grade level 4, so it matches flag-three children at level 5.
            List<Container> preceding = collectPrecedingModules(container);
            for (Container section : preceding) {
                for (Container union : section.getChildren()) {
                    if (union.code.isFlagThree() && union.code.getGradeLevel() == container.code.getGradeLevel()) {
                        peers.add(union);
                    }
                }
            }
        }
        return peers;
    }

    /**
     * The parent comes from the loader's query, not from container.getParent(). The result is null
     * when the head has no loader.
     */
    @Nullable
    public Container loadParent(Container container) {
        ContainerQueries loader = getLoaderFor(container);
        if (loader != null) {
            return loader.getParentContainer(container);
        }
        return null;
    }

    /**
     * Like the four list loaders that follow, this chooses the loader by the container's head,
     * calls the loader query in its body and returns an empty list when no loader is available.
     */
    public List<Container> loadDescendants(Container container) {
        ContainerQueries loader = getLoaderFor(container);
        if (loader != null) {
            return loader.getAncestors(container);
        }
        return Collections.emptyList();
    }

    public List<Container> getParentsOf(Container container) {
        ContainerQueries loader = getLoaderFor(container);
        if (loader != null) {
            return loader.getDescendantsAtLayer(container);
        }
        return Collections.emptyList();
    }

    public List<Container> loadChildren(Container container) {
        ContainerQueries loader = getLoaderFor(container);
        if (loader != null) {
            return loader.getSubtreeContainers(container);
        }
        return Collections.emptyList();
    }

    /**
     * The loader is chosen from the container's head, not the parent's.
     */
    public List<Container> loadSpanStart(Container parent, Container container) {
        ContainerQueries loader = getLoaderFor(container);
        if (loader != null) {
            return loader.getContainersAfter(parent, container);
        }
        return Collections.emptyList();
    }

    public List<Container> loadSpanEnd(Container parent, Container container) {
        ContainerQueries loader = getLoaderFor(container);
        if (loader != null) {
            return loader.getLayerRangeContainers(parent, container);
        }
        return Collections.emptyList();
    }

    public List<Container> loadRelated(Container container) {
        ContainerQueries loader = getLoaderFor(container);
        if (loader != null) {
            return loader.getDirectChildren(container);
        }
        return Collections.emptyList();
    }

    public List<Course> getCategoryCourses(int headCode) {
        return getCategoryById(headCode).getSubCourses();
    }

    public Category getCategoryById(int headCode) {
        return courseStore.getCategory(headCode);
    }

    /**
     * Maps a course id to its category through the head segment of the course's code. The result
     * is null when the course id is unknown.
     */
    public Category getCategory(int courseId) {
        Course course = getCourse(courseId);
        if (course == null) {
            return null;
        }
        return getCategoryById(course.code.getHead());
    }

    public Course getCourseById(long courseId) {
        return courseStore.getCourseById(courseId);
    }

    public Course getOrCreateCourse(int moduleId, NodeCode courseNode, String pathLabel) {
        return courseStore.getOrCreateCourse(moduleId, courseNode, pathLabel);
    }

    public List<Category> getAllCategories() {
        return courseStore.getCategories();
    }

    /**
     * Requires year above 0, otherwise it throws IllegalArgumentException. It climbs loadParent
     * until a layer-0 node and yields null if a parent lookup returns null first.
     */
    public Container findCourseRoot(Container container) {
        if (!container.code.hasYear()) {
            throw new IllegalArgumentException("必须是课程及以下节点");
        }
        Container parent = container;
        while (parent != null && parent.getLayer() != 0) {
            parent = loadParent(parent);
        }
        return parent;
    }

    public SparseArrayCompat<Course> getCourseSnapshot() {
        return courseStore.getPlainCourses();
    }

    /**
     * Needs a sequence or score above 0. It keeps, in their original order, the stage ancestor's
     * children whose part is 1.
     */
    public List<Container> listModules(Container initCourse) {
        if (!initCourse.code.hasSequenceOrPart()) {
            throw new IllegalArgumentException("必须是阶段及以下节点");
        }
        Container stageAncestor = findStageAncestor(initCourse);
        List<Container> children = stageAncestor.getChildren();
        List<Container> results = new ArrayList<>();
        for (Container container : children) {
            if (container.code.isIndexOne()) {
                results.add(container);
            }
        }
        return results;
    }

    /**
     * Requires flag 2. The lookup key keeps every other segment, sets the flag to 1 and leaves out
     * the index.
     */
    public Container createVideoNode(Container container) {
        if (!container.code.isFlagTwo()) {
            throw new IllegalArgumentException("必须是视频元素节点");
        }
        // Works on a copy so the container's own code keeps flag 2.
        NodeCode newCode = new NodeCode(container.code);
        newCode.setFlagOne();
        return findContainerBySegment(newCode);
    }

    public String getCategoryTitle(int courseIdx) {
        return courseStore.getTabIconName(courseIdx);
    }

    public List<Category> getCategoriesByNames(List<String> titles) {
        return courseStore.filterCategoriesByName(titles);
    }

    /**
     * Only hands the order to saveCategoryOrder; nothing is loaded here.
     */
    public void loadCourses(List<Integer> order) {
        courseStore.saveCategoryOrder(order);
    }

    /**
     * Returns the first entry of getAncestors, or null when that list is empty.
     */
    public Container findFirstAttached(Container last) {
        List<Container> ancestors = last.getAncestors();
        if (ancestors.isEmpty()) {
            return null;
        }
        return ancestors.get(0);
    }

    /**
     * Year-0 and completed nodes search their direct children for a kind-4 node with sequence 0.
     * Any other node climbs parents until one matches and yields null when the climb runs out.
     */
    public Container findChapterOf(Container container) {
        if (container == null) {
            return null;
        }
        if (container.code.isYearZero() || container.code.isCompletedNode()) {
            for (Container parent : container.getChildren()) {
                if (parent.code.isBlankKindFour()) {
                    return parent;
                }
            }
        } else {
            Container parent = container;
            while (parent != null && !parent.code.isBlankKindFour()) {
                parent = loadParent(parent);
            }
            return parent;
        }
        return null;
    }

    /**
     * Requires a sequence or score. The stage ancestor's children are reversed, so the first
     * part-1 entry found is the last part-1 child in the original order. The result is null when
     * there is none.
     */
    @Nullable
    public Container findLastModule(Container module) {
        if (!module.code.hasSequenceOrPart()) {
            throw new IllegalArgumentException("必须是阶段及以下节点");
        }
        Container stageAncestor = findStageAncestor(module);
        List<Container> children = stageAncestor.getChildren();
        Collections.reverse(children);
        Container previousModule = null;
        for (Container container : children) {
            if (container.code.isIndexOne()) {
                previousModule = container;
                break;
            }
        }
        return previousModule;
    }

    /**
     * Tries three sources in order: the first direct child, then the first getAncestors entry,
     * then the loader's getFirstChildContainer. It returns null when all three come up empty.
     */
    @Nullable
    public Container findFirstChild(Container module) {
        List<Container> children = module.getChildren();
        if (!children.isEmpty()) {
            return children.get(0);
        }
        Container attached = findFirstAttached(module);
        if (attached != null) {
            return attached;
        }
        ContainerQueries loader = getLoaderFor(module);
        if (loader != null) {
            return loader.getFirstChildContainer(module);
        }
        return null;
    }

    /**
     * A container with no parent counts as its own only sibling, so callers that loop over the
     * result still visit it.
     */
    public List<Container> getSiblings(Container container) {
        Container parent = container.getParent();
        if (parent == null) {
            return Collections.singletonList(container);
        }
        return parent.getChildren();
    }

    /**
     * A null input returns null before the flag check. Otherwise the node needs a flag, and the
     * method returns the first flag-three entry of getAncestors, or null.
     */
    public Container findFirstLeafChild(Container sibling) {
        if (sibling == null) {
            return null;
        }
        if (!sibling.code.hasFlag()) {
            throw new IllegalArgumentException("必须是元素节点");
        }
        List<Container> ancestors = sibling.getAncestors();
        Container result = null;
        for (Container container : ancestors) {
            if (container.code.isFlagThree()) {
                result = container;
                break;
            }
        }
        return result;
    }

    /**
     * Climbs until a layer-0 node or a node where isCourseEnd holds. A target that already
     * qualifies is returned as is, and a failed parent lookup yields null.
     */
    public Container findStageAncestor(Container target) {
        if (!target.code.hasSequenceOrPart()) {
            throw new IllegalArgumentException("必须是阶段及以下节点");
        }
        Container stageAncestor = target;
        while (stageAncestor != null && stageAncestor.getLayer() != 0 && !stageAncestor.code.isCourseEnd()) {
            stageAncestor = loadParent(stageAncestor);
        }
        return stageAncestor;
    }

    /**
     * The parameter is replaced by its stage ancestor, and the method takes the first entry the
     * loader's getDirectChildren returns for that stage.
     */
    @Nullable
    public Container findFirstStageChild(Container span) {
        span = findStageAncestor(span);
        List<Container> children = loadRelated(span);
        if (!children.isEmpty()) {
            return children.get(0);
        }
        return null;
    }

    /**
     * Returns null when the stage has no part-1 module. Otherwise it returns the first child with
     * flag 3 and level 7 of the last such module.
     */
    @Nullable
    public Container findFirstVideoInStage(Container course) {
        Container lastModule = findLastModule(course);
        if (lastModule == null) return null;
        for (Container container : lastModule.getChildren()) {
            if (container.code.isFlagThree() && container.code.isLevelSeven()) {
                return container;
            }
        }
        return null;
    }

    /**
     * Requires a flag. Levels 21, 31 and 2 map straight to the module ancestor. Other levels take
     * the first getAncestors entry whose part equals the grade level, for example part 4 for level
     * 5, and fall back to the module.
     */
    public Container findMatchingChild(Container container) {
        if (!container.code.hasFlag()) {
            throw new IllegalArgumentException("必须是元素节点");
        }
        Container module = findModuleAncestor(container);
        if (container.code.isLevelTwentyOne() || container.code.isLevelThirtyOne() || container.code.isLevelTwo()) {
            return module;
        }
        List<Container> children = module.getAncestors();
        for (Container child : children) {
            if (child.code.getPart() == container.code.getGradeLevel()) {
                return child;
            }
        }
        return module;
    }

    /** 智能学习中视频元素的视频信息：所在模块缓存的视频列表里编码相同的一条 */
    @Nullable
    public CourseService.VideoResponse findVideoResponse(Container element) {
        // A null or empty cached list yields null without parsing.
        String videos = CourseStorage.getVideoList(findModuleAncestor(element), 7200000L);
        if (TextUtils.isEmpty(videos)) {
            return null;
        }
        for (CourseService.VideoResponse video : JSON.parseArray(videos, CourseService.VideoResponse.class)) {
            // Entries with a null code are skipped before getVideoElement is called. Matching by
            // segment key ignores the index segment.
            if (video.code != null && video.getVideoElement().code.toSegmentKey().equals(element.code.toSegmentKey())) {
                return video;
            }
        }
        return null;
    }

    /** 练习、作业所属的录播课：同一上级下的课时元素 */
    public Container findLesson(Container step) {
        // A lesson is a sibling with a flag and level 2. When no sibling qualifies, the step
        // itself is returned.
        for (Container sibling : getSiblings(step)) {
            if (sibling.code.isLesson()) {
                return sibling;
            }
        }
        return step;
    }

    /**
     * Requires a score above 0. It climbs until layer 0 or a node with a score and no flag, so a
     * module returns itself and a flag-three element stops at its nearest unflagged ancestor that
     * has a score.
     */
    public Container findModuleAncestor(Container target) {
        if (!target.code.hasPart()) {
            throw new IllegalArgumentException("必须是模块及以下节点");
        }
        while (target != null && target.getLayer() != 0 && !target.code.isPartOnly()) {
            target = loadParent(target);
        }
        return target;
    }

    /**
     * Requires a module node (score above 0, no flag). It returns the first child with level 21
     * and flag 3, or null.
     */
    @Nullable
    public Container findFirstPracticeChild(Container chapter) {
        if (!chapter.code.isPartOnly()) {
            throw new IllegalArgumentException("必须是模块节点");
        }
        for (Container child : chapter.getChildren()) {
            if (child.code.isLevelTwentyOne() && child.code.isFlagThree()) {
                return child;
            }
        }
        return null;
    }

    /**
     * Reads the getAncestors list of the module ancestor; findModuleAncestor throws when score is
     * 0. Modules and levels 21, 31 and 2 get the first entry.
     */
    public Container findNextSibling(Container chapter) {
        List<Container> siblings = findModuleAncestor(chapter).getAncestors();
        if (siblings.isEmpty()) {
            return null;
        }
        if (chapter.code.isPartOnly() || chapter.code.isLevelTwentyOne() || chapter.code.isLevelThirtyOne() || chapter.code.isLevelTwo()) {
            return siblings.get(0);
        }
        // number counts entries up to and including the first whose part equals the grade level,
        // so get(number) is the entry after the match. With parts [1, 4, 8] and grade level 4,
        // number becomes 2 and the part-8 entry is returned. With no match, or a match in last
        // place, number equals the size and the result is null.
        int number = 0;
        for (Container container : siblings) {
            number++;
            if (container.code.getPart() == chapter.code.getGradeLevel()) {
                break;
            }
        }
        if (siblings.size() > number) {
            return siblings.get(number);
        }
        return null;
    }

    /**
     * Throws for score 0, for levels 21, 31 and 2, and for unflagged part-1 nodes. A flagged
     * target is first replaced by findMatchingChild.
     */
    public List<Container> collectPrecedingModules(Container target) {
        if (!target.code.hasPart()) {
            throw new IllegalArgumentException("必须是模块及以下节点");
        }
        if (target.code.isLevelTwentyOne() || target.code.isLevelThirtyOne() || target.code.isLevelTwo()) {
            throw new IllegalArgumentException("必须是加强以上元素节点");
        }
        List<Container> previousModules = new ArrayList<>();
        if (target.code.hasFlag()) {
            target = findMatchingChild(target);
        } else if (target.code.isIndexOne()) {
            throw new IllegalArgumentException("必须是加强以上模块节点");
        }
        // This is Container's own getSiblings, not the method of the same name in this class.
        List<Container> children = target.getSiblings();
        // Walks backward from the end, keeping the part-1 entries it passes and stopping at the
        // last sibling that shares the target's part. With parts [1, 1, 4, 1, 8] and target part
        // 4, only the part-1 entry at index 3 is kept. If no sibling shares the part, every part-1
        // sibling is kept.
        for (int i = children.size() - 1; i >= 0; i--) {
            Container container = children.get(i);
            if (container.code.getPart() == target.code.getPart()) {
                break;
            }
            if (container.code.isIndexOne()) {
                previousModules.add(container);
            }
        }
        // Puts the kept entries back into list order after the backward walk.
        Collections.reverse(previousModules);
        return previousModules;
    }

    /**
     * Uses the holder idiom: the instance is created when InstanceHolder is first initialized, and
     * JVM class initialization runs only once.
     */
    public static CourseRepository getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * On a cache miss, builds a loader for this head's category and caches it. A
     * DataFormatException is printed and null is returned with nothing cached, so the next call
     * tries again.
     */
    public final ContainerQueries getLoader(int categoryValue) {
        ContainerQueries loader = loaderCache.get(categoryValue);
        if (loader == null) {
            try {
                loader = new ContainerQueries(BaseApplication.getContext(), getCategoryById(categoryValue));
                loaderCache.put(categoryValue, loader);
            } catch (DataFormatException e) {
                e.printStackTrace();
            }
        }
        return loader;
    }

    /**
     * Requires a module node. It returns the first child with the given level and flag 3; level 21
     * gives the same result as findFirstPracticeChild.
     */
    @Nullable
    public Container findChildByLevel(Container chapter, int level) {
        if (!chapter.code.isPartOnly()) {
            throw new IllegalArgumentException("必须是模块节点");
        }
        for (Container child : chapter.getChildren()) {
            if (child.code.getLevel() == level && child.getCode().isFlagThree()) {
                return child;
            }
        }
        return null;
    }

    /**
     * Does nothing when no loader can be built for the container's head.
     */
    public void updateContainer(Container container) {
        ContainerQueries loader = getLoaderFor(container);
        if (loader != null) {
            loader.attachContainer(container);
        }
    }

    /**
     * Container-based lookups pick their loader here, so the head segment decides which loader and
     * category serve a node.
     */
    public final ContainerQueries getLoaderFor(Container container) {
        return getLoader(container.code.getHead());
    }

    public static class InstanceHolder {
        public static final CourseRepository instance = new CourseRepository();

        public static CourseRepository getInstance() {
            return instance;
        }
    }
}
