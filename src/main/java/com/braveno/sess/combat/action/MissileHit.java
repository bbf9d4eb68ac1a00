/*
 * Resolves a missile reaching its target: the acting ship is destroyed and its damage reaches the
 * target through a follow-up beam attack. run puts together the explosion effects and a direction
 * that zeroes the actor's structure. It then chains a BeamWeaponAction as the next action, so the
 * damage goes through the beam-weapon rules only after the explosion directions.
 */
package com.braveno.sess.combat.action;

import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatRules;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.CombatUtils;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.Util;
import com.braveno.sess.combat.direction.Changes;
import com.braveno.sess.combat.direction.Direction;
import com.braveno.sess.combat.direction.Directions;
import com.braveno.sess.combat.direction.TimedDirection;
import com.braveno.sess.combat.equipment.BeamWeapon;
import com.braveno.sess.combat.visual.ShipExplosion;
import com.braveno.sess.gui.combat.WeaponGraphics;

import java.util.List;

public class MissileHit implements Action {
  public MissileHit(int damage, Combat combat, CombatShip actor, CombatShip target) {
    this.damage = damage;
    this.combat = combat;
    this.actor = actor;
    this.target = target;
  }
  
  public boolean noTarget() { return false; }
  
  @Override
  public int getEnergyUse() { return 0; }

  @Override
  public int getMovesUse() { return 0; }
  
  private int damage;
  private Combat combat;
  private CombatShip actor;
  private CombatShip target;

  @Override
  public CombatShip getActor() {
    return actor;
  }

  @Override
  public CombatShip getTarget() {
    return target;
  }
  
  @Override
  public String getName() {
    return "Hit " + target.get(ShipStat.NAME);
  }
  
  @Override
  public String getDescription() {
    return null;
  }
  
  public String getShortcut() {
    return null;
  }

  @Override
  public boolean isAllowed() {
    // Allowed only when CombatUtils reports a distance of zero or less, meaning the actor touches
    // or overlaps the target.
    return CombatUtils.getDistance(actor, target) <= 0;
  }

  @Override
  public Directions run() {
    // A single-shot beam weapon built on the spot carries this action's damage, and its instant
    // shot speed means the hit needs no travel time.
    BeamWeapon blast =
        new BeamWeapon("Missile blast", damage, 1073741823, CombatRules.ShotSpeed.INSTANT, 1, 0, 0, 0, WeaponGraphics.NONE);
    // The explosion effect list from Util is extended in place with a zero-delay direction, so the
    // structure change plays together with those effects.
    List<TimedDirection> dirs = Util.shipExplosionFX(combat, actor);
    Direction explode = new Direction(new ShipExplosion(actor), Changes.set(actor, ShipStat.STRUCTURE_LEFT, 0));
    dirs.add(new TimedDirection(explode, 0));
    Directions d = new Directions(actor.get(ShipStat.NAME) + " explodes", dirs);
    // The blast is chained as the next action rather than applied here, so the target takes damage
    // only after the actor's explosion has been shown.
    d.setNextAction(new BeamWeaponAction(blast, combat, actor, target));
    return d;
  }
}
