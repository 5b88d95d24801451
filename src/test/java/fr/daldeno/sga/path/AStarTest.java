/*
 * Exercises AStar.calculateBasicAStar on 5 x 5 grids indexed grid[x][y], where 0 is a free tile.
 * wallGrid builds a fresh grid for each test, so the walls one test adds can't leak into the
 * other.
 */
package fr.daldeno.sga.path;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class AStarTest {

    /** A 5 x 5 grid whose column x = 2 is walled from y = 0 to y = 3. */
    private static short[][] wallGrid() {
        short[][] grid = new short[5][5];
        for (int y = 0; y < 4; y++) {
            grid[2][y] = 1;
        }
        return grid;
    }

    @Test
    public void pathGoesRoundTheWallAndEndsOnTheDestination() {
        short[][] grid = wallGrid();
        Vector<int[]> path = AStar.calculateBasicAStar(0, 0, 4, 0, 5, 5, grid, null);

        // Seeding previous with the start and rejecting any tile equal to it means the path must
        // leave out the start and begin one step away.
        int[] previous = { 0, 0 };
        boolean throughGap = false;
        for (int[] tile : path) {
            assertEquals("a free tile", 0, grid[tile[0]][tile[1]]);
            assertTrue("one step at a time", Math.abs(tile[0] - previous[0]) <= 1 && Math.abs(tile[1] - previous[1]) <= 1
                    && !Arrays.equals(tile, previous));
            // (2, 4) is the only open tile in column 2, so any route from x = 0 to x = 4 has to
            // cross it.
            throughGap |= tile[0] == 2 && tile[1] == 4;
            previous = tile;
        }
        assertTrue(throughGap);
        assertArrayEquals(new int[] { 4, 0 }, path.lastElement());

        // Already there: the path is the destination alone.
        path = AStar.calculateBasicAStar(4, 0, 4, 0, 5, 5, grid, null);
        assertEquals(1, path.size());
        assertArrayEquals(new int[] { 4, 0 }, path.firstElement());
    }

    @Test
    public void walledOffDestinationGivesNull() {
        short[][] grid = wallGrid();
        // Blocking (3, 0), (3, 1) and (4, 1) walls off every neighbour of (4, 0), diagonals
        // included.
        grid[3][0] = 1;
        grid[3][1] = 1;
        grid[4][1] = 1;
        assertNull(AStar.calculateBasicAStar(0, 0, 4, 0, 5, 5, grid, null));
    }
}
