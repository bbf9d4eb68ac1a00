/*
 * Models a missile launcher that tracks its own reload countdown, builds missiles from ammo, and
 * supplies a commander that flies them. createMissile turns ammo stats into the stats of a small
 * CombatShip, and MissileAI reads them back each time it runs. MissileAI needs setCombat and
 * addShip before run does anything useful. Each run burns one unit of fuel and self-destructs the
 * missile when the target is gone, dead or out of reach of the remaining fuel. Otherwise it moves
 * toward the target along the path that ends nearest it, then tries a collision and a hit.
 */
package com.braveno.sess.combat.equipment;

import com.braveno.sess.CombatPlot;
import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.CombatUtils;
import com.braveno.sess.combat.Commander;
import com.braveno.sess.combat.Question;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.Side;
import com.braveno.sess.combat.action.MissileHit;
import com.braveno.sess.combat.action.MoveAction;
import com.braveno.sess.combat.action.SelfDestruct;
import com.braveno.sess.combat.strategyai.FlightPath;
import com.braveno.sess.combat.strategyai.Logger;
import com.braveno.sess.combat.strategyai.Util;

import java.awt.Point;

public class MissileWeapon extends CombatEquipment {
	protected int reload;
	
	public int getReload() {
		return reload;
	}
	
	protected int reloadLeft = 0;
	
	public int getReloadLeft() {
		return reloadLeft;
	}
	
	public boolean isReady() {
		return reloadLeft == 0;
	}
	
	/**
	 * Creates the missile with the ammo speed and the launching ship's random source. The ammo's
	 * damage, computer security and range become ship stats, and the range is stored as fuel.
	 */
	public CombatShip createMissile(CombatShip ship, MissileAmmo ammo) {
		CombatShip missile = new CombatShip(
			"Missile",
			ammo.getSpeed(),
			0,
			0,
			0,
			0,
			0,
			1,
			0,
			0,
			0,
			0,
			1,
			0,
			1,
			ship.getRandom()
		);
		missile.set(ShipStat.COMPUTER_SECURITY, ammo.getComputerSecurity());
		missile.set(ShipStat.MISSILE_DAMAGE, ammo.getDamage());
		missile.set(ShipStat.MISSILE_FUEL_LEFT, ammo.getRange());
		missile.setGraphics(ammo.getGraphics());
		return missile;
	}

	public MissileWeapon(String name, int reload) {
		super(name);
		this.reload = reload;
	}
	
	public void setFired() {
		reloadLeft = reload;
	}
	
	public void turn() {
		reloadLeft = reloadLeft > 0 ? reloadLeft - 1 : reloadLeft;
	}
	
	public void reset() {
		reloadLeft = 0;
	}
	
	public static class MissileAI implements Commander, Logger {
		protected CombatShip target;
		protected int damage;
		protected Combat combat;
		protected Side side;
		protected CombatShip missile;
		
		public MissileAI(CombatShip target, int damage) {
			this.target = target;
			this.damage = damage;
		}
		
		public void setCombat(Combat combat) {
			this.combat = combat;
		}

		public void setSide(Side side) {
			this.side = side;
		}

		public void addShip(CombatShip ship) {
			this.missile = ship;
		}

		public void removeShip(CombatShip ship) {
			this.missile = null;
		}

		public boolean getRunEarly() {
			return true;
		}
		
		public void setTarget(CombatShip target) {
			this.target = target;
		}
		
		public boolean supportsQuestionType(String t) {
			return false;
		}

		public String askQuestion(Question q) {
			return null;
		}
		
		public void run() {
			// Does nothing until a missile has been added, or after it has been removed.
			if (missile == null) {
				return;
			}
			
			// Use up fuel
			missile.set(ShipStat.MISSILE_FUEL_LEFT, missile.get(ShipStat.MISSILE_FUEL_LEFT) - 1);
						
			// Fuel is lowered before this check, so a missile with range 3 self-destructs on its
			// third run: fuel goes 3 to 2, then 2 to 1, then 1 to 0.
			if (!target.get(ShipStat.IS_PRESENT) || !target.isAlive() || missile.get(ShipStat.MISSILE_FUEL_LEFT) <= 0) {
				SelfDestruct d = new SelfDestruct(missile, combat);
				combat.showAction(d, d.run());
				return;
			}			
			
			// A direct collision move is tried first, and the path search runs only when no such
			// move exists or it is not allowed.
			MoveAction mc = CombatUtils.getMoveCollideAction(combat, missile, target);
			if (mc != null && mc.isAllowed()) {
				combat.showAction(mc, mc.run());
			} else {
				// The search is bounded by the missile's remaining moves, and it yields a grid of
				// candidate flight paths that is scanned below.
				FlightPath[][] fps = Util.findPaths(combat, missile, missile.get(ShipStat.MOVES_LEFT), Integer.MAX_VALUE / 4, 0, 0, this);
								
				// Calculate optimal flight path
				Point aP = new Point(missile.get(ShipStat.X_POS), missile.get(ShipStat.Y_POS));
				Point tP = new Point(target.get(ShipStat.X_POS), target.get(ShipStat.Y_POS));
				
				// Picks the possible, discovered path whose end point, the missile's position
				// shifted by the path's dx and dy, has the smallest squared distance to the
				// target. On ties the first path found is kept, and selFP stays null if no path
				// qualifies.
				double minSqDistance = Double.POSITIVE_INFINITY;
				FlightPath selFP = null;
				for (FlightPath[] fpr : fps) {
					for (FlightPath fp : fpr) {
						if (fp.impossible || !fp.discovered()) { continue; }
						Point aP2 = new Point(aP.x + fp.getDx(), aP.y + fp.getDy());
						double sqD = aP2.distanceSq(tP);
						if (sqD < minSqDistance) {
							minSqDistance = sqD;
							selFP = fp;
						}
					}
				}
				
				log("Optimal flight path: " + selFP);

				// Straighten flight path
				if (selFP != null) {
					Util.straighten(combat, missile, selFP, 0, 0, false, this);
					
					log("Straightened: " + selFP);

					// Runs each allowed move and skips disallowed ones, carrying on with the later
					// moves.
					for (MoveAction ma : selFP.actions) {
						if (ma.isAllowed()) {
							combat.showAction(ma, ma.run());
						} else {
							log(ma + " not allowed!");
							ma.isAllowed(); // For debugging.
						}
					}
				}
			}
			// A collision move is tried again from wherever the missile ended up this run.
			mc = CombatUtils.getMoveCollideAction(combat, missile, target);
			if (mc != null && mc.isAllowed()) {
				combat.showAction(mc, mc.run());
			}
			missile.set(ShipStat.FRESHLY_LAUNCHED_MISSILE, false);
			// The hit uses the damage given to this AI at construction, not a stat read from the
			// missile.
			MissileHit mh = new MissileHit(damage, combat, missile, target);
			if (mh.isAllowed()) {
				combat.showAction(mh, mh.run());
			}
		}

		/**
		 * Empty, so every log call in run has no effect.
		 */
		public void log(String message) {}

		public CombatPlot surrenderToMePlot() {
			return null;
		}
	}
}
