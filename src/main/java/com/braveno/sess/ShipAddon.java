package com.braveno.sess;

import java.util.Collection;
import java.util.Collections;

/**
 * Anything a ship carries: crew, cargo or equipment. An addon may have an encounter, which the
 * player starts with Talk or Use.
 */
public class ShipAddon {
	private final String name;
	/**
	 * Not final: setPlural may replace it at any time.
	 */
	private String plural;
	private final String description;
	/**
	 * Visible unless setVisible(false) is called.
	 */
	private boolean visible = true;
	private Encounter encounter;
	private int boardingStrength;

	/**
	 * The plural starts out as the name itself.
	 */
	public ShipAddon(String name, String description) {
		this.name = name;
		// Names whose plural differs need setPlural, or the name is repeated as is.
		this.plural = name;
		this.description = description;
	}

	public String getName() { return name; }

	/**
	 * Shown after the quantity when several addons of the same name are listed together.
	 */
	public String getPlural() { return plural; }
	public void setPlural(String plural) { this.plural = plural; }

	public String getDescription() { return description; }

	/**
	 * Invisible addons are left out of the choices offered to the player.
	 */
	public boolean getVisible() { return visible; }
	public void setVisible(boolean visible) { this.visible = visible; }

	/**
	 * Null when the addon has nothing to say or do.
	 */
	public Encounter getEncounter() { return encounter; }
	public void setEncounter(Encounter encounter) { this.encounter = encounter; }

	public int getBoardingStrength() { return boardingStrength; }
	public void setBoardingStrength(int boardingStrength) { this.boardingStrength = boardingStrength; }

	/**
	 * Plain addons have no badges; crew members show their skills and mood.
	 */
	public Collection<SkillBadge> getBadges() { return Collections.emptyList(); }
}
