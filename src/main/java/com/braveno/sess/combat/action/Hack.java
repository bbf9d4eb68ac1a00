/*
 * Offers a hacking attack against a target ship or missile. isAllowed gates the action; run then
 * marks the actor's side as having hacked this turn, draws one roll from 0 to 99 and asks the
 * actor's commander to pick a goal. The goal succeeds when the roll is below its chance, which is
 * the actor's HACKING minus the target's COMPUTER_SECURITY plus that goal's modifier, and
 * evalChance turns each chance into the label shown on its option. A success returns Directions
 * that change or destroy the target. A failure messages both sides and returns hackFailed's
 * Directions, which add a SecurityAlert to the target; while that alert makes HACK_FAILED report
 * true, isAllowed refuses to hack the target again.
 */
package com.braveno.sess.combat.action;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Skill;
import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.Question;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.ShipStatModifier;
import com.braveno.sess.combat.Side;
import com.braveno.sess.combat.Util;
import com.braveno.sess.combat.direction.Changes;
import com.braveno.sess.combat.direction.Direction;
import com.braveno.sess.combat.direction.Directions;
import com.braveno.sess.combat.effect.ChangeIntShipStatEffect;
import com.braveno.sess.combat.effect.Effect;
import com.braveno.sess.combat.visual.HPChange;

import java.util.ArrayList;
import java.util.Random;

public class Hack implements Action {
	private final CombatShip actor, target;
	private final Combat combat;
	
	/**
	 * Each constant is added to baseChance for one goal, and that goal succeeds when the roll is
	 * below the sum. With baseChance 40, exploding a missile needs a roll under 60, a 60% chance.
	 * Shutting down a ship needs a roll under -2, which no roll from 0 to 99 meets.
	 */
	public static final int HACK_TO_EXPLODE_MOD = 20;
	public static final int HACK_TO_RETARGET_MOD = -3;
	
	public static final int HACK_TO_DISABLE_TARGETING = 0;
	public static final int HACK_TO_DISABLE_ENGINES = -11;
	public static final int HACK_TO_DISABLE_SHIELDS = -22;
	public static final int HACK_TO_DESTROY_SHIP = -35;
	public static final int HACK_TO_DISABLE_SHIP = -42;
	
	/**
	 * This is the number of roll points past the success threshold that picks the failure tag
	 * passed to sendMessage. With a threshold of 20, a roll of 55 misses by 35, which is over 30,
	 * so it uses "Hacking Failure 1"; a roll of 45 misses by 25 and uses "Hacking Failure 2".
	 */
	public static final int GAP = 30;
	
	/**
	 * These are the option texts. The ship branch matches answers with startsWith, because
	 * evalChance appends a difficulty label to each text before it is offered.
	 */
	public static final String
			DESTROY_MISSILE = "Instruct the missile to explode",
			RETARGET_MISSILE = "Reprogram the missile to target an enemy ship",
			TARGETING_COMPUTER = "Temporarily disable its targeting computer",
			ENGINES = "Temporarily disable its engines",
			SHIELDS = "Lower its shields",
			DESTROY = "Cause its reactor to explode",
			DISABLE = "Shut down its power distribution systems, disabling it";
	
	public static String ABORT = "Don't do anything";

	public Hack(CombatShip actor, CombatShip target, Combat combat) {
		this.actor = actor;
		this.target = target;
		this.combat = combat;
	}

	public String getShortcut() { return "h"; }

	/**
	 * Every threshold is a strict greater-than: 91 and up is very easy, 76 to 90 easy, 56 to 75
	 * likely, 36 to 55 unlikely, 21 to 35 hard and 6 to 20 very hard. Anything of 5 or less,
	 * negatives included, is labelled impossible. Since success means roll < chance with a roll
	 * from 0 to 99, the chance is the success percentage, clipped to the range 0 to 100.
	 */
	public static String evalChance(int chance) {
		if (chance > 90) {
			return " (very easy)";
		}
		if (chance > 75) {
			return " (easy)";
		}
		if (chance > 55) {
			return " (success likely)";
		}
		if (chance > 35) {
			return " (success unlikely)";
		}
		if (chance > 20) {
			return " (hard)";
		}
		if (chance > 5) {
			return " (very hard)";
		}
		return " (impossible)";
	}
	
	@Override
	public String getName() {
		return "Hack";
	}

	@Override
	public String getDescription() {
		return "Break into the computer systems of " + target;
	}
	
