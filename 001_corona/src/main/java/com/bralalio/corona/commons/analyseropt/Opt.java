/*
 * Lists the analyser's launch options, each pairing a short name with a second label.
 * AnalyserParams uses the short name both to read a parsed command line and as the property key,
 * so the two input paths share one set of keys. The second label is not read there.
 */
package com.bralalio.corona.commons.analyseropt;

/**
 * All of the command line options that can be passed to Analyser when
 * launching.
 */
public enum Opt {
    DATADIR("d", "datadir"),
    CONTROLINTF("i", "intf"),
    CONTROLPORT("p", "port"),
    DATAINTF("f", "dintf"),
    REPORTINTF("r", "rintf"),
    ANALYSERCFG("o", "config"),
    SCANPROF("c", "scanprof"),
    SRCDIR("s", "srcdir"),
    LANGS("l", "langs"),
    ENABLE_DUPLICATION("cl","clones"),
    SESSION_ID("k", "Kill process by referring this id"),
    DBCONNSTR("b", "dbconnstr"),
    THREADS("j", "threads"),
    LOCAL_ANALYSIS("la", "localanalysis"),
    PLUGINS_XML("px","Plugins Xml"),
    PUBLISHER_CONFIG("pb","Publisher Config");

    private String name;
    private String longName;

    Opt(String name, String longName) {
        this.name = name;
        this.longName = longName;
    }

    public String getName() {
        return name;
    }
    public String getLongName() {
        return longName;
    }
}
