/*
 * Declares nothing but public static final constants: String literals holding table names, column
 * names, key names, resource paths and a connection template, plus four char status letters. There
 * are no methods, no mutable state and no call order to respect. Constants come loosely in groups:
 * a TABLE_ constant usually comes first and the constants sharing its prefix follow, though some
 * groups have no table constant and some prefixes wander. Each constant is initialised from a
 * literal, so it is a compile-time constant. javac copies its value into every class that reads
 * it, so a changed value reaches only callers that are recompiled too.
 */
package com.bralalio.corona.commons.db;

/**
 * Every member is static and final, so the class carries no per-instance data and nothing in it
 * changes while the program runs.
 */
public class DbConstants {

	/**
	 * The Java name and the stored text do not always agree in the NODES_ group. NODES_NAME holds
	 * "displayname" and NODES_NODETYPE_ID holds "nodetype" with no id suffix. Any SQL built from
	 * these contains the literal, so search by the quoted value, not the constant name, when
	 * matching against a schema.
	 */
	public static final String TABLE_NODES = "nodes";
	public static final String NODES_ID = "id";
	/**
	 * NODES_ID, NODES_FUID and NODES_UID hold three different identifier-like values. All are
	 * plain Strings, so the compiler cannot catch one being passed where another was wanted.
	 */
	public static final String NODES_FUID = "file_uid";
	public static final String NODES_UID = "uid";
	public static final String NODES_PARENT_ID = "parentid";
	public static final String NODES_SIG = "signature";
	public static final String NODES_NAME = "displayname";
	public static final String NODES_CLASSIFICATION = "classification";
	public static final String NODES_KIND = "kind";
	public static final String NODES_QUALIFIERS = "qualifiers";
	public static final String NODES_STATUS = "status";
	public static final String NODES_SUBSYSTEM_ID = "subsystem_id";
	public static final String NODES_LANGUAGE_ID = "language_id";
	public static final String NODES_PATH = "path";
	public static final String NODES_EXCLUDED = "excluded";
	public static final String NODES_NODETYPE_ID = "nodetype";
	public static final String NODES_METADATA = "metadata";

	/**
	 * TABLE_RELATIONS holds "dependencies" and RELATIONS_KIND holds "type". The RELATIONS_ prefix
	 * in Java corresponds to dependency wording in the stored values.
	 */
	public static final String TABLE_RELATIONS = "dependencies";
	public static final String RELATIONS_FROM_NODE_ID = "from_node";
	public static final String RELATIONS_TO_NODE_ID = "to_node";
	public static final String RELATIONS_KIND = "type";
	public static final String RELATIONS_SNAPSHOT_ID = "snapshotid";

	public static final String TABLE_RELATIONS_HISTORY = "dependencies_history";
	/**
	 * RELATIONS_HISTORY_SNAPSHOT_ID and RELATIONS_SNAPSHOT_ID are separate constants with the same
	 * value "snapshotid". Editing one leaves the other unchanged, because Java links nothing
	 * between two equal literals.
	 */
	public static final String RELATIONS_HISTORY_SNAPSHOT_ID = "snapshotid";
	public static final String RELATIONS_HISTORY_NODE_ID = "nodeid";
	public static final String RELATIONS_HISTORY_OUTGOING_JSON = "outgoing";
	public static final String RELATIONS_HISTORY_INCOMING_JSON = "incoming";
	
	/**
	 * The METRICS_ prefix maps to "measure" wording throughout. TABLE_METRICS holds "measures",
	 * METRICS_NAME holds "measurename", TABLE_METRICS_VALUES holds "measurements" and
	 * METRICS_THRESHOLDS_METRIC_ID holds "measure_id".
	 */
	public static final String TABLE_METRICS  = "measures";
	public static final String METRICS_ID = "id";
	public static final String METRICS_NAME = "measurename";
	
	public static final String TABLE_METRICS_VALUES = "measurements";
	public static final String METRICS_VALUES_METRIC_ID  = "measureid";
	public static final String METRICS_VALUES_NODE_ID  = "nodeid";
	/**
	 * METRICS_VALUES_VALUE and METRICS_VALUES_H2_VALUE below are two spellings of one value
	 * column. Nothing here chooses between them; whoever builds a statement must pick the spelling
	 * that matches the database it targets.
	 */
	public static final String METRICS_VALUES_VALUE  = "value";
	public static final String METRICS_VALUES_H2_VALUE  = "m_value"; /* in h2 value is a reserved keyword */
	public static final String METRICS_VALUES_SNAPSHOT_ID  = "snapshotid";
	
	public static final String TABLE_NODE_DATA = "node_data";
	public static final String NODE_DATA_SNAPSHOT_ID = "snapshotid";
	public static final String NODE_DATA_ITERATION_ID = "iterationid";
	public static final String NODE_DATA_SUBSYSTEM_ID = "subsystemid";
	public static final String NODE_DATA_COMMITID = "commitid";
	public static final String NODE_DATA_COMMITTIMESTAMP = "committimestamp";
	public static final String NODE_DATA_SUBJECT = "subject";
	public static final String NODE_DATA_AUTHOR = "author";
	public static final String NODE_DATA_NODE_ID = "nodeid";
	/**
	 * The _JSON suffix appears only in the Java names. The stored values are the plain words
	 * "core", "auxmod" and "ratings", and the last equals TABLE_RATINGS.
	 */
	public static final String NODE_DATA_CORE_JSON = "core";
	public static final String NODE_DATA_AUXMOD_JSON = "auxmod";
	public static final String NODE_DATA_RATINGS_JSON = "ratings";
	
