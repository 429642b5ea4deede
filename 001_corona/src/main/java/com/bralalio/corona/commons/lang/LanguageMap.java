package com.bralalio.corona.commons.lang;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Maps a source file extension, without the dot, to its language.
 */
public class LanguageMap {

    private static final Map<String, Language> extensionMap = new HashMap<>();

    static {
        put(Language.JAVA, "java");
        put(Language.CPP, "c", "cc", "cpp", "cxx", "c++", "h", "hh", "hpp", "hxx");
        put(Language.C_SHARP, "cs");
        put(Language.PYTHON, "py");
        put(Language.TYPESCRIPT, "ts", "tsx");
        put(Language.JAVASCRIPT, "js", "jsx", "mjs", "cjs");
        put(Language.GO, "go");
        put(Language.SCALA, "scala");
        put(Language.OBJECTIVE_C, "m", "mm");
        put(Language.KOTLIN, "kt", "kts");
        put(Language.WEB, "vue");
        put(Language.PHP, "php");
        put(Language.RUST, "rs");
        put(Language.SOLIDITY, "sol");
        put(Language.SQL, "sql");
        put(Language.SWIFT, "swift");
        put(Language.RUBY, "rb");
        put(Language.APEX, "cls", "trigger");
        put(Language.HTML, "html", "htm");
        put(Language.CSS, "css");
        put(Language.LUA, "lua");
        put(Language.INFRASTRUCTURE, "tf");
    }

    private static void put(Language language, String... extensions) {
        for (String ext : extensions) {
            extensionMap.put(ext, language);
        }
    }

    /**
     * Returns null for a blank or unknown extension; the case of the extension does not matter.
     */
    public static Language langFromExtension(String ext) {
        if (StringUtils.isBlank(ext)) {
            return null;
        }
        return extensionMap.get(ext.toLowerCase(Locale.ROOT));
    }
}
