/*
 * Chooses and applies a random consequence when a ship's hull is hit. getConsequence builds the
 * plots the victim can still suffer from its current effects, speed and crew, drops those already
 * in prevConsequences, and returns one at random or null. Each plot's run either adds a
 * SystemDamageEffect or kills a crew member, then asks the victim's commander a message question
 * with a damage image. Equality by victim identity, plus the crew member for DeadCrew, is what
 * lets removeAll filter out repeats.
 */
package com.braveno.sess.combat;

import com.braveno.sess.CombatPlot;
import com.braveno.sess.CrewMember;
import com.braveno.sess.Skill;
import com.braveno.sess.combat.effect.Effect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static com.braveno.sess.Skill.COMPUTERS;
import static com.braveno.sess.Skill.DOCTOR;
import static com.braveno.sess.Skill.ENGINEER;
import static com.braveno.sess.Skill.GUNNER;
import static com.braveno.sess.Skill.NAVIGATOR;
import static com.braveno.sess.Skill.PILOT;
import static com.braveno.sess.Skill.SENSORS;
import static com.braveno.sess.combat.ShipStat.AGILITY;
import static com.braveno.sess.combat.ShipStat.AIM;
import static com.braveno.sess.combat.ShipStat.ENERGY_OUTPUT;
import static com.braveno.sess.combat.ShipStat.NAME;
import static com.braveno.sess.combat.ShipStat.SPEED;

public class StructureHitConsequences {
	private StructureHitConsequences() {}
	
	public static CombatPlot getConsequence(CombatShip victim, List<CombatPlot> prevConsequences, Combat c) {
		ArrayList<CombatPlot> possibilities = new ArrayList<CombatPlot>();
		// Engine damage comes in two stages: a ship with positive speed first gets "Engines
		// damaged", and only a ship that already has it can get "Engines disabled"; a ship with
		// speed 0 is offered neither.
		if (victim.get(SPEED) > 0 && !hasEffect("Engines damaged", victim)) {
			possibilities.add(new EngineDamage(victim));
		}
		if (victim.get(SPEED) > 0 && hasEffect("Engines damaged", victim) && !hasEffect("Engines disabled", victim)) {
			possibilities.add(new EngineDisabled(victim));
		}
		if (!hasEffect("Emergency power only", victim)) {
			possibilities.add(new ReactorOffline(victim));
		}
		if (!hasEffect("Manoeuvring jets damaged", victim)) {
			possibilities.add(new ManoeuvringJetsDamaged(victim));
		}
		if (!hasEffect("Disabled targeting computer", victim)) {
			possibilities.add(new DisabledTComp(victim));
		}
		// Works on a copy so that dropping passengers and the captain leaves the ship's crew
		// untouched.
		ArrayList<CrewMember> pVs = new ArrayList<CrewMember>(victim.getCrew());
		Iterator<CrewMember> it = pVs.iterator();
		while (it.hasNext()) {
			CrewMember cm = it.next();
			if (cm.properties.contains("isPassenger") || cm.properties.contains("isCaptain")) {
				it.remove();
			}
		}
		if (!pVs.isEmpty()) {
			// Only one random eligible crew member is offered per call, so a DeadCrew in
			// prevConsequences is filtered only if it names that same member.
			CrewMember cv = pVs.get(c.getRandom().nextInt(pVs.size()));
			possibilities.add(new DeadCrew(victim, cv));
		}
		// Relies on the equals of the plot classes; e.g. an EngineDamage already chosen for this
		// victim can't be offered again.
		possibilities.removeAll(prevConsequences);
		// Returns null when no candidate is left after filtering.
		return possibilities.isEmpty() ? null : possibilities.get(c.getRandom().nextInt(possibilities.size()));
	}
	
	private static boolean hasEffect(String name, CombatShip victim) {
		return getEffect(name, victim) != null;
	}
	
	/**
	 * Returns the first effect whose name matches exactly; the names checked are the ones the
	 * plots below pass to SystemDamageEffect.
	 */
	private static Effect getEffect(String name, CombatShip victim) {
		for (Effect e : victim.getEffects()) {
			if (e.getName().equals(name)) {
				return e;
			}
		}
		return null;
	}
	
