/*
 * Produces a readable EPUB file for a course Container inside a cache folder named after the
 * current month and day. loadEpubFile runs on the RxJava io scheduler and first computes the
 * target path through buildEpubFile. A file already at that path is returned as is. Otherwise
 * resolveEpubFile places a raw copy named after the target plus "1", taken from an archive entry
 * or from a plain file in the course's books directory, and convertFileOrDelete decrypts that copy
 * into the target. Every path lookup goes through getTodayBooksDir, which deletes any other entry
 * under the books cache folder.
 */
package app.reader.ui;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.core.download.FileUtils;
import app.course.cache.CourseRepository;
import app.course.cache.NodeCode;
import common.app.base.cipher.CipherManager;
import app.download.courses.ui.DownloadException;
import app.download.courses.ui.DownloadStorage;
import app.util.StorageUtils;
import app.util.ZipExtractor;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.modules.courses.dao.Container;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * All members are static, so the only shared state is the date-named cache folder on disk.
 */
public class EpubCache {
    /**
     * 日期格式化
     */
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());

    /**
     * 获取缓存路径
     *
     * @param element 元素
     * @return 文件
     */
    public static File getEpubFile(Container element) {
        // Returns the target path without checking that it exists. It still goes through
        // getTodayBooksDir, so calling it removes other days' folders and creates today's folder.
        return buildEpubFile(element);
    }

    /**
     * 创建EPUB输入文件
     *
     * @param element 参数
     * @return 结果
     */
    public static Observable<File> loadEpubFile(@NonNull final Container element) {
        // Nothing runs until the returned Observable is subscribed, and then it runs on the io
        // scheduler. Any exception thrown inside apply reaches the subscriber's onError rather
        // than the caller, including the NullPointerException below and a DownloadException from
        // extraction.
        return Observable.just(element)
                .map(new Function<Container, File>() {
                    @Override
                    public File apply(Container e) throws Exception {
                        File epubFile = getEpubFile(e);
                        // A file already at the target path is treated as finished, so repeat
                        // opens on the same day skip extraction and decryption.
                        if (epubFile.exists()) {
                            return epubFile;
                        } else {
                            // 解压得到中间文件
                            File twoLevelFile = extractEpub(e, epubFile);
                            // 转换得到最终文件
                            File passFile = convertFile(twoLevelFile, epubFile);
                            // Either step can yield null. resolveEpubFile does so on an empty root
                            // path or a failed copy, and convertFileOrDelete on a missing input or
                            // a failed decryption. Both cases surface as this exception.
                            if (passFile == null) {
                                throw new NullPointerException("书籍解析失败");
                            }
                            return passFile;
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 构建EPUB缓存文件
     *
     * @param element 元素
     * @return 结果
     */
    private static File buildEpubFile(@NonNull Container element) {
        // Kind-four elements are named from a NodeCode built from the element code with head and
        // index set to 0. Other elements use one with setFlagOne applied. In both cases the name
        // is toFullSegmentKey() plus ".epub" in today's folder, and resolveEpubFile reuses that
        // name to find or extract the source.
        if (element.code.isKindFour()) {
            File cacheFile = getTodayBooksDir();
            NodeCode code = new NodeCode(element.code);
            code.setHead(0);
            code.setIndex(0);
            String fileName = code.toFullSegmentKey() + ".epub";
            return new File(cacheFile, fileName);
        } else {
            // step1. 创建缓存目录
            NodeCode code = new NodeCode(element.code);
            code.setFlagOne();
            File cacheFile = getTodayBooksDir();
            return new File(cacheFile, code.toFullSegmentKey() + ".epub");
        }
    }

    /**
     * 解压文件
     *
     * @param element    Container
     * @param outputFile 缓存文件
     * @return 结果
     * @throws DownloadException 存储异常
     */
    private static File extractEpub(Container element, File outputFile) throws DownloadException {
        return resolveEpubFile(element, outputFile);
    }

    /**
     * 转化最终文件
     *
     * @param twoLevelFile 二级路径
     * @param outputFile   输出路径
     * @return 结果
     */
    private static File convertFile(File twoLevelFile, File outputFile) {
        return convertFileOrDelete(twoLevelFile, outputFile);
    }

    /**
     * Same shape as getBookRootPath, but it is built from DownloadStorage.getCoursePath instead of
     * getCourseDir.
     */
    private static String getBooksPath(Container element, boolean isRoot) throws DownloadException {
        NodeCode code = element.code;
        int head = code.getHead();
        if (isRoot) {
            return DownloadStorage.getCoursePath(head, false, true) + "/books";
        } else {
            return DownloadStorage.getCoursePath(head, false, false) + "/books";
        }
    }

    /**
     * A null or missing input gives null. Otherwise any earlier output is deleted, an empty output
     * is created, and CipherManager.decryptFile fills it from the input. The raw input copy is not
     * removed here.
     */
    private static File convertFileOrDelete(File inputFile, File outputFile) {
        if (inputFile == null || !inputFile.exists()) {
            return null;
        }
        try {
            // 清理旧的输出文件
            if (outputFile.exists()) {
                FileUtils.deleteFile(outputFile);
            }
            // 执行文件转换
            outputFile.createNewFile();
            CipherManager.getInstance().decryptFile("YOUR_EPUB_KEY", inputFile, outputFile);
            return outputFile;
        } catch (Exception e) {
            // Removing the partly written output keeps the existence check in loadEpubFile from
            // taking it for a finished book.
            FileUtils.deleteFile(outputFile);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取本地书库路径
     *
     * @return 结果
     */
    private static File getTodayBooksDir() {
        // step1. 创建根目录
        File booksDir = new File(StorageUtils.getCacheDir(BaseApplication.getContext()), "books");
        // step2. 清理过时的文件
        String todayName = dayFormat.format(new Date());
        // Deletes every entry under the books folder, file or folder, whose name differs from
        // today's "MM-dd" name. Cached books therefore last only until a lookup on a later day.
        // The name has no year, so the same month and day in another year reuse the folder name.
        if (booksDir.exists()) {
            File[] dateDirs = booksDir.listFiles();
            for (File dateFile : dateDirs) {
                if (!dateFile.getName().equals(todayName)) {
                    FileUtils.deleteFile(dateFile);
                }
            }
        }
        // step3. 创建缓存目录
        File todayDir = new File(booksDir, todayName);
        if (!todayDir.exists()) {
            todayDir.mkdirs();
        }
        return todayDir;
    }

    // 解压文件, 返回解压后的文件
    private static File resolveEpubFile(Container element, File outputFile) throws DownloadException {
        // step1. 获取根目录
        String rootPath = getBookRootPath(element, true);
        // An empty root path gives null, which loadEpubFile turns into an error.
        if (TextUtils.isEmpty(rootPath)) {
            return null;
        }
        // step2. 处理压缩包
        File convertOutput = null;
        try {
            // For kind-four elements the archive is named from the stage ancestor's code with
            // setFlagOne applied, trying its toString() form first and its toFullSegmentKey() form
            // if that is missing. The entry read from it is buildCode() of the element code with
            // head and index set to 0, plus ".epub".
            if (element.code.isKindFour()) {
                // 打开压缩包
                Container container = CourseRepository.getInstance().findStageAncestor(element);
                NodeCode code = new NodeCode(container.code);
                code.setFlagOne();
                File dirFile = new File(rootPath, code.toString());
                if (!dirFile.exists()) {
                    dirFile = new File(rootPath, code.toFullSegmentKey());
                }
                NodeCode iniCode = new NodeCode(element.code);
                iniCode.setHead(0);
                iniCode.setIndex(0);
                File extractFile = new File(outputFile.getParentFile(), outputFile.getName());
                // The entry is extracted beside the target under the target's own name, then
                // renamed to that name plus "1" so the target path stays free for the decrypted
                // output. For example, a target X.epub yields a raw copy X.epub1.
                ZipExtractor.extractEntry(dirFile, outputFile.getParentFile(), iniCode.buildCode() + ".epub", outputFile.getName());
                // rename file
                File orgFile = extractFile;
                convertOutput = new File(outputFile.getParentFile(), outputFile.getName() + "1");
                orgFile.renameTo(convertOutput);
            } else {
                // Other elements copy the file that has the target's name from the root path into
                // today's folder, under that name plus "1".
                File inputFile = new File(rootPath, outputFile.getName());
                convertOutput = new File(getTodayBooksDir(), outputFile.getName() + "1");
                org.apache.commons.io.FileUtils.copyFile(inputFile, convertOutput);
            }
            if (convertOutput.exists()) {
                return convertOutput;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (convertOutput != null) {
                // If the space getUsableSpace2 reports at the raw copy is below 209,715,200 (200 ×
                // 1024 × 1024), a DownloadException is thrown so low storage is told apart from
                // other failures, which return null.
                if (StorageUtils.getUsableSpace2(convertOutput) < 200 * 1024 * 1024) {
                    throw new DownloadException();
                }
            }
        }

        return null;
    }

    /**
     * Builds "<course dir>/books" for the code's head; resolveEpubFile always passes isRoot as
     * true.
     */
    private static String getBookRootPath(Container element, boolean isRoot) throws DownloadException {
        NodeCode code = element.code;
        int head = code.getHead();
        if (isRoot) {
            return DownloadStorage.getCourseDir(head, false, true) + "/books";
        } else {
            return DownloadStorage.getCourseDir(head, false, false) + "/books";
        }
    }
}
