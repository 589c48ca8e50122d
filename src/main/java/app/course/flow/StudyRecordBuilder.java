/*
 * Converts lists of result records into model rows, tying each row to the id of a course container
 * found in one of four per-year caches built from the CourseRepository tree. Each build method
 * first calls the load methods it needs, and a load method returns at once if that year is already
 * cached. The build method then walks its input, copies fields across and stamps the current time;
 * most also set a zero sync flag. It resolves a container id either by composing a NodeCode and
 * calling lookupNodeId or by reading a "t"/"e" string key. Reading a cache that was never loaded
 * for the year throws, so the load call must come first.
 */
package app.course.flow;

import android.util.SparseIntArray;

import androidx.collection.SparseArrayCompat;

import app.course.cache.CourseRepository;
import app.course.cache.NodeCode;
import app.course.model.ModuleRecord;
import app.course.model.ProgressRecord;
import app.course.model.LearnRecord;
import app.course.model.StageUserRecord;
import app.course.model.TestandmetUserScore;
import app.course.model.UserAnswer;
import app.course.model.UserAnswerRepository;
import app.course.model.UserRecordManager;
import app.course.model.UserScore;
import app.course.model.UserScoreManager;
import app.course.model.UserStudyStatusManager;
import app.course.model.WrongExerciseStore;
import app.course.result.AnswerRecord;
import app.course.result.ExerciseScoreRecord;
import app.course.result.ModuleScoreStatus;
import app.course.result.ProductStageRecord;
import app.course.result.ScoreRecord;
import app.course.result.StudyTimeRecord;
import app.course.result.TestAndMetScore;
import app.course.result.TestRelationRecord;
import app.course.result.WrongExerciseDetail;
import app.course.result.WrongExerciseItem;

import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.dao.Course;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserRecord;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserStudyStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances are stateful: each builder keeps its own caches, so reusing one instance across calls
 * avoids reading the course tree again for a year already loaded.
 */
public class StudyRecordBuilder {


    /**
     * Source of the course tree that every load method reads, and of the chapter and last-module
     * lookups in buildExerciseRecords and buildSectionRecords.
     */
    public CourseRepository courseService;

    public UserStudyStatusManager scoreService;
    public UserRecordManager progressService;
    public UserScoreManager exerciseService;
    public UserAnswerRepository recordService;
    public WrongExerciseStore sectionService;

    /**
     * Fills every collaborator field; none has an initializer, so each null check passes during
     * construction.
     */
    public StudyRecordBuilder() {
        if (courseService == null) {
            courseService = CourseRepository.getInstance();
        }
        if (scoreService == null) {
            scoreService = new UserStudyStatusManager();
        }
        if (progressService == null) {
            progressService = new UserRecordManager();
        }
        if (exerciseService == null) {
            exerciseService = new UserScoreManager();
        }
        if (recordService == null) {
            recordService = new UserAnswerRepository();
        }
        if (sectionService == null) {
            sectionService = new WrongExerciseStore();
        }
    }


    /**
     * Per year, maps each chapter child's segment key to its container id; lookupNodeId reads it,
     * so loadNodeIds must run for a year before any lookup for that year.
     */
    public SparseArrayCompat<Map<String, Long>> nodeIdsByCourse = new SparseArrayCompat<>();
    /**
     * Per year, maps a module score to the sequence of the child that carries it, for children
     * that are index one, kind four and part only; SparseIntArray.get returns 0 for an unknown
     * score.
     */
    public SparseArrayCompat<SparseIntArray> nodeCountsByCourse = new SparseArrayCompat<>();
    /**
     * 以 "t"/"e" 加序号为键的节点ID
     */
    public SparseArrayCompat<Map<String, Long>> indexIdsByCourse = new SparseArrayCompat<>();

    /**
     * 以 "t"/"e" 加分值为键的节点ID
     */
    public SparseArrayCompat<Map<String, Long>> groupIdsByCourse = new SparseArrayCompat<>();

    /**
     * Reads the children of this year's course chapter container and indexes them by segment key.
     * The cache is keyed by year alone, so a later call with another head for the same year
     * returns without reloading.
     */
    public final void loadNodeIds(int head, int year) {
        if (nodeIdsByCourse.get(year) != null) {
            return;
        }
        Map<String, Long> navigationNodes = new HashMap<>();
        NodeCode nodeCode = new NodeCode();
        nodeCode.setHead(head);
        nodeCode.setYear(year);
        nodeCode.markKindFour();

        Course course = courseService.getCourse(year);
        Container container = courseService.findChapterOf(course);
        List<Container> containers = courseService.loadChildren(container);
        // Two children with the same segment key keep the id of the later one, since put
        // overwrites.
        for (Container c : containers) {
            navigationNodes.put(c.code.toSegmentKey(), c.getId());
        }
        this.nodeIdsByCourse.put(year, navigationNodes);
    }

