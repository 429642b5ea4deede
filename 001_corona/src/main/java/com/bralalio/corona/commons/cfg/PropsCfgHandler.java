package com.bralalio.corona.commons.cfg;

import com.bralalio.corona.commons.exceptions.CommonsException;

import java.net.URL;

import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.builder.fluent.Configurations;
import org.apache.commons.configuration2.ex.ConfigurationException;

/**
 * Holds a single properties configuration, the properties-file sibling of CfgHandler.
 */
public class PropsCfgHandler {
    private PropertiesConfiguration config;

    public void loadConfigFile(URL url) throws CommonsException {
        if (url == null) {
            throw new CommonsException("Config file not found");
        }
        try {
            config = new Configurations().properties(url);
        } catch (ConfigurationException e) {
            throw new CommonsException(e);
        }
    }

    public String getString(String key) {
        return config.getString(key);
    }

    public int getInt(String key) {
        return config.getInt(key);
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        return config.getBoolean(key, defaultValue);
    }

    public boolean hasKey(String key) {
        return config.containsKey(key);
    }
}
