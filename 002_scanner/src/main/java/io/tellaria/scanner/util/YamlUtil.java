package io.tellaria.scanner.util;

import com.bralalio.corona.commons.lang.Language;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class YamlUtil {
	
	public static final String DUMMY_YAML = "yamldummy.yaml";
	
	/**
	 * Creates the data directory and collects the language names; no YAML file
	 * is written yet and an empty path is returned.
	 */
	public static String createYamlConfigFromLangs(Set<Language> langs,String dataDir) {
		// Both dataDir and langs must be non-null; the directory is created, with its parents,
		// before langs is read.
		if(!new File(dataDir).exists()) {
			new File(dataDir).mkdirs();
		}
		List<String> langsList =  new ArrayList<String>();
		for(Language language:langs) {
			langsList.add(language.toString());
		}
		
		String pathToYaml="";
		return pathToYaml;
	}
	
}
