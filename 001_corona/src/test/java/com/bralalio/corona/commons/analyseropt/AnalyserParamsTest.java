package com.bralalio.corona.commons.analyseropt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bralalio.corona.commons.cry.ConnStrUtils;
import com.bralalio.corona.commons.cry.CryUtils;
import com.bralalio.corona.commons.exceptions.CommonsException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.configuration2.PropertiesConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AnalyserParamsTest {

    static AnalyserParams fromCommandLine(String... args) throws Exception {
        Options options = new Options();
        for (Opt opt : Opt.values()) {
            options.addOption(new Option(opt.getName(), opt != Opt.ENABLE_DUPLICATION, opt.getLongName()));
        }
        return new AnalyserParams(new DefaultParser().parse(options, args));
    }

    static String encrypt(String text, byte[] key) throws Exception {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(12 + encrypted.length).put(iv).put(encrypted).array());
    }

    @AfterEach
    void clearKey() {
        System.clearProperty(CryUtils.KEY_SETTING);
        System.clearProperty("ANALYSER_TEST_DIR");
    }

    @Test
    void commandLineGivesTheParamsAndTheDefaultConfig() throws Exception {
        System.setProperty("ANALYSER_TEST_DIR", "/srv/data");
        AnalyserParams params = fromCommandLine("-d", "${ANALYSER_TEST_DIR}/x", "-j", "8", "-cl", "-p", "-1");
        AnalyserCfg cfg = new AnalyserCfg(params);

        assertEquals("/srv/data/x", params.getDataDir());
        assertEquals(8, params.getNumThreads());
        assertTrue(params.isEnableDuplication() && params.isEphemeralControlPort());
        assertEquals("localhost", params.getDataIntf());
        assertEquals(AnalyserCfg.ANALYSER_DEFAULT_CORE_CONFIG, params.getAnalyserConfigFile());
        assertEquals(4, cfg.getNumExecutors());
        assertEquals(600, cfg.getParserTimeOutSecs());
        assertFalse(cfg.useLocalDbForAnalysis());
        assertEquals("jdbc:h2:./corona.db", cfg.getAnalysisDbUrl());
        assertNull(cfg.getPublishDbUrl());
        assertFalse(cfg.publishToCodx());
    }

    @Test
    void threadCountMustLieBetweenOneAndHundred() throws Exception {
        assertThrows(CommonsException.class, () -> fromCommandLine("-j", "0"));
        assertThrows(CommonsException.class, () -> fromCommandLine("-j", "101"));
        assertEquals(100, fromCommandLine("-j", "100").getNumThreads());
        assertEquals(4, fromCommandLine().getNumThreads());
    }

    @Test
    void onlyOneTurnsLocalAnalysisOnAndAGivenFlagOverridesTheConfig() throws Exception {
        AnalyserParams on = fromCommandLine("-la", "1", "-b", "jdbc:postgresql://db/main");
        AnalyserCfg cfg = new AnalyserCfg(on);
        assertTrue(cfg.useLocalDbForAnalysis());
        assertTrue(cfg.getAnalysisDbUrl().startsWith("jdbc:h2:${dataDir}"));
        assertEquals("jdbc:postgresql://db/main", cfg.getPublishDbUrl());

        AnalyserParams off = fromCommandLine("-la", "2");
        assertTrue(off.getIsLocalAnalysisFlagDefined());
        assertFalse(off.getRunLocalAnalysis());
        assertThrows(CommonsException.class, () -> fromCommandLine("-la", "yes"));

        PropertiesConfiguration props = new PropertiesConfiguration();
        props.addProperty(Opt.ANALYSERCFG.getName(), "missing.properties");
        assertThrows(CommonsException.class, () -> new AnalyserCfg(new AnalyserParams(props)));
    }

    @Test
    void encryptedConnectionStringsAreDecryptedWithTheKeySetting() throws Exception {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        String encrypted = encrypt("jdbc:postgresql://db/main", key);

        System.setProperty(CryUtils.KEY_SETTING, Base64.getEncoder().encodeToString(key));
        assertEquals("jdbc:postgresql://db/main", ConnStrUtils.decryptConnStr(encrypted));
        assertEquals("JDBC:h2:mem", ConnStrUtils.decryptConnStr("JDBC:h2:mem"));

        System.setProperty(CryUtils.KEY_SETTING, Base64.getEncoder().encodeToString(new byte[16]));
        assertNull(CryUtils.getDecryptedValue(encrypted));
        System.clearProperty(CryUtils.KEY_SETTING);
        assertNull(CryUtils.getDecryptedValue(encrypted));
    }
}
