package com.braveno.sess.baseencounterpack;

import com.braveno.sess.Cargo;
import com.braveno.sess.CrewMember;
import com.braveno.sess.Encounter;
import com.braveno.sess.Skill;
import com.braveno.sess.Universe;
import com.braveno.sess.addonchooser.AddonChooser;
import com.braveno.sess.addonchooser.NotPassenger;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.strategyai.AISettings;

import java.util.List;

/**
 * Random encounter of the base pack: an automated laser turret left guarding a system. Hacking
 * it wins the turret for the ship's cargo hold; a failed hack, or shooting first, starts a fight
 * that leaves the turret salvageable if it was only disabled. Giving it a wide berth, fleeing or
 * losing keeps it there for a later visit.
 */
public class LaserTurret extends Encounter {
	private static final String HACK = "Have someone hack its targeting computer.";
	private static final String SHOOT = "Shoot it before it shoots us.";
	private static final String LEAVE = "Give it a wide berth.";

	public LaserTurret(Universe u) {
		super(u, "Laser Turret", 0);
	}

	/**
	 * No kill here: kill is called only after a successful hack or a disabled turret, so every
	 * other path leaves the turret for a later visit.
	 */
	public void run() throws InterruptedException {
		CrewMember sensors = myShip().findCrewMemberWithSkill(Skill.SENSORS, true);
		String msg = "Orbiting " + myStar().getName() + " all on its own is a laser turret: a stubby gun "
				+ "barrel on a power core the size of a house, with a sensor dish on top and no ship attached "
				+ "to any of it. As you approach, the barrel swings round to follow you.\n"
				+ "\"It's live, " + Sir() + ",\" " + sensors.getFormalName() + " says. \"Whoever left it "
				+ "here is long gone, but it's still guarding the system. I think it's deciding whether we "
				+ "count as trespassers.\"\n"
				+ "What do you do?";
		// The loop exists only so that cancelling the hacker choice asks again; every other path
		// returns.
		while (true) {
			myShip().highlightCrew(sensors);
			String choice = interact(msg, HACK, SHOOT, LEAVE);
			myShip().clearHighlightCrew();
			if (choice.equals(HACK)) {
				// Exactly one crew member, passengers excluded; an empty list means the choice was
				// cancelled.
				List<CrewMember> hackers = AddonChooser.choose(getUniverse(),
						"Who tries to hack the turret?",
						myShip().crew.getCurrent(), 1, 1, true, new NotPassenger());
				// Cancelling the choice goes back to the question.
				if (hackers.isEmpty()) { continue; }
				hack(hackers.get(0));
				return;
			}
			if (choice.equals(SHOOT)) {
				// The player fires first here; after a failed hack the turret starts instead.
				fight(false);
				return;
			}
			message("You keep well outside the turret's reach. Its barrel follows you all the way across "
					+ "the system, in a manner you can only describe as pointed.");
			return;
		}
	}

	private void hack(CrewMember hacker) throws InterruptedException {
		myShip().highlightCrew(hacker);
		if (hacker.skillCheck(Skill.COMPUTERS, 30, null, getRandom())) {
			kill();
			hacker.changeHappiness(5, "outwitting the laser turret");
			// Found equipment goes into the cargo hold, from where the player installs it.
			myShip().give((Cargo) Cargos.getLaserTurret());
			message(hacker.getFormalName() + " spends a tense hour whispering to the turret's targeting "
					+ "computer over a tight-beam link, and eventually persuades it that the " + shipName()
					+ " is its long-lost owner. The turret powers down obediently, and your engineers cut it "
					+ "loose from its core and bring it aboard.");
			myShip().clearHighlightCrew();
			return;
		}
		jingle("panic");
		message(hacker.getFormalName() + " is halfway through the turret's security when its sensor dish "
				+ "swivels round and locks on. Apparently it has decided that people who try to hack it "
				+ "count as trespassers.");
		myShip().clearHighlightCrew();
		fight(true);
	}

	private void fight(boolean turretStarts) throws InterruptedException {
		AISettings settings = new AISettings();
		settings.dmgToEnemyPreference = AISettings.AGGRESSIVE;
		CombatShip turret = Armoury.getLaserTurret(getUniverse());
		runCombat("Laser Turret", settings, turretStarts, null, turret);
		// Nothing is killed on this path, so the turret is met again.
		if (lostOrFled("You put some distance between yourself and the turret, which goes back to guarding "
				+ "nothing in particular.", true)) {
			return;
		}
		if (!turret.isDisabled()) {
			// The player's ship was disabled: the turret loses interest once it drifts out of range.
			message("Your crippled ship drifts out of the turret's arc of fire, and it loses interest. It "
					+ "takes the engineers most of a day to coax the engines back to life.");
			myShip().makeUnDisabled();
			return;
		}
		kill();
		changeScore("Combat", 10);
		// Disabled but still alive leaves the gun to salvage; destroyed leaves nothing. Both
		// outcomes kill the encounter and score the fight.
		if (turret.isAlive()) {
			myShip().give((Cargo) Cargos.getLaserTurret());
			message("The turret's power core is a smoking ruin, but the gun itself has come through without "
					+ "a scratch. Your engineers cut it loose and bring it aboard.");
		} else {
			message("When the glare fades, nothing bigger than your hand is left of the turret. The system "
					+ "is, at last, unguarded.");
		}
	}
}
