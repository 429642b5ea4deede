/*
 * Holds one file's id, its path in fileName, and a map from line number to text that stays empty
 * until setFileText is called.
 */
package com.bralalio.corona.commons.filedata;

import java.util.HashMap;
import java.util.Map;

public class FileTextData {

	Integer fileId;
	String fileName;
	Map<Integer, String> textOnLine;

	public FileTextData(Integer fileId, String filePath) {
		this.fileId = fileId;
		this.fileName = filePath;
		this.textOnLine = new HashMap<Integer, String>();
	}

	public void setFileText(Map<Integer, String> lineHash) {
		// Keeps the given map itself in place of the one made in the constructor.
		this.textOnLine = lineHash;
	}

	public Map<Integer, String> getText() {
		return textOnLine;
	}

	public Integer getFileId() {
		return fileId;
	}

	public String getFileName() {
		return fileName;
	}
}
