/*
 * Parses and builds a fixed-width node code of nine digit segments (head, year, kind, sequence,
 * part, score, flag, level, index). Each segment is held both as a zero-padded string and as a
 * lazily parsed int cache. Predicates and the alias methods near the end read segments through the
 * caching getters. Setters update the string and the cache together, and parse resets every cache
 * before refilling the strings. buildCode gives the 27- or 28-character form that toString, equals
 * and hashCode rely on.
 */
package app.course.cache;

import java.util.Locale;

public class NodeCode {
    /**
     * The defaults are all-zero segments whose widths match the 28-character layout.
     */
    public String head = "000", year = "0000", kind = "0",
            sequence = "00000", part = "00", score = "00000",
            flag = "0", level = "00", index = "00000";

    /**
     * A value of -1 means not parsed yet; a getter parses the string on first use and stores the
     * result. Writing a string field directly leaves the cache stale unless that cache is reset to
     * -1.
     */
    public int headValue = -1, yearValue = -1, kindValue = -1,
            sequenceValue = -1, partValue = -1, scoreValue = -1,
            flagValue = -1, levelValue = -1, indexValue = -1;

    public boolean isYearZero() {
        return getYear() <= 0;
    }

    public boolean hasYear() {
        return getYear() > 0;
    }

    public boolean isLevelFour() {
        return getLevel() == 4;
    }

    public boolean isLevelFive() {
        return getLevel() == 5;
    }

    public boolean isLevelThree() {
        return getLevel() == 3;
    }

    public boolean isLevelThirtyOne() {
        return getLevel() == 31;
    }

    public boolean isLevelSeven() {
        return getLevel() == 7;
    }

    public boolean isLevelSix() {
        return getLevel() == 6;
    }

    public boolean isLevelTwentyOne() {
        return getLevel() == 21;
    }

    public boolean hasFlag() {
        return getFlag() > 0;
    }

    public boolean isFlagFour() {
        return getFlag() == 4;
    }

    public boolean isFlagThree() {
        return getFlag() == 3;
    }

    public boolean isFlagOne() {
        return getFlag() == 1;
    }

    public boolean isFlagTwo() {
        return getFlag() == 2;
    }

    public boolean isKindThree() {
        return getKind() == 3;
    }

    public boolean isKindEight() {
        return getKind() == 8;
    }

    /**
     * isKindSeven and isKindSevenStrict return the same result.
     */
    public boolean isKindSeven() {
        return 7 == getKind();
    }

    public boolean isKindSevenStrict() {
        return getKind() == 7;
    }
    
    /**
     * Tests the score segment, not the part segment: score 20 with part 0 gives true.
     */
    public boolean hasPart() {
        return getScore() > 0;
    }

    /**
     * True for score above 0 without a flag; score 20 with flag 0 gives true, and with flag 3
     * gives false.
     */
    public boolean isPartOnly() {
        return getScore() > 0 && getFlag() <= 0;
    }

    /**
     * The isIndex checks read the part segment, not the index segment.
     */
    public boolean isIndexNine() {
        return getPart() == 9;
    }

    public boolean isIndexOne() {
        return getPart() == 1;
    }

    public boolean isIndexEight() {
        return getPart() == 8;
    }

    /**
     * True only for kind 4 with sequence 0.
     */
    public boolean isBlankKindFour() {
        return getKind() == 4 && getSequence() <= 0;
    }

    public boolean hasSequenceOrPart() {
        return getSequence() > 0 || getScore() > 0;
    }

    /**
     * Has three cases: kind 4 with a sequence but no score or flag; kind 6 with part and score
     * both 0; kind 5 with sequence and part both 0. Kind 4 with sequence 2 and score 0 is true,
     * but with score 20 it is false.
     */
    public boolean isCourseEnd() {
        return (getKind() == 4 && getSequence() > 0 && getScore() <= 0 && getFlag() <= 0)
                || (getKind() == 6 && getPart() == 0 && getScore() == 0)
                || (getKind() == 5 && getSequence() == 0 && getPart() == 0);
    }

