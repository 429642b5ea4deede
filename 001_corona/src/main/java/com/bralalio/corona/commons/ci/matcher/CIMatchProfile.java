/*
 * Builds per-language match weights from an XML profile and falls back to default weights when the
 * file cannot be loaded. The constructor loads the file through CfgHandler and turns each lang
 * element into a CIMatchWeight keyed by Language. getLanguageWeight returns that map as is.
 */
package com.bralalio.corona.commons.ci.matcher;

import com.bralalio.corona.commons.cfg.CfgHandler;
import com.bralalio.corona.commons.exceptions.CommonsException;
import com.bralalio.corona.commons.lang.Language;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration2.HierarchicalConfiguration;
import org.apache.commons.configuration2.tree.ImmutableNode;
import org.apache.commons.configuration2.tree.xpath.XPathExpressionEngine;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CIMatchProfile {

    private Map<Language, CIMatchWeight> languageWeight = new HashMap<Language, CIMatchWeight>();
    private static Logger logger = LogManager.getLogger(CIMatchProfile.class);

    public CIMatchProfile(String profile) {
        CfgHandler cfg = new CfgHandler();
        try {
            cfg.loadConfigFile(profile);
            loadCIMatchProfile(cfg);
            logger.trace("Loaded match profile from {}", profile);
        } catch (CommonsException e) {
            loadDefaultWeights();
            logger.warn("Loaded default match profile");
        }
    }

    private void loadDefaultWeights() {
        languageWeight.put(Language.all, new CIMatchWeight());
    }

    private void loadCIMatchProfile(CfgHandler cfg) {
        HierarchicalConfiguration<ImmutableNode> config = cfg.getConfig();
        // The XPath engine lets "lang", "weight" and "@name" address child elements and the name
        // attribute.
        config.setExpressionEngine(new XPathExpressionEngine());
        List<HierarchicalConfiguration<ImmutableNode>> langWiseMatchProfile = config.configurationsAt("lang");
        for (HierarchicalConfiguration<ImmutableNode> matchProfile : langWiseMatchProfile) {
            Language lang = Language.fromString(matchProfile.getString("@name"));

            if (null != lang) {
                HierarchicalConfiguration<ImmutableNode> weights = matchProfile.configurationAt("weight");
                // The weights come from the weight child, but the threshold is read from the lang
                // element itself. The sequence key is spelled all lower case, "sequenceno".
                CIMatchWeight matchWeight = new CIMatchWeight(weights.getInt("sequenceno"),
                        weights.getInt("stmtOnLine"), weights.getInt("stmtBeforeLine"), weights.getInt("stmtAfterLine"),
                        weights.getInt("parentId"), matchProfile.getFloat("threshold"));

                // A repeated language name overwrites the earlier entry.
                languageWeight.put(lang, matchWeight);
            } else {
                // A name that fromString cannot resolve is logged and skipped; the other languages
                // still load.
                logger.error("Invalid language specified {}", matchProfile.getString("@name"));
            }
        }
    }

    public Map<Language, CIMatchWeight> getLanguageWeight() {
        return languageWeight;
    }
}
