/*
 * Turns downloaded exam item directories into a JavaScript data script. Each item directory holds
 * an encrypted .json file that readExamJson decrypts with the shared CipherManager and parses with
 * fastjson; resolvePaths and resolveOptionPaths then rewrite relative image and audio names to
 * absolute paths under that directory. Items are ordered by file-name prefix or by group and
 * index, joined by buildJsScript and saved by writeJsFile. buildScript and loadItems are stubs
 * that subclasses override to choose which directories to read.
 */
package app.exam.offline;

import android.content.Context;

import app.asset.FileIo;
import app.course.cache.NodeCode;
import common.app.base.cipher.CipherManager;
import app.util.StorageUtils;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.modules.courses.dao.Container;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class OfflineExamReader {

	public CipherManager storage;

	public OfflineExamReader() {
		storage = CipherManager.getInstance();
	}

	public StringBuilder buildScript(final Context context, Container container) {
		return null;
	}

	public List<JSONObject> loadItems(final Context context, Container container) {
		return new ArrayList<>();
	}

	public static File jsFileFor(String filename) {
		File path = StorageUtils.getCacheDir(BaseApplication.getContext());
		return new File(path, filename + ".js");
	}

	/**
	 * An existing file is deleted and recreated so the script replaces old content; an IOException
	 * is only printed, and the path is returned even when writing failed.
	 */
	public static String writeJsFile(String filename, String script) {
		File file = jsFileFor(filename);
		try {
			if (!file.exists()) {
				file.createNewFile();
			} else {
				file.delete();
				file.createNewFile();
			}
			FileIo.writeText(file, script);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}

	/**
	 * Two items produce var jsonStr = { 'data' : [{...},{...}]}; with commas only between items;
	 * an empty list returns an empty builder, not a script with an empty array.
	 */
	public static StringBuilder buildJsScript(List<JSONObject> array) {
		StringBuilder builder = new StringBuilder();
		if (!array.isEmpty()) {
			// 写入题目信息
			builder.append("var jsonStr = { 'data' : [");
			for (int k = 0; k < array.size(); k++) {
				if (k != 0)
					builder.append(",");
				builder.append(array.get(k).toString());
			}
			builder.append("]");
			builder.append("};");
		}
		return builder;
	}

	/**
	 * Resolve the paths for the question or options.
	 * @param root Path of the root directory
	 * @param object Object of the question or option.
	 */
	public void resolvePaths(String root, JSONObject object) {
		resolveImagePath(root, object);
		resolveAudioPath(root, object);
		JSONArray subjectItem = object.getJSONArray("subjectItem");
		JSONArray analysis = object.getJSONArray("analysis");
		resolveArrayPaths(root, subjectItem);
		resolveArrayPaths(root, analysis);
	}

	public void resolveArrayPaths(String root, JSONArray array) {
		if (array != null) {
			for (int i = array.size() - 1; i >= 0; i--) {
				JSONObject object = array.getJSONObject(i);
				resolveImagePath(root, object);
				resolveAudioPath(root, object);
			}
		}
	}

	/**
	 * A non-empty name is prefixed, so root /d/q1 with a.png becomes /d/q1/image/a.png; null or
	 * empty values are written back unchanged, so the key is always put.
	 */
	public static void resolveImagePath(String root, JSONObject object) {
		String path = object.getString("imagePath");
		if (path != null && !"".equals(path)) {
			path = root + File.separator + "image" + File.separator + path;
		}
		object.put("imagePath", path);
	}

	public static void resolveAudioPath(String root, JSONObject object) {
		String path = object.getString("audioPath");
		if (path != null && !"".equals(path)) {
			path = root + File.separator + "audio" + File.separator + path;
		}
		object.put("audioPath", path);
	}

	public static void resolveOptionPaths(String root, JSONObject object) {
		// The option array must exist: when it is missing, getJSONArray gives null and size()
		// throws NullPointerException, which addExamFile and loadExamFile catch.
		JSONArray optionArray = object.getJSONArray("option");
		for (int i = 0; i < optionArray.size(); i++) {
			JSONObject option = optionArray.getJSONObject(i);
			resolveImagePath(root, option);
			resolveAudioPath(root, option);
		}
		object.put("option", optionArray);
	}

	public JSONObject readExamJson(File file) throws Exception {
		String ciphertext = FileUtils.readFileToString(file, "UTF-8");
		String plaintext = storage.decrypt(ciphertext);
		return JSON.parseObject(plaintext);
	}

	/**
	 * Returns the first .json file that listFiles yields, whose order is unspecified; a directory
	 * with none throws ArrayIndexOutOfBoundsException, and one that cannot be listed throws
	 * NullPointerException.
	 */
	public File findJsonFile(File root) {
		File[] jsonFiles = root.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File file, String filename) {
				return filename.endsWith(".json");
			}
		});
		return jsonFiles[0];
	}

	/**
	 * Entries are split on #@!@# and then on underscores. A four-part entry appends
	 * part1_part2#@!@# to the id in part0; a three-part entry appends the letter for part1 counted
	 * from A, so "7_0_a#@!@#7_2_b" maps 7 to "AC". Other part counts are ignored, null input
	 * yields an empty map, and a non-numeric id throws NumberFormatException.
	 */
	public static Map<Integer, String> parseAnswers(String answerString) {
		Map<Integer, String> map = new HashMap<>();
		if (answerString == null)
			answerString = "";
		answerString = answerString.trim();
		String[] splits = answerString.split("#@!@#");
		for (String s : splits) {
			String[] ss = s.split("_");
			if (ss.length >= 3 && ss.length <= 4) {
				if (ss.length == 4) {
					if (map.containsKey(Integer.parseInt(ss[0]))) {
						map.put(Integer.parseInt(ss[0]),
								map.get(Integer.parseInt(ss[0])) + ss[1] + "_" + ss[2] + "#@!@#");
					} else {
						map.put(Integer.parseInt(ss[0]), ss[1] + "_" + ss[2] + "#@!@#");
					}
				} else {
					if (map.containsKey(Integer.parseInt(ss[0]))) {
						map.put(Integer.parseInt(ss[0]),
								map.get(Integer.parseInt(ss[0]))
										+ String.valueOf("" + (char) (Integer.parseInt(ss[1]) + 65)));
					} else {
						map.put(Integer.parseInt(ss[0]), String.valueOf("" + (char) (Integer.parseInt(ss[1]) + 65)));
					}
				}
			}
		}
		return map;
	}

	/**
	 * Orders by the integer before the first underscore, so 2_x comes before 10_y; a name without
	 * a numeric prefix throws NumberFormatException.
	 */
	public void sortByPrefix(File[] files) {
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File f1, File f2) {
				int first = 0;
				int second = 0;
				String[] s1 = f1.getName().split("_");
				String[] s2 = f2.getName().split("_");
				first = Integer.parseInt(s1[0]);
				second = Integer.parseInt(s2[0]);
				return first - second;
			}
		});
	}

	public void sortByGroupIndex(List<JSONObject> array) {
		if (!array.isEmpty()) {
			// 按照group和index顺序排序
			Collections.sort(array, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject arg0, JSONObject arg1) {
					// Missing group or index keys read as 0; items sort by group ascending, then
					// by index ascending.
					int group1 = arg0.getIntValue("group");
					int group2 = arg1.getIntValue("group");
					int index1 = arg0.getIntValue("index");
					int index2 = arg1.getIntValue("index");
					int max = 1;
					int min = -1;
					int result1 = group1 - group2;
					if (result1 == 0) {
						int result2 = index1 - index2;
						if (result2 == 0) {
							return 0;
						} else if (index1 > index2) {
							return max;
						} else {
							return min;
						}
					}
					return result1;
				}
			});
		}
	}

	/**
	 * Any failure, from decryption to a missing option array, is printed and the item is left out,
	 * so callers get no signal that an item was skipped.
	 */
	public void addExamFile(List<JSONObject> array, File file) {
		try {
			String path = file.getAbsolutePath();
			JSONObject object = readExamJson(findJsonFile(file));
			resolvePaths(path, object);
			resolveOptionPaths(path, object);
			array.add(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public JSONObject loadExamFile(File file) {
		JSONObject object = null;
		try {
			String path = file.getAbsolutePath();
			// If a step after parsing fails, the partly resolved object is still returned; only a
			// failed read or parse returns null.
			object = readExamJson(findJsonFile(file));
			resolvePaths(path, object);
			resolveOptionPaths(path, object);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * Copies year, sequence, score and level from the container's code and sets the fixed kind,
	 * part and flag; subclasses use the string form as a directory name.
	 */
	public NodeCode buildRecord(Container container) {
		NodeCode code = new NodeCode();
		code.setYear(container.getCode().getYear());
		code.markKindFour();
		code.setSequence(container.getCode().getSequence());
		code.setPartOne();
		code.setFlagThree();
		code.setScore(container.getCode().getScore());
		code.setLevel(container.getCode().getLevel());
		return code;
	}
}
