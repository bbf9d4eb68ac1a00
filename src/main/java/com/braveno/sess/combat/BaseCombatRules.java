/*
 * Holds the hit-chance rules for ship combat: getOdds combines aim, target size, target evade
 * times agility and a distance penalty scaled by shot speed into a percentage, shipHit rolls
 * against it with the injected Random, and getHitOdds builds a text breakdown of the same terms.
 * The grid bounds also set the index origin AsteroidCalcs uses for its density arrays.
 */
package com.braveno.sess.combat;

import java.util.HashMap;
import java.util.Random;

import static com.braveno.sess.combat.ShipStat.*;

public class BaseCombatRules implements CombatRules {
  /**
   * Odds lost per unit of distance; slower shots lose more, e.g. at distance 24 a MEDIUM shot
   * loses (int) 100.8 = 100 and an INSTANT shot 7.
   */
  private static final HashMap<ShotSpeed, Double> EVADE_PER_DISTANCE = new HashMap<ShotSpeed, Double>();
  static {
    EVADE_PER_DISTANCE.put(ShotSpeed.INSTANT, 0.3);
    EVADE_PER_DISTANCE.put(ShotSpeed.FTL, 0.6);
    EVADE_PER_DISTANCE.put(ShotSpeed.LIGHT_SPEED, 1.7);
    EVADE_PER_DISTANCE.put(ShotSpeed.FAST, 3.0);
    EVADE_PER_DISTANCE.put(ShotSpeed.MEDIUM, 4.2);
    EVADE_PER_DISTANCE.put(ShotSpeed.SLOW, 5.6);
    EVADE_PER_DISTANCE.put(ShotSpeed.VERY_SLOW, 7.5);
  }
  private static final int ODDS_PER_SIZE = 4;
  public static final int GRID_X_START = -80;
  public static final int GRID_Y_START = -80;
  public static final int GRID_X_END =   80;
  public static final int GRID_Y_END =   80;
  public static final int GRID_WIDTH = 160;
  public static final int GRID_HEIGHT = 160;
  
  private Random r;

  public BaseCombatRules(Random r) { this.r = r; }

  public HitResult shipHit(CombatShip target, int distance, int aim, ShotSpeed shotSpeed) {
    int odds = getOdds(target, distance, aim, shotSpeed);
    // roll is how far the odds exceed a 0..99 draw; e.g. odds 80 and draw 5 give 75, a perfect
    // hit, while any roll of 0 or less is a miss.
    int roll = odds - r.nextInt(100);
    if (roll >= 70) { return HitResult.PERFECT_HIT; }
    if (roll >= 30) { return HitResult.NORMAL_HIT; }
    if (roll > 0) { return HitResult.NARROW_HIT; }
    if (roll >= -20) { return HitResult.NARROW_MISS; }
    if (roll >= -40) { return HitResult.NORMAL_MISS; }
    return HitResult.WIDE_MISS;
  }
  
  public String getHitOdds(CombatShip actor, CombatShip target, int distance, int weaponAim,
                           String weaponName, ShotSpeed shotSpeed, int numShots) {
    // The shown percentage is clamped to 0..100 and uses total aim, while the breakdown lists
    // getBase(AIM) and then each AIM modifier separately.
    int odds = Math.max(0, Math.min(100, getOdds(target, distance, weaponAim + actor.get(AIM), shotSpeed)));
    String oddsS = odds + "%" + (numShots > 1 ? " (" + numShots + " shots)\n" : "\n");
    oddsS += "+ " + (50 + actor.getBase(AIM)) + " (base aim)\n";
    if (weaponAim > 0) { oddsS += "+ " + weaponAim + " (" + weaponName + ")\n"; }
    if (weaponAim < 0) { oddsS += "- " + (-weaponAim) + " (" + weaponName + ")\n"; }
    for (ShipStatModifier<Integer> m : actor.getMods(AIM)) {
      oddsS += m.toString() + "\n";
    }
    oddsS += "+ " + target.get(SIZE) * ODDS_PER_SIZE + " (size)\n" +
      (target.get(EVADE) == 0 ? "" : "- " + target.get(EVADE) * target.get(AGILITY) + " (evasion)\n") +
      "- " + ((int) (distance * EVADE_PER_DISTANCE.get(shotSpeed))) + " (distance)";
    return oddsS;
  }
  
  public int initialDistance() { return 24; }
  
  public int getOdds(CombatShip target, int distance, int aim, ShotSpeed shotSpeed) {
    return 50 +
      aim + 
      target.get(SIZE) * ODDS_PER_SIZE -
      target.get(EVADE) * target.get(AGILITY) -
      (int) (distance * EVADE_PER_DISTANCE.get(shotSpeed));
  }
  
  /**
   * Replaces the target's current evade with its base EVADE plus a caller-supplied amount for the
   * non-base part.
   */
  public int getOdds(CombatShip target, int distance, int aim, int nonBaseEvadeAssumed, ShotSpeed shotSpeed) {
    return 50 +
      aim + 
      target.get(SIZE) * ODDS_PER_SIZE -
      (target.getBase(EVADE) + nonBaseEvadeAssumed) * target.get(AGILITY) -
      (int) (distance * EVADE_PER_DISTANCE.get(shotSpeed));
  }
  
  public int guideValue() { return 100; }
}
