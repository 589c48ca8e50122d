/*
 * Declares a type created from a key string and a value string.
 */
package app.reader.ui;

public class KeyValue {
    public KeyValue(String key, String value) {
    }
}
