/*
 * Shared names for the bundled idiom database and its tables and columns.
 */
package com.welvotor.idioms.db;

/**
 * Database name, version, table and field name constants.
 */

public class DBC {
	/**
	 * DBOpenHelper passes this value to SQLiteOpenHelper, and its onUpgrade adds columns to
	 * TABLE_DIC for databases below versions 1001 and 1006.
	 */
	public static final int VERSION = 1006;  
	public static final String DBNAME = "idiom"; 
	public static final String TABLE_DIC = "en_en";
	public static final String TABLE_EXAMPLE = "example";
  
	public static final String FIELD_ID = "id";
	public static final String FIELD_WORD = "word";
	public static final String FIELD_MEAN = "mean";
	public static final String FIELD_EXAMPLE = "example";
	public static final String FIELD_LIKE = "like";
	public static final String FIELD_NOTE = "note"; 

 
}
