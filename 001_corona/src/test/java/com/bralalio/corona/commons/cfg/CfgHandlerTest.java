package com.bralalio.corona.commons.cfg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bralalio.corona.commons.exceptions.CommonsException;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CfgHandlerTest {

    @TempDir
    Path tmp;

    @Test
    void readsXmlConfig() throws Exception {
        Path xml = Files.writeString(tmp.resolve("cfg.xml"), "<cfg><name>core</name><threads>3</threads><on>true</on></cfg>");
        CfgHandler cfg = new CfgHandler();
        cfg.loadConfigFile(xml.toFile());

        assertEquals("core", cfg.getString("name"));
        assertEquals(3, cfg.getInt("threads"));
        assertTrue(cfg.getBoolean("on"));
        assertThrows(CommonsException.class, () -> new CfgHandler().loadConfigFile(tmp.resolve("none.xml").toString()));
    }

    @Test
    void readsPropertiesConfig() throws Exception {
        Path props = Files.writeString(tmp.resolve("cfg.properties"), "name=core\nthreads=3\n");
        PropsCfgHandler cfg = new PropsCfgHandler();
        cfg.loadConfigFile(props.toUri().toURL());

        assertEquals("core", cfg.getString("name"));
        assertEquals(3, cfg.getInt("threads"));
        assertTrue(cfg.hasKey("threads"));
        assertFalse(cfg.hasKey("on"));
        assertEquals(Boolean.TRUE, cfg.getBoolean("on", Boolean.TRUE));
        assertThrows(CommonsException.class, () -> new PropsCfgHandler().loadConfigFile(null));
        assertThrows(CommonsException.class, () -> new PropsCfgHandler().loadConfigFile(tmp.resolve("none").toUri().toURL()));
    }
}
