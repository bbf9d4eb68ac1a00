/*
 * Turns combat directions into timed animations and keeps the sprite engine in step with the
 * combat model. It maps each space object to its sprite, rebuilds the per-ship action buttons, and
 * updates overlay sprites such as ship info, warning, minimap and planet obstruction tints.
 * initialise adds the sprites for the objects already in the combat. interpret then builds delayed
 * animations, chaining follow-up directions recursively, while getChangeAnimations folds stat
 * changes into HP animations. Mutators mark the affected bounds as changed on the engine so that
 * area is redrawn.
 */
package com.braveno.sess.gui.combat.animation;

import com.braveno.sess.MediaProvider;
import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.CombatUtils;
import com.braveno.sess.combat.PersistentBeam;
import com.braveno.sess.combat.Planet;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.SpaceObject;
import com.braveno.sess.combat.action.Action;
import com.braveno.sess.combat.action.ActionProvider;
import com.braveno.sess.combat.action.MoveWithTractorBeamAction;
import com.braveno.sess.combat.direction.Change;
import com.braveno.sess.combat.direction.Changes;
import com.braveno.sess.combat.direction.Direction;
import com.braveno.sess.combat.direction.Directions;
import com.braveno.sess.combat.direction.TimedDirection;
import com.braveno.sess.combat.visual.AsteroidHit;
import com.braveno.sess.combat.visual.AutoEvade;
import com.braveno.sess.combat.visual.CreatePersistentBeam;
import com.braveno.sess.combat.visual.FlyTo;
import com.braveno.sess.combat.visual.HPChange;
import com.braveno.sess.combat.visual.Hyperspace;
import com.braveno.sess.combat.visual.MissileLaunch;
import com.braveno.sess.combat.visual.RemovePersistentBeam;
import com.braveno.sess.combat.visual.ShipExplosion;
import com.braveno.sess.combat.visual.Shot;
import com.braveno.sess.combat.visual.StartOfTurn;
import com.braveno.sess.combat.visual.Visual;
import com.braveno.sess.gui.Skin;
import com.braveno.sess.gui.combat.CombatGUI;
import com.braveno.sess.gui.combat.GUICommander;
import com.braveno.sess.gui.combat.spriteengine.ActionButtonSprite;
import com.braveno.sess.gui.combat.spriteengine.AvailableMovesSprite;
import com.braveno.sess.gui.combat.spriteengine.ConsultButtonSprite;
import com.braveno.sess.gui.combat.spriteengine.FastCombatResolutionButtonSprite;
import com.braveno.sess.gui.combat.spriteengine.InlineEndTurnButtonSprite;
import com.braveno.sess.gui.combat.spriteengine.MinimapSprite;
import com.braveno.sess.gui.combat.spriteengine.MoveModeSprite;
import com.braveno.sess.gui.combat.spriteengine.PlanetSprite;
import com.braveno.sess.gui.combat.spriteengine.ShipButtonSprite;
import com.braveno.sess.gui.combat.spriteengine.ShipInfoSprite;
import com.braveno.sess.gui.combat.spriteengine.ShipSprite;
import com.braveno.sess.gui.combat.spriteengine.ShotSprite;
import com.braveno.sess.gui.combat.spriteengine.Sprite;
import com.braveno.sess.gui.combat.spriteengine.SpriteEngine;
import com.braveno.sess.gui.combat.spriteengine.WarningSprite;