	private static class EngineDamage implements CombatPlot {
		private final CombatShip victim;

		private EngineDamage(CombatShip victim) {
			this.victim = victim;
		}
	
		@Override public void run(Combat c) {
			// The delta is minus half the current speed, with integer division rounding toward
			// zero, e.g. speed 7 gives -3; it takes 100 repair points to clear.
			victim.addEffect(new SystemDamageEffect(victim, "Engines damaged", SPEED, -victim.get(SPEED)/2, 100, "The ship's engines are back online."));
			Commander cm = c.getCommander(victim);
			cm.askQuestion(new Question("Your ship's engines are hit, reducing your speed to half.", victim.getGraphics().name + "/damage/enginesdamaged"));
		}
		
		@Override
		public boolean equals(Object o) {
			// Equal only for the same victim object, so the same kind of hit on another ship
			// counts as a different plot.
			return (o instanceof EngineDamage) ? ((EngineDamage)o).victim == victim : false;
	    }

	    @Override
	    public int hashCode() {
	        // The hash uses only the victim, which matches equals.
	        int hash = 3;
	        hash = 41 * hash + (this.victim != null ? this.victim.hashCode() : 0);
	        return hash;
	    }
	}
	
	private static class EngineDisabled implements CombatPlot {
		private final CombatShip victim;

		public EngineDisabled(CombatShip victim) {
			this.victim = victim;
		}
	
		@Override public void run(Combat c) {
			// Removes the half-speed effect first so the two engine effects don't stack; the new
			// delta negates the speed read after that removal.
			victim.removeEffect(getEffect("Engines damaged", victim));
			victim.addEffect(new SystemDamageEffect(victim, "Engines disabled", SPEED, -victim.get(SPEED), 200, "The ship's engines have been repaired."));
			Commander cm = c.getCommander(victim);
			cm.askQuestion(new Question("Another hit leaves your ship's engines disabled.", victim.getGraphics().name + "/damage/enginesdisabled"));
		}
		
		@Override
		public boolean equals(Object o) {
			return (o instanceof EngineDisabled) ? ((EngineDisabled)o).victim == victim : false;
	    }

	    @Override
	    public int hashCode() {
	        int hash = 5;
	        hash = 19 * hash + (this.victim != null ? this.victim.hashCode() : 0);
	        return hash;
	    }
	}
	
	private static class ReactorOffline implements CombatPlot {
		private final CombatShip victim;

		public ReactorOffline(CombatShip victim) {
			this.victim = victim;
		}
	
		@Override public void run(Combat c) {
			// Energy output drops by three quarters using integer math, e.g. output 10 gives -30/4
			// = -7; it takes 240 repair points to clear.
			victim.addEffect(new SystemDamageEffect(victim, "Emergency power only", ENERGY_OUTPUT, -victim.get(ENERGY_OUTPUT)*3/4, 240, "The main reactor of the " + victim.get(NAME) + " is back online."));
			Commander cm = c.getCommander(victim);
			cm.askQuestion(new Question(
				"The main reactor core of the " + victim.get(NAME) + " has taken damage, and " +
				"has been shut down for safety, reducing the ship to emergency power only.",
			victim.getGraphics().name + "/damage/reactor"));
		}

		@Override
		public boolean equals(Object o) {
			return (o instanceof ReactorOffline) ? ((ReactorOffline)o).victim == victim : false;
	    }

	    @Override
	    public int hashCode() {
	        int hash = 7;
	        hash = 71 * hash + (this.victim != null ? this.victim.hashCode() : 0);
	        return hash;
	    }
	}
	
	private static class ManoeuvringJetsDamaged implements CombatPlot {
		private final CombatShip victim;

		public ManoeuvringJetsDamaged(CombatShip victim) {
			this.victim = victim;
		}
	