    /**
     * Walks the same child list as loadNodeIds but keeps only qualifying children, storing score
     * to sequence. Example: a qualifying child with score 12 and sequence 3 gives the entry 12 →
     * 3, which later sets the sequence of a code built for module 12.
     */
    public final void loadNodeCounts(int head, int year) {
        if (nodeCountsByCourse.get(year) != null) {
            return;
        }
        SparseIntArray navigationScoreNodes = new SparseIntArray();
        NodeCode nodeCode = new NodeCode();
        nodeCode.setHead(head);
        nodeCode.setYear(year);
        nodeCode.markKindFour();
        Course course = courseService.getCourse(year);
        Container container = courseService.findChapterOf(course);
        List<Container> containers = courseService.loadChildren(container);
        for (Container c : containers) {
            if (c.code.isIndexOne() && c.code.isKindFour() && c.code.isPartOnly()) {
                // A repeated score keeps the sequence of the last child that carries it.
                navigationScoreNodes.put(c.code.getScore(), c.code.getSequence());
            }
        }
        this.nodeCountsByCourse.put(year, navigationScoreNodes);
    }

    /**
     * Finds the kind-five container for head and year and numbers its direct children in order,
     * with a separate count per kind; children of neither kind are skipped and use no number.
     */
    public final void loadIndexIds(int head, int year) {
        if (indexIdsByCourse.get(year) != null) {
            return;
        }
        Map<String, Long> navigationIndexNodes = new HashMap<>();
        NodeCode nodeCode = new NodeCode();
        nodeCode.setHead(head);
        nodeCode.setYear(year);
        nodeCode.markKindFive();
        // Children come from getChildren on the found container, not from loadChildren as in the
        // other loaders.
        Container containers = courseService.findContainerByCode(nodeCode);
        int t1 = 0;
        int e1 = 0;
        // 子节点按出现顺序编号为 t1、t2… 与 e1、e2…
        for (Container container : containers.getChildren()) {
            // Example: children of kind seven, index nine, neither, then kind seven give t1, e1
            // and t2; the third child takes no number.
            if (container.code.isKindSeven()) {
                t1 += 1;
                navigationIndexNodes.put("t" + t1, container.getId());
            } else if (container.code.isIndexNine()) {
                e1 += 1;
                navigationIndexNodes.put("e" + e1, container.getId());
            }
        }
        this.indexIdsByCourse.put(year, navigationIndexNodes);
    }

    /**
     * Reads the kind-four container's children and builds two kinds of key in one map: "t" plus a
     * third-level score and "e" plus a module score. Keyed by year alone, like the other caches.
     */
    public final void loadGroupIds(int head, int year) {
        if (groupIdsByCourse.get(year) != null) {
            return;
        }
        Map<String, Long> navigationNodes = new HashMap<>();
        NodeCode nodeCode = new NodeCode();
        nodeCode.setHead(head);
        nodeCode.setYear(year);
        nodeCode.markKindFour();
        Container container = courseService.findContainerByCode(nodeCode);

        List<Container> containers = courseService.loadChildren(container);
        List<Container> es = new ArrayList<>();
        List<Container> ts = new ArrayList<>();
        List<Container> es1 = new ArrayList<>();
        // The first test that matches wins, so a kind-seven child that is also index nine lands
        // only in ts.
        for (Container c : containers) {
            if (c.code.isKindSeven()) {
                ts.add(c);
            } else if (c.code.isIndexNine()) {
                es1.add(c);
            } else if (c.code.isIndexOne() && c.code.isPartOnly()) {
                es.add(c);
            }
        }

        // 第三层节点的分值映射到其父节点（第二层）的ID
        for (Container c1 : ts) {
            for (Container c2 : c1.getChildren()) {
                for (Container c3 : c2.getChildren()) {
                    // A score shared by several third-level nodes keeps the parent of the last one
                    // visited.
                    if (c3.code.isIndexOne()) {
                        navigationNodes.put("t" + c3.code.getScore(), c2.getId());
                    }
                }
            }
        }
        // es1 中的节点按顺序与 es 中的模块一一对应
        Integer index = 0;
        for (Container container1 : es1) {
            // Precondition: es1 holds no more nodes than es, or get throws. Example: es with
            // scores 5 and 7 and es1 with nodes A and B give e5 → A and e7 → B.
            navigationNodes.put("e" + es.get(index).code.getScore(), container1.getId());
            index += 1;
        }

        this.groupIdsByCourse.put(year, navigationNodes);
    }

