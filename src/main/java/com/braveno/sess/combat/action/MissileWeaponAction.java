/*
 * Launches one missile of a given ammo type from a missile launcher at a target ship. The
 * constructor counts matching ammo items on the actor and builds the MissileAI that will steer the
 * new missile. run marks the launcher fired and creates the missile as a new combat ship on the
 * actor's side, facing the target. It returns a direction that plays the launch and removes the
 * ammo item from the actor.
 */
package com.braveno.sess.combat.action;

import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.CombatUtils;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.direction.Changes;
import com.braveno.sess.combat.direction.Direction;
import com.braveno.sess.combat.direction.Directions;
import com.braveno.sess.combat.equipment.CombatEquipment;
import com.braveno.sess.combat.equipment.MissileAmmo;
import com.braveno.sess.combat.equipment.MissileWeapon;
import com.braveno.sess.combat.visual.MissileLaunch;

public class MissileWeaponAction implements Action {
  public MissileWeaponAction(MissileWeapon weapon, MissileAmmo ammo, Combat combat, CombatShip actor, CombatShip target) {
    this.weapon = weapon;
    this.combat = combat;
    this.actor = actor;
    this.target = target;
    this.ammo = ammo;
    this.ai = new MissileWeapon.MissileAI(target, ammo.getDamage());
    // Counts the equipment whose name equals this ammo's name, e.g. two items with that name give
    // "(2 left)". The count is fixed at construction and is used only in getName, so it does not
    // change after a launch.
    int al = 0;
    for (CombatEquipment e : actor.getEquipment()) {
      if (e.getName().equals(ammo.getName())) { al++; }
    }
    ammoLeft = al;
  }
  
  public MissileWeapon.MissileAI getMissileAI() {
    return ai;
  }
  
  public String getShortcut() {
    return null;
  }
  
  private final MissileWeapon weapon;
  private final MissileAmmo ammo;
  public MissileWeapon getWeapon() { return weapon; }
  private final Combat combat;
  private final CombatShip actor;
  private final CombatShip target;
  private final MissileWeapon.MissileAI ai;
  private final int ammoLeft;
  
  public boolean noTarget() { return false; }
  
  @Override
  public int getEnergyUse() { return 0; }

  @Override
  public int getMovesUse() { return 0; }
  
  @Override
  public String getName() {
    return ammo.getName() + (isPointBlank() ? " (point blank)" : "") + " (" + ammoLeft + " left)";
  }
  
  public boolean isPointBlank() {
    // Point blank when the moves that a collision-course move would need are no more than the
    // ammo's speed, e.g. 4 needed moves with ammo speed 5 counts, while 6 does not.
    return CombatUtils.getMoveCollideAction(combat, actor, target).getMovesUse() <= ammo.getSpeed();
  }

  @Override
  public CombatShip getActor() {
    return actor;
  }

  @Override
  public CombatShip getTarget() {
    return target;
  }
  
  @Override
  public String getDescription() {
    return "Launch " + ammo.getName() + " at " + target.get(ShipStat.NAME);
  }

  @Override
  public boolean isAllowed() {
    // The launcher-name comparison ties each ammo type to the weapon named in it, so ammo held for
    // another launcher yields a disallowed action.
    return !actor.isDisabled() &&
        target.isAlive() &&
        weapon.isReady() &&
        ammo.getLauncherName().equals(weapon.getName());
  }

  @Override
  public Directions run() {
    weapon.setFired();
    CombatShip missile = weapon.createMissile(actor, ammo);
    // Both flags are set before the missile is added to the combat, so it is registered as a fresh
    // missile from the start.
    missile.set(ShipStat.IS_MISSILE, true);
    missile.set(ShipStat.FRESHLY_LAUNCHED_MISSILE, true);
    // Rotate missile towards target
    double dir = CombatUtils.getDirection(CombatUtils.getCenter(actor.getShape().getBounds()), CombatUtils.getCenter(target.getShape().getBounds()));
    missile.set(ShipStat.ROTATION, dir);
    // The missile is placed at the actor's center on the actor's side, pointed at the target's
    // center, and driven by the AI built in the constructor.
    combat.addShip(
        combat.getSide(actor),
        missile,
        ai,
        CombatUtils.getCenter(actor.getShape().getBounds()),
        CombatUtils.getDirection(CombatUtils.getCenter(actor.getShape().getBounds()), CombatUtils.getCenter(target.getShape().getBounds())));
    // The ammo is removed through a Change inside the direction, so it is consumed when the
    // direction is applied, not when run returns.
    return new Directions(
        actor.get(ShipStat.NAME) + " fires " + weapon.getName() + " at " + target.get(ShipStat.NAME),
        new Direction(new MissileLaunch(actor, missile), Changes.remove(actor, ammo)));
  }
}