	/**
	 * The three constants after TABLE_NODE_DATA_SEP_COLS use camelCase values ("depIn", "depOut")
	 * unlike the lowercase values around them. Java String comparison is case-sensitive, so
	 * "depin" would not match.
	 */
	public static final String TABLE_NODE_DATA_SEP_COLS = "node_data_sep_cols";
	public static final String NODE_DATA_MTX_JSON = "metrics";
	public static final String NODE_DATA_INCOMING_DEPS_JSON = "depIn";
	public static final String NODE_DATA_OUTGOING_DEPS_JSON = "depOut";
	
	public static final String TABLE_METRICS_THRESHOLDS  = "measures_thresholds";
	public static final String METRICS_THRESHOLDS_SUBSYSTEM_ID = "subsystem_id";
	public static final String METRICS_THRESHOLDS_LANGUAGE_ID = "language_id";
	public static final String METRICS_THRESHOLDS_METRIC_ID = "measure_id";
	public static final String METRICS_THRESHOLDS_NODETYPE_ID = "nodetype_id";
	public static final String METRICS_THRESHOLDS_WARN_THRESHOLD = "threshold_warn";
	public static final String METRICS_THRESHOLDS_ALERT_THRESHOLD = "threshold_alert";
	public static final String METRICS_THRESHOLDS_WEIGHT = "weight";
	
	
	/**
	 * TABLE_F2N_MAPPING holds "node_file", while F2N_NODE_ID holds "component_id" rather than a
	 * node-named value.
	 */
	public static final String TABLE_F2N_MAPPING = "node_file";
	public static final String F2N_ID = "id";
	public static final String F2N_FILE_ID = "file_id";
	public static final String F2N_NODE_ID = "component_id";
	public static final String F2N_START_LINE = "start_line";
	public static final String F2N_END_LINE = "end_line";
	public static final String F2N_KIND = "kind";
	/**
	 * The snapshot column is spelled two ways across groups. It is "snapshotid" for relations,
	 * metric values, node data, ratings values and clones, and "snapshot_id" here and for the
	 * delta tracker, code issues, relevance, external report, module data, the group link table
	 * and SBOM. Pick the constant of the group being queried instead of reusing a neighbour's.
	 */
	public static final String F2N_SNAPSHOT_ID = "snapshot_id";
	
	public static final String TABLE_DELTA_TRACKER  = "delta_tracker";
	public static final String DELTA_TRACKER_NODE_ID = "node_id";
	public static final String DELTA_TRACKER_SNAPSHOT_ID = "snapshot_id";
	public static final String DELTA_TRACKER_ACTION = "action";
	
	public static final String TABLE_RELATIONTYPES = "dependencytypes";
	public static final String RELATIONTYPES_ID = "id";
	public static final String RELATIONTYPES_NAME = "name";
	
	public static final String TABLE_NODE_TYPES = "node_types";
	public static final String NODE_TYPES_ID = "id";
	public static final String NODE_TYPES_NAME = "name";
	public static final String NODE_TYPES_CLASSIFICATION = "classification";
	
	/**
	 * SNAPSHOTS_STATUS holds "status", the same text as CIO_STATUS, SCMFILE_STATUS, ISSUES_STATUS
	 * and several others. Equal values are not interchangeable in intent, so keep each group's own
	 * constant.
	 */
	public static final String TABLE_SNAPSHOTS = "snapshots";
	public static final String SNAPSHOTS_ID = "id";
	public static final String SNAPSHOTS_TIMESTAMP = "timestamp";
	public static final String SNAPSHOTS_REVTIMESTAMP = "revtimestamp";
	public static final String SNAPSHOTS_SUBSYSTEM_ID = "subsystem_id";
	public static final String SNAPSHOTS_VERSION = "version";
	public static final String SNAPSHOTS_SCMREVISION = "scmrevision";
	public static final String SNAPSHOTS_REVLOG_ID = "revlog_id";
	public static final String SNAPSHOTS_ANALYSIS_MODE = "analysis_mode";
	public static final String SNAPSHOTS_STATUS = "status";
	public static final String SNAPSHOTS_REPOSITORY_ID = "repository_id";
	public static final String SNAPSHOTS_SCAN_SERIALID = "scan_serialid";
	public static final String SNAPSHOTS_METADATA = "metadata";
	
	public static final String TABLE_REPOSITORY = "repository";
	public static final String REPOSITORY_ID = "id";
	/**
	 * REPOSITORY_SUBSYSTEM_ID holds "subsystem_uid", equal to SUBSYSTEMS_UID, not to SUBSYSTEMS_ID
	 * ("id"). The Java name says id but the value is the uid spelling.
	 */
	public static final String REPOSITORY_SUBSYSTEM_ID = "subsystem_uid";
	public static final String REPOSITORY_REFERENCE_NAME = "reference_name";
	public static final String REPOSITORY_REFERENCE_TYPE = "reference_type";
	public static final String REPOSITORY_TYPE = "type";
	
	public static final String TABLE_REVLOG = "revlog";
	public static final String REVLOG_ID = "id";
	public static final String REVLOG_TOTALADDLOC = "totaladdloc";
	public static final String REVLOG_TOTALREMLOC = "totalremloc";
	public static final String REVLOG_TOTALCHANGELOC = "totalchangeloc";
	public static final String REVLOG_REVISION_MAPPED = "revision_mapped";
	
	public static final String TABLE_SNAPSHOT_CONTENTS = "snapshot_contents";
	public static final String SNAPSHOT_CONTENTS_ID = "id";
	public static final String SNAPSHOT_CONTENTS_SNAPSHOT_ID = "snapshotid";
	/**
	 * SNAPSHOT_CONTENTS_KEY and SNAPSHOT_CONTENTS_H2_KEY form a pair of spellings, like the metric
	 * value pair above, and the caller chooses one per database.
	 */
	public static final String SNAPSHOT_CONTENTS_KEY = "key";
	public static final String SNAPSHOT_CONTENTS_H2_KEY = "snapshot_key"; /* in h2 key is a reserved keyword */
	public static final String SNAPSHOT_CONTENTS_CONTENT = "content";
	public static final String SNAPSHOT_CONTENTS_EXTENSION = "extension";
	
