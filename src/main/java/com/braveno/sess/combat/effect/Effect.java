/*
 * Contract for effects on combat ships: each has a name, advances with turn, may pose a Question
 * and take an answer to it, and reports whether it is gone.
 */
package com.braveno.sess.combat.effect;

import com.braveno.sess.Badge;
import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.Question;

public interface Effect extends Badge {
	public String getName();
	public boolean turn();
	public Question getQuestion(CombatShip ship, Combat combat);
	public Question giveAnswer(Question question, String answer, CombatShip ship, Combat combat);
	public boolean isGone();
}
