/*
 * Moves a target ship by dx, dy using the unused momentum of the actor's tractor beams that hold
 * that target. Capacity is the sum of free momentum on those beams, less the momentum needed to
 * hold the target in place, which is its base speed times base size. Moving costs distance times
 * base size. run spends that cost across the beams in list order and returns a fly animation that
 * keeps the target's rotation.
 */
package com.braveno.sess.combat.action;

import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.CombatUtils;
import com.braveno.sess.combat.PersistentBeam;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.direction.Changes;
import com.braveno.sess.combat.direction.Direction;
import com.braveno.sess.combat.direction.Directions;
import com.braveno.sess.combat.visual.FlyTo;

import java.util.ArrayList;
import java.util.List;

public class MoveWithTractorBeamAction implements Action {
  public MoveWithTractorBeamAction(CombatShip actor, CombatShip target, int dx, int dy, Combat c) {
    this.actor = actor;
    this.target = target;
    this.dx = dx;
    this.dy = dy;
    this.c = c;
  }

  private final CombatShip actor;
  private final CombatShip target;
  public final int dx;
  public final int dy;
  private final Combat c;
  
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
  
  @Override
  public String getName() {
    return "Move " + target.get(ShipStat.NAME) + " with tractor beam";
  }

  @Override
  public String getDescription() {
    return "";
  }

  @Override
  public boolean isAllowed() {
    // The target must fit at the shifted shape and pass canMove, and the capacity must cover
    // distance times base size, e.g. a 3/4 move of a size-5 target needs 25.
    return !actor.isDisabled() &&
        target.isAlive() &&
        getMoveCapacity(c, actor, target) >= getDistance() * target.getBase(ShipStat.SIZE) &&
        c.canPlaceAt(target, target.getShape().clone().translate(dx, dy)) &&
        CombatUtils.canMove(c, target.getShape(), dx, dy);
  }
  
  /**
   * Collects every persistent tractor beam in the combat that runs from exactly this actor to
   * exactly this target, compared by reference.
   */
  public static List<FireTractorBeam.PersistentTractor> getBeams(Combat c, CombatShip actor, CombatShip target) {
    ArrayList<FireTractorBeam.PersistentTractor> bs = new ArrayList<FireTractorBeam.PersistentTractor>();
    for (PersistentBeam b : c.getPersistentBeams()) {
      if (b instanceof FireTractorBeam.PersistentTractor) {
        FireTractorBeam.PersistentTractor pt = (FireTractorBeam.PersistentTractor) b;
        if (pt.from == actor && pt.to == target) {
          bs.add(pt);
        }
      }
    }
    return bs;
  }
  
  private int getDistance() {
    return (int) Math.ceil(Math.sqrt(dx * dx + dy * dy));
  }
  
  /**
   * Example: one beam with momentum 50 and 10 already used leaves 40 free; a target with speed 3
   * and size 5 needs 15 to hold, so the capacity is 25. Capacity never goes below 0.
   */
  public static int getMoveCapacity(Combat c, CombatShip actor, CombatShip target) {
    int momentum = 0;
    for (FireTractorBeam.PersistentTractor pt : getBeams(c, actor, target)) {
      momentum += pt.getBeam().getMomentum() - pt.getBeam().getUsedMomentum();
    }
    
    int momentumToImmobilise = target.getBase(ShipStat.SPEED) * target.getBase(ShipStat.SIZE);
    return Math.max(0, momentum - momentumToImmobilise);
  }
  
  @Override
  public Directions run() {
    // Each beam gives up to its free momentum until the cost is covered, e.g. a cost of 25 with
    // beams holding 20 and 10 free uses 20 and then 5.
    int momentumUsed = getDistance() * target.getBase(ShipStat.SIZE);
    
    for (FireTractorBeam.PersistentTractor pt : getBeams(c, actor, target)) {
      int mom = Math.min(momentumUsed, pt.getBeam().getMomentum() - pt.getBeam().getUsedMomentum());
      // Momentum is spent on the beams directly during run, not through a Change in the returned
      // direction.
      pt.getBeam().useMomentum(mom);
      momentumUsed -= mom;
    }
    return new Directions(
        target.get(ShipStat.NAME) + " is moved by tractor beam",
        new Direction(
            new FlyTo(target, dx, dy, target.get(ShipStat.ROTATION), false, "tractor beam", CombatUtils.getAsteroidHits(c, target, dx, dy)),
            Changes.delta(target, ShipStat.X_POS, dx),
            Changes.delta(target, ShipStat.Y_POS, dy)
            ));
  }
}