	public static final String TABLE_SUBSYSTEMS = "subsystems";
	public static final String SUBSYSTEMS_ID = "id";
	public static final String SUBSYSTEMS_NAME = "subsystem_name";
	public static final String SUBSYSTEMS_DESCRIPTION = "subsystem_description";
	public static final String SUBSYSTEMS_GROUPNAME = "groupname";
	public static final String SUBSYSTEMS_UID = "subsystem_uid";
	public static final String SUBSYSTEMS_SNAPSHOTS_SCANNED = "snapshots_scanned";
	public static final String SUBSYSTEMS_IS_DELETED = "is_deleted";
	
	public static final String TABLE_LANGUAGES = "languages";
	public static final String LANGUAGES_ID = "id";
	public static final String LANGUAGES_NAME = "language_name";
	
	public static final String TABLE_NODES_SNAPSHOTS = "nodes_snapshots";
	public static final String NODES_SNAPSHOTS_ID = "id";
	public static final String NODES_SNAPSHOTS_NODEID = "nodeid";
	public static final String NODES_SNAPSHOTS_SNAPSHOTID = "snapshotid";
	public static final String NODES_SNAPSHOTS_STATE = "state";
	
	public static final String TABLE_RATINGS = "ratings";
	public static final String RATINGS_ID = "id";
	/**
	 * RATINGS_NAME holds "rating", the same text as RELEVANCE_RATING, while the rating number
	 * itself is RATINGS_VALUES_VALUE, "rating_value".
	 */
	public static final String RATINGS_NAME = "rating";
	
	public static final String TABLE_RATINGS_VALUES = "ratings_values";
	public static final String RATINGS_VALUES_SNAPSHOT_ID = "snapshotid";
	public static final String RATINGS_VALUES_RATING_ID = "ratingid";
	public static final String RATINGS_VALUES_NODE_ID = "nodeid";
	public static final String RATINGS_VALUES_VALUE = "rating_value";
	
	/**
	 * The ANTI_PATTERN_ prefix maps to rule wording in the values. TABLE_ANTI_PATTERN_TYPES is
	 * "ruletypes" and ANTI_PATTERN_OCC_RULE_TYPE_ID is "ruletypeid".
	 */
	public static final String TABLE_ANTI_PATTERN_TYPES = "ruletypes";
	public static final String ANTI_PATTERN_TYPES_ID = "id";
	public static final String ANTI_PATTERN_TYPES_NAME = "name";
	public static final String ANTI_PATTERN_TYPES_DISPLAY_NAME = "display_name";
	public static final String ANTI_PATTERN_TYPES_ACRONYM = "acronym";
	public static final String ANTI_PATTERN_TYPES_CRITICALITY = "criticality";
	public static final String ANTI_PATTERN_TYPES_CLASSIFICATION = "classification";
	
	/**
	 * TABLE_ANTI_PATTERN_OCC and TABLE_RULES_OCCURRENCES further down both hold
	 * "rule_occurrences", and their snapshot constants both hold "snapshotid". Renaming that table
	 * means editing both families.
	 */
	public static final String TABLE_ANTI_PATTERN_OCC = "rule_occurrences";
	public static final String TABLE_ANTI_PATTERN_OCC_ID = "id";
	public static final String ANTI_PATTERN_OCC_SNAPSHOT_ID = "snapshotid";
	public static final String ANTI_PATTERN_OCC_NODE_ID = "nodeid";
	public static final String ANTI_PATTERN_OCC_RULE_TYPE_ID = "ruletypeid";
	public static final String ANTI_PATTERN_OCC_SUMMARY = "rule_summary";
	public static final String ANTI_PATTERN_OCC_SEVERITY = "severity";
	
	public static final String TABLE_CLONES = "clones";
	public static final String CLONES_ID = "id";
	/**
	 * CLONES_ID ("id") and CLONES_CLONE_ID ("cloneid") are distinct values. BLOCK_CLONE_ID repeats
	 * "cloneid", the shared value between the two clone tables.
	 */
	public static final String CLONES_CLONE_ID = "cloneid";
	public static final String CLONES_SNAPSHOTID = "snapshotid";
	public static final String CLONES_FIRST_LINE = "firstline";
	public static final String CLONES_CODELINES = "codelines";
	public static final String CLONES_LINE_COUNT = "linecount";
	public static final String CLONES_HASHCODE = "hashcode";
	
	/**
	 * The block column constants use the BLOCK_ prefix rather than the table's name.
	 * BLOCK_SOURCEFILE holds "fileid", not a file-name value.
	 */
	public static final String TABLE_CLONE_BLOCKS = "cloneblocks";
	public static final String BLOCK_ID = "id";
	public static final String BLOCK_START_LINE_NO = "startline";
	public static final String BLOCK_END_LINE_NO = "endline";
	public static final String BLOCK_SOURCEFILE = "fileid";
	public static final String BLOCK_NODEID = "nodeid";
	public static final String BLOCK_CLONE_ID = "cloneid";
	
	public static final String TABLE_CLONESTATISTICS = "clonestatistics";
	public static final String CS_SNAPSHOTID = "snapshotid";
	public static final String CS_NODEID = "nodeid";
	public static final String CS_TOTALLINESOFCODE = "totallinesofcode";
	public static final String CS_DUPLICATELINESOFCODE = "duplicatelinesofcode";
	public static final String CS_NUMBEROFCLONES = "numberofclones";
	public static final String CS_NUMBEROFBLOCKS = "numberofblocks";
	public static final String CS_COMMENTLINECOUNT = "commentlinecount";
	public static final String CS_TOTALDUPLICATIONLINECOUNT = "totalduplicationlinecount";
	
