/*
 * A Direction pairs an optional Visual with a fixed list of Changes, and can chain follow-up
 * TimedDirections. The constructors without a visual set it to null. toString lists the changes
 * and then prints each follow-up under "Then:", recursing through the follow-ups' own directions.
 */
package com.braveno.sess.combat.direction;

import com.braveno.sess.combat.visual.Visual;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Direction {
	public final Visual visual;
	public final List<Change> changes;

	public List<TimedDirection> getNextDirections() {
		return nextDirections;
	}

	/**
	 * The field is public and mutable, unlike changes, so follow-ups can be appended after
	 * construction; the initial capacity is 1.
	 */
	public ArrayList<TimedDirection> nextDirections = new ArrayList<TimedDirection>(1);

	public Direction(Change... changes) {
		this.visual = null;
		// The varargs array is wrapped by Arrays.asList, so the list has a fixed size and the
		// unmodifiable wrapper blocks any writes through it.
		this.changes = Collections.unmodifiableList(Arrays.asList(changes));
	}

	public Direction(List<Change> changes) {
		this.visual = null;
		// unmodifiableList is a read-only view, not a copy, so later edits the caller makes to the
		// passed list still show through.
		this.changes = Collections.unmodifiableList(changes);
	}

	public Direction(Visual visual, List<Change> changes) {
		this.visual = visual;
		this.changes = Collections.unmodifiableList(changes);
	}

	public Direction(Visual visual, Change... changes) {
		this.visual = visual;
		this.changes = Collections.unmodifiableList(Arrays.asList(changes));
	}

	public void addNextDirection(TimedDirection nextDirection) {
		nextDirections.add(nextDirection);
	}

	public void addNextDirections(List<TimedDirection> ds) {
		nextDirections.addAll(ds);
	}

	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("Visual: " + visual + "\n");
		b.append("Changes:\n");
		for (Change c : changes) {
			b.append("  ").append(c).append("\n");
		}
		if (!nextDirections.isEmpty()) {
			b.append("Then:\n");
			for (TimedDirection d : nextDirections) {
				// Each TimedDirection prints its offset and then its direction, so nested
				// follow-ups are printed recursively.
				b.append(d);
			}
		}
		return b.toString();
	}
}
