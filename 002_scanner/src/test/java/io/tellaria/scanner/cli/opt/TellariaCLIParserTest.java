/*
 * Checks TellariaCLIParser with the option sets of the remote analysis and gated-commit commands:
 * which arguments survive filtering, that they keep their order and spelling, that each parse
 * replaces the previous result, and that parse errors still come from the base parser.
 */
package io.tellaria.scanner.cli.opt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.tellaria.scanner.cli.opt.gated_commit.TellariaScannerOptionsGC;
import io.tellaria.scanner.cli.opt.gated_commit.TellariaScannerOptionsToFilterGC;
import io.tellaria.scanner.cli.opt.remote_analysis.TellariaScannerOptions;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.MissingOptionException;
import org.apache.commons.cli.UnrecognizedOptionException;
import org.junit.jupiter.api.Test;

class TellariaCLIParserTest {

    static String[] args(String line) {
        // Splits on single spaces, so no argument here may contain one.
        return line.split(" ");
    }

    @Test
    void filtersHomeAndLogInBothSpellingsAndKeepsTheRestInOrder() throws Exception {
        TellariaCLIParser parser = new TellariaCLIParser(new TellariaScannerOptionsToFilter().getOptions());

        // -sh and --scanner-logs are dropped with their values while -ssu between them stays.
        CommandLine line = parser.parse(new TellariaScannerOptions().getOptions(),
                args("-u http://s -t tok -c a.json -sh /opt/h -ssu --scanner-logs /var/l -lf files.txt -b src"), false);

        assertEquals("/opt/h", line.getOptionValue("sh"));
        assertArrayEquals(args("-u http://s -t tok -c a.json -ssu -lf files.txt -b src"), parser.getFilteredArguments());
    }

    @Test
    void theFilteredArgumentsFollowTheLastParse() throws Exception {
        TellariaCLIParser parser = new TellariaCLIParser(new TellariaScannerOptionsToFilter().getOptions());
        TellariaScannerOptions options = new TellariaScannerOptions();

        parser.parse(options.getOptions(), args("-u x -t y -c a.json -l logs"), false);
        // Only the second parse counts, so -d and -b appear and the first line's result is gone.
        parser.parse(options.getOptions(), args("-u x -t y -c a.json -l logs -d /data -b /src"), false);

        assertArrayEquals(args("-u x -t y -c a.json -d /data -b /src"), parser.getFilteredArguments());
    }

    @Test
    void gatedCommitAlsoLeavesUrlAndTokenBehind() throws Exception {
        TellariaCLIParser parser = new TellariaCLIParser(new TellariaScannerOptionsToFilterGC().getOptions());

        // The gated-commit filter also drops --url with its value and --token=tok as one token,
        // since the = form carries its own value.
        parser.parse(new TellariaScannerOptionsGC().getOptions(),
                args("--url http://s --token=tok -b repo -c repo -r git -d data -sh home"), false);

        assertArrayEquals(args("-b repo -c repo -r git -d data"), parser.getFilteredArguments());
    }

    @Test
    void aMissingOrUnknownOptionFailsToParse() {
        TellariaCLIParser parser = new TellariaCLIParser(new TellariaScannerOptionsToFilter().getOptions());
        TellariaScannerOptions options = new TellariaScannerOptions();

        // -c is required, and an unknown option is rejected by the parse itself before any
        // filtering.
        assertThrows(MissingOptionException.class, () -> parser.parse(options.getOptions(), args("-u x -t y"), false));
        assertThrows(UnrecognizedOptionException.class,
                () -> parser.parse(options.getOptions(), args("-u x -t y -c a.json -zz"), false));
    }
}
