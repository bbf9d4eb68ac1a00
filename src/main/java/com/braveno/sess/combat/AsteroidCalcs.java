/*
 * Generates a byte grid of asteroid densities, where 0 is empty and the hazard math treats 127 as
 * the maximum, and uses it to resolve and estimate movement hazards. fill builds the field from
 * summed sine waves plus scattered single asteroids. The collision and damage methods turn tile
 * coordinates into 16-unit sub-tile points at the tile center, trace each tile of a ship's
 * footprint with GridIterator, and read densities by offsetting cell indices with the
 * BaseCombatRules grid origin. getCollisions rolls actual hits with the caller's Random, while
 * getProbabilityAdjustedDamage and getMissileTraversalChance compute expected values from the same
 * densities.
 */
package com.braveno.sess.combat;

import com.braveno.sess.combat.action.MoveAction;
import com.braveno.sess.combat.action.MoveWithTractorBeamAction;
import com.braveno.util.GridIterator;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import static com.braveno.sess.combat.ShipStat.*;
import static java.lang.Math.*;

public class AsteroidCalcs {
  private static final int ASTEROID_PER_DMG = 10;
  private static final double BASE_HIT_CHANCE = 16;
  /**
   * Small ships divide hit chance, expected damage or stopping chance by (VERY_SMALL_SIZE_REBATE +
   * 2 - size): size 2 gives /2, size 1 gives /3, size 0 gives /4.
   */
  private static final int VERY_SMALL_SIZE_REBATE = 2;
  
  private AsteroidCalcs() {}
  
  private static final int NUM_SINES = 9;
  /**
   * The center cell contributes half its value and each of the eight neighbours a sixteenth, so a
   * smoothed cell reaches at most 63 + 8 * 7 = 119.
   */
  private static final int[][] DIV_KERNEL = new int[][] { { 16, 16, 16 }, { 16, 2, 16 }, { 16, 16, 16 } };
  public static final void fill(byte[][] grid, double density, boolean sharpen, Random r) {
    // Padded by one cell on every side so the 3x3 kernel can read g[y + yy][x + xx] for each grid
    // cell without bounds checks.
    byte[][] g = new byte[grid.length + 2][grid[0].length + 2];
    
    double[] xPeriod = new double[NUM_SINES];
    double[] yPeriod = new double[NUM_SINES];
    int[] xShift = new int[NUM_SINES];
    int[] yShift = new int[NUM_SINES];
    
    // The first three waves get low spatial frequencies (large features) and the last three high
    // ones; each wave has a random direction and a shift in -10..9.
    for (int i = 0; i < NUM_SINES; ++i) {
      // Long waves
      if (i < NUM_SINES / 3) {
        double dir = r.nextDouble() * PI * 2;
        double period = r.nextDouble() / 4 + 0.01;
        xPeriod[i] = cos(dir) * period;
        yPeriod[i] = sin(dir) * period;
      }
      // Medium waves
      else if (i < NUM_SINES * 2 / 3) {
        double dir = r.nextDouble() * PI * 2;
        double period = r.nextDouble() / 1.5 + 0.02;
        xPeriod[i] = cos(dir) * period;
        yPeriod[i] = sin(dir) * period;        
      }
      // Short waves
      else {
        double dir = r.nextDouble() * PI * 2;
        double period = r.nextDouble() * 2 + 0.5;
        xPeriod[i] = cos(dir) * period;
        yPeriod[i] = sin(dir) * period;        
      }
      xShift[i] = r.nextInt(20) - 10;
      yShift[i] = r.nextInt(20) - 10;
    }
    
    for (int y = 0; y < g.length; ++y) {
      for (int x = 0; x < g[0].length; ++x) {
        double intensity = 0;
        for (int i = 0; i < NUM_SINES; ++i) {
          intensity += sin((x + xShift[i]) * xPeriod[i] + (y + yShift[i]) * yPeriod[i]);
        }
        // Averaging nine sines gives a value in [-1, 1]; sharpening stretches the contrast, and
        // density shifts the field, so at density 0.5 a cell is filled only where the averaged
        // wave is positive.
        intensity /= NUM_SINES;
        if (sharpen) { intensity *= 1.6; }
        intensity += density - 0.5;
        if (intensity > 0) {
          g[y][x] = (byte) max(0, min(127, intensity * 127));
        }
      }
    }
    
    // Smooth the field with a 3x3 kernel unless sharpening
    if (!sharpen) {
      // Each output cell sums the 3x3 block of g whose top-left corner is g[y][x], centered on g[y
      // + 1][x + 1]; results are added to what grid already holds.
      for (int y = 0; y < grid.length; ++y) {
        for (int x = 0; x < grid[0].length; ++x) {
          for (int yy = 0; yy < 3; ++yy) {
            for (int xx = 0; xx < 3; ++xx) {
              grid[y][x] += g[y + yy][x + xx] / DIV_KERNEL[yy][xx];
            }
          }
        }
      }
    } else {
      for (int y = 0; y < grid.length; ++y) {
        for (int x = 0; x < grid[0].length; ++x) {
          // Sharpened fields are copied unsmoothed from g, starting at its top-left corner.
          grid[y][x] += g[y][x];
        }
      }
    }

    // Add in some random asteroids, too
    for (int i = 0; i < density * 350; ++i) {
      grid[r.nextInt(grid.length)][r.nextInt(grid[0].length)] = (byte) (64 + r.nextInt(63));
    }
  }
    
