/*
 * Moves the acting ship by a fixed offset dx, dy, paying moves equal to the straight-line distance
 * rounded up. isAllowed checks that the ship is not disabled, has enough moves left, optionally
 * fits without overlap, and passes CombatUtils.canMove. The shape-taking overload can test a shape
 * other than the ship's current one. run returns a fly animation that includes asteroid hits,
 * together with changes to moves left, position and rotation.
 */
package com.braveno.sess.combat.action;

import com.braveno.sess.combat.AsteroidCalcs;
import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.CombatUtils;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.direction.Changes;
import com.braveno.sess.combat.direction.Direction;
import com.braveno.sess.combat.direction.Directions;
import com.braveno.sess.combat.visual.FlyTo;
import com.braveno.util.shapes.RasterShape;

import java.awt.Point;

public class MoveAction implements Action {
  private Combat combat;
  private CombatShip actor;
  
  public String getShortcut() {
    return "m";
  }
  
  public final int dx;
  public final int dy;
  /**
   * When true, isAllowed also requires the combat to accept the ship at the shifted shape.
   */
  public final boolean disallowOverlap;
  
  /** No collisions as well. */
  public MoveAction(int dx, int dy, Combat combat, CombatShip actor) {
    this.dx = dx;
    this.dy = dy;
    disallowOverlap = true;
    this.combat = combat;
    this.actor = actor;
  }
  
  /**
   * The collisions flag is stored directly as disallowOverlap, so passing false skips the
   * placement check in isAllowed.
   */
  public MoveAction(int dx, int dy, boolean collisions, Combat combat, CombatShip actor) {
    this.dx = dx;
    this.dy = dy;
    disallowOverlap = collisions;
    this.combat = combat;
    this.actor = actor;
  }
  
  public boolean noTarget() { return true; }
  
  @Override
  public CombatShip getTarget() {
    return null;
  }
  
  @Override
  public CombatShip getActor() {
    return actor;
  }
  
  public Point dmgFromP;

  @Override
  public int getEnergyUse() {
    return 0;
  }

  @Override
  public String getName() {
    return "Move " + (dx > 0 ? "+" : "") + dx + "/" + (dy > 0 ? "+" : "") + dy;
  }
  
  @Override
  public String getDescription() {
    return null;
  }

  @Override
  public int getMovesUse() {
    // Euclidean distance rounded up: dx=3, dy=4 costs 5; dx=1, dy=1 gives about 1.41, which costs
    // 2; a zero move costs 0.
    return (int) Math.ceil(Math.sqrt(dx * dx + dy * dy));
  }

  @Override
  public boolean isAllowed() {
    return isAllowed(actor.getShape());
  }
  
  public boolean isAllowed(RasterShape currentShape) {
    return !actor.isDisabled() &&
        actor.get(ShipStat.MOVES_LEFT) >= getMovesUse() &&
        (!disallowOverlap || combat.canPlaceAt(actor, currentShape.clone().translate(dx, dy))) &&
        CombatUtils.canMove(combat, currentShape, dx, dy);
  }
  
  /** Expected damage from asteroids if the whole move was performed. */
  public double getExpectedDamage() {
    return AsteroidCalcs.getProbabilityAdjustedDamage(this, combat.getAsteroidGrid());
  }
  
  /**
   * Same estimate as the no-argument form, but from an arbitrary start point, using the actor's
   * tile size and size with this move's offset.
   */
  public double getExpectedDamage(Point fromP) {
    return AsteroidCalcs.getProbabilityAdjustedDamage(fromP, dx, dy, actor.get(ShipStat.TILE_SIZE), actor.get(ShipStat.SIZE), combat.getAsteroidGrid());
  }

  @Override
  public Directions run() {
    Point shipP = CombatUtils.getCenter(actor.getShape().getBounds());
    Point newShipP = new Point(shipP.x + dx, shipP.y + dy);
    // The heading points from the ship's center toward center plus offset, and it also becomes the
    // ship's new rotation.
    double heading = CombatUtils.getDirection(shipP, newShipP);
    return new Directions(
        actor.get(ShipStat.NAME) + " moves",
        new Direction(
            new FlyTo(actor, dx, dy, heading, true, "thruster", CombatUtils.getAsteroidHits(combat, actor, dx, dy)),
            Changes.delta(actor, ShipStat.MOVES_LEFT, -getMovesUse()),
            Changes.delta(actor, ShipStat.X_POS, dx),
            Changes.delta(actor, ShipStat.Y_POS, dy),
            Changes.set(actor, ShipStat.ROTATION, heading)
            ));
  }
}