	/**
	 * TABLE_COSTRELEASEMANAGEMENT, TABLE_SUBSYSTEM_STATISTICS and TABLE_AUDIT_LOGS each have just
	 * one column constant beside them.
	 */
	public static final String TABLE_COSTRELEASEMANAGEMENT = "cost_release_management";
	public static final String CRM_SNAPSHOTID = "snapshotid";
	
	public static final String TABLE_AUXMODS = "auxmods";
	public static final String AUXMODS_ID = "id";
	public static final String AUXMODS_NAME = "name";
	public static final String AUXMODS_TYPE = "type";
	public static final String AUXMODS_TOOL_INFO = "tool_info";
	
	public static final String TABLE_CODE_ISSUES = "code_issues";
	public static final String CODE_ISSUES_ID = "id";
	public static final String CODE_ISSUES_AUXMOD_ID = "auxmod_id";
	public static final String CODE_ISSUES_NAME = "name";
	public static final String CODE_ISSUES_CATEGORY = "category";
	public static final String CODE_ISSUES_SEVERITY = "severity";
	public static final String CODE_ISSUES_LANGUAGE_ID = "language_id";
	public static final String CODE_ISSUES_TAGS = "tags";
	
	/**
	 * Constants under this table mix CI_ and CIO_ prefixes. CI_RESOLVEDCATEGORY, CI_VIOLATION and
	 * CI_RESOLVEDINNODE hold uppercase values while the rest are lowercase. The six lifecycle
	 * columns created, updated, fixed, reopened, existing and suppressed "_on_snapshot" reappear
	 * with identical values in the SBOM group.
	 */
	public static final String TABLE_CODE_ISSUES_OCCURRENCES = "code_issues_occurrences";
	public static final String CI_CODE_ISSUES_OCCURRENCES = "id";
	public static final String CI_FILE_ID = "file_id";
	public static final String CI_LINE = "line_num";
	public static final String CI_START_COLUMN = "start_column";
	public static final String CI_END_COLUMN = "end_column";
	public static final String CI_RESOLVEDCATEGORY = "RESOLVEDCATEGORY";
	public static final String CI_VIOLATION = "VIOLATION";
	public static final String CI_RESOLVEDINNODE = "RESOLVEDINNODE";
	public static final String CI_SYNOPSIS = "synopsis";
	public static final String CI_CODE_ISSUE_ID = "code_issue_id";
	public static final String CI_IS_SUPPRESS = "is_suppress";
	public static final String CI_SUPPRESSION_ID = "suppression_id";
	public static final String CI_CONFIDENCE = "confidence";
	public static final String CIO_ISSUE_ID = "issue_id";
	public static final String CIO_BEFORE_TEXT = "before_text";
	public static final String CIO_TEXT_ON_LINE = "text_on_line";
	public static final String CIO_AFTER_TEXT = "after_text";
	public static final String CIO_STATUS = "status";
	public static final String CIO_CREATED_ON_SNAPSHOT = "created_on_snapshot";
	public static final String CIO_UPDATED_ON_SNAPSHOT = "updated_on_snapshot";
	public static final String CIO_FIXED_ON_SNAPSHOT = "fixed_on_snapshot";
	public static final String CIO_REOPENED_ON_SNAPSHOT = "reopened_on_snapshot";
	public static final String CIO_SEQUENCE_NUMBER = "sequence_number";
	public static final String CIO_EXISTING_ON_SNAPSHOT = "existing_on_snapshot";
	public static final String CIO_SUPPRESSED_ON_SNAPSHOT = "suppressed_on_snapshot";
	public static final String CIO_SUBSYSTEM_ID = "subsystem_id";
	public static final String CIO_GROUP_META = "group_meta";
	public static final String CIO_SUPPRESSION_STATUS = "suppression_status";
	public static final String CIO_SUPPRESSION_META = "suppression_meta";
	public static final String CIO_ADDITIONAL_DETAILS = "additional_details";
	public static final String CI_SNAPSHOT_ID = "snapshot_id";
	public static final String CI_COMPONENT_ID = "component_id";
	

	public static final String TABLE_FILES = "files";
	public static final String FILES_ID = "id";
	
	/**
	 * The coverage table names LINE_COVERAGE and BRANCH_COVERAGE have no TABLE_ prefix, unlike
	 * TABLE_METHOD_COVERAGE. The column constants such as SNAPSHOTID, HITS and FILEID carry no
	 * group prefix, so nothing in their names ties them to one table. In Java, SNAPSHOTID
	 * ("SNAPSHOTID") and RELATIONS_SNAPSHOT_ID ("snapshotid") are unequal Strings under equals,
	 * though they spell the same word.
	 */
	public static final String LINE_COVERAGE = "LINE_COVERAGE";
	public static final String LINE_COVERAGE_ID = "id";
	public static final String LINE_COVERAGE_AUXMOD_ID= "auxmod_id";
	public static final String SNAPSHOTID = "SNAPSHOTID";
	public static final String HITS = "HITS";
	public static final String ENDLINE = "ENDLINE";
	public static final String STARTLINE = "STARTLINE";
	public static final String FILEID = "FILEID";
	public static final String NODEID = "NODEID";
	
	public static final String BRANCH_COVERAGE = "BRANCH_COVERAGE";
	public static final String BRANCH_COVERAGE_ID = "id";
	public static final String COVERED_CONDITIONS = "COVEREDCONDITIONS";
	public static final String CONDITIONS = "CONDITIONS";
	
