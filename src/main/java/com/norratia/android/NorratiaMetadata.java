/*
 * Holds one metadata entry as a string key, a string value and a type tag of STRING, DOUBLE or
 * INTEGER; each constructor turns the value into text, sets the tag and then runs checkMetadata,
 * which rewrites the key and value in place and logs a warning for each change.
 */
package com.norratia.android;

public class NorratiaMetadata {

	static final int MAX_KEY_LENGTH = 50;
	static final int MAX_VALUE_LENGTH = 150;

	String key;
	String value;
	String type = "STRING";

	public NorratiaMetadata(String key, String value) {
		this.key = key;
		this.value = value;
		type = "STRING";
        checkMetadata();
	}

	public NorratiaMetadata(String key, double value) {
		this.key = key;
		this.value = Double.toString(value);
		type = "DOUBLE";
        checkMetadata();
	}

	public NorratiaMetadata(String key, int value) {
		this.key = key;
		this.value = Integer.toString(value);
		type = "INTEGER";
        checkMetadata();
	}

    /**
     * Replaces a null key or value with "" first, so the filtering and length checks after it
     * cannot throw on null.
     */
    private void checkMetadata() {
        if (key == null) {
            Norratia.NorratiaLogger.warn("Metadata key must not be null!");
            key = "";
        }
        if (value == null) {
            Norratia.NorratiaLogger.warn("Metadata value must not be null!");
            value = "";
        }

        // Keeps only ASCII letters and digits, so "user-id 7" becomes "userid7".
        String filteredKey = key.replaceAll("[^A-Za-z0-9]", "");

        if (!filteredKey.equals(key)) {
            Norratia.NorratiaLogger.warn("Metadata key " + key + " must be alphanumeric and lower case, replacing with " + filteredKey);
            key = filteredKey;
        }

        // Runs after filtering, so the limit counts only the kept characters.
        if (key.length() > MAX_KEY_LENGTH) {
            Norratia.NorratiaLogger.warn("Metadata key " + key + " too long, truncating to " + MAX_KEY_LENGTH + " characters");
            key = key.substring(0, MAX_KEY_LENGTH);
        }

        if (value.length() > MAX_VALUE_LENGTH) {
            Norratia.NorratiaLogger.warn("Metadata value " + value + " too long, truncating to " + MAX_VALUE_LENGTH + " characters");
            value = value.substring(0, MAX_VALUE_LENGTH);
        }
    }

	public String getKey() {
		return key;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

}
