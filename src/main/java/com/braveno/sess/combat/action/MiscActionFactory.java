/*
 * Builds the list of non-weapon actions that the actor can take against the target. It creates
 * each candidate and keeps it only if isAllowed returns true. The order is flee, evasive
 * manoeuvres, hack and surrender, followed by tractor beam actions for the actor's equipment.
 */
package com.braveno.sess.combat.action;

import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.equipment.CombatEquipment;
import com.braveno.sess.combat.equipment.TractorBeam;

import java.util.ArrayList;
import java.util.Collection;

public class MiscActionFactory implements ActionFactory {
	@Override
	public Collection<Action> getAvailableActions(Combat combat, CombatShip actor, CombatShip target) {
		ArrayList<Action> list = new ArrayList<Action>();
		FleeAction fleeAction = new FleeAction(combat, actor);
		if (fleeAction.isAllowed()) {
			list.add(fleeAction);
		}
		EvasiveManoeuvres ev = new EvasiveManoeuvres(actor);
		if (ev.isAllowed()) {
			list.add(ev);
		}
		Hack h = new Hack(actor, target, combat);
		if (h.isAllowed()) {
			list.add(h);
		}
		Surrender s = new Surrender(combat, actor, target);
		if (s.isAllowed()) {
			list.add(s);
		}
		// Each TractorBeam in the equipment gets both a fire candidate and a release candidate, so
		// two beams can add up to four entries. Other equipment is skipped.
		for (CombatEquipment e : actor.getEquipment()) {
			if (e instanceof TractorBeam) {
				FireTractorBeam f = new FireTractorBeam(actor, target, (TractorBeam) e, combat);
				if (f.isAllowed()) {
					list.add(f);
				}
				ReleaseTractorBeam r = new ReleaseTractorBeam(actor, target, (TractorBeam) e, combat);
				if (r.isAllowed()) {
					list.add(r);
				}
			}
		}
		return list;
	}
}