	/**
	 * Returns the crew member with the highest COMPUTERS level. On a tie, the first one found is
	 * kept. It returns null when nobody has the skill, and run then words its messages with "You".
	 */
	private CrewMember getHacker() {
		CrewMember hacker = null;
		for (CrewMember cm : actor.getCrew()) {
			if (cm.hasSkill(Skill.COMPUTERS) && (hacker == null || cm.getSkillLevel(Skill.COMPUTERS) > hacker.getSkillLevel(Skill.COMPUTERS))) {
				hacker = cm;
			}
		}
		return hacker;
	}
	
	/**
	 * Hacking needs all of the following: the side has not hacked yet this turn, neither ship is
	 * disabled, both HACKING and the target's COMPUTER_SECURITY are non-zero, the target is
	 * present and has no active security alert, and the commander supports all three question
	 * types that run may ask.
	 */
	@Override
	public boolean isAllowed() {
		return !combat.getSide(actor).getHasHackedThisTurn() &&
				!actor.isDisabled() &&
				actor.get(ShipStat.HACKING) != 0 &&
				target.get(ShipStat.COMPUTER_SECURITY) != 0 &&
				!target.isDisabled() &&
				target.get(ShipStat.IS_PRESENT) &&
				!target.get(ShipStat.HACK_FAILED) &&
				combat.getCommander(actor).supportsQuestionType("message") &&
				combat.getCommander(actor).supportsQuestionType("missileHack") &&
				combat.getCommander(actor).supportsQuestionType("shipHack");
	}

