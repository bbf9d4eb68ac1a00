/*
 * Pairs a Direction with a tick offset; toString prints "@", the offset, then the direction.
 */
package com.braveno.sess.combat.direction;

public final class TimedDirection {
	public final Direction direction;
	public final int ticksOffset;

	public TimedDirection(Direction direction, int ticksOffset) {
		this.direction = direction;
		this.ticksOffset = ticksOffset;
	}

	public String toString() {
		return "@" + ticksOffset + "\n" + direction;
	}
}