    /**
     * Requires loadNodeIds for the code's year; otherwise the outer get returns null and the call
     * throws. On a miss it switches the caller's code to level thirty-one and keeps that change
     * whether or not the second lookup hits.
     */
    public final Long lookupNodeId(NodeCode code) {
        Long id = nodeIdsByCourse.get(code.getYear()).get(code.toSegmentKey());
        if (id == null) {
            // 找不到时换用备用层级再查一次
            code.setLevelThirtyOne();
            id = nodeIdsByCourse.get(code.getYear()).get(code.toSegmentKey());
        }
        return id;
    }


    /**
     * Builds UserScore rows for module scores. One NodeCode is shared by the loop: head, kind,
     * year, sequence (version), part and flag are set once, and only score and level change per
     * record.
     */
    public List<UserScore> buildRecords(List<ScoreRecord> data,int subject,int course,int version,int start_relation){
        loadNodeIds(subject,course);
        List<UserScore> tmps=new ArrayList<>();
        NodeCode code =new NodeCode();
        // data must be non-null; only emptiness is checked here.
        if(!data.isEmpty()){
            code.setHead(subject);
            code.markKindFour();
            code.setYear(course);
            code.setSequence(version);
            code.setPartOne();
            code.setFlagThree();
        for(ScoreRecord x : data){
            UserScore newModel=new UserScore();
            newModel.setCategoryId(course);
            newModel.setSynFlag(0);
            newModel.setCreateTime(new Date(System.currentTimeMillis()));
            newModel.setStartRelationGroup(x.getStartRelationGroup());
            newModel.setProductType(start_relation);
            newModel.setStage(version);
            code.setScore(x.getModuleId());
            // Base id 1 maps to level twenty-one; any other id is used as the level itself, so 3
            // gives level 3.
            if(x.getExerciseBaseId()==1){
                code.setLevelTwentyOne();
            }else {
                code.setLevel(x.getExerciseBaseId());
            }
            // Records with no matching node are dropped. If the first call fell back to level
            // thirty-one, code now holds that level, so the second call finds the same id on its
            // first try.
            if(lookupNodeId(code)==null){continue;}
            newModel.setId(lookupNodeId(code));
            newModel.setModuleId(x.getModuleId());
            newModel.setPackageBaseId(x.getPackageBaseId());
            newModel.setRightNum(x.getRightNum());
            newModel.setScore(x.getScore());
            newModel.setExerciseBaseId(x.getExerciseBaseId());
            tmps.add(newModel);
        }
        }
        return tmps;
    }

    /**
     * Same scheme as buildRecords, producing UserStudyStatus rows, but the level is the package
     * base id plus one, with 1 still mapping to twenty-one. Example: package base id 2 gives level
     * 3. A null or empty list returns an empty list.
     */
    public List<UserStudyStatus> buildStudyStatuses(List<ModuleScoreStatus> moduleScoreStatuses, int subject, int course, int version, int start_relation){
        List<UserStudyStatus> tmps=new ArrayList<>();
        loadNodeIds(subject,course);
        NodeCode code =new NodeCode();
        if(moduleScoreStatuses!=null&&!moduleScoreStatuses.isEmpty()){
            code.setHead(subject);
            code.markKindFour();
            code.setYear(course);
            code.setSequence(version);
            code.setPartOne();
            code.setFlagThree();
            for(ModuleScoreStatus m : moduleScoreStatuses){
                UserStudyStatus newModel = new UserStudyStatus();
                newModel.setCategoryId(course);
                newModel.setSynFlag(0);
                newModel.setCreateTime(new Date(System.currentTimeMillis()));

                newModel.setStartRelationId(m.getStartRelationGroup());
                newModel.setProductType(start_relation);
                code.setScore(m.getModuleId());
                if(m.getPackageBaseId()==1){
                    code.setLevelTwentyOne();
                }else {
                    code.setLevel(m.getPackageBaseId()+1);
                }
                // Unresolved modules are skipped rather than stored with a null container.
                if(lookupNodeId(code)==null){continue;}
                newModel.setContainerId(lookupNodeId(code));
                newModel.setModuleId(m.getModuleId());
                newModel.setPackageBaseId(m.getPackageBaseId());
                newModel.setScore(m.getScoreValue());
                newModel.setStatus(m.getStatus());
                tmps.add(newModel);
            }

        }
        return tmps;
    }

