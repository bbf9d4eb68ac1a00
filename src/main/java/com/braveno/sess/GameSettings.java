package com.braveno.sess;

import java.util.List;

/**
 * The choices made on the game setup screen. crew is filled in once the crew is chosen or
 * generated.
 */
public class GameSettings {
	public String firstName;
	public String lastName;
	public Gender gender;
	public String shipName;
	public MissionLength missionLength;
	public DifficultyLevel difficultyLevel;
	public boolean chooseCrew;
	/**
	 * The constructor leaves this null; it is filled in later.
	 */
	public List<CrewMember> crew;

	public GameSettings(String firstName, String lastName, Gender gender, String shipName, MissionLength missionLength, DifficultyLevel difficultyLevel, boolean chooseCrew) {
		this.firstName = firstName;
		this.lastName = lastName;
		this.gender = gender;
		this.shipName = shipName;
		this.missionLength = missionLength;
		this.difficultyLevel = difficultyLevel;
		// crew is not set here, so it stays null until filled in.
		this.chooseCrew = chooseCrew;
	}
}
