package com.bralalio.corona.commons.utils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Provide access to Base folder path. It is a non-instantiable class, it provides base folder path which is used for storing all files and folders related to each phase. Sub phases can use this folder path while writing output files of specific phase and
 * can also get path for input files for their phase
 *
 */

public class PathManager {
    private static Logger logger = LogManager.getLogger(PathManager.class);

    // Will have multiple threads reading, but they are attempting
    // to set so guarding the setter method with ReentrantReadWriteLock()
    private static final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    // Acquire the read and write locks..
    private static final Lock read = rwLock.readLock();
    /**
     * Getters share the read lock and setters take the exclusive write lock. Each lock guards one
     * field access only. Composite getters such as getMetricsFile read inputFolderPath separately
     * on every call.
     */
    private static final Lock write = rwLock.writeLock();

    /**
     * Base folder where all output files will be stored.
     */
    private static String rootPath;

	/**
	 * Base folder for input files, will be derived from Input which is supposed to be 
	 * passed by user
	 */
	private static String inputFolderPath;

	/**
	 * Base folder for output files
	 */
	private static String outputFolderPath;

	/**
	 * source folder path that user provide.
	 */
	private static String sourceFolderPath;

	/**
	 * Parent folder of the rootPth that contains all the temp files
	 */
	private static String rootOfRootPath;

	/**
	 * Denotes the name of Input dir
	 */
	public static final String INPUT_DIR_NAME = "Input";

	/**
	 * Denotes the name of Output dir
	 */
	public static final String OUTPUT_DIR_NAME = "Output";

	/**
	 * Denotes the name of Temp dir
	 */
	public static final String TEMP_DIR_NAME = "Temp";

	/**
	 * Denotes the name of Hotspots dir
	 */
	public static final String HOTSPOTS_DIR_NAME = "Hotspots";

	/**
	 * Denotes the name of Modified Src dir
	 */
	public static final String MODIFIEDSRC_DIR_NAME = "modSrc";

	/**
	 * ${DATADIR} can be provided as user input and will be substituted with outputFolder
	 */
	public static final String DATADIR_TOKEN = "${DATADIR}";

	/**
	 * Dependency graph shall be stored in file named DepGraph.xml.
	 */
	public static final String DEPENDENCY_GRAPH_FILE = "DepGraph.xml";

	/**
	 * Calls folder contains all method invocation data.
	 */
	public static final String CALLS_FOLDER = "Calls";

	/**
	 * Components folder contains all relevant data.
	 */
	public static final String COMPONENTS_FOLDER = "Components";

	/**
	 * All file metrics files are stored under this folder.
	 */
	public static final String FILEMETRICS_FOLDER = "FileMetrics";

	/**
	 * All file component files are stored under this folder.
	 */
	public static final String FILECOMPONENTS_FOLDER = "FileComponents";

	/**
	 * All file inheritance files are stored under this folder.
	 */
	public static final String INHERITANCE_FOLDER = "Inheritance";

	/**
	 * All metrics related files are stored under this folder.
	 */
	public static final String METRICS_FOLDER = "Metrics";

	/**
	 * To map av file to file component id and component name.
	 */
	public static final String FILETOCOMPONENTMAPPING_FOLDER = "FileToComponentMapping";

	/**
	 * File component mapping file.
	 */
	public static final String F2CMAPPING_FILE = "FileToComponentMapping.csv";

	/**
	 * All miscellaneous related files are stored under this folder.
	 */
	public static final String MISCELLANEOUS_FOLDER = "Miscellaneous";

	/**
	 * All code check related files are stored under this folder.
	 */
	public static final String CODECHECK_FOLDER = "CodeCheck";

	/**
	 * All Code quality summary files are placed under this folder
	 */
	public static final String SUMMARY_FOLDER = "Summary";

	/**
	 * name of the Metrics file
	 */
	private static final String METRICS_FILE = "Metrics.csv";

	/**
	 * All state is static and shared by the whole process.
	 */
	private PathManager() {

	}
	/**
	 * get rootPath
	 * 
	 * @return rootPath
	 */
	public static String getRootPath() {
		// Unlock sits in finally so the lock is always released. Every getter and setter below
		// follows this pattern.
		read.lock();
		try {
			return rootPath;
		} finally {
			read.unlock();
		}
	}


	/**
	 * Set the root of the root path
	 * 
	 * @param rootOfRootPath
	 */
	public static void setRootOfRootPath(String rootOfRootPath) {
		write.lock();

		try {
			PathManager.rootOfRootPath = rootOfRootPath;
		} finally {
			write.unlock();
		}
	}


	/**
	 * Get the root of the root path
	 * 
	 * @return
	 */
	public static String getRootOfRootPath() {
		read.lock();

		try {
			return rootOfRootPath;
		} finally {
			read.unlock();
		}
	}

	/**
	 * 
	 * @return path to root/Input folder
	 */
	public static String getInputFolderPath() {
		read.lock();

		try {
			return inputFolderPath;
		} finally {
			read.unlock();
		}
	}


	/**
	 * Get the path to root/Input/Components
	 * 
	 * @return
	 */
	public static String getComponentsPath() {

		// While inputFolderPath is unset, string concatenation yields a path beginning with the
		// text "null".
		return getInputFolderPath() + File.separatorChar + COMPONENTS_FOLDER;

	}