    /**
     * Turns wrong-exercise items into ModuleRecord rows using the buildRecords level rule on the
     * exercise base id. tot_rightnum is stored as the start relation id of every row, and the
     * product type comes from each item, not from a parameter.
     */
    public List<ModuleRecord> buildProgressRecords(List<WrongExerciseItem> wrongExerciseItemData, int subject, int course, int version, int tot_rightnum){
        loadNodeIds(subject,course);
        List<ModuleRecord> tmps=new ArrayList<>();
        NodeCode code =new NodeCode();
        if(wrongExerciseItemData!=null&&!wrongExerciseItemData.isEmpty()){
            code.setHead(subject);
            code.markKindFour();
            code.setYear(course);
            code.setSequence(version);
            code.setPartOne();
            code.setFlagThree();
            for(WrongExerciseItem m : wrongExerciseItemData){
                ModuleRecord newModel=new ModuleRecord();
                newModel.setCategoryId(course);
                newModel.setSynFlag(0);
                newModel.setCreateTime(new Date(System.currentTimeMillis()));
                newModel.setStartRelationId(tot_rightnum);
                newModel.setProductType(m.getProductType());
                code.setScore(m.getModuleId());
                if(m.getExerciseBaseId()==1){
                    code.setLevelTwentyOne();
                }else {
                    code.setLevel(m.getExerciseBaseId());
                }
                if(lookupNodeId(code)==null){continue;}
                newModel.setContainerId(lookupNodeId(code));
                newModel.setModuleId(m.getModuleId());
                newModel.setPackageBaseId(m.getPackageBaseId());
                newModel.setStemId(m.getStemId());
                newModel.setExerciseBaseId(m.getExerciseBaseId());
                tmps.add(newModel);
            }

        }
        return tmps;
    }

    /**
     * Builds stage rows whose container is the last module of the chapter for each record's stage
     * index. The shared code gets a per-record sequence from the stage relation index and a flag
     * chosen from the element relation id.
     */
    public List<StageUserRecord> buildExerciseRecords(List<ProductStageRecord> data, int subject, int course, int tot_rightnum, int stage_index){
        loadNodeIds(subject,course);
        loadNodeCounts(subject,course);
        List<StageUserRecord> tmps=new ArrayList<>();
        NodeCode code =new NodeCode();
        if(!data.isEmpty()){
            code.setHead(subject);
            code.markKindFour();
            code.setYear(course);
            code.setPartOne();
            for(ProductStageRecord x : data){
                StageUserRecord newModel=new StageUserRecord();
                newModel.setCategoryId(course);
                newModel.setStageRelationIndex(x.getStageRelationIndex());
                newModel.setSynFlag(0);
                newModel.setElementRelationId(x.getElementRelationId());
                newModel.setProductType(stage_index);
                newModel.setCreateTime(new Date(System.currentTimeMillis()));
                newModel.setExerciseBaseId(x.getExerciseBaseId());
                newModel.setPackageBaseId(x.getPackageBaseId());
                newModel.setStartRelationId(tot_rightnum);
                code.setSequence(x.getStageRelationIndex());
                // Element ids 19, 22, 29 and 31 select flag three; 20, 23, 30 and 32 select flag
                // four; 21 and 24 select flag five. Other ids do not set the flag here.
                switch (x.getElementRelationId()){
                    case 19:
                    case 22:
                    case 29:
                    case 31:
                        code.setFlagThree();
                        break;
                    case 20:
                    case 23:
                    case 30:
                    case 32:
                        code.setFlagFour();
                        break;
                    case 21:
                    case 24:
                        code.setFlagFive();
                        break;
                    default:
                        break;
                }
                code.setLevel(x.getExerciseBaseId());
                // A separate code carrying only head, year, kind four and the stage index
                // addresses the chapter itself, so it is built per record instead of reusing code.
                NodeCode directoryNode=new NodeCode();
                directoryNode.setHead(subject);
                directoryNode.setYear(course);
                directoryNode.markKindFour();
                directoryNode.setSequence(x.getStageRelationIndex());
                Container chapter= courseService.findContainerByCode(directoryNode);
                Container lastModule=courseService.findLastModule(chapter);
                // Records whose chapter has no last module are dropped; when a module exists, the
                // record is kept even if lookupNodeId returns null.
                if(lastModule!=null){
                    code.setScore(lastModule.code.getScore());
                    newModel.setContainerId(lookupNodeId(code));
                    tmps.add(newModel);}
            }

        }
        return tmps;
    }