  /**
   * One asteroid hit along a move: damage dealt and progress in sub-tile units from the segment
   * start. Sorting is by ascending progress; at equal progress the later-created collision, with
   * the higher id from the shared counter, comes first.
   */
  public static final class Collision implements Comparable<Collision> {
    private static long idCounter = 0;
    private final long id = idCounter++;
    
    public final int damage;
    public final int progress;

    public Collision(int damage, int progress) {
      this.damage = damage;
      this.progress = progress;
    }
    
    @Override
    public int compareTo(Collision o) {
      if (o.progress == progress) {
        return Long.compare(o.id, id);
      }
      return progress - o.progress;
    }
  }
  
  public static List<Collision> getCollisions(CombatShip mover, int dx, int dy, byte[][] asteroids, Random r) {
    // Tiles become points at their center (16 units per tile, +8), and the end point lies dx, dy
    // tiles away.
    Point pA = new Point(mover.get(X_POS) * 16 + 8, mover.get(Y_POS) * 16 + 8);
    Point pB = new Point(pA.x + dx * 16, pA.y + dy * 16);
    
    int tileSize = mover.get(TILE_SIZE);
    int size = mover.get(SIZE);
    ArrayList<Collision> collisions = new ArrayList<Collision>();
    
    // Each tile of the tileSize x tileSize footprint traces its own parallel segment, so a 2x2
    // ship rolls along four lines and can collect hits from each.
    for (int yy = 0; yy < tileSize * 16; yy += 16) {
      for (int xx = 0; xx < tileSize * 16; xx += 16) {
        collisions.addAll(getCollisions(pA.x + xx, pA.y + yy, pB.x + xx, pB.y + yy, size, asteroids, r));
      }
    }
    
    // Sorting merges hits from all segments into one order by distance traveled.
    Collections.sort(collisions);
    return collisions;
  }
  
  public static List<Collision> getCollisions(int startX, int startY, int endX, int endY,
                                              int size, byte[][] asteroids, Random r) {
    GridIterator gi = new GridIterator(startX, startY, endX, endY, 16);
    ArrayList<Collision> collisions = new ArrayList<Collision>();
    double progress = 0;
    for (GridIterator.GridVisit v : gi.getVisits()) {
      // progress accumulates the length crossed so far, so a hit is recorded at the distance where
      // the segment leaves that cell.
      progress += v.lengthWithinCell;
      // Subtracting the -80 grid origin maps world cell -80 to array index 0.
      byte density = asteroids[v.cellY - BaseCombatRules.GRID_Y_START][v.cellX - BaseCombatRules.GRID_X_START];
      if (density == 0) {
        continue;
      }
      double chance = density + BASE_HIT_CHANCE;
      if (size <= 2) { chance /= (VERY_SMALL_SIZE_REBATE + 2 - size); }
      // Example: density 40 and size 1 give chance 56 / 3 ≈ 18.7, so draws 0..18 hit, 19 of 127
      // outcomes, dealing 40 / 10 + 1 = 5 damage.
      if (r.nextInt(127) < chance) {
        collisions.add(new Collision(density / ASTEROID_PER_DMG + 1, (int) progress));
      }
    }
    return collisions;
  }
  
