package com.braveno.sess.combat.action;

import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.direction.Directions;

/**
 * An Action is something a ship can do. Some Actions may need a target.
 */
public interface Action {
  public String getName();
  public String getDescription();
  public boolean isAllowed();
  /**
   * Performs the action and returns the Directions that carry its changes and visuals.
   */
  public Directions run();
  public int getEnergyUse();
  public int getMovesUse();
  /**
   * Null for untargeted actions. ActionProvider sorts actions into targeted and untargeted by this
   * value.
   */
  public CombatShip getTarget();
  public CombatShip getActor();
}