	public static final String FALSECOUNT = "FALSECOUNT";
	public static final String TRUECOUNT = "TRUECOUNT";
	public static final String LINE = "LINE";
	public static final String LINECOVERAGEID = "LINECOVERAGEID";
	public static final String LINESCOVERED = "LINESCOVERED";
	//METHOD_COVERAGE
	public static final String TOTALLINES = "totallines";
	/**
	 * These method coverage columns are lowercase while TABLE_METHOD_COVERAGE is uppercase.
	 * METHOD_COVERAGE_AUXMOD_ID repeats "auxmod_id", the value also held by
	 * LINE_COVERAGE_AUXMOD_ID, UNIT_TEST_AUXMOD_ID, RELEVANCE_AUXMOD_ID and CODE_ISSUES_AUXMOD_ID.
	 */
	public static final String TOTALMETHODS = "totalmethods";
	public static final String COVEREDMETHODS = "coveredmethods";
	public static final String METHOD_COVERAGE_AUXMOD_ID= "auxmod_id";
	public static final String TABLE_METHOD_COVERAGE = "METHOD_COVERAGE";
	
	public static final String TABLE_UNIT_TEST = "UNIT_TEST";
	public static final String UNIT_TEST_ID = "id";
	public static final String UNIT_TEST_AUXMOD_ID = "auxmod_id";
	/**
	 * The TEST_ column values are uppercase and prefixed. TEST_NODES_ID holds the singular
	 * "TEST_NODE_ID", so copy the literal rather than deriving it from the constant name.
	 */
	public static final String TEST_NODES_ID = "TEST_NODE_ID";
	public static final String TEST_PARENT_ID = "TEST_PARENT_ID";
	public static final String TEST_STATUS = "TEST_STATUS";
	public static final String TEST_TIME = "TEST_TIME";
	public static final String TEST_SNAPSHOT_ID = "TEST_SNAPSHOT_ID";
	
	/**
	 * These five lowercase test values have no table constant next to them.
	 */
	public static final String TEST_XML_PATH = "test_xml_path";
	public static final String TEST_SUITE_NAME = "test_suite_name";
	public static final String TEST_CLASS_NAME = "test_class_name";
	public static final String TEST_CASE_NAME = "test_case_name";
	public static final String TEST_PARAMETERS = "test_parameters";
	
	public static final String TABLE_SUBSYSTEM_STATISTICS = "subsystem_statistics";
	public static final String SS_SNAPSHOT_ID = "snapshotid";
	
	public static final String TABLE_RULES = "rules";
	public static final String RULES_SNAPSHOT_FROM="snapshot_from";
	public static final String RULES_SNAPSHOT_TO="snapshot_to";
	
	public static final String TABLE_RULES_OCCURRENCES="rule_occurrences";
	public static final String RO_SNAPSHOT_ID = "snapshotid";
	
	public static final String TABLE_AUDIT_LOGS = "audit_logs";
	public static final String AL_LOGS = "logs";
	
	public static final String TABLE_RELEVANCE = "RELEVANCE";
	public static final String RELEVANCE_ID = "id";
	public static final String RELEVANCE_AUXMOD_ID = "auxmod_id";
	public static final String RELEVANCE_SNAPSHOT_ID= "snapshot_id";
	/**
	 * RELEVANCE_COMPONENT_ID holds "nodeid" while RELEVANCE_SNAPSHOT_ID holds "snapshot_id", so
	 * both spellings styles live in one group.
	 */
	public static final String RELEVANCE_COMPONENT_ID= "nodeid";
	public static final String RELEVANCE_LANGUAGE_ID= "language_id";
	public static final String RELEVANCE_RATING= "rating";
	public static final String RELEVANCE_SYNOPSIS= "synopsis";
	public static final String RELEVANCE_LINKED_ISSUES= "linked_issues";

	public static final String TABLE_REVIEW_REQUEST = "review_request";
	public static final String REVREQ_ID = "id";
	public static final String REVREQ_SUBSYSTEM_ID= "subsystem_id";
	/**
	 * REVREQ_REVIEW_ID equals REVIEW_ID further down ("review_id"), and TABLE_REVIEW_REQUEST
	 * equals REVIEW_REQUEST ("review_request").
	 */
	public static final String REVREQ_REVIEW_ID= "review_id";
	
	
	public static final String REVREQ_SUMMARY= "summary";
	public static final String REVREQ_DETAILS= "details";
	public static final String REVREQ_TYPE= "type";
	
	public static final String TABLE_EXT_REPORT = "external_report";
	public static final String EXT_REPORT_ID = "id";
	public static final String EXT_REPORT_TOOL_NAME = "tool_name";
	public static final String EXT_REPORT_PATH = "report_path";
	public static final String EXT_REPORT_METADATA = "metadata";
	public static final String EXT_REPORT_UPDATED_DT = "updated_date";
	public static final String EXT_REPORT_SNAPSHOT_ID = "snapshot_id";
	public static final String PL_AUXMOD = "auxmod";
	
	//information schema columns table
	public static final String INFORMATION_SCHEMA = "information_schema";
	/**
	 * information_schema.columns is the standard SQL catalog view with one row per table column.
	 * Its column_name and table_name fields are what these two constants spell, so the four
	 * constants together can form a lookup of which columns a table has.
	 */
	public static final String TABLE_INFSCHEMA_COLUMNS = "columns";
	public static final String INFSCHEMA_COLUMNS_COLUMN_NAME = "column_name";
	public static final String INFSCHEMA_COLUMNS_TABLE_NAME = "table_name";
	
	/**
	 * These values are camelCase, unlike the snake_case names in most groups. UPDATED_ON
	 * ("updatedOn") and PR_UPDATED_ON ("updated_on") spell the same words but are different
	 * Strings.
	 */
	public static final String SOURCE_COMMIT_ID = "sourceCommitId";
	public static final String UPDATED_ON = "updatedOn";
	public static final String DESTINATION_BRANCH = "destinationBranch";
	public static final String SOURCE_BRANCH = "sourceBranch";
	public static final String AUTHOR = "author";
	public static final String REVIEW_REQUESTS = "review_requests";
	public static final String DISPLAY_NAME = "displayName";
	public static final String ACTOR = "actor";
	public static final String PRIMARY_DATA = "primary_data";
	
