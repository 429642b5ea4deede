/*
 * Maps each scanner language to the downloadable Package of the same name; the table is filled
 * once in the static initializer and only read afterward.
 */
package io.tellaria.scanner.util;

import com.bralalio.corona.commons.lang.Language;

import io.tellaria.scan.Package;

import java.util.HashMap;
import java.util.Map;

public class LanguageMap {

	/**
	 * Entries are written only during class initialization, which the JVM finishes before any call
	 * to getPackageForTellariaLanguage, and reads use no locking.
	 */
	private static Map<Language, Package> languagePackageMap = new HashMap<>();

	static {
		languagePackageMap.put(Language.JAVA, Package.JAVA);
		languagePackageMap.put(Language.CPP, Package.CPP);
		languagePackageMap.put(Language.C_SHARP, Package.C_SHARP);
		languagePackageMap.put(Language.PYTHON, Package.PYTHON);
		languagePackageMap.put(Language.TYPESCRIPT, Package.TYPESCRIPT);
		languagePackageMap.put(Language.JAVASCRIPT, Package.JAVASCRIPT);
		languagePackageMap.put(Language.GO, Package.GO);
		languagePackageMap.put(Language.SCALA, Package.SCALA);
		languagePackageMap.put(Language.OBJECTIVE_C, Package.OBJECTIVE_C);
		languagePackageMap.put(Language.KOTLIN, Package.KOTLIN);
		languagePackageMap.put(Language.WEB, Package.WEB);
		languagePackageMap.put(Language.PHP, Package.PHP);
		languagePackageMap.put(Language.RUST, Package.RUST);
		languagePackageMap.put(Language.SOLIDITY, Package.SOLIDITY);
		languagePackageMap.put(Language.MULTI, Package.MULTI);
		languagePackageMap.put(Language.SQL, Package.SQL);
		languagePackageMap.put(Language.SWIFT, Package.SWIFT);
		languagePackageMap.put(Language.RUBY, Package.RUBY);
		languagePackageMap.put(Language.APEX, Package.APEX);
		languagePackageMap.put(Language.HTML, Package.HTML);
		languagePackageMap.put(Language.CSS, Package.CSS);
		languagePackageMap.put(Language.LUA, Package.LUA);
		languagePackageMap.put(Language.INFRASTRUCTURE, Package.INFRASTRUCTURE);
	}

	/**
	 * Returns null for a language not listed above and for a null argument, since HashMap accepts
	 * null keys; downloadPackages skips languages that give null.
	 */
	public static Package getPackageForTellariaLanguage(Language language) {
		return languagePackageMap.get(language);
	}
}