    public boolean isKindSix() {
        return getKind() == 6;
    }

    public boolean isKindFour() {
        return getKind() == 4;
    }

    public boolean isKindFive() {
        return getKind() == 5;
    }

    public boolean isKindOne() {
        return getKind() == 1;
    }

    public boolean isLevelTwo() {
        return getLevel() == 2;
    }

    public boolean isLevelEight() {
        return getLevel() == 8;
    }

    /**
     * Any flag gives false. After that, kinds 1 and 5 are always selectable, kinds 7 and 3 need a
     * score above 0, and every other kind is not selectable.
     */
    public boolean isSelectable() {
        if (hasFlag()) {
            return false;
        } else if (isKindSeven() && getScore() > 0) {
            return true;
        } else if (isKindOne()) {
            return true;
        } else if (isKindThree() && getScore() > 0) {
            return true;
        } else if (isKindFive()) {
            return true;
        }
        return false;
    }

    /**
     * Needs year above 0, and then either kind 0 or kind 7 with sequence, part and flag all 0.
     */
    public boolean isCompletedNode() {
        return getYear() > 0 && (getKind() <= 0 || (getSequence() <= 0 && getPart() <= 0 && getFlag() <= 0 && isKindSevenStrict()));
    }

    /**
     * Each getter follows the same pattern; Integer.parseInt throws NumberFormatException for a
     * non-numeric segment.
     */
    public int getSequence() {
        if (sequenceValue < 0) {
            sequenceValue = Integer.parseInt(sequence);
        }
        return sequenceValue;
    }

    public int getHead() {
        if (headValue < 0) {
            headValue = Integer.parseInt(head);
        }
        return headValue;
    }

    public int getYear() {
        if (yearValue < 0) {
            yearValue = Integer.parseInt(year);
        }
        return yearValue;
    }

    public int getKind() {
        if (kindValue < 0) {
            kindValue = Integer.parseInt(kind);
        }
        return kindValue;
    }

    public int getLevel() {
        if (levelValue < 0) {
            levelValue = Integer.parseInt(level);
        }
        return levelValue;
    }

    public int getIndex() {
        if (indexValue < 0) {
            indexValue = Integer.parseInt(index);
        }
        return indexValue;
    }

    public int getFlag() {
        if (flagValue < 0) {
            flagValue = Integer.parseInt(flag);
        }
        return flagValue;
    }

    public int getScore() {
        if (scoreValue < 0) {
            scoreValue = Integer.parseInt(score);
        }
        return scoreValue;
    }

    public int getPart() {
        if (partValue < 0) {
            partValue = Integer.parseInt(part);
        }
        return partValue;
    }

    /**
     * Unflagged codes return the part. Flagged levels 3 to 10 return level minus 1, so level 5
     * gives 4, and any other level gives 1, as with levels 2 and 21.
     */
    public int getGradeLevel(){
        if (!hasFlag()) {
            return getPart();
        }
        final int level = getLevel();
        if (level >= 3 && level <= 10) {
            return level - 1;
        }
        return 1;
    }

    public NodeCode() {

    }

    /**
     * Copies the caches as well as the strings, so the copy needs no reparse. Later setters on the
     * copy reassign its own fields and leave the source unchanged.
     */
    public NodeCode(NodeCode copy) {
        head = copy.head;
        year = copy.year;
        kind = copy.kind;
        sequence = copy.sequence;
        part = copy.part;
        score = copy.score;
        flag = copy.flag;
        level = copy.level;
        index = copy.index;

        headValue = copy.headValue;
        yearValue = copy.yearValue;
        kindValue = copy.kindValue;
        sequenceValue = copy.sequenceValue;
        partValue = copy.partValue;
        scoreValue = copy.scoreValue;
        flagValue = copy.flagValue;
        levelValue = copy.levelValue;
        indexValue = copy.indexValue;
    }

