package com.braveno.sess.combat;

public interface CombatRules {
	public int guideValue();
	public int initialDistance(); 
	
	public enum ShotSpeed { INSTANT, FTL, LIGHT_SPEED, FAST, MEDIUM, SLOW, VERY_SLOW }
	
	public HitResult shipHit(final CombatShip attacker, final int attackerID, int distance, final ShotSpeed speed);
	public String getHitOdds(final CombatShip attacker, final CombatShip target, final int attackerID, int distance, final String attackerName, final ShotSpeed speed, int targetID);
	public int getOdds(final CombatShip attacker, final int attackerID, int distance, final ShotSpeed speed);
	public int getOdds(final CombatShip attacker, final int attackerID, int distance, final int targetID, final ShotSpeed speed);
	
	/**
	 * Ordered from the worst miss to the best hit. The hit() method separates the three miss
	 * grades from the three hit grades.
	 */
	public static enum HitResult {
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
