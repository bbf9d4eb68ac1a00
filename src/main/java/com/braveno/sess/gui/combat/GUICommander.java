/*
 * Acts as the player's commander in combat and as a plot registered with the combat, linking
 * combat turns to the GUI. The GUI feeds choices in through run(Action) and endTurn(), while run()
 * loops, animating until one of those changes, then performs the queued action. Selection and
 * targeting each hold one ship sprite; select and target flip the sprite flags, mark old and new
 * bounds changed in the sprite engine, and refresh the interpreter, so the interpreter must be set
 * before they are called.
 */
package com.braveno.sess.gui.combat;

import com.braveno.sess.CombatPlot;
import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.Commander;
import com.braveno.sess.combat.Question;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.Side;
import com.braveno.sess.combat.action.Action;
import com.braveno.sess.combat.action.MissileWeaponAction;
import com.braveno.sess.gui.combat.animation.Interpreter;
import com.braveno.sess.gui.combat.spriteengine.ShipSprite;
import com.braveno.sess.gui.combat.spriteengine.SpriteEngine;

import java.util.ArrayList;

public class GUICommander implements Commander, CombatPlot {
	/**
	 * Returns the first GUICommander commanding any ship on CombatGUI.MY_SIDE, or null if none of
	 * those ships has one.
	 */
	public static GUICommander find(Combat combat) {
		for (CombatShip s : combat.getShips(CombatGUI.MY_SIDE)) {
			Commander c = combat.getCommander(s);
			if (c instanceof GUICommander) {
				return (GUICommander) c;
			}
		}
		return null;
	}
	private ShipSprite selectedShip;
	private ShipSprite targetedShip;
	public boolean showActionButtons = false;
	public boolean requestUpdateActionButtons = false;
	public boolean moveMode = false;
	public boolean moveWithTractorBeam = false;
	public String cancelTractorShortcut;
	public Side mySide;
	public ArrayList<CombatShip> myShips = new ArrayList<CombatShip>();
	public Combat combat;
	public Interpreter interpreter;
	public boolean myTurn = false;
	/**
	 * Action queued by the GUI through run(Action); the turn loop runs it and sets it back to
	 * null.
	 */
	public Action actionToRun = null;
	private final CombatGUI gui;
	private final SpriteEngine se;
	private CombatPlot enemySurrendersPlot;
	
	public GUICommander(CombatGUI gui, SpriteEngine se) {
		this.gui = gui;
		this.se = se;
	}
	
	@Override
	public void setSide(Side side) {
		mySide = side;
	}
	
	public void setInterpreter(Interpreter interpreter) {
		this.interpreter = interpreter;
	}
	
	public void setEnemySurrendersPlot(CombatPlot enemySurrendersPlot) {
		this.enemySurrendersPlot = enemySurrendersPlot;
	}

	@Override
	public CombatPlot surrenderToMePlot() {
		return enemySurrendersPlot;
	}
	
	@Override
	public void addShip(CombatShip ship) {
		myShips.add(ship);
	}
	
	@Override
	public void removeShip(CombatShip ship) {
		myShips.remove(ship);
	}
	
	@Override
	public void setCombat(Combat combat) {
		this.combat = combat;
		combat.addPlot(this);
	}
	
	public ShipSprite getSelectedShip() {
		return selectedShip;
	}
	
	public ShipSprite getTargetedShip() {
		return targetedShip;
	}
	
	/**
	 * Passing the current sprite again does nothing; null clears targeting. Both the old and the
	 * new bounds are marked changed so the highlight is redrawn in both places.
	 */
	public void target(ShipSprite targetedShip) {
		if (this.targetedShip != targetedShip) {
			if (this.targetedShip != null) {
				this.targetedShip.targeted = false;
				se.changed(this.targetedShip.getBounds());
			}
			this.targetedShip = targetedShip;
			if (this.targetedShip != null) {
				this.targetedShip.targeted = true;
				se.changed(this.targetedShip.getBounds());
			}
			interpreter.setPlanetTints();
			interpreter.updateMinimap();
			requestUpdateActionButtons = true;
		}
	}
	