    public NodeCode(String value) {
        parse(value);
    }

    /**
     * Like buildCode but without the index, so 23 characters, or 22 with a three-digit year.
     */
    public String toDisplayCode() {
        if (getYear() >= 1000) {
            return head + year + kind + sequence + part + score + flag + level;
        } else {
            return head + year.substring(1) + kind + sequence + part + score + flag + level;
        }
    }

    /**
     * Unpadded values joined by dashes, with a trailing dash and no index; for example
     * "12-345-4-1-1-20-3-5-". Splitting this by dash yields eight parts, which parse does not
     * accept.
     */
    public String toSegmentKey() {
        return getHead() + "-"
                + getYear() + "-"
                + getKind() + "-"
                + getSequence() + "-"
                + getPart() + "-"
                + getScore() + "-"
                + getFlag() + "-"
                + getLevel() + "-";
    }

    /**
     * Nine dash-separated values, the form parse reads through its dash branch.
     */
    public String toFullSegmentKey() {
        return getHead() + "-"
                + getYear() + "-"
                + getKind() + "-"
                + getSequence() + "-"
                + getPart() + "-"
                + getScore() + "-"
                + getFlag() + "-"
                + getLevel() + "-"
                + getIndex();
    }

    /**
     * Gives 28 characters when year is at least 1000. Otherwise the first character of the
     * four-character year string is dropped, giving the 27-character form; parse reads both forms
     * back.
     */
    public String buildCode() {
        if (getYear() >= 1000) {
            return head + year + kind + sequence + part + score + flag + level + index;
        } else {
            return head + year.substring(1) + kind + sequence + part + score + flag + level + index;
        }
    }

    public void markKindEight() {
        setKind(8);
    }

    public void markKindSeven() {
        setKind(7);
    }

    public void markKindSix() {
        setKind(6);
    }

    public void markKindFour() {
        setKind(4);
    }

    public void markKindFive() {
        setKind(5);
    }

    /**
     * The dash form takes exactly nine numbers. Without dashes, length selects the fixed layout:
     * 28, 27, or longer than 28.
     */
    public void parse(String value) {
        // Null or empty input leaves every string and cache unchanged.
        if (value == null || value.length() <= 0) {
            return;
        }
        // Clears all caches first, so values from an earlier code cannot outlive the new strings.
        headValue = yearValue = kindValue = sequenceValue = partValue = scoreValue = flagValue = levelValue = indexValue = -1;
        if (value.contains("-")) {
            final String[] vals = value.split("-");
            // Any other number of parts leaves the strings untouched, and the cleared caches then
            // reparse them. Integer.valueOf throws on a non-numeric part.
            if (vals.length == 9) {
                setHead(Integer.valueOf(vals[0]));
                setYear(Integer.valueOf(vals[1]));
                setKind(Integer.valueOf(vals[2]));
                setSequence(Integer.valueOf(vals[3]));
                setPart(Integer.valueOf(vals[4]));
                setScore(Integer.valueOf(vals[5]));
                setFlag(Integer.valueOf(vals[6]));
                setLevel(Integer.valueOf(vals[7]));
                setIndex(Integer.valueOf(vals[8]));
            }
        } else if (value.length() == 28) {
            head = value.substring(0, 3);
            year = value.substring(3, 7);
            kind = value.substring(7, 8);
            sequence = value.substring(8, 13);
            part = value.substring(13, 15);
            score = value.substring(15, 20);
            flag = value.substring(20, 21);
            level = value.substring(21, 23);
            index = value.substring(23, 28);
        } else if (value.length() == 27) {
            head = value.substring(0, 3);
            // Pads the three-digit year with a leading 0, so year stays four characters for
            // buildCode's substring(1).
            year = "0" + value.substring(3, 6);
            kind = value.substring(6, 7);
            sequence = value.substring(7, 12);
            part = value.substring(12, 14);
            score = value.substring(14, 19);
            flag = value.substring(19, 20);
            level = value.substring(20, 22);
            index = value.substring(22, 27);
        } else if (value.length() > 28){
            head = value.substring(0, 3);
            year = "0" + value.substring(3, 6);
            kind = value.substring(6, 7);
            sequence = value.substring(7, 12);
            part = value.substring(12, 14);
            score = value.substring(14, 19);
            flag = value.substring(19, 20);
            level = value.substring(20, 22);
            // Same offsets as the 27-character form, but the index takes the rest; a 30-character
            // input gets an 8-character index.
            index = value.substring(22, value.length());
        }
    }

