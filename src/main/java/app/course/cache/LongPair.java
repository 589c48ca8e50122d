/*
 * A mutable pair of nullable Long start and end values with bean-style accessors and a no-argument
 * constructor that leaves both null.
 */
package app.course.cache;

public class LongPair {
    public Long start, end;

    public LongPair() {
    }

    public LongPair(Long start, Long end) {
        this.start = start;
        this.end = end;
    }

    public void setEnd(Long end) {
        this.end = end;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public Long getEnd() {
        return end;
    }

    public Long getStart() {
        return start;
    }
}
