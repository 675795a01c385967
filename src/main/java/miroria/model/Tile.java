package miroria.model;

/**
 * Représente une tuile Scrabble.
 * Un blanc a pour symbole " " ou "*".
 * Le symbole peut être une chaîne de plusieurs caractères pour les distributions personnalisées.
 */
public class Tile {

    private final String symbol;   // lettre(s) ou symbole multi-caractère
    private final int    value;
    private final boolean isBlank;

    public Tile(char letter, int value) {
        this(String.valueOf(letter), value);
    }

    public Tile(String symbol, int value) {
        this.symbol  = symbol;
        this.value   = value;
        // Both " " and "*" mark a blank. Any other symbol, including a multi-character one, is a
        // normal tile.
        this.isBlank = " ".equals(symbol) || "*".equals(symbol);
    }

    /** Retourne le premier caractère du symbole. */
    public char    getLetter()  { return symbol.charAt(0); }

    /** Retourne le symbole complet (peut contenir plusieurs caractères). */
    public String  getSymbol()  { return symbol; }
    public int     getValue()   { return value; }
    public boolean isBlank()    { return isBlank; }

    @Override
    public String toString() {
        // A blank is displayed without its value.
        if (isBlank) return "[*]";
        return "[" + symbol + ":" + value + "]";
    }
}