	@Override
	public Directions run() {
		// The flag is set before anything else, so it stays set on every return path. Only the
		// ABORT path and the final fallthrough clear it again.
		combat.getSide(actor).setHasHackedThisTurn(true);
		
		CrewMember h = getHacker();
		// For example, HACKING 50 against COMPUTER_SECURITY 30 gives baseChance 20. Disabling
		// targeting then needs a roll under 20, and disabling engines needs a roll under 9.
		int baseChance = -target.get(ShipStat.COMPUTER_SECURITY) + actor.get(ShipStat.HACKING);
		
		Random r = combat.getRandom();
		boolean isMissile = target.get(ShipStat.IS_MISSILE);

		// One roll is drawn up front and shared by every branch, for its success check and its
		// failure-message gap alike.
		int roll = r.nextInt(100);		
		if (isMissile) {
			String msg;
			msg = h == null ? "You manage to hack into the missile's computer " +
					" systems. What do you want to do?" :
					h.getFormalName() + " manages to hack into the missile's computer " +
					"systems. What do you want to do?";
			String[] options = {
				DESTROY_MISSILE + evalChance(baseChance + HACK_TO_EXPLODE_MOD),
				RETARGET_MISSILE + evalChance(baseChance + HACK_TO_RETARGET_MOD),
			};
			Question q = new Question("missileHack", msg, options, null, "Hacking Initial");
			String result = combat.getCommander(actor).askQuestion(q);
			// An exact match selects the explosion. Any other answer falls through to the retarget
			// attempt.
			if (result.equals(options[0])) {
				// Make the missile explode early
				boolean success = (roll < baseChance + HACK_TO_EXPLODE_MOD);
				if (success) {
					combat.sendMessage(target, "The " + actor + " has hacked into one of " +
							"your missiles and caused it to explode.", "Hacking Success");
					return new SelfDestruct(target, combat).run();
				} else {
					combat.sendMessage(actor, "You are unable to convince the missile to explode prematurely.",
							(roll - (baseChance + HACK_TO_EXPLODE_MOD) > GAP) ?
							"Hacking Failure 1" : "Hacking Failure 2");
					return hackFailed();
				}
			} else {
				boolean success = (roll < baseChance + HACK_TO_RETARGET_MOD);
				
				if (success) {
					// Find a new target
					CombatShip newTarget = null;
					// This picks the last ship, other than the missile itself, on the missile's
					// own side, so the missile is turned against a ship of the side that launched
					// it.
					for (CombatShip s : combat.getShips(combat.getSide(target))) {
						if (s != target) {
							newTarget = s;
						}
					}
					// When the missile's side has no other ship, a successful retarget becomes a
					// self-destruct instead.
					if (newTarget == null) {
						msg = h == null ? "Unable to find an enemy ship to aim the " +
								" missile at, you instead instruct the missile to explode." :
								"Unable to find an enemy ship to aim the " +
								" missile at, " + h.getFormalName() + " instead instructs " +
								"the missile to explode.";
						combat.sendMessage(actor, msg, "Hacking Success");
						return new SelfDestruct(target, combat).run();
					}
					combat.sendMessage(actor, "You manage to re-target the missile.", "Hacking Success");
					combat.sendMessage(target, "The " + actor + " has hacked into one of " +
							"your missiles and taken it over.", "Hacking Success");
					Side me = combat.getSide(actor);
					// Changes.reTarget receives the new target and the actor's side, and is
					// applied as a single Direction.
					return new Directions("Switch missile sides", new Direction(Changes.reTarget(target, newTarget, me, combat)));
				} else {
					combat.sendMessage(actor, (h == null ? "You are" : h.getFormalName() + " is") + " unable to re-target " +
							"the missile.", (roll - (baseChance + HACK_TO_RETARGET_MOD) > GAP) ?
							"Hacking Failure 1" : "Hacking Failure 2");
					return hackFailed();
				}
			}
		} else {
			String msg = h == null ?
					"You manage to gain access to the computer systems of the " + target + ". " +
					"What do you want to do?" :
					h.getFormalName() + " manages to gain access to the computer " +
					"systems of the " + target + ". What do you want to do?";
			// ABORT always comes first. Targeting and engine options are dropped while their
			// effect is already on the target. The shield option appears only while SHIELDS_LEFT >
			// 0. Reactor explosion and power shutdown are always offered.
			ArrayList<String> os = new ArrayList<String>();
			os.add(ABORT);
			
			// Check current effects
			boolean targetingDisabled = false;
			boolean enginesDisabled = false;
			// Effects are found by their exact name, so these strings must stay equal to the names
			// given to the effects created below.
			for (Effect e : target.getEffects()) {
				if (e.getName().equals("Disabled targeting computer")) {
					targetingDisabled = true;
				}
				if (e.getName().equals("Disabled engines")) {
					enginesDisabled = true;
				}
			}
			
			if (!targetingDisabled) {
				os.add(TARGETING_COMPUTER + evalChance(baseChance + HACK_TO_DISABLE_TARGETING));
			}
			if (!enginesDisabled) {
				os.add("Temporarily disable its engines" + evalChance(baseChance + HACK_TO_DISABLE_ENGINES));
			}
			if (target.get(ShipStat.SHIELDS_LEFT) > 0) {
				os.add(SHIELDS + evalChance(baseChance + HACK_TO_DISABLE_SHIELDS));
			}
			os.add("Cause its reactor to explode" + evalChance(baseChance + HACK_TO_DESTROY_SHIP));
			os.add("Shut down its power distribution systems, disabling it" + evalChance(baseChance + HACK_TO_DISABLE_SHIP));
			String[] options = os.toArray(new String[os.size()]);
			
			Question q = new Question("shipHack", msg, options, null, "Hacking Initial");
			String result = combat.getCommander(actor).askQuestion(q);
			// Backing out clears the per-turn flag, so the side can still hack later this turn,
			// and it returns no changes and no security alert.
			if (result.equals(ABORT)) {
				combat.getSide(actor).setHasHackedThisTurn(false);
				return Directions.NONE;
			} else if (result.startsWith(TARGETING_COMPUTER)) {
				// Targeting computer
				boolean success = (roll < baseChance + HACK_TO_DISABLE_TARGETING);
				if (success) {
					// The effect is named to match the check above and is built on AIM with -70
					// and 4. The last argument is the recovery message.
					ChangeIntShipStatEffect e = new ChangeIntShipStatEffect("Disabled targeting computer",
							"badges/hack.png", ShipStat.AIM, -70, 4, "You manage to bring " +
							"the targeting computer back online.");
					combat.sendMessage(actor, "You successfully to disable the ship's targeting computer." +
							" The enemy crew will likely manage to bring it back on-line in a little while, though.", "Hacking Success");
					combat.sendMessage(target, "Your enemies have managed to hack into your " +
							"targeting computer systems, and disabled them.", "Hacking Success");
					return new Directions("Disabled targeting computer", new Direction(Changes.add(target, e)));
				} else {
					// The message prefix depends on the offered chance, not on the roll. Above 60
					// it reads as a surprise, below 25 as expected, and from 25 to 60 there is no
					// prefix. For example, a threshold of 10 gives the "As predicted" text.
					if (baseChance + HACK_TO_DISABLE_TARGETING > 60) {
						msg = "The " + target.get(ShipStat.NAME) + "'s computer systems " +
								"are more resilient than expected: ";
					} else if (baseChance + HACK_TO_DISABLE_TARGETING < 25) {
						msg = "As predicted, the security of the " + target.get(ShipStat.NAME) + "'s computers is too good: ";
					} else {
						msg = "";
					}
					if (h == null) {
						msg += " You fail to disable the ship's targeting computer.";
					} else {
						msg += h.getFormalName() + " fails to disable the " +
								"ship's targeting computer.";
					}
					combat.sendMessage(actor, msg,
							(roll - (baseChance + HACK_TO_DISABLE_TARGETING) > GAP) ?
							"Hacking Failure 1" : "Hacking Failure 2");
					combat.sendMessage(target, "You catch an attempt by the " + actor + " to " +
							"hack into your ship's targeting computer. Fortunately, you " +
							"manage to lock them out of your ship's systems before they can " +
							"do any harm.",
							(roll - (baseChance + HACK_TO_DISABLE_TARGETING) > GAP) ?
							"Hacking Failure 1" : "Hacking Failure 2");
					return hackFailed();
				}
			} else if (result.startsWith(ENGINES)) {
				// Disable enemy engines
				boolean success = (roll < baseChance + HACK_TO_DISABLE_ENGINES);
				if (success) {
					// The change passed is the negation of the target's current SPEED, read at the
					// moment of success.
					ChangeIntShipStatEffect e = new ChangeIntShipStatEffect("Disabled engines",
							"badges/hack.png", ShipStat.SPEED, -target.get(ShipStat.SPEED), 5,
							"You manage to bring your ship's engines back online.");
					msg = h == null ? "You manage to temporarily disable the enemy ship's engines." :
						h.getFormalName() + " manages to temporarily " +
						"disable the enemy ship's engines.";
					combat.sendMessage(actor, msg, "Hacking Success");
					combat.sendMessage(target, "Your enemies have managed to hack into the computer " +
							"systems of the " + target + " and disable its engines.", "Hacking Success");
					return new Directions("Disabled engines", new Direction(Changes.add(target, e)));
				} else {
					if (baseChance + HACK_TO_DISABLE_ENGINES > 60) {
						msg = "The " + target.get(ShipStat.NAME) + "'s computer systems " +
								"are more resilient than expected: ";
					} else if (baseChance + HACK_TO_DISABLE_ENGINES < 25) {
						msg = "As predicted, the security of the " + target.get(ShipStat.NAME) + "'s computers is too good: ";
					} else {
						msg = "";
					}
					combat.sendMessage(actor, msg + "You are unable to disable the enemy " +
							"ship's engines.",
							(roll - (baseChance + HACK_TO_DISABLE_ENGINES) > GAP) ?
							"Hacking Failure 1" : "Hacking Failure 2");
					combat.sendMessage(target, "You catch an attempt by the " + actor + " to " +
							"hack into your ship's computer systems and disable its engines. " +
							"Fortunately, you manage to lock them out of your ship's " +
							"systems before they can do any harm.",
							(roll - (baseChance + HACK_TO_DISABLE_ENGINES) > GAP) ?
							"Hacking Failure 1" : "Hacking Failure 2");
					return hackFailed();
				}
			} else if (result.startsWith(SHIELDS)) {
				// Shut down shields
				boolean success = (roll < baseChance + HACK_TO_DISABLE_SHIELDS);
				if (success) {
					msg = h == null? "You manage to power down the shields of the " + target + "." :
						h.getFormalName() + " manages to power down " +
						"the shields of the " + target + ".";
					combat.sendMessage(actor, msg, "Hacking Success");
					combat.sendMessage(target, "Your enemies have managed to hack into the computer " +
							"systems of the " + target + " and disable its shields.", "Hacking Success");
					// Shields drop straight to 0. An HPChange for the target goes into the same
					// Direction as the stat change.
					return new Directions("Disabled shields", new Direction(new HPChange(target),
							Changes.set(target, ShipStat.SHIELDS_LEFT, 0)));
				} else {
					if (baseChance + HACK_TO_DISABLE_SHIELDS > 60) {
						msg = "The " + target.get(ShipStat.NAME) + "'s computer systems " +
								"are more resilient than expected: ";
					} else if (baseChance + HACK_TO_DISABLE_SHIELDS < 25) {
						msg = "As predicted, the security of the " + target.get(ShipStat.NAME) + "'s computers is too good: ";
					} else {
						msg = "";
					}
					msg += h == null ? "You are unable to disable the enemy ship's shields." :
						"After several minutes' tense wait, " + h.getFormalName() +
						" admits defeat: the shields cannot be " +
						"disabled, and the enemy ship's security systems have thrown " +
						Encounter.them(h) + " out.";
					combat.sendMessage(actor, msg,
							(roll - (baseChance + HACK_TO_DISABLE_SHIELDS) > GAP) ?
							"Hacking Failure 1" : "Hacking Failure 2");
					combat.sendMessage(target, "You catch an attempt by the " + actor + " to " +
							"hack into your ship's computer systems and disable its shields. " +
							"Fortunately, you manage to lock them out of your ship's " +
							"systems before they can do any harm.",
							(roll - (baseChance + HACK_TO_DISABLE_SHIELDS) > GAP) ?
							"Hacking Failure 1" : "Hacking Failure 2");
					return hackFailed();
				}
			} else if (result.startsWith(DESTROY)) {
				// Explode ship
				boolean success = (roll < baseChance + HACK_TO_DESTROY_SHIP);
				if (success) {
					msg = h == null ? "After some time spent carefully probing the enemy defenses, " +
							"you manage to gain access to the reactor control systems, and shut " +
							"down the containment fields!" :
						"After some time spent carefully probing the enemy defenses, " +
						h.getFormalName() + " manages to " +
						"gain access to the reactor control systems, and shuts down the " +
						"containment fields!";
					combat.sendMessage(actor, msg, "Hacking Success");
					combat.sendMessage(target, "Suddenly, a warning siren goes off. Your enemies " +
							"have managed to hack into the computer systems of the " + target + 
							" and have disabled the reactor containment fields. You " +
							"race to bring them back on-line, but it's too late: the reactor " +
							"explodes, tearing the ship apart.", "Hacking Success");
					// A successful reactor hack skips the Directions built here and hands the
					// result to Util.explode.
					return Util.explode(combat, target);
				} else {
					if (baseChance + HACK_TO_DESTROY_SHIP > 60) {
						msg = "The " + target.get(ShipStat.NAME) + "'s computer systems " +
								"are more resilient than expected: ";
					} else if (baseChance + HACK_TO_DESTROY_SHIP < 25) {
						msg = "As predicted, the security of the " + target.get(ShipStat.NAME) + "'s computers is too good: ";
					} else {
						msg = "";
					}
					msg += h == null ? "You attempt to access the reactor control systems of the " +
							target + ". Unfortunately, " +
							"your attempts are soon detected and you are locked out of their " +
							"systems." :
						h.getFormalName() + " attempts to access the " +
						"reactor control systems of the " + target + ". Unfortunately, " +
						Encounter.their(h) + " attempts are soon detected and " + Encounter.they(h) +
						" is locked out of their systems.";
					combat.sendMessage(actor, msg, 
							(roll - (baseChance + HACK_TO_DESTROY_SHIP) > GAP) ?
							"Hacking Failure 1" : "Hacking Failure 2");
					combat.sendMessage(target, "You catch an attempt by the " + actor + " to " +
							"hack into your ship's reactor control systems. " +
							"Fortunately, you manage to lock them out before they can do " +
							"any damage.", 
							(roll - (baseChance + HACK_TO_DESTROY_SHIP) > GAP) ?
							"Hacking Failure 1" : "Hacking Failure 2");
					return hackFailed();
				}
			} else if (result.startsWith(DISABLE)) {
				boolean success = (roll < baseChance + HACK_TO_DISABLE_SHIP);
				if (success) {
					// Disable ship
					msg = h == null ? "You manage to shut down the enemy ship's power distribution systems." :
						"Several minutes of silence pass as " + h.getFormalName() +
						" enters increasingly arcane commands into " + Encounter.their(h) +
						" console. Eventually, " + Encounter.they(h) + " announces that the enemy ship's " +
						"power distribution systems have been burnt out, leaving it " +
						"floating disabled in space.";
					combat.sendMessage(actor, msg, "Hacking Success");
					combat.sendMessage(target, "The lights flicker, and a shudder goes through the ship. " +
							"All of the consoles have gone dark. " +
							"It appears that your enemies have managed to disable the " +
							"power distribution systems of the " + target + ", leaving it to " +
							"float in space helplessly.", "Hacking Success");
					// STRUCTURE_LEFT is set to half of MAX_STRUCTURE minus one, using integer
					// division, and shields are set to 0. For example, a MAX_STRUCTURE of 40
					// leaves 19, and 41 also leaves 19.
					return new Directions("Ship disable", new Direction(new HPChange(target),
							Changes.set(target, ShipStat.STRUCTURE_LEFT, target.get(ShipStat.MAX_STRUCTURE) / 2 - 1),
							Changes.set(target, ShipStat.SHIELDS_LEFT, 0)));
				} else {
					if (baseChance + HACK_TO_DISABLE_SHIP > 60) {
						msg = "The " + target.get(ShipStat.NAME) + "'s computer systems " +
								"are more resilient than expected: ";
					} else if (baseChance + HACK_TO_DISABLE_SHIP < 25) {
						msg = "As predicted, the security of the " + target.get(ShipStat.NAME) + "'s computers is too good: ";
					} else {
						msg = "";
					}
					msg += h == null ? "You attempt to access the power distribution systems of the " +
							target + ". Unfortunately, " +
							"your attempts are soon detected and you are locked out of their " +
							"systems." :
						h.getFormalName() + " has barely started on " +
						Encounter.their(h) + " attempt to disable the " + target + " when " +
						Encounter.their(h) + " console emits a loud " +
						"beep: " + Encounter.Their(h) + " intrusion has been " +
						"detected and repelled.";
					combat.sendMessage(actor, msg,
							(roll - (baseChance + HACK_TO_DISABLE_SHIP) > GAP) ?
							"Hacking Failure 1" : "Hacking Failure 2");
					combat.sendMessage(target, "You catch an attempt by the " + actor + " to " +
							"hack into your ship's computers and disable its power " +
							"distribution systems." +
							"Fortunately, you manage to lock them out of your ship's " +
							"systems before they can do any harm.",
							(roll - (baseChance + HACK_TO_DISABLE_SHIP) > GAP) ?
							"Hacking Failure 1" : "Hacking Failure 2");
					return hackFailed();
				}
			}
			// This is reached only when the answer matches none of the ship options. It clears the
			// per-turn flag but still returns the failure Directions.
			combat.getSide(actor).setHasHackedThisTurn(false);
			return hackFailed();
		}
	}

