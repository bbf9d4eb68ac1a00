package com.braveno.sess.combat.action;

import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;

import java.util.Collection;

/**
 * Returns all Actions an actor can perform, possibly on some target.
 */
public interface ActionFactory {
  /**
   * The target may be the actor itself when only untargeted actions are wanted.
   */
  public Collection<Action> getAvailableActions(Combat combat, CombatShip actor, CombatShip target);
}
