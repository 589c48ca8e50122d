/*
 * Decides which node a course container should open and at which stage, and returns the answer as
 * a ContainerState. resolve takes one of three paths: resume after a locked reload, a fresh start
 * when no stage record exists, or continuing from the latest stage record. Stages come from the
 * children of the kind-six exercise node under the same head and year. Each part-6 child closes a
 * stage sized by the part-1 children before it, and selectContainers and resumeContainer slice the
 * unfinished records by those sizes. current and result are fields the helpers share, so their
 * order of use matters.
 */
package app.course.flow;

import app.course.cache.CourseRepository;
import app.course.cache.NodeCode;
import app.course.model.StageScoreStore;
import app.course.model.StageUserRecord;
import app.course.model.StageUserRecordManager;
import app.course.model.UserRecordManager;
import app.course.model.UserStudyStatusManager;
import app.course.result.ContainerState;

import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserRecord;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserStudyStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StudyStateResolver {
    public Container current;
    public UserRecordManager records;
    public StageUserRecordManager progressLookup;
    public CourseRepository courseRepo;
    public UserStudyStatusManager statusStore;
    public ContainerState result;

    public StudyStateResolver() {
        if (records == null) {
            records = new UserRecordManager();
        }
        if (progressLookup == null) {
            progressLookup = new StageUserRecordManager();
        }
        if (courseRepo == null) {
            courseRepo = CourseRepository.getInstance();
        }
        if (statusStore == null) {
            statusStore = new UserStudyStatusManager();
        }
        // result collects flags across the helpers; resumeContainer writes index, selected and
        // active into it directly.
        result = new ContainerState();
    }

    public ContainerState resolve(Container container, boolean resume) {
        // Active starts true and later steps only ever clear it.
        result.setActive(true);
        if (resume) {
            current = resumeContainer(container);
            result.setFinished(true);
        } else {
            StageUserRecord progress = findProgress(container);
            // With no stage record, the learner starts at stage 1 on the first video of the
            // sequence-1 kind-four node if the exercise node has a break; otherwise the result is
            // inactive.
            if (progress == null) {
                result.setFinished(true);
                if (hasStageBreak(container)) {
                    current = createNextStage(container);
                    result.setIndex(1);
                } else {
                    result.setActive(false);
                }
            } else {
                // When a record exists, the learner continues at its container and stage, with
                // finished false so the navigator does not save the stage again.
                result.setFinished(false);
                result.setIndex(progress.getStageRelationIndex());
                current = courseRepo.findContainer(container.code.getHead(), progress.getContainerId().intValue());
            }
        }
        if (current != null) {
            // The stage's containers are chosen before the lock check, which reads them back
            // through result.
            result.setContainers(selectContainers(container, result.getIndex()));
            // Only flag-3 or flag-4 nodes at level seven or eight can be locked; level seven
            // checks the stage containers' scores, and level eight the latest stage record.
            if (current.getCode().isLevelSeven() && (current.getCode().isFlagThree() || current.getCode().isFlagFour())) {
                if (allStagesPassed(current)) {
                    result.setLocked(true);
                } else {
                    result.setLocked(false);
                }
            } else if (current.getCode().isLevelEight() && (current.getCode().isFlagThree() || current.getCode().isFlagFour())) {
                if (isValidProgress(findProgress(container))) {
                    result.setLocked(true);
                } else {
                    result.setLocked(false);
                }
            }
        } else if (!result.isSelected()) {
            result.setActive(false);
        }
        result.setContainer(current);
        return result;
    }

    public final List<Container> containersFromRecords(List<UserRecord> records) {
        // Null or empty input gives null rather than an empty list.
        if (records == null || records.isEmpty()) {
            return null;
        }
        List<Container> result = new ArrayList<>();
        for (UserRecord record : records) {
            Container module = record.getContainer();
            // Each record expands into all modules listModules returns for its container, in
            // record order.
            result.addAll(courseRepo.listModules(module));
        }
        return result;
    }

    /**
     * Returns the first video of the kind-four node with sequence 1 under the same head and year,
     * the start of stage one.
     */
    public final Container createNextStage(Container container) {
        new ContainerState();
        List<UserRecord> intermediate = new ArrayList<>();
        List<UserRecord> records = loadRecords(container);
        List<Container> children = container.getChildren();
        if (records != null && !records.isEmpty()) {
            int limit = records.size();
            for (int i = 0; i < limit; i++) {
                if (children.get(i).getCode().getPart() == 6) {
                    break;
                }
                intermediate.add(records.get(i));
            }
        }
        NodeCode key = new NodeCode();
        key.setHead(container.code.getHead());
        key.setYear(container.code.getYear());
        key.markKindFour();
        key.setSequence(1);
        Container phase = courseRepo.findContainerByCode(key);
        return courseRepo.findFirstVideoInStage(phase);
    }

    public final StageUserRecord findProgress(Container container) {
        return progressLookup.findLatestRecord(container);
    }

    /**
     * Looks up the kind-six exercise node that shares the container's head and year and returns
     * its unfinished records.
     */
    public final List<UserRecord> loadRecords(Container container) {
        NodeCode key = new NodeCode();
        key.setHead(container.getCode().getHead());
        key.setYear(container.getCode().getYear());
        key.markKindSix();
        Container exercise = courseRepo.findContainerByCode(key);
        return records.findUnfinishedRecords(exercise);
    }

    /**
     * Requires a stage record for the container, which the navigator's locked branch saves just
     * before reloading; with no unfinished records the container is returned unchanged.
     */
    public final Container resumeContainer(Container container) {
        StageUserRecord progress = findProgress(container);
        List<UserRecord> resumed = loadRecords(container);
        if (resumed != null && !resumed.isEmpty()) {
            List<UserRecord> intermediate = new ArrayList<>();
            Container phase = courseRepo.findContainer(container.code.getHead(), progress.getContainerId().longValue());
            Container first = courseRepo.findFirstChild(phase);
            // If the recorded phase's first child is an index-one node of the same sequence below
            // level 9, the learner stays on it at the recorded stage; otherwise the next stage is
            // opened.
            if (first == null || !first.code.isIndexOne() || first.code.getSequence() != phase.code.getSequence() || first.code.getLevel() >= 9) {
                int stage = progress.getStageRelationIndex();
                List<Integer> breakPoints = findBreakIndices(container);
                // A recorded stage equal to the break count means every stage is done, so selected
                // is set and no node is returned.
                if (stage == breakPoints.size()) {
                    result.setSelected(true);
                    return null;
                }
                stage++;
                int start = 0;
                int end = 0;
                // With break sizes [3, 2, 4] and recorded stage 1, stage becomes 2, start ends at
                // 3 and end at 5, so records 3 and 4 form the stage.
                for (int i = 0; i < stage; i++) {
                    start = end;
                    end += breakPoints.get(i).intValue();
                }
                result.setIndex(stage);
                // Too few unfinished records for the stage makes the result inactive.
                if (resumed.size() < end) {
                    result.setActive(false);
                    return null;
                }
                for (int i = start; i < end; i++) {
                    intermediate.add(resumed.get(i));
                }
                NodeCode key = new NodeCode();
                key.setHead(container.code.getHead());
                key.setYear(container.code.getYear());
                key.markKindFour();
                key.setSequence(stage);
                Container phaseNext = courseRepo.findContainerByCode(key);
                container = courseRepo.findFirstVideoInStage(phaseNext);
            } else {
                result.setIndex(progress.getStageRelationIndex());
                return first;
            }
        }
        return container;
    }

    // 每遇到类型为 6 的分隔节点，记录此前类型为 1 的节点数量
    public final List<Integer> findBreakIndices(Container container) {
        // Part-1 children after the last break belong to no stage: parts [1, 1, 6, 1, 6, 1] give
        // [2, 1].
        List<Integer> breakPoints = new ArrayList<>();
        NodeCode key = new NodeCode();
        key.setHead(container.getCode().getHead());
        key.setYear(container.getCode().getYear());
        key.markKindSix();
        Container exercise = courseRepo.findContainerByCode(key);
        int total = 0;
        for (Container child : exercise.getChildren()) {
            if (child.getCode().getPart() == 6) {
                breakPoints.add(Integer.valueOf(total));
                total = 0;
            } else if (child.getCode().getPart() == 1) {
                total++;
            }
        }
        return breakPoints;
    }

    public final boolean hasStageBreak(Container container) {
        List<UserRecord> pending = loadRecords(container);
        // Scans at most pending.size() + 1 children of the container itself, not of the exercise
        // node; with no pending records there is no break.
        if (pending != null && !pending.isEmpty()) {
            List<Container> children = container.getChildren();
            int limit = pending.size();
            for (int i = 0; i <= limit && i < children.size(); i++) {
                if (children.get(i).getCode().getPart() == 6) {
                    return true;
                }
            }
        }
        return false;
    }

    public final List<Container> selectContainers(Container container, int stage) {
        List<UserRecord> pending = loadRecords(container);
        // The records are reordered by status before slicing, so stage membership follows that
        // order.
        List<UserRecord> records = sortByStatus(pending);
        List<Integer> breakPoints = findBreakIndices(container);
        List<UserRecord> intermediate = new ArrayList<>();
        List<Container> selected = new ArrayList<>();
        int start = 0;
        int end = 0;
        // Uses the same slicing as resumeContainer: stage n covers the records after the first n -
        // 1 break sizes, up to the end of the n-th.
        for (int i = 0; i < stage; i++) {
            start = end;
            end += breakPoints.get(i).intValue();
        }
        // A stage that reaches past the records gives null.
        if (end > records.size()) {
            return null;
        }
        for (int i = start; i < end; i++) {
            intermediate.add(records.get(i));
        }
        return containersFromRecords(intermediate);
    }

    // 状态为 7 的记录排在最前，其次是其它有状态的记录，最后是没有状态的记录
    public final List<UserRecord> sortByStatus(List<UserRecord> records) {
        // Needs current to be set, which resolve ensures before it calls selectContainers.
        List<UserStudyStatus> statuses = statusStore.findSixToSevenByCategory(current.getCode().getYear());
        List<UserRecord> important = new ArrayList<>();
        List<UserRecord> normal = new ArrayList<>();
        if (statuses == null || statuses.isEmpty()) {
            return records;
        }
        int i = 0;
        // Matched records are removed from the caller's list in place, and i advances only when
        // nothing matched so no record is skipped; the first status with the same module id
        // decides the bucket by whether its packageBaseId is 7.
        while (i < records.size()) {
            boolean matched = false;
            Iterator<UserStudyStatus> it = statuses.iterator();
            while (it.hasNext()) {
                UserStudyStatus status = it.next();
                if (records.get(i).getModuleId().longValue() == status.getModuleId().longValue()) {
                    if (status.getPackageBaseId() == 7) {
                        important.add(records.get(i));
                    } else {
                        normal.add(records.get(i));
                    }
                    records.remove(i);
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                i++;
            }
        }
        important.addAll(normal);
        important.addAll(records);
        return important;
    }

    public final boolean allStagesPassed(Container container) {
        // Reads the stage containers from result, not from the argument, so resolve must set them
        // first; a null list gives an empty score list.
        List<Container> children = result.getContainers();
        List<Integer> scores = new ArrayList<>();
        if (children != null) {
            for (Container child : children) {
                scores.add(Integer.valueOf(child.getCode().getScore()));
            }
        }
        return new UserStudyStatusManager().noneFinished(scores);
    }

    public final boolean isValidProgress(StageUserRecord progress) {
        // Delegates to a fresh StageScoreStore.
        return new StageScoreStore().isStagePassed(progress);
    }
}
