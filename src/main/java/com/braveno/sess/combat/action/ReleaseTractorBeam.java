/*
 * Ends a tractor beam's hold on a target at no energy or move cost. run removes the beam's
 * persistent beam from the combat immediately and returns a direction that plays the removal
 * visual.
 */
package com.braveno.sess.combat.action;

import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.direction.Direction;
import com.braveno.sess.combat.direction.Directions;
import com.braveno.sess.combat.equipment.TractorBeam;
import com.braveno.sess.combat.visual.RemovePersistentBeam;

public class ReleaseTractorBeam implements Action {
  private final CombatShip actor;
  private final CombatShip target;
  private final TractorBeam beam;
  private final Combat c;
  
  @Override
  public String getName() {
    return "Release " + target.get(ShipStat.NAME) + " from " + beam.getName();
  }

  public ReleaseTractorBeam(CombatShip actor, CombatShip target, TractorBeam beam, Combat c) {
    this.actor = actor;
    this.target = target;
    this.beam = beam;
    this.c = c;
  }

  @Override
  public String getDescription() {
    return "";
  }

  @Override
  public boolean isAllowed() {
    // Allowed only while the beam is ready and its current target is this exact ship instance.
    return beam.isReady() && beam.getTarget() == target;
  }

  @Override
  public Directions run() {
    // The persistent beam is captured before removal, so the visual still receives it. Removal
    // changes combat state at once rather than through a Change in the direction.
    FireTractorBeam.PersistentTractor pt = beam.getBeam();
    c.removePersistentBeam(beam.getBeam());
    return new Directions(
        actor.get(ShipStat.NAME) + " releases " + beam.getName() + " from " + target.get(ShipStat.NAME),
        new Direction(new RemovePersistentBeam(pt)));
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
