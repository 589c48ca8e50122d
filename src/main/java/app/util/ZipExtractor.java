/*
 * Pulls a single entry out of a zip archive by reading entries in order until one's name equals
 * entryName exactly, then copies it to a file under destination. Returns true after writing the
 * first match. Returns false when src is missing, entryName is null or empty, no entry matches, or
 * reading or writing fails.
 */
package app.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.apache.commons.io.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    // Extracts only the entry named entryName, stored under newName when one is given.
    public static boolean extractEntry(File src, File destination, @NonNull String entryName, String newName) {
        if (src.exists() && !TextUtils.isEmpty(entryName)) {
            ZipInputStream zipInputStream = null;
            FileInputStream fileInput = null;
            try {
                fileInput = new FileInputStream(src);
                zipInputStream = new ZipInputStream(new BufferedInputStream(fileInput));
                while (true) {
                    ZipEntry entry = zipInputStream.getNextEntry();
                    if (entry == null) {
                        break;
                    } else if (entryName.equals(entry.getName())) {
                        // A null or empty newName keeps the entry's own path, folders included.
                        // For example, entry lib/a.so with newName b.so is written to
                        // destination/b.so.
                        File file = !TextUtils.isEmpty(newName) ? new File(destination, newName) : new File(destination, entry.getName());
                        byte[] readBytes = new byte[1024];
                        // Creates missing parent folders, since the target path may be nested.
                        file.getParentFile().mkdirs();
                        FileOutputStream out = new FileOutputStream(file);
                        BufferedOutputStream bufout = new BufferedOutputStream(out, 1024);
                        while (true) {
                            int readByteCount = zipInputStream.read(readBytes, 0, 1024);
                            if (readByteCount == -1) {
                                break;
                            }
                            bufout.write(readBytes, 0, readByteCount);
                        }
                        bufout.flush();
                        bufout.close();
                        out.close();
                        // Returns at the first match, so later entries with the same name are
                        // never read; the finally block still closes both input streams.
                        return true;
                    }
                }
                return false;
            } catch (IOException ioException) {
                ioException.printStackTrace();
                return false;
            } finally {
                IOUtils.closeQuietly(zipInputStream);
                IOUtils.closeQuietly(fileInput);
            }
        }
        return false;
    }
}
