package com.braveno.sess.combat.strategyai;

import com.braveno.sess.combat.AsteroidCalcs;
import com.braveno.sess.combat.BaseCombatRules;
import com.braveno.sess.combat.Combat;
import com.braveno.sess.combat.CombatShip;
import com.braveno.sess.combat.CombatUtils;
import com.braveno.sess.combat.ShipStat;
import com.braveno.sess.combat.SpaceObject;
import com.braveno.sess.combat.action.MoveAction;
import com.braveno.util.shapes.RasterSquare;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.PriorityQueue;

/**
 * Path finding for the AIs.
 * <p>
 * A path is searched as a chain of one-tile steps, but it is costed as the straight moves that
 * straighten turns it into: a step continues the current straight move while the straight move
 * from where it began stays allowed and takes no more asteroid damage than the bend would, and
 * starts a new straight move otherwise. A straight move costs its length rounded up, as
 * MoveAction counts it, and its asteroid damage is AsteroidCalcs' expected damage along it.
 */
public class Util {
	/**
	 * The eight one-tile steps, straight ones first. Labels that tie on moves, damage and length
	 * are taken in the order they were made, so this order decides which of two equal paths is
	 * kept.
	 */
	private static final int[][] STEPS = {
		{ 1, 0 }, { 0, 1 }, { -1, 0 }, { 0, -1 }, { 1, 1 }, { -1, 1 }, { -1, -1 }, { 1, -1 }
	};
	/** Damage differences below this do not make a longer path worth keeping. */
	private static final double DAMAGE_TOLERANCE = 0.01;
	/** Slack for rounding when comparing a straight move's damage with the bend it replaces. */
	private static final double EPSILON = 1e-9;
	
