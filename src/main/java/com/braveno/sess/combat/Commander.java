package com.braveno.sess.combat;

import com.braveno.sess.CombatPlot;

/**
 * Controls the ships of one side in a combat, such as the player's GUI, a fleet AI or a missile's
 * guidance.
 */
public interface Commander {
	/** Called by the combat each time a ship under this commander is added. */
	public void setCombat(Combat combat);
	
	/**
	 * Called along with the ships it commands.
	 */
	public void setSide(Side side);
	
	/**
	 * Pairs with removeShip, which is called once the ship is dead or gone from the combat.
	 */
	public void addShip(CombatShip ship);
	
	/** Called once the ship is dead or no longer present in the combat. */
	public void removeShip(CombatShip ship);
	
	/** Takes the commander's turn. */
	public void run();
	
	/** Commanders that run early act before the other commanders of their side. */
	public boolean getRunEarly();
	
	/** Whether askQuestion can handle questions of this type (see the constants in Question). */
	public boolean supportsQuestionType(String type);
	
	/** Returns the chosen answer, or null if the question needs none. */
	public String askQuestion(Question question);
	
	/** The plot to run when an enemy surrenders to this commander, or null to refuse surrender. */
	public CombatPlot surrenderToMePlot();
}
