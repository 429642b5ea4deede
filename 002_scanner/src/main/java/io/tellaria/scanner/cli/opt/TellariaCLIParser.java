package io.tellaria.scanner.cli.opt;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * Parses like DefaultParser and also keeps the arguments of the last parse without the options to
 * filter and their values, in order and as given. Example: "-c a.json -sh /opt/h -b src" filtered
 * with {sh, l} gives "-c a.json -b src".
 */
public class TellariaCLIParser extends DefaultParser {

    private final Options optionsToFilter;
    private String[] filteredArguments = new String[0];

    public TellariaCLIParser(Options optionsToFilter) {
        this.optionsToFilter = optionsToFilter;
    }

    @Override
    public CommandLine parse(Options options, String[] args, boolean stopAtNonOption) throws ParseException {
        CommandLine line = super.parse(options, args, stopAtNonOption);
        List<String> kept = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            Option option = optionToFilter(args[i]);
            if (option == null) {
                kept.add(args[i]);
            } else if (option.hasArg() && !args[i].contains("=") && i + 1 < args.length) {
                // the value that follows the filtered option goes with it
                i++;
            }
        }
        filteredArguments = kept.toArray(new String[0]);
        return line;
    }

    /**
     * The option to filter that the token names, by "-short", "--long" or "--long=value".
     */
    private Option optionToFilter(String token) {
        if (token.startsWith("--")) {
            String name = token.substring(2).split("=", 2)[0];
            return optionsToFilter.hasLongOption(name) ? optionsToFilter.getOption(name) : null;
        }
        if (token.startsWith("-") && token.length() > 1) {
            String name = token.substring(1);
            return optionsToFilter.hasShortOption(name) ? optionsToFilter.getOption(name) : null;
        }
        return null;
    }

    public String[] getFilteredArguments() {
        return filteredArguments;
    }
}
