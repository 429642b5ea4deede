/*
 * Names the server API versions V1 and V2 and looks them up from text.
 */
package io.tellaria.scanner.cli;

import org.apache.commons.lang3.StringUtils;

public enum TellariaServerType {
	V1("v1"),
	V2("v2");

	private String name;

	private TellariaServerType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Blank input gives null. Otherwise it matches the constant name ignoring case, so "v2" gives
	 * V2, and unmatched text gives null.
	 */
	public static TellariaServerType fromString(String tellariaServerType) {
		if (StringUtils.isNotBlank(tellariaServerType)) {
			for (TellariaServerType serverType : TellariaServerType.values()) {
				if (StringUtils.equalsIgnoreCase(tellariaServerType, serverType.name())) {
					return serverType;
				}
			}
		}
		return null;
	}

}
