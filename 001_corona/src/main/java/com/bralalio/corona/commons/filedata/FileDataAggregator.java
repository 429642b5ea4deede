/*
 * Reads the requested line numbers of one file into a FileTextData keyed by line number, each line
 * stripped of surrounding whitespace. FileDataWorkerThread calls getFileText, and a missing file
 * yields "NA" for every requested line instead of an error.
 */
package com.bralalio.corona.commons.filedata;

import com.bralalio.corona.commons.exceptions.CommonsException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class FileDataAggregator {

	public static FileTextData getFileText(Integer fileId, String filePath, Set<Integer> inputLines)
			throws CommonsException {
		File f = new File(filePath);
		FileTextData textData = new FileTextData(fileId, filePath);
		if (!f.exists()) {
			// File is missing: mark every requested line with "NA"
			Map<Integer, String> lineTextMap = getNAFileData(inputLines);
			textData.setFileText(lineTextMap);
			return textData;
		}
		int lineNo = 0;
		Map<Integer, String> lineTextMap = new HashMap<Integer, String>();
		try (BufferedReader bReader = new BufferedReader(new FileReader(f))) {
			String line;
			while ((line = bReader.readLine()) != null && !inputLines.isEmpty()) {
				lineNo++;
				if (inputLines.contains(lineNo)) {
					line = StringUtils.strip(line); // Eliminate leading and trailing whitespace
					lineTextMap.put(lineNo, line);
					// Removes the number from the caller's set, so afterwards the set holds only
					// numbers past the end of the file, and those get no map entry.
					inputLines.remove(lineNo);
				}
			}
			textData.setFileText(lineTextMap);
		} catch (IOException e) {
			throw new CommonsException("Error reading file : " + f.getName(), e);
		}
		return textData;
	}

	private static Map<Integer, String> getNAFileData(Set<Integer> inputLines) {
		Map<Integer, String> lineTextMap = new HashMap<Integer, String>();
		String line = "NA";
		for (Integer lineNo : inputLines) {
			lineTextMap.put(lineNo, line);
		}
		return lineTextMap;
	}
}
