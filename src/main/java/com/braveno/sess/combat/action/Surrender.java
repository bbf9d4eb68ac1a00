/*
 * Lets the actor surrender to the side of the target ship, using a surrender plot offered by the
 * target's commander. isAllowed requires a target with a commander whose surrenderToMePlot is
 * non-null. run executes that plot directly against the combat.
 */
package com.braveno.sess.combat.action;

import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.Commander;
import com.braveno.sess.combat.direction.Directions;

public class Surrender implements Action {
  private final Combat combat;
  private final CombatShip actor;
  private final CombatShip target;

  public Surrender(Combat combat, CombatShip actor, CombatShip target) {
    this.combat = combat;
    this.actor = actor;
    this.target = target;
  }

  @Override
  public String getName() {
    return "Surrender";
  }

  @Override
  public String getDescription() {
    return "to the " + combat.getSide(target).getName();
  }

  @Override
  public boolean isAllowed() {
    // run dereferences the target's commander and plot without checks, so it relies on these null
    // checks having passed first.
    if (target == null) {
      return false;
    }
    Commander c = combat.getCommander(target);
    if (c == null) {
      return false;
    }
    return c.surrenderToMePlot() != null;
  }

  @Override
  public Directions run() {
    combat.getCommander(target).surrenderToMePlot().run(combat);
    // The plot has already taken effect, so NONE returns no directions to play back.
    return Directions.NONE;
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
  public CombatShip getTarget() {
    return target;
  }

  @Override
  public CombatShip getActor() {
    return actor;
  }
}
