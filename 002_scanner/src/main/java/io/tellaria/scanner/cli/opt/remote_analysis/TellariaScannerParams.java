/*
 * Fills the remote-scan fields from a parsed CommandLine, looking each flag up by its
 * TellariaScannerOpt short key, and then passes the settings file path to the inherited
 * settingsLoader. An absent flag leaves its field at the initial value: null for the strings and
 * false for skipSourceUpload. The getters return only what the constructor stored.
 */
package io.tellaria.scanner.cli.opt.remote_analysis;

import io.tellaria.scanner.cli.opt.TellariaScannerParamsBase;

import org.apache.commons.cli.CommandLine;

public class TellariaScannerParams extends TellariaScannerParamsBase {

	private String scanJson;
	private String dbPort;
	private String dbIpAddr;
	private String sessionId = null;
	private String baseDir;
	private boolean skipSourceUpload = false;
	private String snapshotLabel;
	private String dataDir;
	private String repoUid;
	private String listFilePath;
	private String snapshotDate;
	/**
	 * Holds the vcs-details value, which getRtcCsv returns.
	 */
	private String rtcCsv;
	/**
	 * Holds the scm-token value as given, which getScmToken returns.
	 */
	private String githubToken;

	public TellariaScannerParams(CommandLine line) {
		super(line);
		if (line.hasOption(TellariaScannerOpt.SCAN_JSON.getName())) {
			this.scanJson = line.getOptionValue(TellariaScannerOpt.SCAN_JSON.getName());
		}
		if (line.hasOption(TellariaScannerOpt.DB_PORT.getName())) {
			this.dbPort = line.getOptionValue(TellariaScannerOpt.DB_PORT.getName());

		}
		if (line.hasOption(TellariaScannerOpt.DB_IP_ADDR.getName())) {
			this.dbIpAddr = line.getOptionValue(TellariaScannerOpt.DB_IP_ADDR.getName());

		}
		if (line.hasOption(TellariaScannerOpt.SESSION_ID.getName())) {
			this.sessionId = line.getOptionValue(TellariaScannerOpt.SESSION_ID.getName());

		}
		if (line.hasOption(TellariaScannerOpt.BASE_DIR.getName())) {
			this.baseDir = line.getOptionValue(TellariaScannerOpt.BASE_DIR.getName());

		}
		// skip-source-upload takes no value, so only its presence is tested.
		if (line.hasOption(TellariaScannerOpt.SKIP_SOURCE_UPLOAD.getName())) {
			this.skipSourceUpload = true;

		}
		if (line.hasOption(TellariaScannerOpt.SNAPSHOT_LABEL.getName())) {
			this.snapshotLabel = line.getOptionValue(TellariaScannerOpt.SNAPSHOT_LABEL.getName());
		}
		if (line.hasOption(TellariaScannerOpt.DATA_DIR.getName())) {
			this.dataDir = line.getOptionValue(TellariaScannerOpt.DATA_DIR.getName());
		}
		if (line.hasOption(TellariaScannerOpt.REPOSITORY_UID.getName())) {
			this.repoUid = line.getOptionValue(TellariaScannerOpt.REPOSITORY_UID.getName());
		}
		// The -sd flag, whose long form is snapshot-id, fills snapshotDate.
		if (line.hasOption(TellariaScannerOpt.SNAPSHOT_DATE.getName())) {
			this.snapshotDate = line.getOptionValue(TellariaScannerOpt.SNAPSHOT_DATE.getName());
		}
		if (line.hasOption(TellariaScannerOpt.LIST_FILE_PATH.getName())) {
			this.listFilePath = line.getOptionValue(TellariaScannerOpt.LIST_FILE_PATH.getName());
		}
		if (line.hasOption(TellariaScannerOpt.VCS_DETAILS.getName())) {
			this.rtcCsv = line.getOptionValue(TellariaScannerOpt.VCS_DETAILS.getName());
		}
		if (line.hasOption(TellariaScannerOpt.SCM_TOKEN.getName())) {
			this.githubToken = line.getOptionValue(TellariaScannerOpt.SCM_TOKEN.getName());
		}

		// Called after every field is filled. It receives the JVM working directory from user.dir
		// and the -c path, which stays null if the CommandLine lacks that flag.
		super.settingsLoader(System.getProperty("user.dir"), this.scanJson);

	}

	public String getScanJson() {
		return scanJson;
	}

	/**
	 * @return the rtcCsv
	 */
	public String getRtcCsv() {
		// This is null when the vcs-details flag was absent.
		return rtcCsv;
	}

	public String getDbPort() {
		return dbPort;
	}

	public String getDbIpAddr() {
		return dbIpAddr;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getBaseDir() {
		return baseDir;
	}

	public boolean isSkipSourceUpload() {
		return skipSourceUpload;
	}

	public String getSnapshotLabel() {
		return snapshotLabel;
	}

	public String getDataDir() {
		return dataDir;
	}

	public String getRepoUid() {
		return repoUid;
	}

	public String getListFilePath() {
		return listFilePath;
	}

	public String getSnapshotDate() {
		return snapshotDate;
	}

	/**
	 * Returns githubToken, the value of -st or --scm-token, or null when the flag was absent.
	 */
	public String getScmToken() {
		return githubToken;
	}


}
