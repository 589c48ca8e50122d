/*
 * Serves a local file to the media player like FileDataSource, but reverses a byte-wise XOR on the
 * first xorLimit bytes (8192) as they are read.
 */
package c.a.player.datasource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class XorFileDataSource implements IMediaDataSource {
    public RandomAccessFile file;
    public long fileSize;
    public long xorLimit = 1024*8;

    public XorFileDataSource(File file) throws IOException {
        this.file = new RandomAccessFile(file, "r");
        this.fileSize = this.file.length();
    }
    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        if (file.getFilePointer() != position) file.seek(position);
        if (size == 0)
            return 0;
        int count = file.read(buffer, offset, size);
        long start = position;
        // bytes before xorLimit are stored XOR-ed with 5
        if (start < xorLimit) {
            // Only bytes whose file offset is below xorLimit change: reading 10 bytes at 8190
            // flips i=0 and i=1 and leaves the rest. An end-of-file count of -1 skips the loop.
            for (int i = 0; i < count && i + start < xorLimit; i++) {
                buffer[offset + i] ^= 5;
            }
        }
        return count;
    }

    @Override
    public long getSize() throws IOException {
        return fileSize;
    }

    @Override
    public void close() throws IOException {
        fileSize = 0;
        file.close();
        file = null;
    }
}
