/*
 * Endless, non-blocking timer that switches button flashing on and off through the interpreter.
 */
package com.braveno.sess.gui.combat.animation;

public class ButtonFlashAnimation implements Animation {
	public static final int INITIAL_WAIT = 100;
	public static final int INTERVAL = 300;
	public static final int FLASH = 40;
	
	private final Interpreter interpreter;
	private int counter = INITIAL_WAIT;
	private boolean flashing = false;
	
	public ButtonFlashAnimation(Interpreter interpreter) {
		this.interpreter = interpreter;
	}

	@Override
	public void start() {}

	@Override
	public void tick() {
		// After 100 ticks flashing turns on, lasts 40 ticks, then stays off for 300, and the cycle
		// repeats.
		if (--counter == 0) {
			counter = flashing ? INTERVAL : FLASH;
			flashing = !flashing;
			interpreter.flashButtons(flashing);
		}
	}

	@Override
	public boolean removeMe() {
		return false;
	}

	@Override
	public Runnable runThis() {
		return null;
	}

	@Override
	public boolean isBlocking() {
		return false;
	}
}
