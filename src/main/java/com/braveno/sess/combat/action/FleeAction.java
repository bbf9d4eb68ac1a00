/*
 * Lets a ship leave combat. After the commander confirms, run adds a HyperspaceEffect that counts
 * down COUNTDOWN_LENGTH turns, then shows a hyperspace visual and sets IS_PRESENT to false. The
 * ship cannot start fleeing again while a countdown runs or while it carries the NoHyperspaceFuel
 * marker effect.
 */
package com.braveno.sess.combat.action;

import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.Question;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.direction.Changes;
import com.braveno.sess.combat.direction.Direction;
import com.braveno.sess.combat.direction.Directions;
import com.braveno.sess.combat.effect.Effect;
import com.braveno.sess.combat.visual.Hyperspace;

/**
 * A generic Action used by a ship to flee to hyperspace.
 */
public class FleeAction implements Action {
  public static final int COUNTDOWN_LENGTH = 3;
  /**
   * A single shared instance; isAllowed tests by type, so any NoHyperspaceFuel effect blocks
   * fleeing.
   */
  public static final NoHyperspaceFuel NO_FUEL = new NoHyperspaceFuel();
  private Combat combat;
  private CombatShip actor;

  public FleeAction(Combat combat, CombatShip actor) {
    this.combat = combat;
    this.actor = actor;
  }

  public CombatShip getActor() {
    return actor;
  }

  public CombatShip getTarget() {
    return null;
  }

  public int getMovesUse() {
    return 0;
  }

  public String getName() {
    return "Flee";
  }

  public boolean noTarget() {
    return true;
  }

  public int getEnergyUse() {
    return 0;
  }

  public String getDescription() {
    // The turn count in this text is fixed and does not read COUNTDOWN_LENGTH.
    return "to hyperspace (3 turns)";
  }

  public boolean isAllowed() {
    if (actor.isDisabled()) {
      return false;
    }
    // Any HyperspaceEffect already on the actor blocks the action, so two countdowns can't stack.
    for (Effect e : actor.getEffects()) {
      if (e instanceof HyperspaceEffect || e instanceof NoHyperspaceFuel) {
        return false;
      }
    }
    return true;
  }

  public Directions run() {
    String a =
      combat.getCommander(actor).askQuestion(
        new Question(
          "fleeToHyperspace",
          "Are you sure you want to flee to hyperspace?\n" +
          "The hyperjump sequence cannot be aborted.",
          new String[] { "No", "Yes, go to hyperspace" },
          null
        )
      );
    // Only the exact answer "No" aborts, with an empty direction; any other answer starts the
    // countdown.
    if (a.equals("No")) {
      return new Directions("Hyperspace aborted", new Direction());
    } else {
      return new Directions(
        actor.get(ShipStat.NAME) + " prepares to go to hyperspace.",
        new Direction(
          Changes.add(
            actor,
            new HyperspaceEffect(combat, actor, this)
          )
        )
      );
    }
  }

  public static class HyperspaceEffect implements Effect {
    /**
     * Starts at COUNTDOWN_LENGTH, and each turn call on a ship that isn't disabled subtracts one.
     */
    private int hyperspaceCountdown = COUNTDOWN_LENGTH;
    private CombatShip ship;
    private FleeAction flee;
    private Combat combat;

    public HyperspaceEffect(Combat combat, CombatShip ship, FleeAction flee) {
      this.combat = combat;
      this.ship = ship;
      this.flee = flee;
    }

    public String getName() {
      // A countdown of 3 reads "in 3 turns", 2 reads "in 2 turns" and 1 reads "next turn".
      return "Hyperspace " + (hyperspaceCountdown < 2 ? "next turn" : ("in " + hyperspaceCountdown + " turns"));
    }

    public boolean turn() {
      // A disabled ship returns true at once without counting down, the same value returned when
      // the jump happens.
      if (ship.isDisabled()) {
        return true;
      }
      hyperspaceCountdown--;
      // Starting from 3, the jump comes on the third counted turn. Its directions are shown
      // through combat.showAction under the original flee action rather than being returned.
      if (hyperspaceCountdown == 0) {
        Directions ds = new Directions(
          ship.get(ShipStat.NAME) + " enters hyperspace",
          new Direction(
            new Hyperspace(ship),
            Changes.set(ship, ShipStat.IS_PRESENT, false)
          )
        );
        combat.showAction(flee, ds);
        return true;
      }
      return false;
    }

    public Question getQuestion(CombatShip ship, Combat combat) { return null; }
    public Question giveAnswer(Question question, String answer, CombatShip ship, Combat combat) { return null; }
    public boolean isGone() { return false; }
    public String getImagePath() { return "effects/Hyperspace.png"; }
    public boolean hasLevels() { return false; }
    public int getLevel() { return 0; }
    public String getDescription() { return getName(); }
  }

  public String getShortcut() {
    return null;
  }

  /**
   * Marker effect that never expires and whose turn returns false; here its only role is to block
   * fleeing.
   */
  public static class NoHyperspaceFuel implements Effect {
    public String getName() { return "Not enough fuel to flee"; }
    public boolean turn() { return false; }
    public Question getQuestion(CombatShip ship, Combat combat) { return null; }
    public Question giveAnswer(Question question, String answer, CombatShip ship, Combat combat) { return null; }
    public boolean isGone() { return false; }
    public String getImagePath() { return "effects/NoFuel.png"; }
    public boolean hasLevels() { return false; }
    public int getLevel() { return 0; }
    public String getDescription() { return getName(); }
  }
}
