package com.bralalio.corona.commons.env;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bralalio.corona.commons.apipublishing.APIPublishingUtils;
import com.bralalio.corona.commons.debugopt.DebugOptions;
import com.bralalio.corona.commons.exceptions.CommonsException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EnvSettingsTest {

    @AfterEach
    void clear() {
        for (String key : new String[] { "CORONA_HOME", "CORONA_LOG", "CORONA_SCANNER_HOME", "GAMMA_DATA",
                APIPublishingUtils.EMB_USE_DATA_API, DebugOptions.DATA_ACCESS, "EXPANDER_TEST" }) {
            System.clearProperty(key);
        }
    }

    @Test
    void systemPropertiesComeBeforeTheEnvironment() throws Exception {
        assertEquals(System.getenv("PATH"), EnvVariableUtils.getEnvVarValue("PATH"));
        System.setProperty("PATH", "/from/property");
        try {
            assertEquals("/from/property", EnvVariableUtils.getEnvVarValue("PATH"));
        } finally {
            System.clearProperty("PATH");
        }
        System.setProperty("CORONA_HOME", "/opt/corona");
        System.setProperty("CORONA_LOG", "/var/log/corona");
        System.setProperty("CORONA_SCANNER_HOME", "/opt/scanner");
        assertEquals("/opt/corona", CoronaHome.get());
        assertEquals("/var/log/corona", CoronaLog.get());
        assertEquals("/opt/scanner/", CoronaScannerHome.getThrow());
        assertThrows(CommonsException.class, GammaData::getThrow);
    }

    @Test
    void expandsKnownVariablesAndLeavesUnknownOnes() {
        System.setProperty("EXPANDER_TEST", "/data");
        assertEquals("/data/x/${NO_SUCH_SETTING_42}", EnvVariableExpander.expandEnvironmentVariables("${EXPANDER_TEST}/x/${NO_SUCH_SETTING_42}"));
        assertNull(EnvVariableExpander.expandEnvironmentVariables(null));
    }

    @Test
    void flagsReadTheirSettings() {
        assertTrue(APIPublishingUtils.apiPublishingEnvVal());
        System.setProperty(APIPublishingUtils.EMB_USE_DATA_API, "False");
        assertFalse(APIPublishingUtils.apiPublishingEnvVal());

        System.setProperty(DebugOptions.DATA_ACCESS, "TRUE");
        assertFalse(DebugOptions.isSet(DebugOptions.DATA_ACCESS));
        System.setProperty(DebugOptions.DATA_ACCESS, "true");
        assertTrue(DebugOptions.isSet(DebugOptions.DATA_ACCESS));
    }
}