	/**
	 * Several of these repeat values held elsewhere under a table prefix. SUBSYSTEMS equals
	 * TABLE_SUBSYSTEMS, SUBSYSTEM_UID equals SUBSYSTEMS_UID, and SUBSYSTEM_ID equals
	 * NODES_SUBSYSTEM_ID.
	 */
	public static final String SUBSYSTEM_UID = "subsystem_uid";
	public static final String PROJECT_ID = "project_id";
	public static final String PROJECT = "project";
	public static final String SUBSYSTEMS = "subsystems";
	public static final String PROJECT_SUBSYSTEM = "project_subsystem";
	public static final String PROJECTNAME = "projectname";
	public static final String SUBSYSTEM_ID = "subsystem_id";
	
	public static final String REVIEW_REQUEST_ID = "review_request_id";
	
	public static final String REVIEW_ID = "review_id";
	public static final String REVIEW_REQUEST = "review_request";
	
	/**
	 * Occurrence, line and file name values come as new/old pairs, plus an unpaired form for each:
	 * OCCURRENCE, LINE_NUMBER and FILE_NAME.
	 */
	public static final String NEW_OCCURRENCE = "new_occurrence";
	public static final String OLD_OCCURRENCE = "old_occurrence";
	public static final String OCCURRENCE = "occurrence";
	
	public static final String NEW_LINE = "new_line";
	public static final String OLD_LINE = "old_line";
	public static final String LINE_NUMBER = "line_number";
	
	public static final String CRITICALITY = "criticality";
	public static final String RULEKEY = "rulekey";
	
	public static final String NEW_FILENAME = "new_filename";
	public static final String FILE_NAME = "file_name";
	public static final String SUBSYSTEM_NAME = "subsystem_name";
	public static final String OLD_FILENAME = "old_filename";
	public static final String STATUS = "status";
	
	public static final String REVIEW_REQUEST_QUEUE = "review_request_queue";
	
	public static final String PR_UPDATED_ON = "updated_on";
	
	/**
	 * The suppression columns before TABLE_SUPPRESSED_CODE_ISSUES have no table constant of their
	 * own. Several values ("text_on_line", "before_text", "after_text", "sequence_number") equal
	 * CIO_ occurrence values.
	 */
	public static final String SUPPRESSION_ID = "id";
	public static final String SUPPRESSION_FILE_ID = "file_id";
	public static final String SUPPRESSION_COMPONENT_ID = "component_id";
	public static final String SUPPRESSION_TEXT_ON_LINE = "text_on_line";
	public static final String SUPPRESSION_LINE_NUMBER  = "line_number";
		public static final String SUPPRESSION_SUBSYSTEM_ID = "subsystem_id"; 
		
		public static final String TABLE_SUPPRESSED_CODE_ISSUES = "suppressed_code_issues";
		public static final String SUPPRESSION_CODE_ISSUE_TYPE_ID = "code_issue_type_id"; 
		public static final String SUPPRESSION_SEQUENCE_NUMBER = "sequence_number"; 
		public static final String SUPPRESSION_TEXT_BEFORE_LINE = "before_text"; 
		public static final String SUPPRESSION_TEXT_AFTER_LINE = "after_text"; 
		public static final String SUPPRESSION_METADATA = "metadata"; 
		public static final String SUPPRESSION_USERNAME = "username"; 
		public static final String SUPPRESSION_STATUS = "status"; 
		public static final String SUPPRESSION_CREATED_DATE ="created_dt"; 
		public static final String SUPPRESSION_UPDATED_DATE = "updated_dt"; 
	
		 // TODO check which one is used...
		public static final String  TABLE_SUPPRESSION_ACTIVITY_STATUS =  "suppression_activity_status";
		public static final String  SUPPRESSION_ACTIVITY_STATUS_ID = "id";
		public static final String  SUPPRESSION_ACTIVITY_STATUS_STATUS = "status";
		
		/**
		 * These two constants are char, not String. Concatenation appends the single letter, so
		 * "status=" + SUPPRESSION_STATUS_MODIFIED gives "status=M". A String compared with equals
		 * against one of them is handed a boxed Character and returns false; compare with ==
		 * against a char, or convert with String.valueOf first.
		 */
		public static final char  SUPPRESSION_STATUS_MODIFIED = 'M';
		public static final char SUPPRESSION_STATUS_DELETED = 'D';
		 
		 /**
		  * MODULE_DATA_NODE_DATA holds "node_data", the same text as TABLE_NODE_DATA, although one
		  * is used as a column and the other as a table name.
		  */
		 public static final String TABLE_MODULE_DATA = "module_data";
		 public static final String MODULE_DATA_SNAPSHOT_ID = "snapshot_id"; 
		 public static final String MODULE_DATA_NODE_ID = "node_id"; 
		 public static final String MODULE_DATA_NODE_DATA = "node_data"; 
		 
		 
		 /**
		  * These group columns are declared before the table constants
		  * TABLE_CRITICALITY_GROUPS_CODE_ISSUES and TABLE_CRITICALITY_GROUPS below.
		  * CI_GROUPISSUEID and CI_GROUPID sit among them despite their CI_ prefix.
		  */
		 public static final String CRITICALITY_GROUPS_ID = "id";
		 public static final String CRITICALITY_GROUPS_GROUPID = "group_id";
		 public static final String CI_GROUPISSUEID = "group_issue_id";
		 public static final String CI_GROUPID = "group_id";
		 public static final String CRITICALITY_GROUPS_FILE_ID = "file_id";
		 public static final String CRITICALITY_GROUPS_COMPONENT_ID = "component_id";
		 public static final String CRITICALITY_GROUPS_TEXT_ON_LINE = "text_on_line";
		 public static final String CRITICALITY_GROUPS_LINE_NUMBER  = "line_number";
		 public static final String CRITICALITY_GROUPS_SUBSYSTEM_ID = "subsystem_id"; 
			