    /**
     * Maps study-time records to UserRecord rows. Several source fields land in differently named
     * targets (start relation id as video time, product type as sync flag, version as isDelete),
     * so the pairing is fixed by these setters, not by the names.
     */
    public List<UserRecord> buildUserRecords(List<StudyTimeRecord> data, int subject, int course, int version){
        List<UserRecord> tmps=new ArrayList<>();
        loadNodeIds(subject,course);
        NodeCode code =new NodeCode();
        if(!data.isEmpty()){
            code.setHead(subject);
            code.markKindFour();
            code.setYear(course);
            code.setSequence(version);
            code.setPartOne();
            for(StudyTimeRecord x : data){
                UserRecord newModel = new UserRecord();
                newModel.setSubjectId(course);
                newModel.setIsDelete(version);
                newModel.setType(0);
                newModel.setCreateTime(new Date(System.currentTimeMillis()));
                newModel.setVideoTime(x.getStartRelationId());
                newModel.setSynFlag(x.getProductType());
                code.setScore(x.getModuleId());
                // The flag comes from each record's element id, whereas most builders here fix
                // flag three before the loop.
                code.setFlag(x.getElementId());
                // Level choice, checked in order: exercise 1 and package 1 give twenty-one;
                // package 1, exercise 2 and element ≤ 2 give thirty-one; package 1, exercise 2 and
                // element > 2 give level two; anything else uses the exercise base id. Example:
                // package 1, exercise 2, element 3 gives level two.
                if((x.getExerciseBaseId()==1)&&
                        (x.getPackageBaseId()==1)){
                    code.setLevelTwentyOne();
                }else if((x.getPackageBaseId()==1)&&
                        (x.getExerciseBaseId()==2)&&(x.getElementId() <=2)){
                    code.setLevelThirtyOne();
                }else if((x.getPackageBaseId()==1)&&
                        (x.getExerciseBaseId()==2)&&(x.getElementId()>2)){
                    code.setLevelTwo();
                }else {
                    code.setLevel(x.getExerciseBaseId());
                }
                if(lookupNodeId(code)==null){continue;}
                newModel.setContainerId(lookupNodeId(code));
                newModel.setModuleId(x.getModuleId());
                newModel.setPage(x.getPackageBaseId());
                newModel.setFlag(x.getExerciseBaseId());
                newModel.setStatus(x.getElementId());
                tmps.add(newModel);
            }

        }
        return tmps;
    }

    /**
     * Builds answer rows for one module. The code's score is the answer's exercise base id and its
     * level is the answer's level, with 1 mapping to twenty-one; the sequence is stage_index, and
     * moduleId is written unchanged to every row.
     */
    public List<UserAnswer> buildScoreRecords(List<AnswerRecord> userAnswerRecord, int subject, int course, int stage_index , int moduleId){
        loadNodeIds(subject,course);
        List<UserAnswer> tmps=new ArrayList<UserAnswer>();
        NodeCode code =new NodeCode();

        if(!userAnswerRecord.isEmpty()){
            code.setHead(subject);
            code.markKindFour();
            code.setYear(course);
            code.setSequence(stage_index);
            code.setPartOne();
            code.setFlagThree();
            for(AnswerRecord u : userAnswerRecord){
                UserAnswer newModel = new UserAnswer();
                newModel.setCategoryId(course);
                newModel.setSynFlag(0);
                newModel.setAnswerTime(new Date(System.currentTimeMillis()));
                newModel.setModuleId(moduleId);
                newModel.setProductType(u.getProductType());
                code.setScore(u.getExerciseBaseId());
                if(u.getLevel()==1){
                    code.setLevelTwentyOne();
                }else {
                    code.setLevel(u.getLevel());
                }
                if(lookupNodeId(code)==null){continue;}
                newModel.setEntityId(lookupNodeId(code));
                newModel.setExerciseId(u.getExerciseBaseId());

                newModel.setPackageBaseId(u.getPackageBaseId());
                newModel.setAnswerText(u.getUserAnswer());
                newModel.setLevel(u.getLevel());
                tmps.add(newModel);
            }

        }
        return tmps;
    }


