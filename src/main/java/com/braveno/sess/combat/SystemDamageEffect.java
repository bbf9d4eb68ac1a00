/*
 * Applies a ship-stat penalty that stays until the crew's summed engineering skill has worked off
 * a repair-point budget. turn subtracts that sum each call and returns true once the budget is
 * used up and the ship isn't disabled; getQuestion checks the same condition one turn ahead and
 * returns the repair message.
 */
package com.braveno.sess.combat;

import com.braveno.sess.CrewMember;
import com.braveno.sess.Skill;
import com.braveno.sess.combat.effect.ChangeIntShipStatEffect;

public class SystemDamageEffect extends ChangeIntShipStatEffect {
	private final CombatShip victim;
	private int repairLeft;
	private final String repairMsg;
	
	public SystemDamageEffect(CombatShip victim, String name, ShipStat<Integer> stat, int delta, int repairPoints, String repairMsg) {
		super(name, "badges/damage.png", stat, delta);
		this.victim = victim;
		this.repairLeft = repairPoints;
		this.repairMsg = repairMsg;
	}
	
	private int engineering() {
    	int eng = 0;
    	for (CrewMember cm : victim.getCrew()) { eng += cm.getSkillLevel(Skill.ENGINEER); }
    	return eng;
	}
	
	@Override public boolean turn() {
		// E.g. a budget of 100 with engineering levels 3 and 2 takes 20 calls to reach zero.
		repairLeft -= engineering();
    	return !victim.isDisabled() && repairLeft <= 0;
	}
	
	@Override public Question getQuestion(CombatShip ship, Combat combat) {
		return !victim.isDisabled() && (repairLeft - engineering()) <= 0 ? new Question(repairMsg, "help/badges/engineer") : null;
    }
}
