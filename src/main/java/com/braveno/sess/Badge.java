package com.braveno.sess;

/**
 * A small icon shown next to a crew member, addon or combat ship, optionally with a level of 0 to
 * 4 drawn as blobs. The description is its tooltip text.
 */
public interface Badge {
	String getImagePath();
	/**
	 * A level from 0 to 4, drawn as blobs when hasLevels is true.
	 */
	int getLevel();
	boolean hasLevels();
	String getDescription();
}