    /**
     * Resolves each score through indexIdsByCourse instead of a NodeCode, so loadIndexIds must
     * have produced a map for course.
     */
    public List<TestandmetUserScore> buildQuestionRecords(List<TestAndMetScore> testAndMetScoreData, int subject, int course, int productTyp){
        loadIndexIds(subject,course);
        List<TestandmetUserScore> tmps=new ArrayList<TestandmetUserScore>();
        if(testAndMetScoreData!=null&&!testAndMetScoreData.isEmpty()){
            for(TestAndMetScore x : testAndMetScoreData){
                TestandmetUserScore newModel=new TestandmetUserScore();
                newModel.setTotalCount(x.getCountScore());
                // The pairing is fixed by these setters: the right count goes to the package base
                // id, the product type to the relation index, and the productTyp parameter to the
                // module id.
                newModel.setPackageBaseId(x.getRightNum());
                newModel.setScore(x.getScore());
                newModel.setExerciseBaseId(x.getExerciseBaseId());
                newModel.setRelationIndex(x.getProductType());
                newModel.setWrongCount(x.getWrongCount());
                newModel.setRankIndex(x.getTestandmetRelationIndex());
                newModel.setSynFlag(0);
                newModel.setRecordTime(new Date(System.currentTimeMillis()));
                newModel.setCategoryId(course);
                newModel.setModuleId(productTyp);
                // 类型 8 的键带前缀 "t"，类型 9 的键带前缀 "e"
                String index=x.getTestandmetRelationIndex()+"";
                // Other product types keep the bare number, such as "3"; loadIndexIds stores only
                // t- and e-prefixed keys, so those records get a null container id but are still
                // added.
                if(x.getProductType()==8){
                    index="t"+x.getTestandmetRelationIndex();
                }else if(x.getProductType()==9){
                    index="e"+x.getTestandmetRelationIndex();
                }
                Long  id=this.indexIdsByCourse.get(course).get(index);
                newModel.setContainerId(id);
                tmps.add(newModel);
            }

        }
        return tmps;
    }

    /**
     * Like buildScoreRecords, but the sequence is looked up per answer from nodeCountsByCourse by
     * exercise base id instead of being passed in, and the level is used as given, with no
     * twenty-one mapping.
     */
    public List<UserAnswer> buildScoreRecordsWithIndex(ArrayList<AnswerRecord> data, int subject,int course,int end){
        loadNodeCounts(subject,course);
        loadNodeIds(subject,course);
        List<UserAnswer> tmps=new ArrayList<>();
        NodeCode code =new NodeCode();
        if (data!=null && !data.isEmpty()){
            code.setHead(subject);
            code.markKindFour();
            code.setYear(course);
            code.setPartOne();
            code.setFlagThree();
            for(AnswerRecord x : data){
                UserAnswer newModel=new UserAnswer();
                newModel.setCategoryId(course);
                newModel.setSynFlag(0);
                newModel.setAnswerTime(new Date(System.currentTimeMillis()));
                newModel.setModuleId(end);
                newModel.setProductType(x.getProductType());
                newModel.setExerciseId(x.getExerciseBaseId());
                newModel.setPackageBaseId(x.getPackageBaseId());
                newModel.setAnswerText(x.getUserAnswer());
                newModel.setLevel(x.getLevel());
                // An exercise base id absent from the counts gives sequence 0. Example: counts {12
                // → 3} and base id 12 give sequence 3.
                code.setSequence(nodeCountsByCourse.get(course).get(x.getExerciseBaseId()));
                code.setScore(x.getExerciseBaseId());
                code.setLevel(x.getLevel());
                // A failed lookup does not skip the answer; it is kept with a null entity id.
                newModel.setEntityId(lookupNodeId(code));
                tmps.add(newModel);
            }
        }
        return tmps;
    }

    /**
     * Uses groupIdsByCourse with qished_qunatity as the year. The cache is loaded only when there
     * is data, so an empty call leaves it untouched.
     */
    public List<ModuleRecord> buildIndexedRecords(List<WrongExerciseDetail> data, int subject, int qished_qunatity, int tot_rightnum){
        List<ModuleRecord> tmps=new ArrayList<>();
        if (data!=null && !data.isEmpty()){
            loadGroupIds(subject,qished_qunatity);
            for(WrongExerciseDetail x : data){
                ModuleRecord newModel=new ModuleRecord();
                newModel.setPackageBaseId(x.getProductType());
                newModel.setProductType(x.getFinishedCount());
                newModel.setExerciseBaseId(x.getExerciseBaseId());
                newModel.setStemId(x.getStemId());
                newModel.setModuleId(x.getModuleId());
                newModel.setCategoryId(qished_qunatity);
                newModel.setCreateTime(new Date(System.currentTimeMillis()));
                newModel.setStartRelationId(tot_rightnum);
                newModel.setSynFlag(0);

                String index=x.getModuleId()+"";
                // Product type 8 selects a t key (third-level score to its parent) and 9 selects
                // an e key (module score to its paired index-nine node). Other types give a bare
                // number that loadGroupIds never stores, so the container id is null.
                if(x.getProductType()==8){
                    index="t"+x.getModuleId();
                }else if(x.getProductType()==9){
                    index="e"+x.getModuleId();
                }
                Long id=this.groupIdsByCourse.get(qished_qunatity).get(index);
                newModel.setContainerId(id);
                tmps.add(newModel);
            }
        }
        return tmps;
    }

