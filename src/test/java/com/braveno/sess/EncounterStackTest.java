/*
 * Tests the encounter stack's worker thread, named EncounterThread, on a universe from
 * EncounterTesting. A question blocks that thread until one of its own options comes back. An
 * encounter that throws does not stop the next queued one from running.
 */
package com.braveno.sess;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The encounter thread: interactions handed between threads, and one encounter at a time. */
class EncounterStackTest {
	/** Asks one question and keeps the answer. */
	static class Question extends Encounter {
		volatile String answer;

		Question(Universe u) {
			super(u, "Question", 0);
		}

		public void run() throws InterruptedException {
			answer = interact("Left or right?", "Left", "Right");
		}
	}

	@Test
	void interactBlocksTheEncounterThreadUntilTheAnswerComes() throws Exception {
		Universe u = EncounterTesting.universe(3L, 0);
		Question q = new Question(u);
		u.getEStack().enqueueEncounter(q);
		// Running is already true once the encounter is queued, before any tick.
		assertTrue(u.getEncountersAreRunning());

		Interaction i = EncounterTesting.awaitInteraction(u);
		assertEquals("Left or right?", i.getText());
		assertArrayEquals(new String[] { "Left", "Right" }, i.getOptions());
		assertEquals("EncounterThread", u.getEStack().getEncounterThread().getName());
		// Up is not among the options, so after a short wait the encounter still has no answer and
		// keeps running.
		u.answerInteraction("Up");
		Thread.sleep(50);
		assertNull(q.answer);
		assertTrue(u.getEncountersAreRunning());

		EncounterTesting.answer(u, "Right");
		EncounterTesting.awaitEncountersDone(u);
		assertEquals("Right", q.answer);
		assertNull(u.getCurrentInteraction());
		// Once the encounters are done, the stack drops its thread.
		assertNull(u.getEStack().getEncounterThread());
	}

	@Test
	void aFailingEncounterIsLoggedAndTheNextOneRuns() throws Exception {
		Universe u = EncounterTesting.universe(3L, 0);
		// The throwing encounter is queued first, so the question can only show if the stack
		// carries on after the failure.
		u.getEStack().enqueueEncounter(new Encounter(u, "Broken", 0) {
			public void run() { throw new IllegalStateException("broken on purpose"); }
		});
		Question q = new Question(u);
		u.getEStack().enqueueEncounter(q);
		EncounterTesting.awaitInteraction(u);
		EncounterTesting.answer(u, "Left");
		EncounterTesting.awaitEncountersDone(u);
		assertEquals("Left", q.answer);
	}
}
