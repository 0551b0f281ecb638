/*
 * Holds one mutable static string, the directory CountryStore sets and reads for database paths.
 */
package com.km.passportphoto.database;

public class DatabasePaths {
    public static String directory = "";
}
