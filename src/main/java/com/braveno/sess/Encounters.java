package com.braveno.sess;

import java.util.ArrayList;
import java.util.List;

/**
 * The encounter packs of a game.
 */
public class Encounters {
	private final Universe u;
	private final List<EncounterPack> packs = new ArrayList<EncounterPack>();

	public Encounters(Universe u) {
		this.u = u;
	}

	/**
	 * The pack's initial state entries go into the universe state.
	 */
	public void loadEncounterPack(EncounterPack pack) {
		packs.add(pack);
		u.getState().putAll(pack.getInitialState());
		// Filled by a later issue: register the pack's encounter tables and ships.
	}
}
