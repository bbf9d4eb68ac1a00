/*
 * Runs a turn-based fight between at most two sides of ships, with each ship, side and commander
 * held in maps that addShip fills and pruneGoneShips clears. doLayout searches a grid of spots to
 * place both fleets, and run then loops turns until at most one side has a ship able to fight.
 * Each turn runs effect questions, equipment upkeep, start-of-turn visuals, beam ticks, plots, the
 * side's commanders and end-of-turn evasion. Most methods drive the view, so setView must be
 * called before doLayout or run.
 */
package com.braveno.sess.combat;

import com.braveno.sess.CombatPlot;
import com.braveno.sess.combat.action.Action;
import com.braveno.sess.combat.action.EvasiveManoeuvres;
import com.braveno.sess.combat.direction.Change;
import com.braveno.sess.combat.direction.Changes;
import com.braveno.sess.combat.direction.Direction;
import com.braveno.sess.combat.direction.Directions;
import com.braveno.sess.combat.effect.Effect;
import com.braveno.sess.combat.visual.AutoEvade;
import com.braveno.sess.combat.visual.RemovePersistentBeam;
import com.braveno.sess.combat.visual.StartOfTurn;
import com.braveno.sess.gui.combat.Until;
import com.braveno.util.Geom;
import com.braveno.util.shapes.RasterShape;
import com.braveno.util.shapes.RasterSquare;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Combat {
	private static final int SHIP_TO_SHIP = 2;

	private final ArrayList<Side> sides = new ArrayList<>();
	/**
	 * These four maps describe the same membership and must stay in step: addShip fills all of
	 * them, and pruneGoneShips clears all but the commander sets.
	 */
	private final HashMap<Side, HashSet<CombatShip>> sideToShips = new HashMap<>();
	private final HashMap<CombatShip, Side> shipToSide = new HashMap<>();
	private final HashMap<Side, HashSet<Commander>> sideToCommanders = new HashMap<>();
	private final HashMap<CombatShip, Commander> shipToCommander = new HashMap<>();
	/**
	 * Adds and removes lock on this set; getSpaceObjects hands out a copy.
	 */
	private final HashSet<SpaceObject> spaceObjects = new HashSet<>();
	private boolean exitRequested = false;
	private final ArrayList<PersistentBeam> persistentBeams = new ArrayList<>();
	
	public byte[][] getAsteroidGrid() { return asteroidGrid; }
	
	/**
	 * Rows are y and columns are x, offset by BaseCombatRules.GRID_Y_START and GRID_X_START;
	 * doLayout adds each cell under a ship's footprint to that layout's badness.
	 */
	private final byte[][] asteroidGrid = new byte[BaseCombatRules.GRID_HEIGHT][BaseCombatRules.GRID_WIDTH];
	
	private Side startingSide;
	/**
	 * Target distance between the two fleets in doLayout; it starts at rules.initialDistance().
	 */
	private int optimalDistance;

	private CombatView view;
	public ArrayList<CombatPlot> combatPlots = new ArrayList<>();
	private CombatRules rules;
	private int turn;
	
	public CombatRules getRules() {
		return rules;
	}
	
	public int getTurnNumber() {
		return turn;
	}
	
	private final Random r;
	/**
	 * Non-null only while showAction runs plots, so plots can inspect the action that just
	 * happened.
	 */
	private Action lastAction;
	private Directions lastResult;
	public final int gridXStart;
	public final int gridXEnd;
	public final int gridYStart;
	public final int gridYEnd;

	public Random getRandom() {
		return r;
	}
	
	public Action getLastAction() {
		return lastAction;
	}

	public Directions getLastResult() {
		return lastResult;
	}
	
	public Combat(Random r, int gridXStart, int gridXEnd, int gridYStart, int gridYEnd) {
		// The default rules share this combat's Random.
		this(new BaseCombatRules(r), r, gridXStart, gridXEnd, gridYStart, gridYEnd);
	}
	
	public Combat(CombatRules rules, Random r, int gridXStart, int gridXEnd, int gridYStart, int gridYEnd) {
		this.rules = rules;
		this.gridXStart = gridXStart;
		this.gridXEnd = gridXEnd;
		this.gridYStart = gridYStart;
		this.gridYEnd = gridYEnd;
		this.r = r;
		optimalDistance = rules.initialDistance();
	}
	
	public void setView(CombatView view) {
		view.setCombat(this);
		this.view = view;
	}
	
	public void addPlot(CombatPlot p) {
		combatPlots.add(p);
	}
	
	public void addPersistentBeam(PersistentBeam beam) {
		persistentBeams.add(beam);
	}
	
	public void removePersistentBeam(PersistentBeam beam) {
		// The beam is cancelled before it leaves the list.
		beam.onCancel();
		persistentBeams.remove(beam);
	}
	
	/**
	 * Ticks each beam for the side whose turn starts; a true result means the beam ends, so it is
	 * cancelled, its removal is animated and it is removed through the iterator to keep the loop
	 * valid.
	 */
	private void tickPersistentBeams(Side side) {
		Iterator<PersistentBeam> it = persistentBeams.iterator();
		while (it.hasNext()) {
			PersistentBeam b = it.next();
			if (b.tick(this, side)) {
				b.onCancel();
				view.processDirections(new Directions("Remove persistent beam " + b, new Direction(new RemovePersistentBeam(b))));
				view.finishAnimations();
				it.remove();
			}
		}
	}
	
	/**
	 * Cancels and returns every beam fired by or at the given ship, without animating anything.
	 */
	public List<PersistentBeam> getAndCancelPersistentBeams(CombatShip dead) {
		ArrayList<PersistentBeam> bs = new ArrayList<>();
		Iterator<PersistentBeam> it = persistentBeams.iterator();
		while (it.hasNext()) {
			PersistentBeam b = it.next();
			if (b.from == dead || b.to == dead) {
				b.onCancel();
				bs.add(b);
				it.remove();
			}
		}
		return bs;
	}
	
	/**
	 * Returns the live list, so changes made by callers affect ticking.
	 */
	public List<PersistentBeam> getPersistentBeams() {
		return persistentBeams;
	}

	public void updateView(boolean initial) {
		if (initial) {
			view.updateInitial();
		} else {
			view.update();
		}
	}
	
	public void finishView() {
		view.finishAnimations();
	}
	
	/**
	 * Animates an outcome, runs plots with the action visible, then follows the nextAction chain
	 * by recursion; each follow-up runs only after the previous outcome has finished animating.
	 */
	public void showAction(Action action, Directions outcome) {
		lastAction = action;
		lastResult = outcome;
		view.processDirections(outcome);
		view.finishAnimations();
		runPlots();
		lastAction = null;
		lastResult = null;
		if (outcome.nextAction != null) {
			showAction(outcome.nextAction, outcome.nextAction.run());
		}
	}

	public boolean exitRequested() {
		return exitRequested;
	}

	public void requestExit() {
		exitRequested = true;
	}
	
	public void addSide(Side s) {
		// A third side is rejected, since doLayout and turn alternation assume two.
		if (sides.size() > 1) { throw new RuntimeException("More than two sides not currently supported."); }
		sides.add(s);
		sideToCommanders.put(s, new HashSet<Commander>());
		sideToShips.put(s, new HashSet<CombatShip>());
	}

	public void changeSide(CombatShip ship, Side newSide) {
		// The ship must already be on a registered side, and newSide must be registered; otherwise
		// the set lookup is null.
		Side oldSide = shipToSide.get(ship);
		shipToSide.put(ship, newSide);
		sideToShips.get(oldSide).remove(ship);
		sideToShips.get(newSide).add(ship);
	}
	
	public void changeSide(Commander commander, Side newSide) {
		// Removes the commander from every side and adds it back only under newSide; an
		// unregistered newSide leaves it on no side.
		for (Map.Entry<Side, HashSet<Commander>> e : sideToCommanders.entrySet()) {
			e.getValue().remove(commander);
			if (e.getKey() == newSide) {
				e.getValue().add(commander);
			}
		}
	}
	
	public void setStartingSide(Side s) {
		startingSide = s;
	}

	public void setOptimalDistance(int optimalDistance) {
		this.optimalDistance = optimalDistance;
	}
		
	/**
	 * Tries fleet positions on a step-4 grid and scores each, with badness growing with the gap
	 * from optimalDistance, distance of the midpoint from the origin and asteroid cells covered.
	 * For example, with optimalDistance 10, A at (0,0) and B at (14,0): 4*100 + 7*10 = 470 plus
	 * asteroid sums.
	 */
	public void doLayout() {
		int BADNESS_PER_D_DISTANCE = 100;
		int BADNESS_PER_CENTER_DISTANCE = 10;
		int STEP = 4;
		
		List<Side> ss = getSides();
		if (ss.size() != 2) { throw new IllegalStateException("Must currently have exactly 2 sides to combat."); }
		ArrayList<HashMap<CombatShip, Point>> optDists = new ArrayList<>();
		// The quarter of MAX_VALUE leaves room for the +5 tolerance below without overflow.
		int optBadness = Integer.MAX_VALUE / 4;
		Side sA = ss.get(0);
		Side sB = ss.get(1);
		
		// The largest tile size on either side plus one, so B always starts at least that far
		// right of A; sizes 3 and 5 give 6.
		int minimalDistance = 0;
		for (final CombatShip s : getShips(sA)) {
			minimalDistance = Math.max(minimalDistance, s.get(ShipStat.TILE_SIZE));
		}
		for (final CombatShip s : getShips(sB)) {
			minimalDistance = Math.max(minimalDistance, s.get(ShipStat.TILE_SIZE));			
		}
		minimalDistance++;
		
		// A's anchor ranges over x from -26 to below 20 and y from -26 to below 26; B's lies to
		// its right within 25 columns and 26 rows.
		for (int aY = -25 - 1; aY < 25 + 1; aY += STEP) {
			for (int aX = -25 - 1; aX < 25 - 5; aX += STEP) {
				for (int bY = aY - 25 - 1; bY < aY + 25 + 1; bY += STEP) {
					for (int bX = aX + minimalDistance; bX < aX + 25 + 1; bX += STEP) {
						// Assess
						try {
						// Any candidate that reaches outside asteroidGrid throws
						// ArrayIndexOutOfBoundsException, which is caught and drops that
						// candidate.
						int myBadness = 0;
						int distance = (int) new Point(aX, aY).distance(new Point(bX, bY));
						if (distance >= minimalDistance) {
							myBadness += Math.abs(optimalDistance - distance) * BADNESS_PER_D_DISTANCE;
							// bad for being offcenter
							Point centroid = new Point((aX + bX)/2, (aY + bY)/2);
							distance = (int) new Point(0, 0).distance(centroid);
							myBadness += distance * BADNESS_PER_CENTER_DISTANCE;
							// bad for overlapping
							HashMap<CombatShip, Point> myDist = new HashMap<>();
							int dY = 0;
							// Breaking out of this block discards a candidate as soon as one ship
							// overlaps an existing space object.
							placement: {
								for (CombatShip aShip : getShips(sA)) {
									int tileSize = aShip.get(ShipStat.TILE_SIZE);
									Point shipP = new Point(aX, aY + dY);
									RasterShape rs = new RasterSquare(shipP, tileSize);
									if (!canPlaceAt(null, rs)) {
										break placement;
									}
									myDist.put(aShip, shipP);
									for (int yy = 0; yy < tileSize; yy++) {
										for (int xx = 0; xx < tileSize; xx++) {
											myBadness += asteroidGrid[aY + dY + yy - BaseCombatRules.GRID_Y_START][aX + xx - BaseCombatRules.GRID_X_START];
										}
									}
									// Ships of a side stack downward, each below the last with two
									// empty rows between.
									dY += tileSize + 2;
								}
								dY = 0;
								for (CombatShip bShip : getShips(sB)) {
									int tileSize = bShip.get(ShipStat.TILE_SIZE);
									Point shipP = new Point(bX, bY + dY);
									RasterShape rs = new RasterSquare(shipP, tileSize);
									if (!canPlaceAt(null, rs)) {
										break placement;
									}
									myDist.put(bShip, shipP);
									for (int yy = 0; yy < tileSize; yy++) {
										for (int xx = 0; xx < tileSize; xx++) {
											myBadness += asteroidGrid[bY + dY + yy - BaseCombatRules.GRID_Y_START][bX + xx - BaseCombatRules.GRID_X_START];
										}
									}
									dY += tileSize + 2;
								}
								// A strictly better score resets the list, and scores within 5 of
								// the best are kept as equally good choices.
								if (myBadness < optBadness) {
									// Best yet!
									optBadness = myBadness;
									optDists.clear();
									optDists.add(myDist);
								} else if (myBadness <= optBadness + 5) {
									// Almost as good
									optDists.add(myDist);
								}
							}
						}
						} catch (ArrayIndexOutOfBoundsException e) {}
					}
				}
			}
		}
		// One near-best layout is picked at random; if no candidate fit, the list is empty and
		// nextInt(0) throws IllegalArgumentException.
		HashMap<CombatShip, Point> optDist = optDists.get(r.nextInt(optDists.size()));
		for (Map.Entry<CombatShip, Point> e : optDist.entrySet()) {
			e.getKey().set(ShipStat.X_POS, e.getValue().x);
			e.getKey().set(ShipStat.Y_POS, e.getValue().y);
			// Side B is turned by π so the fleets face each other.
			double rotation = (getSide(e.getKey()) == sB) ? Math.PI : 0;
			e.getKey().set(ShipStat.ROTATION, rotation);
		}
		view.layoutComplete();
	}
	
	public void addShip(Side side, CombatShip ship, Commander commander, Point p, Double rotation) {
		addShip(side, ship, commander);
		ship.set(ShipStat.X_POS, p.x);
		ship.set(ShipStat.Y_POS, p.y);
		ship.set(ShipStat.ROTATION, rotation);
	}
	
	/**
	 * The side must have been added first; the commander is then told its combat, ship and side.
	 */
	public void addShip(Side side, CombatShip ship, Commander commander) {
		sideToShips.get(side).add(ship);
		sideToCommanders.get(side).add(commander);
		shipToCommander.put(ship, commander);
		shipToSide.put(ship, side);
		addSpaceObject(ship);
		commander.setCombat(this);
		commander.addShip(ship);
		commander.setSide(side);
	}

	public void addSpaceObject(SpaceObject so) {
		synchronized (spaceObjects) {
			spaceObjects.add(so);
		}
	}
	
	/**
	 * Counts sides that have at least one ship alive, present and not disabled; the break keeps a
	 * side from counting twice.
	 */
	public boolean moreThanOneSideStillExists() {
		int sidesExisting = 0;
		for (HashSet<CombatShip> ships : sideToShips.values()) {
			for (CombatShip ship : ships) {
				if (ship.isAlive() && ship.get(ShipStat.IS_PRESENT) && !ship.isDisabled()) {
					sidesExisting++;
					break;
				}
			}
		}
		return sidesExisting > 1;
	}
	
	/**
	 * Dead or absent ships leave every map and their commander, while disabled ships stay.
	 */
	private void pruneGoneShips() {
		for (HashSet<CombatShip> ships : sideToShips.values()) {
			Iterator<CombatShip> shipsIter = ships.iterator();
			while (shipsIter.hasNext()) {
				CombatShip ship = shipsIter.next();
				if (!ship.isAlive() || !ship.get(ShipStat.IS_PRESENT)) {
					shipToCommander.get(ship).removeShip(ship);
					shipToCommander.remove(ship);
					shipToSide.remove(ship);
					synchronized (spaceObjects) {
						spaceObjects.remove(ship);
					}
					shipsIter.remove();
				}
			}
		}
	}

	public void run() {
		doLayout();
		updateView(true);
		int currentSideIndex = 0;
		// If startingSide is not among the sides, side 0 starts.
		if (startingSide != null) {
			for (int i = 0; i < sides.size(); i++) {
				if (sides.get(i) == startingSide) {
					currentSideIndex = i;
					break;
				}
			}
		}
		boolean moreThanOneSideStillExists = moreThanOneSideStillExists();
		
		// LOOP START
		while (moreThanOneSideStillExists) {
			final Side currentSide = sides.get(currentSideIndex);
			currentSide.setHasHackedThisTurn(false);
			
			// Upkeep for effects
			for (final CombatShip ship : sideToShips.get(currentSide)) {
				Commander ai = shipToCommander.get(ship);
				
				HashMap<Effect, Question> questions = ship.getEffectQuestions(this);
				for (Map.Entry<Effect, Question> entry : questions.entrySet()) {
					Question q = entry.getValue();
					Effect e = entry.getKey();
					// Each answer can return a follow-up question, and the loop goes on until
					// null; a commander that cannot handle the type answers with null.
					while (q != null) {
						if (ai.supportsQuestionType(q.getType())) {
							q = ship.answerEffectQuestion(e, q, ai.askQuestion(q), this);
						} else {
							q = ship.answerEffectQuestion(e, q, null, this);
						}
						
						if (exitRequested) {
							finishView();
							return;
						}
					}
				}
			}

			for (final CombatShip ship : sideToShips.get(currentSide)) {
				ship.effectAndEquipmentTurn();
			}

			// Prepare for turn
			startOfTurn(currentSide);
			tickPersistentBeams(currentSide);
			updateView(false);
			
			// Start-of-turn changes and beam ticks can destroy ships, so the fight may end here.
			pruneGoneShips();
			moreThanOneSideStillExists = moreThanOneSideStillExists();
			if (!moreThanOneSideStillExists) { finishView(); return; }
			
			runPlots();
			// Plots can also remove ships, so the check is repeated.
			pruneGoneShips();
			moreThanOneSideStillExists = moreThanOneSideStillExists();
			if (!moreThanOneSideStillExists) { finishView(); return; }
			
			// Run AIs
			HashSet<Commander> sideAIs = new HashSet<>(sideToCommanders.get(currentSide));
			for (Commander ai : sideAIs) {
				if (ai.getRunEarly()) {
					ai.run();
					if (exitRequested) {
						finishView();
						return;
					}
				}
			}
			// Commanders flagged to run early have all gone before the rest.
			for (Commander ai : sideAIs) {
				if (!ai.getRunEarly()) {
					ai.run();
					if (exitRequested) {
						finishView();
						return;
					}
				}
			}
			
			finishView();
			// Ships lost to commander actions are pruned before the final refresh and end-of-turn
			// evasion.
			pruneGoneShips();
			updateView(false);
			finishView();
			endOfTurn(currentSide);
			if (exitRequested) {
				finishView();
				return;
			}
			
			// Loop
			currentSideIndex = (currentSideIndex + 1) % sides.size();
			turn++;
			moreThanOneSideStillExists = moreThanOneSideStillExists();
		}
		
		// LOOP END
		finishView();
	}
	
	/**
	 * Each ship's turn changes plus a NewTurn marker are played as one animated direction before
	 * the view is told the turn started.
	 */
	private void startOfTurn(Side side) {
		ArrayList<Change> startOfTurnChanges = new ArrayList<>();
		for (CombatShip ship : sideToShips.get(side)) {
			startOfTurnChanges.addAll(ship.getTurnChanges());
		}
		startOfTurnChanges.add(new Changes.NewTurn());
		view.processDirections(new Directions("Start of turn for " + side, new Direction(new StartOfTurn(side), startOfTurnChanges)));
		view.finishAnimations();
		view.startOfTurn(side);
	}

	private void endOfTurn(Side side) {
		boolean doEvasives = false;
		for (CombatShip ship : sideToShips.get(side)) {			
			// The notice is shown if any ship has moves left, but only ships that are not disabled
			// actually evade.
			if (ship.get(ShipStat.MOVES_LEFT) > 0) {
				doEvasives = true;
			}
		}
		if (doEvasives) {
			view.processDirections(new Directions("Auto-evade notice", new Direction(new AutoEvade(side))));
			view.finishAnimations();
			for (CombatShip ship : sideToShips.get(side)) {			
				if (ship.get(ShipStat.MOVES_LEFT) > 0 && !ship.isDisabled()) {
					EvasiveManoeuvres em = new EvasiveManoeuvres(ship);
					showAction(em, em.run());
				}
			}	
		}
		view.finishAnimations();
	}
	
	/**
	 * Global plots run first, then each ship's own specialist plots.
	 */
	private void runPlots() {
		for (CombatPlot p : combatPlots) {
			p.run(this);
		}
		for (HashSet<CombatShip> ss : sideToShips.values()) {
			for (CombatShip ship : ss) {
				ship.runSpecialistPlots(this);
			}
		}
	}

	public ArrayList<SpaceObject> getSpaceObjects() {
		return new ArrayList<>(spaceObjects);
	}
	
	public ArrayList<CombatShip> getShips(Side side) {
		return new ArrayList<>(sideToShips.get(side));
	}
	
	public SpaceObject getSpaceObjectAt(Point p) {
		for (SpaceObject so : spaceObjects) {
			// Freshly launched missiles are skipped so they are not picked at the spot they leave;
			// the first match in set order is returned.
			if (so instanceof CombatShip && ((CombatShip) so).get(ShipStat.FRESHLY_LAUNCHED_MISSILE)) {
				continue;
			}
			if (so.getShape().contains(p)) {
				return so;
			}
		}
		return null;
	}
	
	public boolean canPlaceAt(SpaceObject toPlace, RasterShape target) {
		for (SpaceObject so : spaceObjects) {
			// Skipping toPlace lets an object be moved over its own current shape; passing null
			// checks against all objects.
			if (so == toPlace) { continue; }
			if (target.intersects(so.getShape())) { return false; }
		}
		return true;
	}
	
	public List<Planet> getObstructingPlanets(CombatShip s1, CombatShip s2) {
		Point p1 = CombatUtils.getCenter(s1.getShape().getBounds());
		Point p2 = CombatUtils.getCenter(s2.getShape().getBounds());
		return getObstructingPlanets(p1, p2);
	}
	
	public List<Planet> getObstructingPlanets(Point p1, Point p2) {
		ArrayList<Planet> ps = new ArrayList<>(3);
		for (SpaceObject so : spaceObjects) {
			if (!(so instanceof Planet)) { continue; }
			Planet p = (Planet) so;
			Point c = CombatUtils.getCenter(p.getShape().getBounds());
			// Each planet is treated as a circle whose radius is half its bounds width, so width 8
			// gives radius 4.
			int radius = p.getShape().getBounds().width / 2;
			if (Geom.lineAndCircleIntersect(p1.x, p1.y, p2.x, p2.y, c.x, c.y, radius)) {
				ps.add(p);
			}
		}
		return ps;
	}
	
	public ArrayList<Side> getSides() {
		return new ArrayList<>(sides);
	}
	
	public Side getSide(CombatShip ship) {
		return shipToSide.get(ship);
	}
	
	public Commander getCommander(CombatShip ship) {
		return shipToCommander.get(ship);
	}
	
	public void sendMessage(CombatShip ship, String message) {
		Commander c = shipToCommander.get(ship);
		// The message is only delivered if the commander supports the "message" question type.
		if (c.supportsQuestionType("message")) {
			c.askQuestion(new Question(message));
		}
	}
	
	public void sendMessage(CombatShip ship, String message, String imageName) {
		Commander c = shipToCommander.get(ship);
		if (c.supportsQuestionType("message")) {
			c.askQuestion(new Question(message, imageName));
		}
	}

	public void animateUntil(Until u) {
		view.animateUntil(u);
	}
}
