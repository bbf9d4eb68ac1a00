/*
 * Builds the weapon actions the actor can take against a target right now. It creates one
 * BeamWeaponAction per beam weapon and, for each missile launcher, one MissileWeaponAction per
 * distinct ammo name carried. It keeps only the actions whose isAllowed returns true.
 */
package com.braveno.sess.combat.action;

import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.equipment.BeamWeapon;
import com.braveno.sess.combat.equipment.CombatEquipment;
import com.braveno.sess.combat.equipment.MissileAmmo;
import com.braveno.sess.combat.equipment.MissileWeapon;

import java.util.ArrayList;
import java.util.Collection;

public class WeaponActionFactory implements ActionFactory {
  @Override
  public Collection<Action> getAvailableActions(Combat combat, CombatShip actor, CombatShip target) {
    ArrayList<Action> list = new ArrayList<Action>();
    for (CombatEquipment e : actor.getEquipment()) {
      if (e instanceof BeamWeapon) {
        BeamWeaponAction a = new BeamWeaponAction((BeamWeapon) e, combat, actor, target);
        if (a.isAllowed()) { list.add(a); }
      }
      if (e instanceof MissileWeapon) {
        // The list of names already seen is rebuilt for each launcher, so several items of the
        // same ammo yield one action per launcher.
        ArrayList<String> ammoTypes = new ArrayList<String>();
        for (CombatEquipment ammo : actor.getEquipment()) {
          if (ammo instanceof MissileAmmo && !ammoTypes.contains(ammo.getName())) {
            ammoTypes.add(ammo.getName());
            MissileWeaponAction a = new MissileWeaponAction((MissileWeapon) e, (MissileAmmo) ammo, combat, actor, target);
            // Ammo meant for another launcher fails the launcher-name check in isAllowed and is
            // dropped here.
            if (a.isAllowed()) {
              list.add(a);
            }
          }
        }
      }
    }
    return list;
  }
}
