/*
 * Each board square kind carries a two-character label, a word multiplier and a letter multiplier;
 * CENTER scores exactly like DOUBLE_WORD and differs only in its label.
 */
package miroria.model;

/**
 * Types de cases du plateau Scrabble.
 */
public enum SquareType {
    /**
     * Arguments are label, word multiplier, letter multiplier; NORMAL's 1 and 1 leave scores
     * unchanged.
     */
    NORMAL       ("  ", 1, 1),
    DOUBLE_LETTER("DL", 1, 2),
    TRIPLE_LETTER("TL", 1, 3),
    DOUBLE_WORD  ("DW", 2, 1),
    TRIPLE_WORD  ("TW", 3, 1),
    CENTER       ("★ ", 2, 1); // case centrale = DOUBLE_WORD + étoile

    private final String label;
    private final int wordMult;
    private final int letterMult;

    SquareType(String label, int wordMult, int letterMult) {
        this.label     = label;
        this.wordMult  = wordMult;
        this.letterMult = letterMult;
    }

    public String getLabel()     { return label; }
    public int getWordMult()     { return wordMult; }
    public int getLetterMult()   { return letterMult; }
}
