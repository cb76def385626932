/*
 * Holds a 9×9 puzzle as a fixed initialGrid plus a working copy, grid, made from it, with 0
 * marking an empty cell. isEmpty, getDisplayText and getCandidates read initialGrid, while
 * getValue and setValue use the working copy. setValue writes only cells that are empty in
 * initialGrid, so given values cannot be overwritten.
 */
package hj.club.cal.view;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

public class SudokuGrid {

    private int[][] initialGrid = new int[9][9];
    private int[][] grid;

    public SudokuGrid() {

        Math.random();
        copyInitialGrid();

    }

    public int getValue(int x, int y) {
        return grid[x][y];
    }

    /**
     * Returns the sorted, distinct non-zero numbers already present in the cell's row, column and
     * 3×3 box of initialGrid, i.e. the values the cell cannot take. Here the row is initialGrid[y]
     * and the column index is x.
     */
    public int[] getCandidates(int x, int y) {
        Set<Integer> candidates = new TreeSet<>();

        for (int i = 0; i < 9; i++) {
            int number = initialGrid[y][i];
            if (number != 0) {
                candidates.add(number);
            }
        }

        for (int i = 0; i < 9; i++) {
            int number = initialGrid[i][x];
            if (number != 0) {
                candidates.add(number);
            }
        }

        // Integer division finds the box origin: x = 7, y = 4 gives startX 6 and startY 3.
        int startX = (x / 3) * 3;
        int startY = (y / 3) * 3;

        for (int i = startY; i < startY + 3; i++) {
            for (int j = startX; j < startX + 3; j++) {
                int number = initialGrid[i][j];
                if (number != 0) {
                    candidates.add(number);
                }
            }
        }
        // The TreeSet has already sorted the values and dropped duplicates; they are unboxed into
        // an int array.
        Integer[] result = candidates.toArray(new Integer[0]);
        int[] numberArray = new int[result.length];
        for (int i = 0; i < result.length; i++) {
            numberArray[i] = result[i];
        }
        System.out.println("false Number \uff1a " + Arrays.toString(numberArray));
        return numberArray;
    }

    public boolean isEmpty( int x, int y) {
        return initialGrid[ x][y] == 0;
    }


    /**
     * Shows the initial value, with an empty cell (0) as the empty string.
     */
    public String getDisplayText(int x, int y) {
        String value = initialGrid[x][y] + "";
        return "0".equals(value) ? "" : value;
    }

    /**
     * Replaces grid with a fresh copy, discarding every value previously written through setValue.
     */
    public void copyInitialGrid() {
        grid = new int[9][9];
        for (int i = 0; i < initialGrid.length; i++) {
            for (int j = 0; j < initialGrid[i].length; j++) {
                grid[i][j] = initialGrid[i][j];
            }
        }
        for (int i = 0; i < grid.length; i++) {
            System.out.println(Arrays.toString(grid[i]));
        }
    }

    /**
     * Writes to cells given in initialGrid are ignored; v is not range-checked.
     */
    public void setValue( int x, int y, int v) {
        if (isEmpty(x, y))
            grid[x][y] = v;
    }

}
