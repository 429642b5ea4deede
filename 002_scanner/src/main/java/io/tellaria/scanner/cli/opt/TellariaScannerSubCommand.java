/*
 * Lists the scanner's subcommands, each paired with the lowercase, hyphenated command word that
 * getName returns.
 */
package io.tellaria.scanner.cli.opt;

public enum TellariaScannerSubCommand {
    ANALYSE("analyse"),
    TELLARIA_TRACE("tellaria-trace"),
    LOCAL_ANALYSE("local-analyse"),
    CONFIG_CONVERTER ("config-converter"),
    GATED_COMMIT ("gated-commit");

    private String name;

    private TellariaScannerSubCommand(String name){
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
