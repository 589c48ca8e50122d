/*
 * Wraps a File with a display name and a directory flag that is read once in the constructor; the
 * one-argument form takes the file's own name, and a null file gives a null name and false.
 */
package app.filebrowser;

import java.io.File;

public class FileEntry {

    private File file;
    private String name;
    private boolean directory;

    public FileEntry(File file) {
        this.file = file;
        this.name = null != this.file ? this.file.getName() : null;
        if (null != this.file) {
            this.directory = this.file.isDirectory();
        }
    }

    public FileEntry(File file, String name) {
        this.file = file;
        this.name = name;
        if (null != this.file) {
            this.directory = this.file.isDirectory();
        }
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public boolean isDirectory() {
        return directory;
    }
}
