/*
 * Gathers the actions a ship may take by asking each registered factory in turn and joining their
 * results. The two filtered variants split that same list by whether an action has a target.
 */
package com.braveno.sess.combat.action;

import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;

import java.util.ArrayList;
import java.util.List;

public class ActionProvider {
	/**
	 * Factory order sets list order, so weapon actions come before misc actions.
	 */
	private static final ActionFactory[] FACTORIES = {
		new WeaponActionFactory(), new MiscActionFactory()
	};

	public static List<Action> getAvailableActions(Combat combat, CombatShip actor, CombatShip target) {
		ArrayList<Action> list = new ArrayList<Action>();
		for (ActionFactory f : FACTORIES) {
			list.addAll(f.getAvailableActions(combat, actor, target));
		}
		return list;
	}

	/**
	 * Each call queries every factory afresh and keeps only actions that report a non-null target.
	 */
	public static List<Action> getAvailableTargetedActions(Combat combat, CombatShip actor, CombatShip target) {
		ArrayList<Action> list = new ArrayList<Action>();
		for (ActionFactory f : FACTORIES) {
			for (Action a : f.getAvailableActions(combat, actor, target)) {
				if (a.getTarget() != null) {
					list.add(a);
				}
			}
		}
		return list;
	}

	/**
	 * The actor is passed as its own target so the factories still run; only actions with a null
	 * target are kept.
	 */
	public static List<Action> getAvailableUntargetedActions(Combat combat, CombatShip actor) {
		ArrayList<Action> list = new ArrayList<Action>();
		for (ActionFactory f : FACTORIES) {
			for (Action a : f.getAvailableActions(combat, actor, actor)) {
				if (a.getTarget() == null) {
					list.add(a);
				}
			}
		}
		return list;
	}
}