		public static final String TABLE_CRITICALITY_GROUPS_CODE_ISSUES = "groups_issues";
		/**
		 * TABLE_CRITICALITY_GROUPS and TABLE_GROUPS both hold "groups". Many CRITICALITY_GROUPS_
		 * and GROUPS_ values match as well: name, description, labels_ids, created_by, created_dt,
		 * updated_dt and username.
		 */
		public static final String TABLE_CRITICALITY_GROUPS = "groups";
		public static final String CRITICALITY_GROUPS_NAME = "name";
		public static final String CRITICALITY_GROUPS_DESC = "description";
		public static final String CRITICALITY_GROUPS_LABLE_IDS = "labels_ids";
		public static final String CRITICALITY_GROUPS_CODE_ISSUE_TYPE_ID = "code_issue_type_id"; 
		public static final String CRITICALITY_GROUPS_SEQUENCE_NUMBER = "sequence_number"; 
		public static final String CRITICALITY_GROUPS_TEXT_BEFORE_LINE = "before_text"; 
		public static final String CRITICALITY_GROUPS_TEXT_AFTER_LINE = "after_text"; 
		/**
		 * CRITICALITY_GROUPS_METADATA holds "metaData" in mixed case, whereas SUPPRESSION_METADATA
		 * and others hold "metadata". Case-sensitive comparison in Java treats them as different.
		 */
		public static final String CRITICALITY_GROUPS_METADATA = "metaData"; 
		public static final String CRITICALITY_GROUPS_USERNAME = "username"; 
		public static final String CRITICALITY_GROUPS_CREATED_DATE ="created_dt";
		public static final String CRITICALITY_GROUPS_CREATED_BY = "created_by";
		public static final String CRITICALITY_GROUPS_UPDATED_DATE = "updated_dt"; 
		
		public static final String  TABLE_CRITICALITY_GROUPS_ACTIVITY_STATUS =  "groups_activity_status";
		public static final String  CRITICALITY_GROUPS_ACTIVITY_STATUS_ID = "id";
		public static final String  CRITICALITY_GROUPS_ACTIVITY_STATUS_STATUS = "status";
		
		/**
		 * The letters match the suppression status pair above, 'M' and 'D', but these are separate
		 * constants.
		 */
		public static final char  CRITICALITY_GROUPS_STATUS_MODIFIED = 'M';
		public static final char CRITICALITY_GROUPS_STATUS_DELETED = 'D';
		
		public static final String GROUPS_ID = "id";
		public static final String GROUPS_NAME = "name";
		public static final String GROUPS_DESCRIPTION = "description";
		public static final String GROUPS_LABELS_IDS = "labels_ids";
		public static final String GROUPS_CREATED_BY = "created_by";
		public static final String GROUPS_CREATED_DATE = "created_dt";
		public static final String GROUPS_UPDATED_DATE = "updated_dt"; 
		public static final String GROUPS_USERNAME = "username"; 
		
		public static final String TABLE_GROUPS = "groups";
		
		public static final String TABLE_SCMLOG = "scmlog";
		public static final String SCMLOG_TYPE = "scm_type";
		public static final String SCMLOG_REVISION = "revision";
		public static final String SCMLOG_AUTHOR = "author";
		/**
		 * The three SCMLOG_TOTAL_ values equal REVLOG_TOTALADDLOC, REVLOG_TOTALREMLOC and
		 * REVLOG_TOTALCHANGELOC exactly ("totaladdloc", "totalremloc", "totalchangeloc").
		 */
		public static final String SCMLOG_TOTAL_ADDED_LOC = "totaladdloc";
		public static final String SCMLOG_TOTAL_REMOVED_LOC = "totalremloc";
		public static final String SCMLOG_TOTAL_MODIFIED_LOC = "totalchangeloc";
		public static final String SCMLOG_COMMIT_TIME = "commit_time";
		public static final String SCMLOG_SUBSYTEM_UID = "subsystem_uid";
		public static final String SCMLOG_SUBJECT = "subject";
		public static final String SCMLOG_LANGUAGE_ID = "language_id";
		public static final String SCMLOG_ID = "id";
		
		public static final String TABLE_SCMFILE = "scmfile";
		public static final String SCMFILE_NAME = "name";
		public static final String SCMFILE_LOC_ADD = "locadd";
		public static final String SCMFILE_LOC_REM = "locrem";
		/**
		 * SCMFILE_SCMLOG_ID holds "scmid", not a value derived from the scmlog table name.
		 */
		public static final String SCMFILE_SCMLOG_ID  = "scmid";
		public static final String SCMFILE_STATUS = "status";
		
		public static final String TABLE_SCM_SYSTEMS = "scm_systems";
		public static final String SCM_SYSTEMS_NAME = "name";
		public static final String SCM_SYSTEMS_ID = "id";
		
		public static final String TABLE_ISSUES = "issues";
		public static final String ISSUES_ID = "id";
		public static final String ISSUES_SUBSYSTEM_UID = "subsystem_uid";
		public static final String ISSUES_ISSUE_ID = "issue_id";
		public static final String ISSUES_PROJECT_KEY = "project_key";
		public static final String ISSUES_TRACKING_TYPE = "issue_tracking_type";
		public static final String ISSUES_PRIORITY = "priority";
		public static final String ISSUES_SUMMARY = "summary";
		public static final String ISSUES_RESOLUTION = "resolution";
		public static final String ISSUES_STATUS = "status";
		public static final String ISSUES_LAST_UPDATED_TIMESTAMP = "last_updated_timestamp";
		
		/**
		 * TABLE_ISSUE_TYPES holds "issue_tracking_systems", and the matching reference in the
		 * issues group is ISSUES_TRACKING_TYPE, "issue_tracking_type".
		 */
		public static final String TABLE_ISSUE_TYPES = "issue_tracking_systems";
		public static final String ISSUE_TYPES_NAME = "name";
		public static final String ISSUE_TYPES_ID = "id";
		