  public static double getProbabilityAdjustedDamage(MoveAction ma, byte[][] asteroids) {
    return getProbabilityAdjustedDamage(
      new Point(ma.getActor().get(X_POS), ma.getActor().get(Y_POS)), ma.dx, ma.dy,
      ma.getActor().get(TILE_SIZE), ma.getActor().get(SIZE), asteroids
    );
  }
  
  /**
   * The towed target, not the actor, supplies position and footprint.
   */
  public static double getProbabilityAdjustedDamage(MoveWithTractorBeamAction ma, byte[][] asteroids) {
    return getProbabilityAdjustedDamage(
      new Point(ma.getTarget().get(X_POS), ma.getTarget().get(Y_POS)), ma.dx, ma.dy,
      ma.getTarget().get(TILE_SIZE), ma.getTarget().get(SIZE), asteroids
    );
  }
  
  /**
   * Traces the footprint the same way as getCollisions but sums expected damage instead of
   * rolling.
   */
  public static double getProbabilityAdjustedDamage(Point startP, int dx, int dy,
                                                    int tileSize, int size,
                                                    byte[][] asteroids) {
    Point pA = new Point(startP.x * 16 + 8, startP.y * 16 + 8);
    Point pB = new Point(pA.x + dx * 16, pA.y + dy * 16);
    
    double dmg = 0;
    
    for (int yy = 0; yy < tileSize * 16; yy += 16) {
      for (int xx = 0; xx < tileSize * 16; xx += 16) {
        dmg += getProbabilityAdjustedDamage(pA.x + xx, pA.y + yy, pB.x + xx, pB.y + yy, size, asteroids);
      }
    }
    
    return dmg;
  }
  
  public static double getProbabilityAdjustedDamage(int startX, int startY, int endX, int endY,
                                                    int size,
                                                    byte[][] asteroids) {
    double dmg = 0;
    GridIterator gi = new GridIterator(startX, startY, endX, endY, 16);
    for (GridIterator.GridVisit v : gi.getVisits()) {
      double density = asteroids[v.cellY - BaseCombatRules.GRID_Y_START][v.cellX - BaseCombatRules.GRID_X_START];
      if (density == 0) { continue; }
      // Expected damage is hit chance (density + 16) / 127 times damage; density is a double, so
      // density / 10 is not truncated, e.g. density 45 gives 61 / 127 * 5.5 ≈ 2.64.
      dmg += ((density + BASE_HIT_CHANCE) / 127) * (density / ASTEROID_PER_DMG + 1);
    }
    if (size <= 2) { dmg /= (VERY_SMALL_SIZE_REBATE + 2 - size); }
    return dmg;
  }
  
  public static double getMissileTraversalChance(int startX, int startY, int endX, int endY,
                                                 int size,
                                                 byte[][] asteroids) {
    // p is the chance of crossing every cell unstopped, each cell stopping independently with
    // chance density / 127; empty cells multiply by 1.
    double p = 1;
    // Unlike the move methods, takes tile coordinates and converts them to tile centers itself.
    GridIterator gi = new GridIterator(
      startX * 16 + 8, startY * 16 + 8,
      endX * 16 + 8, endY * 16 + 8,
      16
    );
    for (GridIterator.GridVisit v : gi.getVisits()) {
      double density = asteroids[v.cellY - BaseCombatRules.GRID_Y_START][v.cellX - BaseCombatRules.GRID_X_START];
      p *= 1 - density / 127;
    }
    // Only the chance of being stopped shrinks, e.g. p = 0.7 and size 1 give 1 - 0.3 / 3 = 0.9.
    if (size <= 2) { p = 1 - (1 - p) / (VERY_SMALL_SIZE_REBATE + 2 - size); }
    return p;
  }
}
