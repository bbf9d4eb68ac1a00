/*
 * Lets the acting ship destroy itself at no energy or move cost. It has no target, has no
 * preconditions in isAllowed, and passes all of its work to Util.explode.
 */
package com.braveno.sess.combat.action;

import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.Util;
import com.braveno.sess.combat.direction.Directions;

public class SelfDestruct implements Action {
  private CombatShip actor;
  private Combat c;
  
  public SelfDestruct(CombatShip actor, Combat c) {
    this.actor = actor;
    this.c = c;
  }
  
  @Override
  public CombatShip getActor() {
    return actor;
  }
  
  @Override
  public String getName() {
    return "Self-destruct!";
  }
  
  public String getShortcut() {
    return null;
  }

  @Override
  public CombatShip getTarget() {
    return null;
  }

  public boolean noTarget() {
    return true;
  }

  @Override
  public int getEnergyUse() {
    return 0;
  }

  @Override
  public int getMovesUse() {
    return 0;
  }

  @Override
  public String getDescription() {
    return null;
  }

  @Override
  public boolean isAllowed() {
    // No check on disabled state, moves or energy, so the action stays available in any situation.
    return true;
  }

  @Override
  public Directions run() {
    return Util.explode(c, actor);
  }
}