		@Override public void run(Combat c) {
			Commander cm = c.getCommander(victim);
			// A fixed agility penalty of 2 that takes 90 repair points to clear.
			victim.addEffect(new SystemDamageEffect(victim, "Manoeuvring jets damaged", AGILITY, -2, 90, "All manoeuvring jets are functioning again."));
			cm.askQuestion(new Question("One of your ship's manoeuvring jets has been disabled. This greatly reduces the effectiveness of evasive manoeuvres.", victim.getGraphics().name + "/damage/manoeuvring"));
		}
		
		@Override
		public boolean equals(Object o) {
			return (o instanceof ManoeuvringJetsDamaged) ? ((ManoeuvringJetsDamaged)o).victim == victim : false;
	    }

	    @Override
	    public int hashCode() {
	        int hash = 7;
	        hash = 97 * hash + (this.victim != null ? this.victim.hashCode() : 0);
	        return hash;
	    }
	}
	
	private static class DisabledTComp implements CombatPlot {
		private final CombatShip victim;

		public DisabledTComp(CombatShip victim) {
			this.victim = victim;
		}
	
		@Override public void run(Combat c) {
			Commander cm = c.getCommander(victim);
			// Aim drops by a fixed 70; at 40 points this is the smallest repair budget of these
			// plots.
			victim.addEffect(new SystemDamageEffect(victim, "Disabled targeting computer", AIM, -70, 40, "The targeting computer on the " + victim.get(NAME) + " has " + "been repaired."));
			cm.askQuestion(new Question("A direct hit to the bridge knocks out your ship's targeting computer.", victim.getGraphics().name + "/damage/computer"));
		}
		
		@Override
		public boolean equals(Object o) {
			return (o instanceof DisabledTComp) ? ((DisabledTComp)o).victim == victim : false;
	    }

	    @Override
	    public int hashCode() {
	        int hash = 7;
	        hash = 97 * hash + (this.victim != null ? this.victim.hashCode() : 0);
	        return hash;
	    }
	}
	
	private static class DeadCrew implements CombatPlot {
		private final CombatShip victim;
		private final CrewMember deadUn;

		public DeadCrew(CombatShip victim, CrewMember deadUn) {
			this.victim = victim;
			this.deadUn = deadUn;
		}
	
		@Override public void run(Combat c) {
			// Later checks override earlier ones: bridge skills win over doctor, doctor wins over
			// engineer, and crew with none of these are placed in quarters.
			String where = "crew quarters";
			String img = "quarters";
			if (deadUn.hasSkill(ENGINEER)) {
				where = "the engineering section";
				img = "engineering";
			}
			if (deadUn.hasSkill(DOCTOR)) {
				where = "sickbay";
				img = "sickbay";
			}
			if (deadUn.hasSkill(PILOT) || deadUn.hasSkill(GUNNER) || deadUn.hasSkill(SENSORS) || deadUn.hasSkill(COMPUTERS) || deadUn.hasSkill(NAVIGATOR)) {
				where = "the bridge";
				img = "bridge";
			}
			Commander cm = c.getCommander(victim);
			// The message below is built after kill, from the same CrewMember object.
			victim.kill(deadUn);
			String skills = "";
			if (!deadUn.getSkills().isEmpty()) {
				for (Skill s : deadUn.getSkills()) { skills += s.getName() + ", "; }
				// Trims the trailing comma and space, e.g. two skills named A and B give " (A,
				// B)".
				skills = " (" + skills.substring(0, skills.length() - 2) + ")";
			}
			cm.askQuestion(new Question(deadUn.getFormalName() + skills + " is killed by a direct hit to " + where + ".", victim.getGraphics().name + "/damage/" + img));
		}
		
		@Override
		public boolean equals(Object o) {
			if (!(o instanceof DeadCrew)) {
				return false;
			}
			DeadCrew dc2 = (DeadCrew) o;
			// Matches both the victim and the chosen crew member, by identity.
			return this.victim == dc2.victim && this.deadUn == dc2.deadUn;
	    }

	    @Override
	    public int hashCode() {
	        int hash = 7;
	        hash = 31 * hash + (this.victim != null ? this.victim.hashCode() : 0);
	        hash = 31 * hash + (this.deadUn != null ? this.deadUn.hashCode() : 0);
	        return hash;
	    }
	}
}
