/*
 * Builds the set of command-line options for a remote scan once, in the constructor, and exposes
 * it through getOptions. A Commons CLI parser turns the arguments into the CommandLine that
 * TellariaScannerParams reads. Each option uses the short key and long form of a
 * TellariaScannerOpt entry, which ties a registered flag to the field filled from it. The settings
 * file is the one required flag; skip-source-upload and quality-gate-status take no value, and
 * every other flag takes exactly one.
 */
package io.tellaria.scanner.cli.opt.remote_analysis;

import io.tellaria.scanner.cli.opt.TellariaScannerOptionsBase;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/**
 * Registers the remote-scan flags on the inherited options set, from the constructor. Only a
 * subset of the TellariaScannerOpt entries is added here.
 */
public class TellariaScannerOptions extends TellariaScannerOptionsBase {
	public TellariaScannerOptions() {
		buildOptions();
	}

	/**
	 * DB_PORT and DB_IP_ADDR are read by TellariaScannerParams but are not registered here.
	 * TELLARIA_URL, TELLARIA_TOKEN, GATED_COMMIT, DOUBLE_SCAN_MODE, VERBOSE and HELP are not
	 * registered here either.
	 */
	private void buildOptions() {
		Option json = new Option(TellariaScannerOpt.SCAN_JSON.getName(), TellariaScannerOpt.SCAN_JSON.getLongName(), true,
				"Scan settings YAML/JSON file path");
		// A parser working from these options throws MissingOptionException when -c or
		// --scan-config-file is absent.
		json.setRequired(true);
		options.addOption(json);

		// The options below are optional and take one value unless marked otherwise. Omitting one
		// leaves the matching TellariaScannerParams field at its initial value.
		Option analysisModeOpt = new Option(TellariaScannerOpt.ANALYSIS_MODE.getName(),
				TellariaScannerOpt.ANALYSIS_MODE.getLongName(), true, "Analysis Mode");
		// TellariaScannerParams itself does not read the analysis mode value.
		analysisModeOpt.setRequired(false);
		options.addOption(analysisModeOpt);

		// The value of this flag lands in TellariaScannerParams.repoUid.
		Option repositoryUidOpt = new Option(TellariaScannerOpt.REPOSITORY_UID.getName(),
				TellariaScannerOpt.REPOSITORY_UID.getLongName(), true,
				"The Data will be published in this Repository in Tellaria UI");
		repositoryUidOpt.setRequired(false);
		options.addOption(repositoryUidOpt);

		Option baseDirOpt = new Option(TellariaScannerOpt.BASE_DIR.getName(), TellariaScannerOpt.BASE_DIR.getLongName(),
				true, "Scan will happen for this directory");
		baseDirOpt.setRequired(false);
		options.addOption(baseDirOpt);

		// Registered under the tellaria-trace-build-command long form. TellariaScannerParams does
		// not read it.
		Option tellariaTraceOpt = new Option(TellariaScannerOpt.BUILD_COMMAND.getName(),
				TellariaScannerOpt.BUILD_COMMAND.getLongName(), true, "tellaria-trace build commands");
		tellariaTraceOpt.setRequired(false);
		options.addOption(tellariaTraceOpt);

		Option dataDirOpt = new Option(TellariaScannerOpt.DATA_DIR.getName(), TellariaScannerOpt.DATA_DIR.getLongName(),
				true, "Data directory for temporary use");
		dataDirOpt.setRequired(false);
		options.addOption(dataDirOpt);

		Option tellariaScannerHome = new Option(TellariaScannerOpt.TELLARIA_SCANNER_HOME.getName(),
				TellariaScannerOpt.TELLARIA_SCANNER_HOME.getLongName(), true, "Tellaria scanner home path");
		tellariaScannerHome.setRequired(false);
		options.addOption(tellariaScannerHome);

		Option tellariaScannerLogs = new Option(TellariaScannerOpt.TELLARIA_SCANNER_LOG.getName(),
				TellariaScannerOpt.TELLARIA_SCANNER_LOG.getLongName(), true, "Tellaria scanner logs directory path");
		tellariaScannerLogs.setRequired(false);
		options.addOption(tellariaScannerLogs);

		// TellariaScannerParams stores the label text exactly as passed. Nothing in that class
		// expands an environment variable name.
		Option snapshotLabelOpt = new Option(TellariaScannerOpt.SNAPSHOT_LABEL.getName(),
				TellariaScannerOpt.SNAPSHOT_LABEL.getLongName(), true,
				"This label identifies the snapshot which will be published on Tellaria UI after successful scan. The value can also be an environment variable");
		snapshotLabelOpt.setRequired(false);
		options.addOption(snapshotLabelOpt);

		// Scan profile, revision number and component ID are registered here but are not read by
		// TellariaScannerParams.
		Option scanProfileOpt = new Option(TellariaScannerOpt.SCAN_PROFILE.getName(),
				TellariaScannerOpt.SCAN_PROFILE.getLongName(), true, "Scan profile xml file path");
		scanProfileOpt.setRequired(false);
		options.addOption(scanProfileOpt);

		// When this flag is omitted, TellariaScannerParams leaves sessionId null.
		Option sessionIdOpt = new Option(TellariaScannerOpt.SESSION_ID.getName(),
				TellariaScannerOpt.SESSION_ID.getLongName(), true, "Session ID");
		sessionIdOpt.setRequired(false);
		options.addOption(sessionIdOpt);

		// hasArg is false, so this flag is a bare switch. Its presence alone makes
		// TellariaScannerParams set skipSourceUpload to true, and a token after it is not taken as
		// its value.
		Option skipSourceUpload = new Option(TellariaScannerOpt.SKIP_SOURCE_UPLOAD.getName(),
				TellariaScannerOpt.SKIP_SOURCE_UPLOAD.getLongName(), false, "Skip Source Upload");
		skipSourceUpload.setRequired(false);
		options.addOption(skipSourceUpload);

		Option fileListPath = new Option(TellariaScannerOpt.LIST_FILE_PATH.getName(),
				TellariaScannerOpt.LIST_FILE_PATH.getLongName(), true, "List File Path");
		fileListPath.setRequired(false);
		options.addOption(fileListPath);

		Option revisionNumber = new Option(TellariaScannerOpt.REVISION_NUMBER.getName(),
				TellariaScannerOpt.REVISION_NUMBER.getLongName(), true, "SCM Revision NUmber");
		revisionNumber.setRequired(false);
		options.addOption(revisionNumber);

		Option rtcCompId = new Option(TellariaScannerOpt.RTC_COMPONENT.getName(),
				TellariaScannerOpt.RTC_COMPONENT.getLongName(), true, "SCM Component ID");
		rtcCompId.setRequired(false);
		options.addOption(rtcCompId);

		// The value of this flag is stored in TellariaScannerParams.snapshotDate.
		Option snapshotDate = new Option(TellariaScannerOpt.SNAPSHOT_DATE.getName(),
				TellariaScannerOpt.SNAPSHOT_DATE.getLongName(), true, "Snapshot id");
		snapshotDate.setRequired(false);
		options.addOption(snapshotDate);

		// The long form here uses an underscore, --vcs_details, unlike the hyphenated forms around
		// it. TellariaScannerParams stores its value as rtcCsv.
		Option vcsDetails = new Option(TellariaScannerOpt.VCS_DETAILS.getName(),
				TellariaScannerOpt.VCS_DETAILS.getLongName(), true, "vcs details");
		vcsDetails.setRequired(false);
		options.addOption(vcsDetails);

		// The value is kept as given. TellariaScannerParams stores it in githubToken and returns it
		// from getScmToken.
		Option scmToken = new Option(TellariaScannerOpt.SCM_TOKEN.getName(), TellariaScannerOpt.SCM_TOKEN.getLongName(),
				true, "A SCM token is required for a license scan if the repository is private.");
		scmToken.setRequired(false);
		options.addOption(scmToken);

		// This is another bare flag with no value. TellariaScannerParams does not read its presence.
		Option qualityGateStatus = new Option(TellariaScannerOpt.QUALITY_GATE_STATUS.getName(),
				TellariaScannerOpt.QUALITY_GATE_STATUS.getLongName(), false, "Show Quality Gate Status");
		qualityGateStatus.setRequired(false);
		options.addOption(qualityGateStatus);
	}

	@Override
	public Options getOptions() {
		// Returns the inherited set itself rather than a copy, so additions made through it change
		// what this object offers.
		return this.options;
	}
}
