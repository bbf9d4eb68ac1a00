/*
 * An effect that shifts one integer ship stat by a fixed delta through modify, while counting down
 * a timeout on each turn. turn returns true when the countdown reaches exactly 0. getQuestion
 * returns the timeout message while timeout is 1, which is one turn before it expires. The nested
 * Factory keeps the constructor arguments and builds a new effect on every make call.
 */
package com.braveno.sess.combat.effect;

import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.Question;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.ShipStatModifier;

public class ChangeIntShipStatEffect implements Effect, ShipStatModifier<Integer> {
	private final String imagePath;
	private final String name;
	private final ShipStat<Integer> stat;
	private int delta;
	private int timeout;
	private final String timeoutMessage;

	@Override
	public String getImagePath() {
		return imagePath;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public ShipStat<Integer> getStat() {
		return stat;
	}

	@Override
	public Integer modify(Integer v) {
		// Adds the stored delta: 10 with delta -3 gives 7.
		return v + delta;
	}

	public int getDelta() {
		return delta;
	}

	public ChangeIntShipStatEffect(String name, String imagePath, ShipStat<Integer> stat, int delta) {
		// Timeout 0 with no message: the first turn takes it to -1, and later turns keep going
		// down past 0, so turn keeps returning false.
		this(name, imagePath, stat, delta, 0, null);
	}

	public ChangeIntShipStatEffect(String name, String imagePath, ShipStat<Integer> stat, int delta, int timeout, String timeoutMessage) {
		this.name = name;
		this.stat = stat;
		this.delta = delta;
		this.timeout = timeout;
		this.imagePath = imagePath;
		this.timeoutMessage = timeoutMessage;
		// Rejects stats that disallow modifiers, after the fields are set but before the object
		// can be used.
		if (!stat.allowModifiers()) {
			throw new IllegalArgumentException("Cannot modify " + stat.getName() + ".");
		}
	}

	@Override
	public boolean turn() {
		// Decrements before comparing: a timeout of 3 yields 2, 1 and 0 over three turns,
		// returning true on the third.
		timeout--;
		return timeout == 0;
	}

	@Override
	public String toString() {
		// A negative delta is shown as a minus sign and its magnitude: -3 gives "- 3 (name)".
		if (delta < 0) {
			return "- " + (-delta) + " (" + name + ")";
		}
		return "+ " + delta + " (" + name + ")";
	}

	@Override
	public Question getQuestion(CombatShip ship, Combat combat) {
		// At timeout 1 the next turn ends the effect, so the message is posed just before expiry;
		// a null message poses nothing.
		return timeout == 1 && timeoutMessage != null ? new Question(timeoutMessage) : null;
	}

	@Override
	public Question giveAnswer(Question question, String answer, CombatShip ship, Combat combat) {
		return null;
	}

	@Override
	public boolean isGone() {
		// Always false here; expiry is signalled only through turn.
		return false;
	}

	@Override
	public boolean hasLevels() {
		return false;
	}

	@Override
	public int getLevel() {
		return 0;
	}

	@Override
	public String getDescription() {
		return getName();
	}

	public static class Factory implements EffectFactory {
		private final String name;
		private final String imagePath;
		private final ShipStat<Integer> stat;
		private final int delta;
		private final int timeout;
		private final String timeoutMessage;

		public Factory(String name, String imagePath, ShipStat<Integer> stat, int delta, int timeout, String timeoutMessage) {
			this.name = name;
			this.imagePath = imagePath;
			this.stat = stat;
			this.delta = delta;
			this.timeout = timeout;
			this.timeoutMessage = timeoutMessage;
		}

		@Override
		public Effect make() {
			return new ChangeIntShipStatEffect(name, imagePath, stat, delta, timeout, timeoutMessage);
		}
	}
}
