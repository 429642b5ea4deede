/*
 * Loads an XML configuration through Apache Commons Configuration and answers typed lookups from
 * it. One of the three load overloads (path string, URL or File) must run before any getter,
 * because the getters dereference the loaded config. Each later load replaces the earlier config.
 * A load failure surfaces as a CommonsException wrapping the ConfigurationException.
 */
package com.bralalio.corona.commons.cfg;

import com.bralalio.corona.commons.exceptions.CommonsException;

import java.io.File;
import java.net.URL;

import org.apache.commons.configuration2.XMLConfiguration;
import org.apache.commons.configuration2.builder.fluent.Configurations;
import org.apache.commons.configuration2.ex.ConfigurationException;

public class CfgHandler {
    private XMLConfiguration config;

    public void loadConfigFile(String configXml) throws CommonsException {
        try {
            Configurations configurations = new Configurations();
            config = configurations.xml(configXml);
        } catch (ConfigurationException e) {
            throw new CommonsException(e);
        }
    }

    public void loadConfigFile(URL url) throws CommonsException {
        try {
            Configurations configurations = new Configurations();
            config = configurations.xml(url);
        } catch (ConfigurationException e) {
            throw new CommonsException(e);
        }
    }

    public void loadConfigFile(File configXmlFile) throws CommonsException {
        try {
            Configurations configurations = new Configurations();
            config = configurations.xml(configXmlFile);
        } catch (ConfigurationException e) {
            throw new CommonsException(e);
        }
    }

    public XMLConfiguration getConfig() {
        return config;
    }

    /**
     * The getters delegate straight to XMLConfiguration, so key syntax follows whatever expression
     * engine is set on it, such as the XPath engine CIMatchProfile installs.
     */
    public String getString(String key) {
        return config.getString(key);
    }

    public int getInt(String key) {
        return config.getInt(key);
    }

    public boolean getBoolean(String key) {
        return config.getBoolean(key);
    }
}
