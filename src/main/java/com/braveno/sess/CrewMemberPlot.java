/*
 * Abstract base for a combat plot tied to one crew member: it keeps the specialist given at
 * construction and the combat, side, commander and ship that reset sets, for subclasses to use.
 */
package com.braveno.sess;

import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.Commander;
import com.braveno.sess.combat.Side;

public abstract class CrewMemberPlot implements CombatPlot {
  protected Combat combat;
  protected Side side;
  protected CombatShip ship;
  protected CrewMember specialist;
  protected Commander commander;
  public CrewMemberPlot(CrewMember specialist) {
    this.specialist = specialist;
  }
  
  public void reset(Combat combat, Side side, Commander commander, CombatShip ship) {
    this.combat = combat;
    this.side = side;
    this.commander = commander;
    this.ship = ship;
  }
}
