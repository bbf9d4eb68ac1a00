/*
 * Contract for a combat display: it receives the Combat, refreshes on request, plays Directions,
 * marks a side's turn start and controls animations.
 */
package com.braveno.sess.combat;

import com.braveno.sess.combat.direction.Directions;
import com.braveno.sess.gui.combat.Until;

public interface CombatView {
	public void layoutComplete();
	
	public void setCombat(Combat c);
	
	public void updateInitial();
	
	public void update();
	
	public void processDirections(Directions dirs);
	
	public void finishAnimations();
	
	public void startOfTurn(Side side);
	
	public void animateUntil(Until until);
}
