/*
 * Pairs each config-converter option with a short and a long flag name, e.g. INPUT_FILE with "i"
 * and "input-file", both stored without dashes.
 */
package io.tellaria.scanner.cli.opt.conf_converter;

/**
 * Short and long flag names for config-converter.
 */
public enum TellariaScannerOptCC {

    INPUT_FILE("i", "input-file"),
    OUTPUT_FILE("o", "output-file");

    private String name;
    private String longName;

    TellariaScannerOptCC(String name, String longName) {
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
