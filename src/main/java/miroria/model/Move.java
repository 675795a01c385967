/*
 * Describes one word placement: a start cell, a direction and the word, uppercased on
 * construction, plus a score that starts at zero and is filled in later through setScore. The end
 * cell is derived from the start and the word's character count.
 */
package miroria.model;

/**
 * Représente un coup joué sur le plateau.
 */
public class Move {

    public enum Direction { HORIZONTAL, VERTICAL }

    private final int startRow;
    private final int startCol;
    private final Direction direction;
    private final String word;   // mot épelé (lettres majuscules)
    private int score;

    public Move(int startRow, int startCol, Direction direction, String word) {
        this.startRow  = startRow;
        this.startCol  = startCol;
        this.direction = direction;
        this.word      = word.toUpperCase();
    }

    public int getStartRow()      { return startRow; }
    public int getStartCol()      { return startCol; }
    public Direction getDirection(){ return direction; }
    public String getWord()       { return word; }
    public int getScore()         { return score; }
    public void setScore(int s)   { this.score = s; }

    /** Ligne de la case finale du mot. */
    public int getEndRow() {
        return direction == Direction.HORIZONTAL ? startRow : startRow + word.length() - 1;
    }

    /** Colonne de la case finale du mot. */
    public int getEndCol() {
        // Counts characters of word: VERTICAL keeps startCol, while HORIZONTAL from column 5 with
        // ABC ends at 5+3-1=7.
        return direction == Direction.VERTICAL ? startCol : startCol + word.length() - 1;
    }

    @Override
    public String toString() {
        // Shows row and column one-based, so startRow 7 prints as 8.
        return String.format("Mot '%s' en (%d,%d) %s → %d pts",
            word, startRow+1, startCol+1,
            direction==Direction.HORIZONTAL?"→":"↓", score);
    }
}
