package com.braveno.sess;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The player's score, kept per heading (such as "Alien relations") in the order headings first
 * appear.
 */
public class Scores {
	private final LinkedHashMap<String, Integer> scores = new LinkedHashMap<String, Integer>();

	public synchronized void changeScore(String heading, int delta) {
		// put on an existing key keeps its place, so a heading stays where it first appeared, even
		// when its score returns to 0.
		scores.put(heading, getScore(heading) + delta);
	}

	/**
	 * A copy, so callers may iterate while scores change.
	 */
	public synchronized List<String> getScoreHeadings() { return new ArrayList<String>(scores.keySet()); }

	/**
	 * 0 for a heading that never changed.
	 */
	public synchronized int getScore(String heading) {
		return scores.containsKey(heading) ? scores.get(heading) : 0;
	}

	public synchronized int getTotalScore() {
		int total = 0;
		for (int s : scores.values()) { total += s; }
		return total;
	}
}
