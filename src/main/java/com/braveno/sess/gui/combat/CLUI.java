package com.braveno.sess.gui.combat;

import com.braveno.sess.CombatPlot;
import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.CombatView;
import com.braveno.sess.combat.Commander;
import com.braveno.sess.combat.Question;
import com.braveno.sess.combat.Side;
import com.braveno.sess.combat.SpaceObject;
import com.braveno.sess.combat.direction.Change;
import com.braveno.sess.combat.direction.Direction;
import com.braveno.sess.combat.direction.Directions;
import com.braveno.sess.combat.direction.TimedDirection;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CLUI implements CombatView, Commander {
	private Combat combat;
	public void setCombat(Combat combat) {
		this.combat = combat;
	}

	public void updateInitial() {
		update();
	}

	public void update() {
		for (Side s : combat.getSides()) {
			println(s.getName() + ":");
			for (CombatShip cs : combat.getShips(s)) {
				println(cs.toString().toUpperCase());
				println(cs.getStatDump());
			}
			println();
		}
		grid();
		println();
		println();
	}

	private void grid() {
		// Rows and columns run from -80 to 79, so the map is centred on the origin, and combat is
		// queried once for each cell.
		for (int y = -80; y < 80; y++) {
			for (int x = -80; x < 80; x++) {
				printCell(combat.getSpaceObjectAt(new Point(x, y)));
			}
			println();
		}
	}

	public void processDirections(Directions outcome) {
		println("DIRECTIONS:");
		println(outcome);
		// Only the top-level directions are walked here; process descends into the nested ones.
		for (TimedDirection d : outcome.directions) {
			process(d.direction);
		}
		if (outcome.nextAction != null) {
			// nextAction.run() is evaluated first, and its result is passed to showAction along
			// with the action.
			combat.showAction(outcome.nextAction, outcome.nextAction.run());
		}
	}

	/**
	 * Depth first: a direction's own changes are applied before those of its next directions.
	 * Timing is ignored, so everything takes effect at once.
	 */
	private void process(Direction d) {
		for (Change c : d.changes) {
			c.apply();
		}
		for (TimedDirection nd : d.getNextDirections()) {
			process(nd.direction);
		}
	}

	public void finishAnimations() {
		println("Finishing combat");
		update();
	}

	public void startOfTurn(Side side) {
		println(side.getName().toUpperCase() + "'s TURN");
	}

	private static final BufferedReader IN = new BufferedReader(new InputStreamReader(System.in));
	private Side side;
	/**
	 * An empty cell prints a blank, and an occupied one prints the first character of its object's
	 * text.
	 */
	private static final void printCell(SpaceObject o) { System.out.print(o == null ? " " : o.toString().substring(0, 1)); }
	private static final void println(Object o) { System.out.println(o.toString()); }
	private static final void println(String s) { System.out.println(s); }
	private static final void println() { System.out.println(); }
	/**
	 * When reading fails, the stack trace is printed and the process exits; System.exit does not
	 * return normally, so the null return is never reached.
	 */
	private static final String read() {
		try {
			return IN.readLine();
		} catch (IOException ex) {
			ex.printStackTrace();
			System.exit(0);
			return null;
		}
	}

	public void setSide(Side side) {
		this.side = side;
	}

	/**
	 * Holds the ships passed to addShip; removeShip drops the first entry equal to the given ship.
	 */
	private ArrayList<CombatShip> ships = new ArrayList<CombatShip>();

	public void addShip(CombatShip ship) {
		ships.add(ship);
	}

	public void removeShip(CombatShip ship) {
		ships.remove(ship);
	}

	public void run() {}

	public boolean supportsQuestionType(String t) { return false; }

	public String askQuestion(Question q) { return null; }

	public boolean getRunEarly() { return false; }

	public void layoutComplete() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public CombatPlot surrenderToMePlot() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void animateUntil(Until u) {
	}
}