	/**
	 * Searches the moves of the ship, starting from its position offset by dxSoFar / dySoFar, that
	 * use at most maxMoves moves and risk at most damageBudget expected asteroid damage. Returns a
	 * grid of flight paths, one per destination within reach; destinations the search does not
	 * reach are not discovered, and those the ship cannot occupy are impossible.
	 * <p>
	 * The grid is (2 * maxMoves + 1) square and every cell holds a path: cell [maxMoves + dx]
	 * [maxMoves + dy] is the destination dx / dy from the start, and its destination is the ship's
	 * top-left corner there (X_POS + dxSoFar + dx, Y_POS + dySoFar + dy). The start cell is always
	 * discovered, with no moves. A discovered path holds one-tile moves; its movesNeeded and
	 * expectedAsteroidDamage are those of the path once straightened. Of the paths to a
	 * destination, the one with the smallest share of the move budget plus share of the damage
	 * budget is kept, fewer moves on a tie.
	 */
	public static FlightPath[][] findPaths(Combat combat, CombatShip ship, int maxMoves, double damageBudget, int dxSoFar, int dySoFar, Logger logger) {
		// A negative maxMoves searches like 0: the grid is one cell, the start, with no moves.
		int range = Math.max(0, maxMoves);
		int width = 2 * range + 1;
		int startX = ship.get(ShipStat.X_POS) + dxSoFar;
		int startY = ship.get(ShipStat.Y_POS) + dySoFar;
		// The window covers every top-left position the grid can hold, so canPlace there only
		// looks at the blocked table.
		Terrain terrain = new Terrain(combat, ship, startX - range, startY - range, startX + range, startY + range);
		FlightPath[][] grid = new FlightPath[width][width];
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < width; y++) {
				grid[x][y] = new FlightPath(new Point(startX + x - range, startY + y - range));
				// The start cell is never marked impossible, so the ship's current place is always
				// reachable with no moves.
				if (x != range || y != range) {
					grid[x][y].impossible = !terrain.canPlace(startX + x - range, startY + y - range);
				}
			}
		}
		// The floor of 1 keeps range 0 from dividing by zero. Example: with range 4 and budget 2,
		// a path of 2 moves and 0.5 damage scores 2 / 4 + 0.5 / 2 = 0.75.
		double moveScale = Math.max(1, range);
		// A zero budget would divide by zero. Only zero-damage labels pass the budget check then,
		// so the damage share stays 0.
		double damageScale = Math.max(damageBudget, EPSILON);
		Label[][] chosen = new Label[width][width];
		double[][] chosenScore = new double[width][width];
		double[][] leastDamage = new double[width][width];
		PriorityQueue<Label> queue = new PriorityQueue<Label>(Label.ORDER);
		long order = 0;
		// The start label is anchored at itself, with no moves, damage or length.
		queue.add(new Label(startX, startY, startX, startY, 0, 0, 0, 0, 0, 0, null, order++));
		while (!queue.isEmpty()) {
			Label l = queue.poll();
			int gx = l.x - startX + range;
			int gy = l.y - startY + range;
			// Labels come out by moves, so one is only worth keeping if it is less damaging than
			// every cheaper one already kept here.
			if (chosen[gx][gy] != null && l.damage >= leastDamage[gx][gy] - DAMAGE_TOLERANCE) { continue; }
			// Past the check above, l.damage is below the last kept value by more than
			// DAMAGE_TOLERANCE, or is the first here, so leastDamage only falls.
			leastDamage[gx][gy] = l.damage;
			double score = l.moves / moveScale + l.damage / damageScale;
			// Labels come out by moves, so on an equal score the earlier one, with fewer moves,
			// stays.
			if (chosen[gx][gy] == null || score < chosenScore[gx][gy]) {
				chosen[gx][gy] = l;
				chosenScore[gx][gy] = score;
			}
			for (int[] step : STEPS) {
				int nx = l.x + step[0];
				int ny = l.y + step[1];
				int ngx = nx - startX + range;
				int ngy = ny - startY + range;
				// Steps leave neither the window nor onto a tile the ship cannot occupy.
				if (ngx < 0 || ngy < 0 || ngx >= width || ngy >= width || grid[ngx][ngy].impossible) { continue; }
				// The damage before the current straight move is as little as any step on can take.
				if (chosen[ngx][ngy] != null && l.damageBeforeAnchor >= leastDamage[ngx][ngy] - DAMAGE_TOLERANCE) { continue; }
				Label next = l.step(terrain, nx, ny, order++);
				// The limit is range, so a negative maxMoves allows no step at all.
				if (next == null || next.moves > range || next.damage > damageBudget) { continue; }
				if (chosen[ngx][ngy] != null && next.damage >= leastDamage[ngx][ngy] - DAMAGE_TOLERANCE) { continue; }
				queue.add(next);
			}
		}
		int found = 0;
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < width; y++) {
				Label l = chosen[x][y];
				if (l == null) { continue; }
				FlightPath fp = grid[x][y];
				LinkedList<MoveAction> actions = new LinkedList<MoveAction>();
				// Walks back to the start label, the only one with no previous. The moves are
				// single tiles, not the straight moves they are costed as.
				for (Label at = l; at.previous != null; at = at.previous) {
					actions.addFirst(new MoveAction(at.x - at.previous.x, at.y - at.previous.y, combat, ship));
				}
				fp.actions = new ArrayList<MoveAction>(actions);
				fp.movesNeeded = l.moves;
				fp.expectedAsteroidDamage = l.damage;
				found++;
			}
		}
		if (logger != null) {
			logger.log("Found paths to " + found + " of " + (width * width) + " destinations within " + range + " moves.");
		}
		return grid;
	}
	
	/**
	 * Replaces the moves of the path, starting from the ship's position offset by dxSoFar /
	 * dySoFar, with as few straight moves as reach the same destination. towed is set when a
	 * tractor beam moves the ship rather than its own engines.
	 * <p>
	 * Consecutive moves are merged while the straight move that replaces them can be placed, is
	 * allowed by CombatUtils.canMove, passes no tile the ship cannot occupy and takes no more
	 * asteroid damage than the moves it replaces. Unless towed, it must also pass
	 * MoveAction.isAllowed, so the ship's own moves left count. movesNeeded and
	 * expectedAsteroidDamage are set to those of the new moves; for a path from findPaths they do
	 * not change.
	 */
	public static void straighten(Combat combat, CombatShip ship, FlightPath path, int dxSoFar, int dySoFar, boolean towed, Logger logger) {
		// With no moves, movesNeeded and expectedAsteroidDamage are left as they were.
		if (path.actions == null || path.actions.isEmpty()) { return; }
		int anchorX = ship.get(ShipStat.X_POS) + dxSoFar;
		int anchorY = ship.get(ShipStat.Y_POS) + dySoFar;
		int x = anchorX;
		int y = anchorY;
		// The window must cover every position the path visits, so each segment's tiles are looked
		// up rather than tested.
		int left = x, top = y, right = x, bottom = y;
		for (MoveAction ma : path.actions) {
			x += ma.dx;
			y += ma.dy;
			left = Math.min(left, x);
			top = Math.min(top, y);
			right = Math.max(right, x);
			bottom = Math.max(bottom, y);
		}
		Terrain terrain = new Terrain(combat, ship, left, top, right, bottom);
		x = anchorX;
		y = anchorY;
		// The rest of MoveAction.isAllowed: the ship's own engines must work and have the moves.
		int moveLimit = towed ? Integer.MAX_VALUE : ship.isDisabled() ? 0 : ship.get(ShipStat.MOVES_LEFT);
		ArrayList<MoveAction> straight = new ArrayList<MoveAction>();
		int moves = 0;
		double damage = 0;
		for (MoveAction ma : path.actions) {
			int nx = x + ma.dx;
			int ny = y + ma.dy;
			// At the anchor there is no open straight move, so the step always starts one.
			// Otherwise the open move is closed when the step cannot extend it.
			if ((anchorX != x || anchorY != y) && !canExtend(terrain, anchorX, anchorY, x, y, nx, ny, moveLimit)) {
				MoveAction move = new MoveAction(x - anchorX, y - anchorY, combat, ship);
				straight.add(move);
				moves += move.getMovesUse();
				damage += terrain.segment(anchorX, anchorY, x - anchorX, y - anchorY).damage();
				anchorX = x;
				anchorY = y;
			}
			x = nx;
			y = ny;
		}
		// Closes the last open move. A path that ends on its anchor adds nothing.
		if (anchorX != x || anchorY != y) {
			MoveAction move = new MoveAction(x - anchorX, y - anchorY, combat, ship);
			straight.add(move);
			moves += move.getMovesUse();
			damage += terrain.segment(anchorX, anchorY, x - anchorX, y - anchorY).damage();
		}
		if (logger != null) {
			logger.log("Straightened " + path.actions.size() + " moves into " + straight.size() + ".");
		}
		path.actions = straight;
		path.movesNeeded = moves;
		path.expectedAsteroidDamage = damage;
	}
	
	/**
	 * Whether the straight move from the anchor to (nx, ny) may replace the straight move from the
	 * anchor to (x, y) followed by the step to (nx, ny); the move may cost at most moveLimit. A
	 * move back to the anchor always may, since it cancels out.
	 */
	private static boolean canExtend(Terrain terrain, int anchorX, int anchorY, int x, int y, int nx, int ny, int moveLimit) {
		// The open move becomes empty, costing nothing, so no placement or damage test is needed.
		if (nx == anchorX && ny == anchorY) { return true; }
		// The cheap rounding check comes before any terrain is looked at.
		if (movesUse(nx - anchorX, ny - anchorY) > moveLimit) { return false; }
		Segment longer = terrain.segment(anchorX, anchorY, nx - anchorX, ny - anchorY);
		if (!longer.allowed) { return false; }
		// The bend is the open move so far plus the one step from (x, y).
		double bent = terrain.segment(anchorX, anchorY, x - anchorX, y - anchorY).damage() + terrain.segment(x, y, nx - x, ny - y).damage();
		return longer.damage() <= bent + EPSILON;
	}
	
	/**
	 * A partial path in the search: where it is, where its current straight move began, and the
	 * moves and damage of the straight moves before that one.
	 */
	private static final class Label {
		static final Comparator<Label> ORDER = new Comparator<Label>() {
			@Override public int compare(Label a, Label b) {
				// Ordering by moves first is what lets findPaths drop a label that is no less
				// damaging than one already kept.
				if (a.moves != b.moves) { return a.moves - b.moves; }
				if (a.damage != b.damage) { return Double.compare(a.damage, b.damage); }
				// The shorter exact length leaves more room before rounding up costs another move.
				if (a.length != b.length) { return Double.compare(a.length, b.length); }
				// The creation number makes the order total, so the search always gives the same
				// result.
				return Long.compare(a.order, b.order);
			}
		};
		
		final int x, y;
		final int anchorX, anchorY;
		final int movesBeforeAnchor;
		final double damageBeforeAnchor;
		final double lengthBeforeAnchor;
		final int moves;
		final double damage;
		final double length;
		final Label previous;
		final long order;
		
		Label(int x, int y, int anchorX, int anchorY, int movesBeforeAnchor, double damageBeforeAnchor, double lengthBeforeAnchor,
				int moves, double damage, double length, Label previous, long order) {
			this.x = x;
			this.y = y;
			this.anchorX = anchorX;
			this.anchorY = anchorY;
			this.movesBeforeAnchor = movesBeforeAnchor;
			this.damageBeforeAnchor = damageBeforeAnchor;
			this.lengthBeforeAnchor = lengthBeforeAnchor;
			this.moves = moves;
			this.damage = damage;
			this.length = length;
			this.previous = previous;
			this.order = order;
		}
		
		/**
		 * The label one step on at (nx, ny), following the rule straighten applies, or null if the
		 * step is not allowed.
		 */
		Label step(Terrain terrain, int nx, int ny, long order) {
			// At the anchor, the start or after a return to it, there is no open move to extend.
			if (anchorX != x || anchorY != y) {
				if (canExtend(terrain, anchorX, anchorY, x, y, nx, ny, Integer.MAX_VALUE)) {
					int dx = nx - anchorX;
					int dy = ny - anchorY;
					double segmentLength = Math.sqrt(dx * dx + dy * dy);
					// A return to the anchor leaves a zero move, which has no segment, 0 damage
					// and, by movesUse, 0 moves.
					double segmentDamage = (dx == 0 && dy == 0) ? 0 : terrain.segment(anchorX, anchorY, dx, dy).damage();
					return new Label(nx, ny, anchorX, anchorY, movesBeforeAnchor, damageBeforeAnchor, lengthBeforeAnchor,
							movesBeforeAnchor + movesUse(dx, dy), damageBeforeAnchor + segmentDamage, lengthBeforeAnchor + segmentLength, this, order);
				}
			}
			// Starts a new straight move at (x, y). Everything so far becomes the cost before the
			// anchor.
			Segment s = terrain.segment(x, y, nx - x, ny - y);
			if (!s.allowed) { return null; }
			int dx = nx - x;
			int dy = ny - y;
			return new Label(nx, ny, x, y, moves, damage, length,
					moves + movesUse(dx, dy), damage + s.damage(), length + Math.sqrt(dx * dx + dy * dy), this, order);
		}
	}
	
	/** The cost of a straight move, as MoveAction.getMovesUse counts it. */
	private static int movesUse(int dx, int dy) {
		// Example: (3, 1) has length sqrt(10), about 3.16, and costs 4. A diagonal step (1, 1)
		// costs 2.
		return (int) Math.ceil(Math.sqrt(dx * dx + dy * dy));
	}
	
	/** A straight move from a top-left position: whether it is allowed, and its asteroid damage. */
	private static final class Segment {
		final Terrain terrain;
		final int x, y, dx, dy;
		final boolean allowed;
		/**
		 * NaN marks damage not yet worked out; a real damage is never NaN.
		 */
		private double damage = Double.NaN;
		
		Segment(Terrain terrain, int x, int y, int dx, int dy, boolean allowed) {
			this.terrain = terrain;
			this.x = x;
			this.y = y;
			this.dx = dx;
			this.dy = dy;
			this.allowed = allowed;
		}
		
		/** The expected asteroid damage along the move, worked out when first asked. */
		double damage() {
			if (Double.isNaN(damage)) {
				// The move's traces stay within the box around the tiles it starts and ends on.
				if (terrain.asteroidFree(Math.min(x, x + dx), Math.min(y, y + dy), Math.abs(dx) + terrain.tileSize, Math.abs(dy) + terrain.tileSize)) {
					damage = 0;
				} else {
					damage = AsteroidCalcs.getProbabilityAdjustedDamage(new Point(x, y), dx, dy, terrain.tileSize, terrain.size, terrain.combat.getAsteroidGrid());
				}
			}
			return damage;
		}
	}
	
	/**
	 * Where the ship may be and how it may move. The tiles that other objects cover are collected
	 * once for a window of top-left positions, so a placement there costs no more than a look at
	 * the ship's own tiles; straight moves are remembered as they are asked.
	 */
	private static final class Terrain {
		final Combat combat;
		final CombatShip ship;
		final int tileSize;
		final int size;
		private final int left;
		private final int top;
		/** The tiles another object covers, from left / top, by x then y. */
		private final boolean[][] blocked;
		private final HashMap<Long, Segment> segments = new HashMap<Long, Segment>();
		
		/** Positions from left / top to right / bottom are looked up rather than tested. */
		Terrain(Combat combat, CombatShip ship, int left, int top, int right, int bottom) {
			this.combat = combat;
			this.ship = ship;
			this.tileSize = ship.get(ShipStat.TILE_SIZE);
			this.size = ship.get(ShipStat.SIZE);
			this.left = left;
			this.top = top;
			// The extra tileSize fits the ship's tiles at the right and bottom edge. Example: left
			// 0, right 4, tileSize 2 gives 6 columns.
			int width = right - left + tileSize;
			int height = bottom - top + tileSize;
			blocked = new boolean[width][height];
			// The same test as Combat.canPlaceAt: a tile of the ship on a tile of any other object.
			for (SpaceObject so : combat.getSpaceObjects()) {
				// The ship's own tiles never block it.
				if (so == ship) { continue; }
				for (Point p : so.getShape().getPoints()) {
					if (p.x >= left && p.y >= top && p.x < left + width && p.y < top + height) {
						blocked[p.x - left][p.y - top] = true;
					}
				}
			}
		}
		
		/** Whether the ship fits with its top-left corner at (x, y): inside the grid, on no object. */
		boolean canPlace(int x, int y) {
			// The same bounds as CombatUtils.canMove.
			if (x < combat.gridXStart || x + tileSize >= combat.gridXEnd || y < combat.gridYStart || y + tileSize >= combat.gridYEnd) {
				return false;
			}
			// A position whose tiles leave the window falls back to Combat.canPlaceAt.
			if (x < left || y < top || x + tileSize > left + blocked.length || y + tileSize > top + blocked[0].length) {
				return combat.canPlaceAt(ship, shapeAt(x, y));
			}
			for (int xx = x - left; xx < x - left + tileSize; xx++) {
				for (int yy = y - top; yy < y - top + tileSize; yy++) {
					if (blocked[xx][yy]) { return false; }
				}
			}
			return true;
		}
		
		/**
		 * Whether the width x height tiles from (x, y) hold no asteroids. Tiles off the asteroid grid
		 * count as holding some, so that AsteroidCalcs decides about them.
		 */
		boolean asteroidFree(int x, int y, int width, int height) {
			byte[][] asteroids = combat.getAsteroidGrid();
			// The asteroid grid is indexed by row, then column, from BaseCombatRules' grid start.
			int row = y - BaseCombatRules.GRID_Y_START;
			int column = x - BaseCombatRules.GRID_X_START;
			// Off the grid it answers false, so Segment.damage asks AsteroidCalcs rather than
			// assuming 0.
			if (row < 0 || column < 0 || row + height > asteroids.length || column + width > asteroids[0].length) { return false; }
			for (int r = row; r < row + height; r++) {
				for (int c = column; c < column + width; c++) {
					if (asteroids[r][c] != 0) { return false; }
				}
			}
			return true;
		}
		
		RasterSquare shapeAt(int x, int y) {
			return new RasterSquare(x, y, tileSize);
		}
		
		/**
		 * The straight move by (dx, dy) from top-left (x, y). It is allowed if the ship fits at its
		 * end and at each tile the line passes on the way, and CombatUtils.canMove allows it.
		 */
		Segment segment(int x, int y, int dx, int dy) {
			Long key = key(x, y, dx, dy);
			Segment s = segments.get(key);
			if (s == null) {
				// The end is tested here; the loop below tests the tiles between.
				boolean allowed = canPlace(x + dx, y + dy) && CombatUtils.canMove(combat, shapeAt(x, y), dx, dy);
				// The line is sampled once per tile of its longer axis. Example: (3, 1) gives n 3
				// and tests offsets (1, 0) and (2, 1), since 1/3 rounds to 0 and 2/3 to 1.
				int n = Math.max(Math.abs(dx), Math.abs(dy));
				for (int i = 1; i < n && allowed; i++) {
					allowed = canPlace(x + (int) Math.round((double) i * dx / n), y + (int) Math.round((double) i * dy / n));
				}
				s = new Segment(this, x, y, dx, dy, allowed);
				segments.put(key, s);
			}
			return s;
		}
		
		private static Long key(int x, int y, int dx, int dy) {
			// Each value keeps only its low 16 bits, so the cache tells keys apart only within
			// 65536 of each other.
			return ((long) (x & 0xFFFF) << 48) | ((long) (y & 0xFFFF) << 32) | ((long) (dx & 0xFFFF) << 16) | (dy & 0xFFFF);
		}
	}
}