	public void select(ShipSprite selectedShip) {
		if (this.selectedShip != selectedShip) {
			if (this.selectedShip != null) {
				this.selectedShip.selected = false;
				se.changed(this.selectedShip.getBounds());
			}
			this.selectedShip = selectedShip;
			if (this.selectedShip != null) {
				this.selectedShip.selected = true;
				se.changed(this.selectedShip.getBounds());
			}
			interpreter.setPlanetTints();
			interpreter.updateMinimap();
			interpreter.setSelectedShip(selectedShip);
			requestUpdateActionButtons = true;
		}
	}
	
	/**
	 * True when at least one of my ships is not disabled; an empty fleet yields false and run()
	 * skips the turn.
	 */
	public boolean anythingToDo() {
		for (CombatShip s : myShips) {
			if (!s.isDisabled()) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void run() {
		if (!anythingToDo()) {
			return;
		}
		setShowActionButtons(true);
		myTurn = true;
		// Each pass waits until endTurn clears myTurn or an action is queued, runs that action,
		// then finishes animations before showing the buttons again.
		while (myTurn) {
			gui.animateUntil(new Until() { public boolean until() {
					return !myTurn || actionToRun != null;
			} });
			if (actionToRun != null) {
				setShowActionButtons(false);
				combat.showAction(actionToRun, actionToRun.run());
				// Missile actions have their animations finished before their missile AI runs.
				if (actionToRun instanceof MissileWeaponAction) {
					gui.finishAnimations();
					((MissileWeaponAction) actionToRun).getMissileAI().run();
				}
				// Clearing here lets the next animateUntil wait for a fresh action instead of
				// returning at once.
				actionToRun = null;
			}
			gui.finishAnimations();
			setShowActionButtons(true);
		}
		setShowActionButtons(false);
	}
	
	public void run(Action action) {
		actionToRun = action;
	}
	
	public void endTurn() {
		myTurn = false;
	}
	
	public void setShowActionButtons(boolean show) {
		showActionButtons = show;
		requestUpdateActionButtons = true;
	}
	
	public void consult() {
		gui.consult();
	}
	
	@Override
	public boolean supportsQuestionType(String t) {
		return true;
	}
	
	@Override
	public String askQuestion(Question q) {
		return gui.ask(q);
	}
	
	@Override
	public boolean getRunEarly() {
		return false;
	}
	
	@Override
	public void run(Combat combat) {
		
	}
	
	/**
	 * After ships die, leave or change side, drops a selection that is not on my side and a target
	 * that is on my side, then refills empty slots with the first ship that has a sprite.
	 */
	void ensureSelectionAndTargeting() {
		if (interpreter == null) {
			return;
		}
		if (!interpreter.isInited()) {
			// Not initted yet.
			return;
		}
		
		// A ship is dropped only when it is both not alive and not present.
		if (selectedShip != null && !selectedShip.ship.isAlive() && !selectedShip.ship.get(ShipStat.IS_PRESENT)) {
			selectedShip.selected = false;
			selectedShip = null;
		}
		if (selectedShip != null && combat.getSide(selectedShip.ship) != mySide) {
			selectedShip.selected = false;
			selectedShip = null;
		}
		if (selectedShip == null) {
			for (CombatShip s : myShips) {
				ShipSprite ss = interpreter.getShipSprite(s);
				if (ss != null) {
					select(ss);
					break;
				}
			}
		}
		
		if (targetedShip != null && !targetedShip.ship.isAlive() && !targetedShip.ship.get(ShipStat.IS_PRESENT)) {
			targetedShip.targeted = false;
			targetedShip = null;
		}
		if (targetedShip != null && combat.getSide(targetedShip.ship) == mySide) {
			targetedShip.targeted = false;
			targetedShip = null;
		}
		if (targetedShip == null) {
			for (Side side : combat.getSides()) {
				if (side == mySide) {
					continue;
				}
				// The break leaves only this inner loop, so every enemy side is visited and the
				// last one with a sprite decides the target.
				for (CombatShip s : combat.getShips(side)) {
					ShipSprite ss = interpreter.getShipSprite(s);
					if (ss != null) {
						target(ss);
						break;
					}
				}
			}
		}
	}
}