	/**
	 * Get the path to root/Input/Metrics
	 * 
	 * @return
	 */
	public static String getMetricsPath() {
		return getInputFolderPath() + File.separatorChar + METRICS_FOLDER;

	}

	/**
	 * Get the path to root/Input/Metrics/Metrics.csv
	 * 
	 * @return
	 */
	public static String getMetricsFile() {
		return getInputFolderPath() + File.separatorChar + METRICS_FOLDER + File.separatorChar + METRICS_FILE;

	}

	/**
	 * Get root/Input/FileToComponentMapping/FileToComponentMapping.csv path
	 * 
	 * @return
	 */
	public static String getF2CMappingFile() {
		// Built from the folder path, so it shares the Input/FileToComponentMapping prefix.
		return getFileToComponentMappingFolderPath() + File.separatorChar + F2CMAPPING_FILE;
	}

	/**
	 * Get root/Input/Miscellaneous path
	 * 
	 * @return
	 */
	public static String getMiscellaneousFolderPath() {
		return getInputFolderPath() + File.separatorChar + MISCELLANEOUS_FOLDER;
	}

	/**
	 * get the root/Input/CodeCheck path
	 * 
	 * @return
	 */
	public static String getCodeCheckFolderPath() {
		return getInputFolderPath() + File.separatorChar + CODECHECK_FOLDER;
	}

	/**
	 * Get the root/Input/FileToComponentMapping path
	 * 
	 * @return
	 */
	public static String getFileToComponentMappingFolderPath() {
		return getInputFolderPath() + File.separatorChar + FILETOCOMPONENTMAPPING_FOLDER;
	}

	/**
	 * Get the path to Output Folder
	 * 
	 * @return
	 */
	public static String getOutputFolderPath() {
		read.lock();

		try {
			return outputFolderPath;
		} finally {
			read.unlock();
		}
	}

	/**
	 * Get source folder path that user provides.
	 * 
	 * @return
	 */
	public static String getSourceFolderPath() {
		read.lock();

		try {
			return sourceFolderPath;
		} finally {
			read.unlock();
		}

	}

	/**
	 * Set source folder path.
	 * 
	 * @param sourceFolderPath
	 */
	public static void setSourceFolderPath(String sourceFolderPath) {
		write.lock();

		try {
			PathManager.sourceFolderPath = sourceFolderPath;
		} finally {
			write.unlock();
		}

	}

	/**
	 * Strips the folderPath prefix from absolutePath when absolutePath lies inside it.
	 * 
	 * @param absolutePath
	 * @param folderPath
	 * @return
	 */
	public static String stripPath(String absolutePath, String folderPath) {
		// Containment is tested on the canonical paths, whole names at a time, and the result is
		// cut from the canonical file path. Example: "/src/a/B.java" inside "/src" cuts 4
		// characters plus the separator, giving "a/B.java"; "/src-gen/C.java" is not inside "/src".
		String convAbsPath = FilenameUtils.normalize(new File(absolutePath).toString());
		String convSrcFolderPath = FilenameUtils.normalize(new File(folderPath).toString());
		String convfileCanonicalPath = "";
		String srcDirCanonicalPath = "";
		try {
			convfileCanonicalPath = new File(convAbsPath).getCanonicalPath();
			srcDirCanonicalPath = new File(convSrcFolderPath).getCanonicalPath();
		} catch (IOException e) {
			e.printStackTrace();
		}

		String relativePath = convAbsPath;
		// A path outside the folder is returned normalized but otherwise unchanged.
		if (new File(convfileCanonicalPath).toPath().startsWith(srcDirCanonicalPath)) {
			// File drops a trailing separator except on a root, so a root such as "/" takes this
			// branch and skips no extra character.
			if (convSrcFolderPath.endsWith(File.separator))
				relativePath = convfileCanonicalPath.substring(srcDirCanonicalPath.length());
			else
				relativePath = convfileCanonicalPath.substring((srcDirCanonicalPath.length() + 1));
		}

		return relativePath;
	}

	/**
	 * 
	 * @param absoluteFilePath
	 * @param unixStyle
	 * @return
	 */
	public static String getRelativePath(String absoluteFilePath, boolean unixStyle) {
		String convAbsPath = FilenameUtils.normalize(new File(absoluteFilePath).toString());
		// Needs setSourceFolderPath called first, because new File(null) throws
		// NullPointerException.
		String convSrcFolderPath = FilenameUtils.normalize(new File(getSourceFolderPath()).toString());
		String convfileCanonicalPath = "";
		String srcDirCanonicalPath = "";
		try {
			convfileCanonicalPath = new File(convAbsPath).getCanonicalPath();
			srcDirCanonicalPath = new File(convSrcFolderPath).getCanonicalPath();
		} catch (IOException e) {
			e.printStackTrace();
		}

		String relativePath = convAbsPath;
		if (new File(convfileCanonicalPath).toPath().startsWith(srcDirCanonicalPath)) {
			if (convSrcFolderPath.endsWith(File.separator))
				relativePath = convfileCanonicalPath.substring(srcDirCanonicalPath.length());
			else
				relativePath = convfileCanonicalPath.substring((srcDirCanonicalPath.length() + 1));
		}

		// Converts backslashes to '/' so the result is the same on every platform.
		if (unixStyle)
			relativePath = FilenameUtils.separatorsToUnix(relativePath);
		return relativePath;
	}

}
