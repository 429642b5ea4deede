package com.bralalio.corona.commons.db;

/**
 * Enum {@link DatabaseType} defines all supported {@link java.sql.Connection} (database).
 * 
 */
public enum DatabaseType {

    /**
     * Ordinals follow declaration order, so inserting a constant shifts the ones after it.
     */
    H2,
    POSTGRESQL,
    UNKNOWN;
    
}
