package com.braveno.sess;

import java.util.Random;

/**
 * The nebulae of the star map, as a grid of square cells that are either inside a nebula or not.
 * The grid is the same in every game: init builds it from a fixed seed.
 */
public class NebulaGrids {
	/** Width and height of one cell in map units. */
	public static final int CELL_SIZE = 25;
	/** The grid covers the map from (0, 0) to (COLUMNS * CELL_SIZE, ROWS * CELL_SIZE). */
	public static final int COLUMNS = 80;
	public static final int ROWS = 60;
	/**
	 * Changing the seed, the counts or the order of the nextInt calls changes the map of every
	 * game.
	 */
	private static final long SEED = 20071L;
	private static final int NEBULAE = 8;
	/** Circles per nebula; a nebula is a cluster of overlapping circles. */
	private static final int CIRCLES = 6;

	/** Indexed [column][row]; true for cells inside a nebula. Null until init runs. */
	static boolean[][] cells;

	private NebulaGrids() {}

	/** Whether the map point lies in a nebula; points off the grid do not. */
	public static boolean isInNebula(double x, double y) {
		// floor rather than a cast, so -0.5 lands in column -1 and counts as off the grid instead
		// of in column 0.
		int column = (int) Math.floor(x / CELL_SIZE);
		int row = (int) Math.floor(y / CELL_SIZE);
		// init must have run before any point on the grid is tested. Off-grid points are refused
		// before cells is read.
		return column >= 0 && column < COLUMNS && row >= 0 && row < ROWS && cells[column][row];
	}

	/** Builds the grid. Calling it again builds the same grid. */
	public static synchronized void init() {
		boolean[][] grid = new boolean[COLUMNS][ROWS];
		Random r = new Random(SEED);
		for (int n = 0; n < NEBULAE; n++) {
			// Nebula centre and spread in cells.
			int cx = r.nextInt(COLUMNS);
			int cy = r.nextInt(ROWS);
			// Spread is 3 to 6 cells and radius 2 to 4 cells.
			int spread = 3 + r.nextInt(4);
			for (int c = 0; c < CIRCLES; c++) {
				// Circle centres may fall off the grid; fillCircle clips to it.
				int x = cx + r.nextInt(spread * 2 + 1) - spread;
				int y = cy + r.nextInt(spread * 2 + 1) - spread;
				int radius = 2 + r.nextInt(3);
				fillCircle(grid, x, y, radius);
			}
		}
		// cells is only assigned once the new grid is complete.
		cells = grid;
	}

	/** Marks the cells whose centres are within radius cells of (x, y). */
	private static void fillCircle(boolean[][] grid, int x, int y, int radius) {
		for (int i = Math.max(0, x - radius); i <= Math.min(COLUMNS - 1, x + radius); i++) {
			for (int j = Math.max(0, y - radius); j <= Math.min(ROWS - 1, y + radius); j++) {
				int dx = i - x;
				int dy = j - y;
				// Squared distances avoid a square root. Radius 2 marks 13 cells when not clipped.
				if (dx * dx + dy * dy <= radius * radius) {
					grid[i][j] = true;
				}
			}
		}
	}
}