    /**
     * Padding only sets a minimum width: setHead(1234) stores "1234", which lengthens the built
     * code.
     */
    public void setHead(int head) {
        headValue = head;
        this.head = String.format(Locale.getDefault(), "%1$03d", head);
    }

    public void setYear(int year) {
        yearValue = year;
        this.year = String.format(Locale.getDefault(), "%1$04d", year);
    }

    /**
     * Kind and flag are stored unpadded, so only one-digit values keep the fixed layout.
     */
    public final void setKind(int kind) {
        kindValue = kind;
        this.kind = String.valueOf(kind);
    }

    public void setSequence(int sequence) {
        sequenceValue = sequence;
        this.sequence = String.format(Locale.getDefault(), "%1$05d", sequence);
    }

    public void setPart(int part) {
        partValue = part;
        this.part = String.format(Locale.getDefault(), "%1$02d", part);
    }

    public void setScore(int score) {
        scoreValue = score;
        this.score = String.format(Locale.getDefault(), "%1$05d", score);
    }

    public void setFlag(int flag) {
        flagValue = flag;
        this.flag = String.valueOf(flag);
    }

    public void setLevel(int level) {
        levelValue = level;
        this.level = String.format(Locale.getDefault(), "%1$02d", level);
    }

    public void setIndex(int index) {
        indexValue = index;
        this.index = String.format(Locale.getDefault(), "%1$05d", index);
    }

    public void setFlagOne() {
        setFlag(1);
    }

    public void setFlagTwo() {
        setFlag(2);
    }

    public void setFlagThree() {
        setFlag(3);
    }

    public void setFlagFour() {
        setFlag(4);
    }

    public void setFlagFive() {
        setFlag(5);
    }

    public void setLevelTwentyOne() {
        setLevel(21);
    }

    public void setLevelThirtyOne() {
        setLevel(31);
    }

    public void setLevelTwo() {
        setLevel(2);
    }

    public void setPartOne() {
        setPart(1);
    }

    @Override
    public String toString() {
        return buildCode();
    }

    /**
     * Two codes are equal when their built strings are equal. The dash form and the 28-character
     * form of the same values compare equal because the setters pad to the same widths.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        return toString().equals(obj.toString());
    }

    /**
     * Hashes the same built string that equals compares, which keeps the two consistent.
     */
    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /*
     * 按含义取编码段：其他代码按节点含义调用这些名字，含义与编码段的对应只在这里决定。
     * head 分类（课程组）；year 课程（学习库的 category_id、服务器的 courseid）；kind 课程类型；
     * sequence 阶段序号；part 模块类型（1 主线，8/9 测试）；score 模块；flag 元素类型；level 元素级别；index 序号。
     */
    public int getId() { return getYear(); }

    public int getCategoryId() { return getYear(); }

    public int getCourseId() { return getYear(); }

    public int getEnd() { return getYear(); }

    public int getMajorId() { return getYear(); }

    public int getIconKey() { return getYear(); }

    /**
     * True when year is 0.
     */
    public boolean usesDefaultIcon() { return !hasYear(); }

    public int getCourseGroupId() { return getHead(); }

    public int getCourseType() { return getHead(); }

    public int getSubjectId() { return getHead(); }

