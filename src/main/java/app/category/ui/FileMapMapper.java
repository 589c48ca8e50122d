/*
 * Abstract RxJava function that turns a map from file id to entries into a map of strings;
 * subclasses supply apply.
 */
package app.category.ui;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

public abstract class FileMapMapper implements Function<Map<String, List<FileApi.FileInfo>>, Map<String, String>> {
}