	/**
	 * Hacking uses neither energy nor moves. The once-per-turn flag is the only limit on using it.
	 */
	@Override
	public int getEnergyUse() { return 0; }
	
	@Override
	public int getMovesUse() {
		return 0;
	}

	@Override
	public CombatShip getTarget() {
		return target;
	}

	@Override
	public CombatShip getActor() {
		return actor;
	}
	
	/**
	 * Every failure, whether on a missile or a ship, adds a new SecurityAlert to the target.
	 */
	private Directions hackFailed() {
		return new Directions("Hacking " + target + " failed", new Direction(Changes.add(target, new SecurityAlert())));
	}
	
	/**
	 * This is the effect that marks a target as having caught an intrusion. As a ShipStatModifier
	 * on HACK_FAILED, it makes that stat read true, which is what isAllowed checks.
	 */
	private static class SecurityAlert implements Effect, ShipStatModifier<Boolean> {
		int turnsLeft = 5;

		@Override
		public String getName() {
			return "Security alert";
		}

		@Override
		public boolean turn() {
			// The pre-decrement makes the fifth call return true. isGone reports the same end
			// condition.
			return --turnsLeft <= 0;
		}

		@Override
		public Question getQuestion(CombatShip ship, Combat combat) {
			return null;
		}

		@Override
		public Question giveAnswer(Question question, String answer,
				CombatShip ship, Combat combat) { return null; }

		@Override
		public boolean isGone() {
			return turnsLeft <= 0;
		}

		@Override
		public String getImagePath() {
			return "badges/compalert.png";
		}

		@Override
		public boolean hasLevels() {
			return false;
		}

		@Override
		public int getLevel() {
			return -1;
		}

		@Override
		public String getDescription() {
			return "Security alert";
		}

		@Override
		public ShipStat<Boolean> getStat() {
			return ShipStat.HACK_FAILED;
		}

		@Override
		public Boolean modify(Boolean v) {
			return Boolean.TRUE;
		}
	}
}
