/*
 * Bundles a description with a read-only list of TimedDirections and an optional follow-up Action.
 * NONE is a shared instance with an empty list. The constructor that takes a single Direction
 * wraps it at tick offset 0.
 */
package com.braveno.sess.combat.direction;

import com.braveno.sess.combat.action.Action;

import java.util.Collections;
import java.util.List;

public final class Directions {
	/**
	 * The raw EMPTY_LIST is passed unchecked into the List<TimedDirection> constructor.
	 */
	public static final Directions NONE = new Directions("No directions", Collections.EMPTY_LIST);

	public final String description;
	public final List<TimedDirection> directions;
	public Action nextAction;

	public Directions(String description, List<TimedDirection> directions) {
		this.description = description;
		this.directions = Collections.unmodifiableList(directions);
	}

	public Directions(String description, Direction direction) {
		this.description = description;
		this.directions = Collections.singletonList(new TimedDirection(direction, 0));
	}

	public void setNextAction(Action nextAction) {
		this.nextAction = nextAction;
	}

	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("DIRECTIONS:\n");
		b.append(description);
		b.append("\n");
		for (TimedDirection td : directions) {
			b.append(td).append("\n\n");
		}
		// A null nextAction means there is none, so the "Next Action" line is omitted.
		if (nextAction != null) {
			b.append("Next Action: " + nextAction.getName() + " - " + nextAction.getDescription());
		}
		return b.toString();
	}
}