		public static final String SCM_META_DATA = "scm_meta_data";
		public static final String ISSUES_META_DATA = "issues_meta_data";
		/**
		 * ISSUES_META_PROJECT_KEY repeats ISSUES_PROJECT_KEY's value "project_key".
		 */
		public static final String ISSUES_META_PROJECT_KEY = "project_key";
		public static final String SCM_META_COMMIT_ID = "last_commit_id";
		public static final String ISSUES_META_LAST_UPDATED_TS = "last_updated_ts";
		public static final String SCM_META_LAST_COMMIT_TS = "last_commit_ts";
		
		/**
		 * Both seed paths start with "/". If passed to Class.getResource or getResourceAsStream,
		 * that makes them resolve from the classpath root rather than the calling class's package.
		 */
		public static final String H2_FILE_NAME = "/seed.h2.sql";
		public static final String H2_RELEVANCE_FILE_NAME="/seed.h2.relevance.sql";
		
		public static final String TEST_BODY_NAME="TestBody";
		/**
		 * ${dataDir} and ${projectName} are placeholders that must be replaced before the string
		 * is a usable JDBC URL; nothing here does the substitution. The text after the path is H2
		 * connection settings, and WRITE_DELAY is H2's write delay in milliseconds.
		 */
		public static final String LOCAL_ANALYSIS_H2_FILE_CONN_STR_TEMPLATE = "jdbc:h2:${dataDir}/${projectName}/corona.db;user=coronadb;password=coronadb;WRITE_DELAY=25000";	
		
		public static final String RULE_JSON = "rule_json";
		
		/**
		 * The names of the join-style tables are built from the same words as KPI, LANGUAGE and
		 * MODULE below. KPI_LANGUAGE_MODULE_RULES holds "kpi_language_module_rules", and
		 * LANGUAGE_MODULE_RULES_ID holds that table's name plus "_id".
		 */
		public static final String TABLE_LANGUAGE_MODULE_RULES = "language_module_rules";
		public static final String RULE_KEY = "rule_key";
		public static final String LANGUAGE_MODULE_ID = "language_module_id";
		public static final String KPI_LANGUAGE_MODULE_RULES = "kpi_language_module_rules";
		public static final String KPI_ID = "kpi_id";
		public static final String LANGUAGE_MODULE_RULES_ID = "language_module_rules_id";
		public static final String LANGUAGE_MODULE = "language_module";
		public static final String MODULE_ID = "module_id";
		
		public static final String KPI = "kpi";
		public static final String LANGUAGE = "language";
		public static final String MODULE = "module";
		
		
		/**
		 * GSCI_ columns pair a group, a snapshot and an issue id, and their dates use the same
		 * "created_dt" and "updated_dt" spellings as the groups constants.
		 */
		public static final String TABLE_GROUP_SNAPSHOT_CODE_ISSUE = "group_snapshot_code_issue";
		public static final String GSCI_ID = "id";
		public static final String GSCI_GROUP_ID = "group_id";
		public static final String GSCI_SNAPSHOT_ID = "snapshot_id";
		public static final String GSCI_ISSUE_ID = "issue_id";
		public static final String GSCI_CREATED_DT = "created_dt";
		public static final String GSCI_UPDATED_DT = "updated_dt";
		
		/**
		 * ID holds "id", the same value as NODES_ID, METRICS_ID, SUBSYSTEMS_ID and many other _ID
		 * constants.
		 */
		public static final String ID = "id";
		
		public static final String TABLE_TAGS = "tags";
		public static final String TAGS_NAME = "name";
		/**
		 * TAGS_VALUE holds "value", the same text as METRICS_VALUES_VALUE.
		 */
		public static final String TAGS_VALUE = "value";
		public static final String TAGS_IS_FACTORY = "is_factory";
		
		public static final String TABLE_RULE_TAGS = "rule_tags";
		public static final String RULE_TAGS_RULE_ID = "rule_id";
		public static final String RULE_TAGS_TAG_ID = "tag_id";
		
		public static final String TABLE_SBOM = "sbom";
		public static final String SBOM_ID = "id";
		public static final String CONFIG ="config";
		public static final String SCANBOX = "scanbox";
		/**
		 * PlUGIN_XML_FOR_SBOM has no leading "/", unlike the seed paths. If handed to
		 * Class.getResource it would resolve relative to the caller's package.
		 */
		public static final String PlUGIN_XML_FOR_SBOM = "licence_scanner_plugins.xml";
		public static final String SBOM_CREATED_ON_SNAPSHOT = "created_on_snapshot";
		public static final String SBOM_UPDATED_ON_SNAPSHOT = "updated_on_snapshot";
		public static final String SBOM_FIXED_ON_SNAPSHOT = "fixed_on_snapshot";
		public static final String SBOM_REOPENED_ON_SNAPSHOT = "reopened_on_snapshot";
		public static final String SBOM_EXISTING_ON_SNAPSHOT = "existing_on_snapshot";
		public static final String SBOM_SUPPRESSED_ON_SNAPSHOT = "suppressed_on_snapshot";
		public static final String SBOM_SUPPRESSION_STATUS = "suppression_status";
		public static final String SBOM_SUPPRESSION_META = "suppression_meta";
		public static final String SBOM_SNAPSHOT_ID = "snapshot_id";
		public static final String SBOM_PACKAGE_NAME = "package";
		public static final String SBOM_VERSION = "version";
		public static final String SBOM_DETAILS = "sbom_details";
		public static final String SBOM_SUBSYSTEM_ID = "subsystem_id";
		public static final String SBOM_LICENSE ="license";
		public static final String SBOM_STATUS ="status";
		
		/**
		 * CLOUD holds a public host name rather than a table, column or file name.
		 */
		public static final String CLOUD="github.com";

}
