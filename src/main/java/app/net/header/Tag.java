/*
 * Declares an empty marker interface with no methods.
 */
package app.net.header;

public interface Tag {
}
