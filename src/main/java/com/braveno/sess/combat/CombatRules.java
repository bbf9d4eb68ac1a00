/*
 * Game rules used by a combat: the starting distance, the hit roll for a shot at a target, and hit
 * odds as a number or text.
 */
package com.braveno.sess.combat;

public interface CombatRules {
	public int guideValue();
	public int initialDistance(); 
	
	/**
	 * Speeds of shots, from instant to very slow.
	 */
	public enum ShotSpeed { INSTANT, FTL, LIGHT_SPEED, FAST, MEDIUM, SLOW, VERY_SLOW }
	
	public HitResult shipHit(final CombatShip target, final int distance, int aim, final ShotSpeed shotSpeed);
	public String getHitOdds(final CombatShip actor, final CombatShip target, final int distance, int weaponAim, final String weaponName, final ShotSpeed shotSpeed, int numShots);
	public int getOdds(final CombatShip target, final int distance, int aim, final ShotSpeed shotSpeed);
	public int getOdds(final CombatShip target, final int distance, int aim, final int nonBaseEvadeAssumed, final ShotSpeed shotSpeed);
	
	public static enum HitResult {
		/**
		 * The three miss grades, then the three hit grades; hit() tells which group a result is
		 * in.
		 */
		WIDE_MISS(false), NORMAL_MISS(false), NARROW_MISS(false),
		NARROW_HIT(true), NORMAL_HIT(true), PERFECT_HIT(true);
		
		private HitResult(boolean hit) {
			this.hit = hit;
		}
		
		private final boolean hit;
		
		public boolean hit() {
			return hit;
		}
	}
}
