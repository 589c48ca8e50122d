/*
 * An LruCache for Closeable values. It closes each value that eviction, removal or replacement
 * drops.
 */
package app.course.cache;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import java.io.Closeable;
import java.io.IOException;

public class CloseableLruCache<K, V extends Closeable> extends LruCache<K, V> {
    public CloseableLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public void entryRemoved(boolean evicted, @NonNull K key, @NonNull V oldValue, V newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        if (oldValue != null) {
            try {
                // An IOException is printed and swallowed, so a failed close never breaks a put,
                // remove or eviction.
                oldValue.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
