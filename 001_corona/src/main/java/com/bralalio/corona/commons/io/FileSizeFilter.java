/*
 * Walks a folder recursively through IOUtility.getFilesInFolder with the given filter and returns
 * the absolute paths of files whose line count is above a threshold.
 */
package com.bralalio.corona.commons.io;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class FileSizeFilter {

	public static Set<String> getFilesAboveThresholdSize(String inputPath, int threshold, FileFilter fileFilter) {
		Set<String> fileList = new HashSet<String>();
		ArrayList<String> inputFiles = new ArrayList<String>();
		IOUtility.getFilesInFolder(inputPath, inputFiles, fileFilter);
		if (CollectionUtils.isNotEmpty(inputFiles)) {
			for (String file : inputFiles) {
				int lines = countLines(file);
				// The test is strictly greater: with threshold 100 a 100-line file is left out and
				// a 101-line file is kept.
				if (lines > threshold) {
					fileList.add(file);
				}
			}
		}
		return fileList;
	}

	/**
	 * Skips to the end of the file and uses the reader's line number as the count. A missing or
	 * unreadable file counts as 0 lines.
	 */
	private static int countLines(String filePath) {
		File file = new File(filePath);
		LineNumberReader lineNumberReader = null;
		int lines = 0;
		try {
			lineNumberReader = new LineNumberReader(new FileReader(file));
			try {
				lineNumberReader.skip(Long.MAX_VALUE);
				lines = lineNumberReader.getLineNumber();
			} catch (IOException e) {
			}
		} catch (FileNotFoundException e) {
		} finally {
			if (lineNumberReader != null) {
				try {
					lineNumberReader.close();
				} catch (IOException e) {
				}
			}
		}
		return lines;
	}
}