import java.awt.Point;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Interpreter {
	private final SpriteEngine se;
	private final Combat c;
	private final GUICommander commander;
	private final MediaProvider media;
	private final Skin skin;
	private final CombatGUI gui;
	/**
	 * Filled by addSprite. Lookups cast the value to ShipSprite or PlanetSprite according to the
	 * key's type, and a ship with no entry yields null.
	 */
	private final HashMap<SpaceObject, Sprite> spaceObjectToSprite = new HashMap<SpaceObject, Sprite>();
	/**
	 * Keyed by path only. Soft references let the frames be reclaimed under memory pressure, after
	 * which getResizableFrames loads them again.
	 */
	private final HashMap<String, SoftReference<ResizableAnimationFrames>> resizableFrames = new HashMap<String, SoftReference<ResizableAnimationFrames>>();
	/**
	 * The buttons currently on screen; createActionButtons replaces the whole set and
	 * destroyActionButtons empties it.
	 */
	private final ArrayList<ShipButtonSprite> actionButtons = new ArrayList<ShipButtonSprite>();
	private final MinimapSprite minimapSprite;
	private final ShipInfoSprite shipInfo;
	private final WarningSprite warning;
	private final FastCombatResolutionButtonSprite fastCombatButton;
	/**
	 * At most one available-moves overlay exists at a time; null while none is shown.
	 */
	private AvailableMovesSprite availableMovesSprite;
	/**
	 * getPersistentBeamRecords hands out this list itself, so callers see and can modify the live
	 * records.
	 */
	private final ArrayList<PersistentBeamRecord> persistentBeamRecords = new ArrayList<PersistentBeamRecord>();

	public Interpreter(SpriteEngine se, Combat c, GUICommander commander, MediaProvider media, Skin skin, CombatGUI gui) {
		this.se = se;
		this.c = c;
		this.commander = commander;
		this.media = media;
		this.skin = skin;
		this.gui = gui;
		// These overlays are built here but only added to the engine in initialise.
		minimapSprite = new MinimapSprite(c, commander, se);
		shipInfo = new ShipInfoSprite(skin);
		warning = new WarningSprite(se.getBounds(), skin);
		fastCombatButton = new FastCombatResolutionButtonSprite(se.getBounds(), skin, this, se);
	}
	
	/**
	 * The flag lives on the GUI and is read afresh for every DelayedAnimation built.
	 */
	public boolean fastCombatResolution() { return gui.fastCombatResolution(); }	
	public void setFastCombatResolution(boolean fastCombatResolution) { gui.setFastCombatResolution(fastCombatResolution); }

	/**
	 * Volatile so a read from another thread sees the flag once initialise has set it.
	 */
	private volatile boolean inited = false;
	public void initialise() {
		// Registers a sprite for every object already in the combat before the overlays are added.
		for (SpaceObject so : c.getSpaceObjects()) {
			addSprite(so);
		}
		se.add(minimapSprite);
		se.add(shipInfo);
		se.add(warning);
		se.add(new ButtonFlashAnimation(this));
		se.add(fastCombatButton);
		// Set last, so isInited reports true only after every sprite and overlay is in the engine.
		inited = true;
	}
	
	public boolean isInited() {
		return inited;
	}
	
	/**
	 * Only the ship info panel's bounds are redrawn, and unscrolled, since the panel does not move
	 * with the map.
	 */
	public void setEnergyAndMovesNeeded(int energyUse, int movesUse) {
		shipInfo.setEnergyAndMovesNeeded(energyUse, movesUse);
		se.changedUnScrolled(shipInfo.getBounds());
	}
	
	public void setSelectedShip(ShipSprite selectedShip) {
		shipInfo.setShipSprite(selectedShip);
		se.changedUnScrolled(shipInfo.getBounds());
	}
	
	public void reLayoutShipInfo() {
		shipInfo.requestReLayout();
		se.changedUnScrolled(shipInfo.getBounds());
	}
	
	public void updateShipInfo() {
		se.changedUnScrolled(shipInfo.getBounds());
	}
	
	public void setWarning(String text, Skin.Style style) {
		warning.setText(text, style);
		se.changedUnScrolled(warning.getBounds());
	}
	
	/**
	 * Any earlier sprite mapped to the same object is replaced in the map. Objects that are
	 * neither ship nor planet make getSprite throw IllegalArgumentException.
	 */
	public Sprite addSprite(SpaceObject so) {
		final Sprite sprite = getSprite(so);
		spaceObjectToSprite.put(so, sprite);
		se.add(sprite);
		return sprite;
	}
	
	public void addDirections(Directions directions) {
		gui.processDirections(directions);
	}
	
	/**
	 * Records are only appended here; nothing in this class removes them.
	 */
	public void addPersistentBeamSprite(ShipSprite actorS, ShipSprite targetS, ShotSprite s, PersistentBeam beam) {
		persistentBeamRecords.add(new PersistentBeamRecord(actorS, targetS, s, beam));
	}
	
	public List<PersistentBeamRecord> getPersistentBeamRecords() {
		return persistentBeamRecords;
	}

	/**
	 * Every ship sprite shares the cached "Shield Flash" frames. A planet is placed by multiplying
	 * its shape's grid cell by GRID_SIZE, so bounds at cell (3, 5) give the pixel point (3 ×
	 * GRID_SIZE, 5 × GRID_SIZE).
	 */
	private Sprite getSprite(SpaceObject so) {
		if (so instanceof CombatShip) {
			return new ShipSprite(
				(CombatShip) so,
				getResizableFrames("Shield Flash", ShipSprite.SHIELD_FLASH_FRAMES),
				se,
				this,
				commander,
				skin,
				media,
				c
			);
		} else if (so instanceof Planet) {
			Planet p = (Planet) so;
			Point pos = new Point(p.getShape().getBounds().x * CombatGUI.GRID_SIZE, p.getShape().getBounds().y * CombatGUI.GRID_SIZE);
			return new PlanetSprite(pos, p.img, media, skin);
		} else {
			throw new IllegalArgumentException("Unknown space object: " + so);
		}
	}
	
	/**
	 * One DelayedAnimation per top-level timed direction, delayed by its ticksOffset. Follow-up
	 * directions are nested inside these animations rather than returned in this list.
	 */
	public List<Animation> interpret(Directions d) {
		ArrayList<Animation> as = new ArrayList<Animation>();
		for (TimedDirection td : d.directions) {
			DelayedAnimation da = new DelayedAnimation(td.ticksOffset, getAnimation(td.direction), fastCombatResolution());
			as.add(da);
		}
		return as;
	}
	
	/**
	 * Collects shield, armour and structure changes per ship into one HP animation. For each stat
	 * the deltas add up, and a SetStat replaces what came before it. A SetStat delta is measured
	 * against the sprite's current value, for example new shields 40 against a sprite showing 55
	 * gives -15. Ships without a sprite are skipped.
	 */
	public List<Animation> getChangeAnimations(List<Change> changes) {
		boolean updateFX = false;
		HashMap<ShipSprite, int[]> hpChanges = new HashMap<ShipSprite, int[]>();
		for (Change change : changes) {
			// Effect, new-turn and structure-hit changes do not alter HP but flag a ship info
			// relayout, which is appended after the HP animations.
			if (change instanceof Changes.AddEffect || change instanceof Changes.RemoveEffect || change instanceof Changes.NewTurn || change instanceof Changes.StructureHitConsequence) { updateFX = true; }
			if (change instanceof Changes.DeltaInt) {
				Changes.DeltaInt di = (Changes.DeltaInt) change;
				if (di.stat == ShipStat.SHIELDS_LEFT || di.stat == ShipStat.ARMOUR_LEFT || di.stat == ShipStat.STRUCTURE_LEFT) {
					// Ships without a sprite, for example after removeShipSprite, contribute
					// nothing.
					ShipSprite ss = getShipSprite(di.ship);
					if (ss == null) { continue; }
					if (!hpChanges.containsKey(ss)) {
						// Slot order is shields, armour, structure, matching the HPChangeAnimation
						// arguments below.
						hpChanges.put(ss, new int[3]);
					}
					int[] deltas = hpChanges.get(ss);
					if (di.stat == ShipStat.SHIELDS_LEFT) { deltas[0] += di.delta; }
					if (di.stat == ShipStat.ARMOUR_LEFT) { deltas[1] += di.delta; }
					if (di.stat == ShipStat.STRUCTURE_LEFT) { deltas[2] += di.delta; }
				}
			}
			if (change instanceof Changes.SetStat) {
				Changes.SetStat ss = (Changes.SetStat) change;
				if (ss.stat == ShipStat.SHIELDS_LEFT || ss.stat == ShipStat.ARMOUR_LEFT || ss.stat == ShipStat.STRUCTURE_LEFT) {
					ShipSprite sprite = getShipSprite(ss.ship);
					if (sprite == null) { continue; }
					if (!hpChanges.containsKey(sprite)) {
						hpChanges.put(sprite, new int[3]);
					}
					int[] deltas = hpChanges.get(sprite);
					// The sprite value is what is currently shown, not adjusted for earlier
					// changes in this batch. A later DeltaInt still adds on top, so set 40 against
					// 55 followed by a delta of -5 gives -20.
					if (ss.stat == ShipStat.SHIELDS_LEFT) { deltas[0] = (Integer) ss.newV - sprite.shieldsLeft; }
					if (ss.stat == ShipStat.ARMOUR_LEFT) { deltas[1] = (Integer) ss.newV - sprite.armourLeft; }
					if (ss.stat == ShipStat.STRUCTURE_LEFT) { deltas[2] = (Integer) ss.newV - sprite.structureLeft; }
				}
			}
		}
		List<Animation> changeAnimations = new ArrayList<Animation>();
		// HashMap iteration gives the HP animations no fixed ship order.
		for (Map.Entry<ShipSprite, int[]> e : hpChanges.entrySet()) {
			changeAnimations.add(new HPChangeAnimation(e.getKey(), e.getValue()[0], e.getValue()[1], e.getValue()[2], se, this));
		}
		if (updateFX) {
			changeAnimations.add(new ShipInfoSprite.ReLayout(se, this));
		}
		return changeAnimations;
	}
	
	public ShipSprite getShipSprite(CombatShip ship) {
		return (ShipSprite) spaceObjectToSprite.get(ship);
	}
	
	/**
	 * Only unmaps the ship; the sprite itself is not removed from the engine here.
	 */
	public void removeShipSprite(CombatShip ship) {
		spaceObjectToSprite.remove(ship);
	}

	/**
	 * Recursive: each direction's follow-ups become DelayedAnimations attached to its own
	 * animation, so a chain of directions becomes a tree of animations. Each direction's changes
	 * ride on its animation.
	 */
	private Animation getAnimation(Direction direction) {
		InterpretedAnimation a = getAnimation(direction.visual);
		a.setChanges(direction.changes);
		for (TimedDirection d : direction.getNextDirections()) {
			a.addNextAnimation(new DelayedAnimation(d.ticksOffset, getAnimation(d.direction), fastCombatResolution()));
		}
		return a;
	}

	/**
	 * The first matching branch wins. An AutoEvade notice appears only for the commander's own
	 * side while it still has something to do; otherwise the later checks apply, ending in
	 * NoAnimation when none match.
	 */
	private InterpretedAnimation getAnimation(Visual visual) {
		if (visual instanceof FlyTo) {
			return new MoveShipAnimation((FlyTo) visual, se, this);
		} else if (visual instanceof Hyperspace) {
			return new HyperspaceAnimation((Hyperspace) visual, se, this);
		} else if (visual instanceof ShipExplosion) {
			return new ShipExplodeAnimation((ShipExplosion) visual, se, this, commander);
		} else if (visual instanceof Shot) {
			return ShotAnimation.get((Shot) visual, se, this);
		} else if (visual instanceof AutoEvade && ((AutoEvade) visual).side == commander.mySide && commander.anythingToDo()) {
			return new ShowNotice("Using remaining moves for evasive manoeuvres", 90, se, this);
		} else if (visual instanceof AsteroidHit) {
			return new AsteroidHitAnimation((AsteroidHit) visual, se, this);
		} else if (visual instanceof MissileLaunch) {
			return new MissileLaunchAnimation((MissileLaunch) visual, se, this);
		} else if (visual instanceof StartOfTurn) {
			StartOfTurn v = (StartOfTurn) visual;
				// Names ending in "s" get a bare apostrophe, so "Pirates" becomes "Pirates' Turn",
				// and others get "'s", so "Empire" becomes "Empire's Turn".
				String sn = v.startingSide.getName() + (v.startingSide.getName().endsWith("s") ? "'" : "'s");
			// A side named "me", in any case, is shown as "Your Turn".
			if (v.startingSide.getName().equalsIgnoreCase("me")) { sn = "Your"; }
			return new ShowNotice(
				sn + " Turn",
				35,
				se,
				this
			);
		} else if (visual instanceof HPChange) {
			return new NoAnimation(se, this);
		} else if (visual instanceof CreatePersistentBeam) {
			return new CreatePersistentBeamAnimation(se, this, (CreatePersistentBeam) visual);
		} else if (visual instanceof RemovePersistentBeam) {
			return new RemovePersistentBeamAnimation(se, this, (RemovePersistentBeam) visual);
		}
		return new NoAnimation(se, this);
	}
	
	public MediaProvider getMedia() {
		return media;
	}

	public Skin getSkin() {
		return skin;
	}

	public void updateMinimap() {
		se.changedUnScrolled(minimapSprite.getBounds());
	}
	
	/**
	 * The cache is keyed by path alone, so while an entry is alive a different numFrames for the
	 * same path is ignored.
	 */
	public ResizableAnimationFrames getResizableFrames(String path, int numFrames) {
		SoftReference<ResizableAnimationFrames> sr = resizableFrames.get(path);
		if (sr != null) {
			ResizableAnimationFrames rf = sr.get();
			if (rf != null) { return rf; } // Explicit reference keeps this soft reference from being immediately reclaimed.
		}
		// Reached on a first request or after the soft reference was cleared; the new frames
		// replace the map entry.
		ResizableAnimationFrames rf = new ResizableAnimationFrames(path, numFrames, media);
		resizableFrames.put(path, new SoftReference<ResizableAnimationFrames>(rf));
		return rf;
	}
	
	/**
	 * Claims the first character of the lowercased text not already in the set, spaces included,
	 * by adding it. For example, "Fire" with "f" taken gives "i". Returns null for empty text or
	 * when every character is taken.
	 */
	private String findUnusedShortcut(String text, HashSet<String> usedShortcuts) {
		text = text.toLowerCase();
		for (int i = 0; i < text.length(); i++) {
			String sc = text.substring(i, i + 1);
			if (usedShortcuts.contains(sc)) { continue; }
			usedShortcuts.add(sc);
			return sc;
		}
		return null;
	}
	
	/**
	 * Always starts from scratch. In move mode it shows a single move button and returns early;
	 * otherwise it shows targeted buttons, then untargeted ones.
	 */
	public void createActionButtons() {
		destroyActionButtons();
		HashSet<String> usedShortcuts = new HashSet<String>();
		
		// Add used shortcuts for automatically handled actions.
		usedShortcuts.add("c"); // Consult.
		usedShortcuts.add("t"); // End Turn.
		usedShortcuts.add("m"); // Enter Move mode.
		
		boolean selButtonsOnLeft = false;
		boolean targetButtonsOnLeft = false;
		if (commander.getSelectedShip() != null && commander.getTargetedShip() != null) {
			// Are we going to run out of space if we put all the buttons on the left side of the space?
			ShipSprite selS = commander.getSelectedShip();
			ShipSprite targetS = commander.getTargetedShip();
			// Selection buttons go left when the target starts within 300 units past the selected
			// ship's right edge. For example, a selected ship at x 100 with width 50 against a
			// target at x 400 gives 450 > 400, so left.
			if (selS.getBounds().x <= targetS.getBounds().x && selS.getBounds().x + selS.getBounds().width + 300 > targetS.getBounds().x) {
				selButtonsOnLeft = true;
			}
			// Mirror case; the strict < means that at equal x only the selection side is
			// considered.
			if (targetS.getBounds().x < selS.getBounds().x && targetS.getBounds().x + targetS.getBounds().width + 300 > selS.getBounds().x) {
				targetButtonsOnLeft = true;
			}
		}
		
		// Are we entering move/tractor beam mode?
		if (commander.moveMode) {
			if (commander.moveWithTractorBeam) {
				if (commander.getSelectedShip() != null && commander.getTargetedShip() != null) {
					// Reuses the shortcut stored in commander.cancelTractorShortcut when the
					// tractor button was last created below.
					MoveModeSprite mms = new MoveModeSprite(
						commander,
						false,
						commander.getTargetedShip(),
						se,
						this,
						skin,
						media,
						1,
						0,
						targetButtonsOnLeft,
						false,
						commander.getSelectedShip().ship,
						commander.cancelTractorShortcut
					);
					actionButtons.add(mms);
					se.changed(mms.getBounds());
					se.add(mms);
					return;
				}
			} else {
				if (commander.getSelectedShip() != null) {
					MoveModeSprite mms = new MoveModeSprite(
						commander,
						false,
						commander.getSelectedShip(),
						se,
						this,
						skin,
						media,
						1,
						0,
						selButtonsOnLeft,
						false,
						commander.getSelectedShip().ship,
						"m"
					);
					actionButtons.add(mms);
					se.changed(mms.getBounds());
					se.add(mms);
					return;
				}
			}
		}
		
		if (commander.getSelectedShip() != null && commander.getTargetedShip() != null) {			
			// Show targeted actions.
			List<Action> actions = ActionProvider.getAvailableTargetedActions(c, commander.getSelectedShip().ship, commander.getTargetedShip().ship);
			int i = 0;
			int numButtons = actions.size();
			
			// Add a button to enter tractor beam mode if appropriate.
			if (MoveWithTractorBeamAction.getMoveCapacity(c, commander.getSelectedShip().ship, commander.getTargetedShip().ship) > commander.getSelectedShip().ship.get(ShipStat.SIZE)) {
				numButtons++;
				MoveModeSprite mms = new MoveModeSprite(
					commander,
					true,
					commander.getTargetedShip(),
					se,
					this,
					skin,
					media,
					numButtons,
					numButtons - 1,
					targetButtonsOnLeft,
					true,
					commander.getSelectedShip().ship,
					commander.cancelTractorShortcut = findUnusedShortcut("Move with tractor beam", usedShortcuts)
				);
				actionButtons.add(mms);
				se.add(mms);				
				se.changed(mms.getBounds());
			}
			
			for (Action a : actions) {
				ActionButtonSprite abs = new ActionButtonSprite(commander, a, commander.getTargetedShip(), se, this, skin, media, numButtons, i++, targetButtonsOnLeft, findUnusedShortcut(a.getName(), usedShortcuts));
				actionButtons.add(abs);
				se.changed(abs.getBounds());
				se.add(abs);
			}
		}
		if (commander.getSelectedShip() != null) {
			List<Action> actions = ActionProvider.getAvailableUntargetedActions(c, commander.getSelectedShip().ship);
			boolean consultable = commander.getSelectedShip().ship.getConsultables().size() > 0;
			// +1 for End Turn button.
			// +1 for Consult button.
			int numberOfButtons = (actions.size() + (consultable ? 2 : 1));
			// Add a move button.
			if (commander.getSelectedShip().ship.get(ShipStat.MOVES_LEFT) > 0 && !commander.getSelectedShip().ship.isDisabled()) {
				numberOfButtons++;
				MoveModeSprite mms = new MoveModeSprite(
					commander,
					true,
					commander.getSelectedShip(),
					se,
					this,
					skin,
					media,
					numberOfButtons,
					numberOfButtons - 2,
					selButtonsOnLeft,
					false,
					commander.getSelectedShip().ship,
					"m"
				);
				actionButtons.add(mms);
				se.add(mms);				
				se.changed(mms.getBounds());
			}
			// Add a Consult button.
			if (consultable) {
				ConsultButtonSprite cbs = new ConsultButtonSprite(commander, commander.getSelectedShip(), se, this, skin, media, numberOfButtons, 0, selButtonsOnLeft);
				actionButtons.add(cbs);
				se.add(cbs);				
				se.changed(cbs.getBounds());
			}
			InlineEndTurnButtonSprite ietbs = new InlineEndTurnButtonSprite(commander, commander.getSelectedShip(), se, this, skin, media, numberOfButtons, numberOfButtons - 1, selButtonsOnLeft);
			actionButtons.add(ietbs);				
			se.add(ietbs);
			se.changed(ietbs.getBounds());
			int i = consultable ? 1 : 0;
			for (Action a : actions) {
				ActionButtonSprite abs = new ActionButtonSprite(commander, a, commander.getSelectedShip(), se, this, skin, media, numberOfButtons, i++, selButtonsOnLeft, findUnusedShortcut(a.getName(), usedShortcuts));
				actionButtons.add(abs);
				se.add(abs);
				se.changed(abs.getBounds());
			}
		}
	}
	
	public void destroyActionButtons() {
		// Removing through the iterator empties the list while each sprite leaves the engine and
		// its area is redrawn.
		for (Iterator<ShipButtonSprite> it = actionButtons.iterator(); it.hasNext(); ) {
			ShipButtonSprite abs = it.next();
			se.remove(abs);
			se.changed(abs.getBounds());
			it.remove();
		}
	}
	
	/**
	 * A copy, so callers cannot change the internal list.
	 */
	public List<ShipButtonSprite> getActionButtons() { return new ArrayList<ShipButtonSprite>(actionButtons); }
	
	void flashButtons(boolean flashing) {
		for (ShipButtonSprite sbs : actionButtons) {
			sbs.setFlashing(flashing);
			se.changed(sbs.getBounds());
		}
	}
	
	/**
	 * Replaces any existing overlay. With the tractor, the selected ship's own ship is passed
	 * instead of the moved sprite's ship, so a selected ship must exist.
	 */
	public void addAvailableMovesSprite(ShipSprite shipSprite, boolean withTractor) {
		removeAvailableMovesSprite();
		availableMovesSprite = new AvailableMovesSprite(
			shipSprite,
			withTractor ? commander.getSelectedShip().ship : shipSprite.ship,
			withTractor,
			c,
			media,
			se,
			commander,
			this
		);
		se.add(availableMovesSprite);
		se.changed(availableMovesSprite.getBounds());
	}
	
	public void removeAvailableMovesSprite() {
		if (availableMovesSprite != null) {
			se.remove(availableMovesSprite);
			se.changed(availableMovesSprite.getBounds());
			// Clearing the field makes repeat calls do nothing.
			availableMovesSprite = null;
		}
	}
	
	public void setPlanetTints() {
		// With no selected or no targeted ship, every planet is untinted.
		List<Planet> on = (commander.getSelectedShip() != null && commander.getTargetedShip() != null) ? c.getObstructingPlanets(commander.getSelectedShip().ship, commander.getTargetedShip().ship) : Collections.emptyList();
		setPlanetTints(on);
	}
	
	/**
	 * Previews a move by dx, dy. Without the tractor the selected ship's centre shifts; with it
	 * the target's does. A selected centre (10, 10) with dx 2 and dy 0 is checked at (12, 10).
	 */
	public void setPlanetTints(int dx, int dy, boolean withTractor) {
		List<Planet> on;
		if (commander.getSelectedShip() != null && commander.getTargetedShip() != null) {
			Point myP = CombatUtils.getCenter(commander.getSelectedShip().ship.getShape().getBounds());
			if (!withTractor) { myP.translate(dx, dy); }
			Point theirP = CombatUtils.getCenter(commander.getTargetedShip().ship.getShape().getBounds());
			if (withTractor) { theirP.translate(dx, dy); }
			on = c.getObstructingPlanets(myP, theirP);
		} else {
			on = Collections.emptyList();
		}
		setPlanetTints(on);
	}
	
	/**
	 * Every planet not in on is untinted. Only sprites whose state actually changes are redrawn,
	 * and each planet must have a sprite in the map.
	 */
	public void setPlanetTints(List<Planet> on) {
		ArrayList<Planet> off = new ArrayList<Planet>();
		for (SpaceObject so : c.getSpaceObjects()) {
			if (so instanceof Planet) {
				off.add((Planet) so);
			}
		}
		off.removeAll(on);
		for (Planet p : on) {
			PlanetSprite ps = (PlanetSprite) spaceObjectToSprite.get(p);
			if (!ps.getObstructing()) {
				ps.setObstructing(true);
				se.changed(ps.getBounds());
			}
		}
		for (Planet p : off) {
			PlanetSprite ps = (PlanetSprite) spaceObjectToSprite.get(p);
			if (ps.getObstructing()) {
				ps.setObstructing(false);
				se.changed(ps.getBounds());
			}
		}
	}
}