    /**
     * Uses the same chapter-last-module lookup as buildExerciseRecords, producing LearnRecord
     * rows; the flag is always three and the level is the exercise base id.
     */
    public List<LearnRecord> buildSectionRecords(List<ExerciseScoreRecord> data , int subject, int course, int tot_rightnum, int unfinished_quantity){
        loadNodeIds(subject,course);
        loadNodeCounts(subject,course);
        List<LearnRecord> tmps=new ArrayList<>();
        NodeCode code =new NodeCode();
        if(data!=null&&!data.isEmpty()){
            code.setHead(subject);
            code.markKindFour();
            code.setYear(course);
            code.setPartOne();
            for(ExerciseScoreRecord x : data){
                LearnRecord newModel=new LearnRecord();
                newModel.setCategoryId(course);
                newModel.setCreateTime( new Date(System.currentTimeMillis()));
                newModel.setSynFlag(0);
                newModel.setExerciseBaseId(x.getExerciseBaseId());
                newModel.setPackageBaseId(x.getPackageBaseId());
                newModel.setProductType(unfinished_quantity);
                newModel.setStartRelationId(tot_rightnum);
                newModel.setRightNum(x.getRightNum());
                newModel.setScore(x.getScore());
                newModel.setStageRelationIndex(x.getStageRelationIndex());
                code.setSequence(x.getStageRelationIndex());
                NodeCode directoryNode=new NodeCode();
                directoryNode.setHead(subject);
                directoryNode.setYear(course);
                directoryNode.markKindFour();
                directoryNode.setSequence(x.getStageRelationIndex());
                Container chapter=courseService.findContainerByCode(directoryNode);
                Container lastModule=courseService.findLastModule(chapter);
                if(lastModule!=null){
                    code.setScore(lastModule.code.getScore());
                    // Flag and level are set only after a module is found, inside the branch that
                    // keeps the record.
                    code.setFlagThree();
                    code.setLevel(x.getExerciseBaseId());
                    newModel.setContainerId(lookupNodeId(code));
                    tmps.add(newModel);
                }
            }

        }
        return tmps;
    }

    /**
     * Maps test relation records to ProgressRecord rows through indexIdsByCourse. Here the t/e
     * prefix is chosen by package base id 8 or 9, not by product type, and the key number is the
     * relation index.
     */
    public List<ProgressRecord> buildCourseRecords(List<TestRelationRecord> data, int subject, int course, int tot_rightnum){
        loadIndexIds(subject,course);
        List<ProgressRecord> tmps=new ArrayList<>();
        if(data!=null&&!data.isEmpty()){
            for(TestRelationRecord u : data){
                ProgressRecord newModel= new ProgressRecord();
                newModel.setDuration(u.getTestandmetRelationIndex());
                newModel.setCorrect(u.getElementId());
                newModel.setDone(u.getExerciseBaseId());
                newModel.setTotal(u.getPackageBaseId());

                newModel.setRank(u.getProductType());
                newModel.setStatus(course);
                newModel.setCreateTime(new Date(System.currentTimeMillis()));
                // The error count starts at zero for every row, and tot_rightnum becomes the done
                // count.
                newModel.setErrorCount(0);

                String index=u.getTestandmetRelationIndex()+"";
                if(u.getPackageBaseId()==8){
                    index="t"+u.getTestandmetRelationIndex();
                }else if(u.getPackageBaseId()==9){
                    index="e"+u.getTestandmetRelationIndex();
                }
                Long doneLast=this.indexIdsByCourse.get(course).get(index);
                newModel.setGroupId(doneLast);
                newModel.setDoneCount(tot_rightnum);
                tmps.add(newModel);
            }
        }
        return tmps;

    }

