/*
 * Mutable holder for a single public text string, initially null.
 */
package app.course.remote;

public class TextHolder {
    public String text;
}