    public int getStart() { return getHead(); }

    public int getSort() { return getHead(); }

    public int getSortOrder() { return getHead(); }

    /** 目录项自身的 id：课程为 year，分类为 head */
    public int getValue() { return hasYear() ? getYear() : getHead(); }

    public int getType() { return getKind(); }

    public boolean isVideoCourse() { return isKindSeven(); }

    public boolean hasVideos() { return isKindOne(); }

    /**
     * Kind 4 with sequence 0.
     */
    public boolean isSmartLearning() { return isBlankKindFour(); }

    public boolean isMockStage() { return isKindFive(); }

    /** 视频课程没有讲义与笔记 */
    public boolean isHidden() { return isKindSeven(); }

    public boolean isExcluded() { return isHidden(); }

    /** 测试阶段组单独统计 */
    public boolean isLocked() { return isKindFive(); }

    /**
     * isLocked, isDisabled, isMockStage and isTestGroup all test for kind 5.
     */
    public boolean isDisabled() { return isLocked(); }

    public int getRelationIndex() { return getSequence(); }

    public boolean isStageOrBelow() { return hasSequenceOrPart(); }

    public boolean isStage() { return isCourseEnd(); }

    public boolean isTopLevel() { return isCourseEnd(); }

    public boolean isUnderStage() { return hasPart(); }

    public int getNodeType() { return getPart(); }

    /**
     * True for part above 0.
     */
    public boolean isValid() { return getPart() > 0; }

    public int getModuleId() { return getScore(); }

    public int getNodeId() { return getScore(); }

    public int getChapterId() { return getScore(); }

    /**
     * isCacheable, isCourse and isSubLevel all test score above 0 without a flag.
     */
    public boolean isCacheable() { return isPartOnly(); }

    public boolean isCourse() { return isPartOnly(); }

    public boolean isSubLevel() { return isPartOnly(); }

    /**
     * A module node with part 1.
     */
    public boolean isModule() { return isPartOnly() && isIndexOne(); }

    public boolean isPassed() { return isIndexOne(); }

    public int getSectionId() { return getFlag(); }

    public boolean isTracked() { return hasFlag(); }

    public boolean isStandardVideo() { return isFlagTwo(); }

    public boolean isDetailedVideo() { return isFlagOne(); }

    public int getSubType() { return getLevel(); }

    /**
     * A flagged element at level 2; the checks that follow use levels 3, 4, 6, 7 and 8 in the same
     * way.
     */
    public boolean isLesson() { return hasFlag() && isLevelTwo(); }

    public boolean isQuiz() { return hasFlag() && isLevelThree(); }

    public boolean isHomework() { return hasFlag() && isLevelFour(); }

    /**
     * Practice covers flagged levels 5, 21 and 31.
     */
    public boolean isPractice() { return hasFlag() && (isLevelFive() || isLevelTwentyOne() || isLevelThirtyOne()); }

    public boolean isReview() { return hasFlag() && isLevelSix(); }

    public boolean isExam() { return hasFlag() && isLevelSeven(); }

    public boolean isSummary() { return hasFlag() && isLevelEight(); }

    // 学习流程（CourseEntryHandler）：元素的级别、内容类型（1 讲义 2 视频 3 练习 4 解析 5 说明）、模块类型、序号
    public int getStageType() { return getLevel(); }

    public int getContentType() { return getFlag(); }

    public int getParentId() { return getPart(); }

    public int getPosition() { return getIndex(); }

    /** 录播课之后的随堂练习与作业 */
    public boolean isLessonStep() { return isQuiz(); }

    /**
     * Same as isHomework: a flagged level-4 element.
     */
    public boolean isLessonSubStep() { return isHomework(); }

    /**
     * Same three-case test as isCourseEnd, shared with isStage and isTopLevel.
     */
    public boolean isStageGroup() { return isCourseEnd(); }

    public boolean isTestGroup() { return isKindFive(); }
}
