/*
 * Wraps another animation and holds it back for a number of ticks. It then starts it and forwards
 * ticks, removal and follow-up work to it.
 */
package com.braveno.sess.gui.combat.animation;

public class DelayedAnimation implements Animation {
	private int ticksLeft;
	private boolean started;
	private final Animation animation;
	
	public DelayedAnimation(int ticks, Animation animation, boolean fast) {
		// Fast mode cuts the delay to two thirds, rounded down, so 10 ticks becomes 6.
		ticksLeft = fast ? ticks * 2 / 3 : ticks;
		this.animation = animation;
	}

	@Override
	public void start() {}

	@Override
	public void tick() {
		if (ticksLeft > 0) {
			ticksLeft--;
		} else {
			// The wrapped animation is started and gets its first tick in the same call, on the
			// tick after the delay runs out.
			if (!started) {
				animation.start();
				started = true;
			}
			animation.tick();
		}
	}

	@Override
	public boolean removeMe() {
		if (started) {
			return animation.removeMe();
		} else {
			return false;
		}
	}

	@Override
	public Runnable runThis() {
		if (started) {
			return animation.runThis();
		} else {
			return null;
		}
	}
	
	@Override
	public String toString() {
		return ticksLeft > 0 ? "In " + ticksLeft + " ticks, " + animation : animation.toString();
	}

	@Override
	public boolean isBlocking() {
		// Blocks for the whole delay, up to the wrapped animation's start, whatever it reports.
		return !started || animation.isBlocking();
	}
}
