package miroria.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Représente un joueur dans la partie.
 */
public class Player {

    private final String name;
    private int score;
    private int passes;
    private final List<Tile> rack;

    public Player(String name) {
        this.name   = name;
        this.score  = 0;
        this.passes = 0;
        this.rack   = new ArrayList<>();
    }

    public String getName()  { return name; }
    public int    getScore() { return score; }
    public int    getPasses(){ return passes; }

    public void addScore(int points) { score += points; }
    public void incrementPass()      { passes++; }
    public void resetPasses()        { passes = 0; }

    public List<Tile> getRack() { return rack; }

    /**
     * The rack holds at most 7 tiles. Extra tiles are dropped, not kept for later.
     */
    public void addTile(Tile t) { if (rack.size() < 7) rack.add(t); }

    public void addTiles(List<Tile> tiles) {
        for (Tile t : tiles) addTile(t);
    }

    public Tile removeTile(int index) { return rack.remove(index); }

    /**
     * Retire une tuile simple par caractère.
     */
    public Tile removeTileByLetter(char letter) {
        // The character is uppercased so it can match the symbols of uppercased words.
        return removeTileBySymbol(String.valueOf(Character.toUpperCase(letter)));
    }

    /**
     * Retire une tuile par son symbole multi-caractère.
     * @return la tuile retirée, ou null si non trouvée
     */
    public Tile removeTileBySymbol(String symbol) {
        // An exact symbol match is preferred. A blank is taken only when no tile matches.
        for (int i = 0; i < rack.size(); i++) {
            if (rack.get(i).getSymbol().equals(symbol)) return rack.remove(i);
        }
        for (int i = 0; i < rack.size(); i++) {
            if (rack.get(i).isBlank()) return rack.remove(i);
        }
        return null;
    }

    public boolean hasTile(char letter) {
        return hasTile(String.valueOf(Character.toUpperCase(letter)));
    }

    /**
     * Teste si le joueur possède une tuile du symbole donné (ou un blanc).
     */
    public boolean hasTile(String symbol) {
        for (Tile t : rack)
            if (t.getSymbol().equals(symbol) || t.isBlank()) return true;
        return false;
    }

    public int rackSize() { return rack.size(); }

    /**
     * Soustrait les points des tuiles restantes en fin de partie.
     */
    public void subtractRemainingTiles() {
        // The score can go below zero.
        for (Tile t : rack) score -= t.getValue();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name + " (" + score + " pts) - Chevalet: ");
        for (Tile t : rack)
            sb.append(t.getSymbol()).append('(').append(t.getValue()).append(") ");
        return sb.toString();
    }
}
