/*
 * Decides whether API publishing is on, using environment settings. It defaults to on and turns
 * off only when the process value or the user value resolves to "false", in any letter case.
 */
package com.bralalio.corona.commons.apipublishing;

import com.bralalio.corona.commons.env.EnvVariableUtils;

import org.apache.commons.lang3.StringUtils;

public class APIPublishingUtils {
	public static final String EMB_USE_DATA_API = "EMB_USE_DATA_API";
	public static final String BROWSERSTACK_CQ_USE_DATA_API = "BROWSERSTACK_CQ_USE_DATA_API";
	
	public static boolean apiPublishingEnvVal() {
		boolean withAPIPublishingFlag = true;
		String useDataAPIEnvVarVal = EnvVariableUtils.getEnvVarValue(EMB_USE_DATA_API);
		// isEmpty treats both null and "" as unset, and only then is the second name read. For
		// example, EMB_USE_DATA_API set to "" and BROWSERSTACK_CQ_USE_DATA_API set to "FALSE"
		// gives false.
		if(StringUtils.isEmpty(useDataAPIEnvVarVal)) {
			useDataAPIEnvVarVal = EnvVariableUtils.getEnvVarValue(BROWSERSTACK_CQ_USE_DATA_API);
		}
		
		String useDataAPIUserEnvVarVal = EnvVariableUtils.getUserEnvVarValue(EMB_USE_DATA_API);
		if(StringUtils.isEmpty(useDataAPIUserEnvVarVal)) {
			useDataAPIUserEnvVarVal = EnvVariableUtils.getUserEnvVarValue(BROWSERSTACK_CQ_USE_DATA_API);
		}
		
		if ("FALSE".equalsIgnoreCase(useDataAPIEnvVarVal) || "FALSE".equalsIgnoreCase(useDataAPIUserEnvVarVal)) {
			withAPIPublishingFlag = false;
		}
		return withAPIPublishingFlag;
	}
}