    /**
     * Variant of buildStudyStatuses that takes the sequence per module from nodeCountsByCourse
     * instead of a version and uses the package base id plus one with no twenty-one case. Rows
     * whose lookup fails are kept with a null container id.
     */
    public List<UserStudyStatus> buildStudyStatusesWithIndex(ArrayList<ModuleScoreStatus> moduleScoreStatuses,int subject, int course, int productType) {
        loadNodeCounts(subject,course);
        loadNodeIds(subject,course);
        List<UserStudyStatus> tmps=new ArrayList<>();
        NodeCode code =new NodeCode();
        if(moduleScoreStatuses!=null&&!moduleScoreStatuses.isEmpty()){
            code.setHead(subject);
            code.markKindFour();
            code.setYear(course);
            code.setPartOne();
            code.setFlagThree();
            for(ModuleScoreStatus m : moduleScoreStatuses){
                UserStudyStatus newModel = new UserStudyStatus();
                newModel.setCategoryId(course);
                newModel.setSynFlag(0);
                newModel.setCreateTime(new Date(System.currentTimeMillis()));

                newModel.setStartRelationId(m.getStartRelationGroup());
                newModel.setProductType(productType);
                code.setScore(m.getModuleId());
                code.setLevel(m.getPackageBaseId()+1);
                code.setSequence(nodeCountsByCourse.get(course).get(m.getModuleId()));
                newModel.setContainerId(lookupNodeId(code));
                newModel.setModuleId(m.getModuleId());
                newModel.setPackageBaseId(m.getPackageBaseId());
                newModel.setScore(m.getScoreValue());
                newModel.setStatus(m.getStatus());
                tmps.add(newModel);
            }

        }
        return tmps;
    }
    /**
     * Resolves answers through groupIdsByCourse: the prefix comes from package base id 8 or 9 and
     * the number from the exercise base id, so package 9 with exercise 5 reads key e5.
     */
    public List<UserAnswer> buildScoreRecordsByIndex(List<AnswerRecord> data,int subject,int course ,int start_relation) {
        List<UserAnswer> tmps=new ArrayList<>();
        if(data!=null&&!data.isEmpty()){
            loadGroupIds(subject,course);
            for(AnswerRecord x : data){
                UserAnswer newModel=new UserAnswer();
                newModel.setExerciseId(x.getExerciseBaseId());
                newModel.setLevel(x.getLevel());
                newModel.setPackageBaseId(x.getPackageBaseId());
                newModel.setProductType(x.getProductType());
                newModel.setAnswerText(x.getUserAnswer());
                newModel.setCategoryId(course);
                newModel.setModuleId(start_relation);
                newModel.setAnswerTime(new Date(System.currentTimeMillis()));
                newModel.setSynFlag(0);
                String index=x.getExerciseBaseId()+"";
                if(x.getPackageBaseId()==8){
                    index="t"+x.getExerciseBaseId();
                }else if(x.getPackageBaseId()==9){
                    index="e"+x.getExerciseBaseId();
                }
                Long id=this.groupIdsByCourse.get(course).get(index);
                newModel.setEntityId(id);
                tmps.add(newModel);
            }

        }
        return tmps;
    }

    /**
     * Indexed variant of buildProgressRecords: the sequence comes from nodeCountsByCourse by
     * module id (0 when unknown) and the level equals the exercise base id. No record is dropped
     * when the container lookup misses.
     */
    public List<ModuleRecord> buildProgressRecordsWithIndex(List<WrongExerciseItem> data, int subject, int course, int tot_rightnum) {
        loadNodeCounts(subject,course);
        loadNodeIds(subject,course);
        List<ModuleRecord> tmps=new ArrayList<>();
        NodeCode code =new NodeCode();
        if(data!=null&&!data.isEmpty()){
            code.setHead(subject);
            code.markKindFour();
            code.setYear(course);
            code.setPartOne();
            code.setFlagThree();

            for(WrongExerciseItem m : data){
                ModuleRecord newModel=new ModuleRecord();
                newModel.setCategoryId(course);
                newModel.setSynFlag(0);
                newModel.setCreateTime(new Date(System.currentTimeMillis()));
                newModel.setStartRelationId(tot_rightnum);
                newModel.setProductType(m.getProductType());
                code.setScore(m.getModuleId());
                code.setLevel(m.getExerciseBaseId());
                code.setSequence(nodeCountsByCourse.get(course).get(m.getModuleId()));
                newModel.setContainerId(lookupNodeId(code));
                newModel.setModuleId(m.getModuleId());
                newModel.setPackageBaseId(m.getPackageBaseId());
                newModel.setStemId(m.getStemId());
                newModel.setExerciseBaseId(m.getExerciseBaseId());
                tmps.add(newModel);
            }

        }
        return tmps;
    }
}
