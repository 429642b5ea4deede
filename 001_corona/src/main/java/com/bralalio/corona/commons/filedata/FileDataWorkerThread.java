/*
 * Runs FileDataAggregator.getFileText as a Callable, so each file can be read as a separate task
 * on an executor.
 */
package com.bralalio.corona.commons.filedata;

import com.bralalio.corona.commons.exceptions.CommonsException;

import java.util.Set;
import java.util.concurrent.Callable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FileDataWorkerThread implements Callable<FileTextData> {

	private static Logger logger = LogManager.getLogger(FileDataWorkerThread.class);

	private String filePath;
	private Integer fileId;
	private Set<Integer> lineNos;

	public FileDataWorkerThread(String filePath, Integer fileId, Set<Integer> lineNos) {
		this.filePath = filePath;
		this.fileId = fileId;
		this.lineNos = lineNos;
	}

	@Override
	public FileTextData call() throws Exception {
		FileTextData fileTextData = new FileTextData(fileId, filePath);
		// On a CommonsException this logs it and returns the empty FileTextData made above, still
		// carrying the id and path. The line set is passed on as is, and found numbers are removed
		// from it.
		try {
			fileTextData = FileDataAggregator.getFileText(fileId, filePath, lineNos);
		} catch (CommonsException ex) {
			logger.error("Error calculating line text for file : " + filePath, ex);
		}
		return fileTextData;
	}
}
