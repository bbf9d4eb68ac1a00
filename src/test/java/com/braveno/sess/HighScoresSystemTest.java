/*
 * Checks the high score list's rules: any score qualifies until MAX_SCORES are held, a full list
 * needs more than its lowest score, entries are sorted best first with ties placed below, and the
 * list stays capped.
 */
package com.braveno.sess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class HighScoresSystemTest extends TempHomeTest {
	/** Scores 10, 20, ..., 10 * MAX_SCORES. */
	private static HighScoresSystem full() {
		HighScoresSystem h = new HighScoresSystem();
		for (int i = 1; i <= HighScoresSystem.MAX_SCORES; i++) {
			h.enterScore("P" + i, i * 10);
		}
		return h;
	}

	@Test
	void anyScoreCountsWhileTheListHasRoom() {
		HighScoresSystem h = new HighScoresSystem();
		// Even a negative score qualifies while the list has room.
		assertTrue(h.isHighScore(-5));
		h.enterScore("A", 100);
		assertTrue(h.isHighScore(1));
	}

	@Test
	void fullListNeedsMoreThanTheLowestScore() {
		HighScoresSystem h = full();
		// In the full list the lowest score is 10, so 10 is refused and 11 beats it.
		assertFalse(h.isHighScore(10));
		assertTrue(h.isHighScore(11));
	}

	@Test
	void enteredScoresAreSortedBestFirstAndCapped() {
		HighScoresSystem h = full();
		h.enterScore("Tie", 50);
		h.enterScore("Best", 1000);
		List<HighScoresSystem.Score> scores = h.getScores();
		assertEquals(HighScoresSystem.MAX_SCORES, scores.size());
		assertEquals("Best", scores.get(0).name);
		// An equal score goes below the one already there.
		assertEquals("P5", scores.get(6).name);
		assertEquals("Tie", scores.get(7).name);
		// Tie and Best push out 10 and 20, so 30 becomes the lowest score.
		assertEquals(30, scores.get(scores.size() - 1).score);
	}
}
