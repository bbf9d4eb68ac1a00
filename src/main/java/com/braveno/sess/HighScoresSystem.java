package com.braveno.sess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * The best scores, best first, kept in highscores.properties in the same folder as the prefs.
 */
public class HighScoresSystem {
	/** The list never holds more entries than this. */
	static final int MAX_SCORES = 10;
	private static final String FILE_NAME = "highscores.properties";

	private final Logger logger = new Logger();
	private final List<Score> scores = new ArrayList<Score>();

	public static class Score {
		public final String name;
		public final int score;

		Score(String name, int score) {
			this.name = name;
			this.score = score;
		}
	}

	/** Best first; not modifiable. */
	public List<Score> getScores() {
		return Collections.unmodifiableList(scores);
	}

	/**
	 * Any score makes the list while it has room. Once full, a score must beat the lowest entry;
	 * equalling it is not enough.
	 */
	public boolean isHighScore(int score) {
		// Relies on the list being best first, so the last entry is the lowest. An empty list
		// accepts any score.
		return scores.size() < MAX_SCORES || score > scores.get(scores.size() - 1).score;
	}

	/**
	 * Puts the score in its place, below any equal scores already there, and drops entries beyond
	 * MAX_SCORES.
	 */
	public void enterScore(String name, int score) {
		int i = 0;
		// With >=, a new score goes after its equals, so earlier entries win ties. Example: into
		// [50, 40, 40], 40 goes at index 3.
		while (i < scores.size() && scores.get(i).score >= score) {
			i++;
		}
		scores.add(i, new Score(name, score));
		while (scores.size() > MAX_SCORES) {
			scores.remove(scores.size() - 1);
		}
	}

	/** Replaces the list with the saved one. */
	public void load() {
		Properties p = PrefsSystem.read(FILE_NAME, logger);
		scores.clear();
		// Stops at the first missing name. A name without a score makes parseInt throw
		// NumberFormatException.
		for (int i = 0; i < MAX_SCORES && p.getProperty("score." + i + ".name") != null; i++) {
			enterScore(p.getProperty("score." + i + ".name"), Integer.parseInt(p.getProperty("score." + i + ".score")));
		}
	}

	public void save() {
		Properties p = new Properties();
		// Keys score.0 to score.N-1, best first, which is what load reads back.
		for (int i = 0; i < scores.size(); i++) {
			p.setProperty("score." + i + ".name", scores.get(i).name);
			p.setProperty("score." + i + ".score", Integer.toString(scores.get(i).score));
		}
		PrefsSystem.write(p, FILE_NAME, logger);
	}
}
