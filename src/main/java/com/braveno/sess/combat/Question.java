/*
 * Holds an immutable prompt for a commander: a type tag, message text, answer choices, an optional
 * details object and an optional image name. The answers array is copied both on construction and
 * on read, so callers can't change it; the message-only constructors build a MESSAGE question
 * whose single answer is "OK".
 */
package com.braveno.sess.combat;

public class Question {
	public static final String MESSAGE = "message";
	public static final String MISSILE_HACK = "missileHack";
	public static final String SHIP_HACK = "shipHack";
	public static final String CONFIRM_OWN_SURRENDER = "confirmOwnSurrender";
	public static final String ACCEPT_ENEMY_SURRENDER = "acceptEnemySurrender";
	public static final String FLEE_TO_HYPERSPACE = "fleeToHyperspace";
	
	private final String type;
	private final String message;
	private final String[] answers;
	private final Object details;
	private final String imageName;
	
	public String getType() { return type; }
	public String getMessage() { return message; }
	public String[] getAnswers() { return answers.clone(); }
	public Object getDetails() { return details; }
	public String getImageName() { return imageName; }
	
	public Question(String type, String message, String[] answers, Object details) {
		this.type = type;
		this.message = message;
		this.answers = answers.clone();
		this.details = details;
		this.imageName = null;
	}
	
	public Question(String type, String message, String[] answers, Object details, String imageName) {
		this.type = type;
		this.message = message;
		this.answers = answers.clone();
		this.details = details;
		this.imageName = imageName;
	}
	
	/**
	 * Delegates with a null image name.
	 */
	public Question(String message) { this(message, null); }
	
	public Question(String message, String imageName) {
		this.type = MESSAGE;
		this.message = message;
		this.answers = new String[] { "OK" };
		this.details = null;
		this.imageName = imageName;
	}
}
