/*
 * Plays Game through its public moves and checks the outcomes: dealing, refused moves, scoring
 * with premium squares, the seven-tile bonus, Spanish digraph tiles, blanks, exchanges and both
 * ways a game ends. The helpers replace the current player's rack with chosen tiles and turn
 * 1-based board coordinates into the 0-based Move that playMove takes. Comments and play calls
 * therefore use 1-based squares, while getTile and isEmpty calls use 0-based indices. Each refused
 * move is checked to leave the turn, rack, bag, board and score untouched.
 */
package miroria.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Les règles de Game, jouées comme GameWindow les joint. */
class GameTest {

    private static final Move.Direction H = Move.Direction.HORIZONTAL;
    private static final Move.Direction V = Move.Direction.VERTICAL;

    /** Remplace le chevalet du joueur courant ; "SYMBOLE:valeur" par tuile. */
    private static void rack(Game game, String... tiles) {
        // The rack list is changed in place, so Game sees the replacement. Each entry is split on
        // ':' into symbol and points, so "CH:5" gives a CH tile worth 5.
        List<Tile> rack = game.getCurrentPlayer().getRack();
        rack.clear();
        for (String t : tiles) {
            String[] p = t.split(":");
            rack.add(new Tile(p[0], Integer.parseInt(p[1])));
        }
    }

    private static Game game(String languageCode) {
        return new Game(List.of("Ana", "Bob"), languageCode);
    }

    private static boolean play(Game game, int row, int col, Move.Direction dir, String word) {
        // Subtracting 1 maps the centre square (8,8) to Move(7, 7).
        return game.playMove(new Move(row - 1, col - 1, dir, word));
    }

    @Test
    void newGameDealsSevenTilesToEachPlayerFromTheLanguageBag() {
        for (int n = 2; n <= 4; n++) {
            List<String> names = new ArrayList<>();
            for (int i = 1; i <= n; i++) names.add("P" + i);
            Game game = new Game(names, "FRA");
            for (Player p : game.getPlayers()) assertEquals(7, p.rackSize());
            // The French bag starts with 102 tiles and each player draws 7, so 4 players leave 102
            // - 28 = 74.
            assertEquals(102 - 7 * n, game.getBag().remaining());
            assertEquals("FRA", game.getBag().getLanguageCode());
            assertEquals(0, game.getCurrentPlayerIndex());
        }
        // An unknown code falls back to the English bag of 100 tiles, which leaves 86 after two
        // racks.
        Game unknown = game("XYZ");
        assertEquals("GBR", unknown.getBag().getLanguageCode());
        assertEquals(100 - 14, unknown.getBag().remaining());
    }

    @Test
    void refusedWordsGiveTheirMessageAndChangeNothing() {
        Game game = game("GBR");
        rack(game, "C:3", "A:1", "T:1", "S:1", "E:1", "R:1", "O:1");

        assertRefused(game, 1, 1, H, "CAT", "case centrale");
        // CAT from column 14 would need columns 14 to 16, past the edge; the vertical case from
        // row 14 fails the same way.
        assertRefused(game, 8, 14, H, "CAT", "depasse les limites");
        assertRefused(game, 14, 8, V, "CAT", "depasse les limites");
        assertRefused(game, 8, 8, H, "DOG", "pas la tuile 'D'");
        assertRefused(game, 8, 8, H, "CAÑ", "'Ñ' n'existe pas");
        assertTrue(game.getBoard().isBoardEmpty());

        assertTrue(play(game, 8, 7, H, "CAT"));                       // C(8,7) A(8,8) T(8,9)
        rack(game, "C:3", "A:1", "T:1", "S:1", "E:1", "R:1", "O:1");
        // COT down from (7,8) puts its O on (8,8), where the A of CAT already lies.
        assertRefused(game, 7, 8, V, "COT", "Conflit avec une tuile existante en (8,8)");
        assertRefused(game, 2, 2, H, "CAT", "connecte a une tuile existante");
        // Replaying CAT on its own squares uses only tiles that are already there.
        assertRefused(game, 8, 7, H, "CAT", "Aucune nouvelle tuile");
    }

    private static void assertRefused(Game game, int row, int col, Move.Direction dir,
                                      String word, String message) {
        int player = game.getCurrentPlayerIndex();
        // Snapshots are taken before the move. The zero-score check holds because the player
        // refused here has not scored yet.
        List<Tile> before = new ArrayList<>(game.getCurrentPlayer().getRack());
        int bag = game.getBag().remaining();
        int placed = countTiles(game.getBoard());

        assertFalse(play(game, row, col, dir, word), word);
        assertTrue(game.getLastMessage().contains(message), game.getLastMessage());
        assertEquals(player, game.getCurrentPlayerIndex());
        assertEquals(before, game.getCurrentPlayer().getRack());
        assertEquals(bag, game.getBag().remaining());
        assertEquals(placed, countTiles(game.getBoard()));
        assertEquals(0, game.getCurrentPlayer().getScore());
    }

    private static int countTiles(Board board) {
        int n = 0;
        for (int r = 0; r < Board.SIZE; r++)
            for (int c = 0; c < Board.SIZE; c++)
                if (board.isOccupied(r, c)) n++;
        return n;
    }

    @Test
    void goodWordsAreScoredWithPremiumsOnlyWhenFirstCovered() {
        Game game = game("GBR");
        rack(game, "C:3", "H:4", "E:1", "A:1", "T:1", "S:1", "O:1");
        // C sur la case lettre double (8,4), T sur l'étoile (8,8) : (3×2 + 4+1+1+1) × 2
        assertTrue(play(game, 8, 4, H, "cheat"));
        assertEquals(26, game.getPlayers().get(0).getScore());
        assertEquals(7, game.getPlayers().get(0).rackSize());
        // The two racks took 14 of 100 tiles, and the 5 tiles played are then redrawn: 86 - 5 =
        // 81.
        assertEquals(86 - 5, game.getBag().remaining());
        assertEquals(1, game.getCurrentPlayerIndex());
        assertEquals("C", game.getBoard().getTile(7, 3).getSymbol());

        // Réutilise le T de l'étoile : ni lettre double ni mot double une seconde fois
        rack(game, "C:3", "A:1", "X:8", "X:8", "X:8", "X:8", "X:8");
        // C(6,8) and A(7,8) are new and T(8,8) is reused: 3 + 1 + 1 = 5, with no premium applied.
        assertTrue(play(game, 6, 8, V, "CAT"));
        assertEquals(5, game.getPlayers().get(1).getScore());
        assertEquals(0, game.getCurrentPlayerIndex());
        assertTrue(game.getLastMessage().contains("pour 5 pts"), game.getLastMessage());
    }

    @Test
    void sevenNewTilesAddFifty() {
        Game game = game("GBR");
        rack(game, "C:3", "H:4", "E:1", "A:1", "T:1", "E:1", "D:2");
        assertTrue(play(game, 8, 5, H, "CHEATED"));
        // C through D on (8,5) to (8,11) sum 3+4+1+1+1+1+2 = 13, which the star on (8,8) doubles,
        // plus 50 for using all seven tiles.
        assertEquals(13 * 2 + 50, game.getPlayers().get(0).getScore());
        assertTrue(game.getLastMessage().contains("+50"), game.getLastMessage());
        assertEquals(7, game.getPlayers().get(0).rackSize());
    }

    @Test
    void spanishDigraphsTakeOneSquarePerTile() {
        Game game = game("ESP");
        rack(game, "CH:5", "U:1", "RR:8", "O:1", "LL:8", "A:1", "E:1");
        // The six-letter word takes four squares, (8,8) to (8,11), because CH and RR are single
        // tiles; the star doubles 5+1+8+1 to 30.
        assertTrue(play(game, 8, 8, H, "churro"));
        Board board = game.getBoard();
        assertEquals("CH", board.getTile(7, 7).getSymbol());
        assertEquals("RR", board.getTile(7, 9).getSymbol());
        assertEquals("O", board.getTile(7, 10).getSymbol());
        assertTrue(board.isEmpty(7, 11));
        assertEquals((5 + 1 + 8 + 1) * 2, game.getPlayers().get(0).getScore());
    }

    @Test
    void aMatchingLetterIsSpentBeforeTheBlank() {
        Game game = game("GBR");
        rack(game, "*:0", "C:3", "A:1", "T:1");
        assertTrue(play(game, 8, 7, H, "CAT"));
        Player ana = game.getPlayers().get(0);
        assertEquals((3 + 1 + 1) * 2, ana.getScore());
        assertEquals("C", game.getBoard().getTile(7, 6).getSymbol());
        // The C tile was spent instead of the blank, so the blank is still on the rack.
        assertTrue(ana.getRack().stream().anyMatch(Tile::isBlank));

        // Sans la lettre, le blanc la remplace et vaut 0
        rack(game, "*:0", "A:1", "T:1");
        Tile blank = game.getCurrentPlayer().getRack().get(0);
        assertTrue(play(game, 9, 7, H, "CAT"));
        assertEquals("C", game.getBoard().getTile(8, 6).getSymbol());
        // The blank, placed as C, has left Bob's rack.
        assertFalse(game.getPlayers().get(1).getRack().contains(blank));
        assertEquals(0 + 1 + 1 * 2, game.getPlayers().get(1).getScore());   // T sur (9,9) DL

        // Un mot qui croise le blanc le lit comme la lettre qu'il remplace
        rack(game, "O:1");
        assertTrue(play(game, 9, 7, V, "CO"), game.getLastMessage());
        // The score of 10 grows by 1, because the blank counts 0 and the new O counts 1.
        assertEquals(10 + 0 + 1, ana.getScore());
    }

    @Test
    void everyPlayerPassingOrExchangingTwiceEndsTheGame() {
        Game game = game("GBR");
        // Three passes in a row, and then the word Bob plays resets the count.
        game.pass();
        game.pass();
        game.pass();
        rack(game, "C:3", "A:1", "T:1");                       // Bob joue : la série repart
        assertTrue(play(game, 8, 7, H, "CAT"));
        game.pass();
        assertTrue(game.exchangeTiles(new ArrayList<>(List.of(0))));
        game.pass();
        // Pass, exchange and pass make three in a row, one short of two per player with two
        // players.
        assertEquals(Game.State.IN_PROGRESS, game.getState());

        rack(game, "E:1");                                     // Bob
        game.getPlayers().get(0).getRack().clear();
        game.getPlayers().get(0).getRack().add(new Tile("Q", 10));
        // Bob's pass is the fourth in a row, so the game ends and each player loses the points
        // left on their rack: Ana 10 for Q and Bob 1 for E. Bob does not gain Ana's 10, so he ends
        // on 9.
        game.pass();
        assertEquals(Game.State.FINISHED, game.getState());
        assertEquals(-10, game.getPlayers().get(0).getScore());
        assertEquals(10 - 1, game.getPlayers().get(1).getScore());
        assertTrue(game.getLastMessage().contains("Gagnant : Bob"), game.getLastMessage());
        // Moves after the end are refused.
        assertFalse(play(game, 9, 8, H, "A"));
        // Partie finie : ni passe ni échange ne retire une seconde fois les tuiles restantes
        game.pass();
        assertFalse(game.exchangeTiles(new ArrayList<>(List.of(0))));
        assertEquals(-10, game.getPlayers().get(0).getScore());
        assertEquals(10 - 1, game.getPlayers().get(1).getScore());
    }

    @Test
    void exchangeSwapsTheChosenTilesAndPassesTheTurn() {
        Game game = game("GBR");
        List<Tile> rack = game.getCurrentPlayer().getRack();
        Tile first = rack.get(0), third = rack.get(2), kept = rack.get(1);
        assertTrue(game.exchangeTiles(new ArrayList<>(List.of(0, 2))));
        Player ana = game.getPlayers().get(0);
        assertEquals(7, ana.rackSize());
        assertFalse(ana.getRack().contains(first) || ana.getRack().contains(third));
        assertTrue(ana.getRack().contains(kept));
        // Two tiles are drawn and two returned, which leaves the bag at 86.
        assertEquals(86, game.getBag().remaining());
        assertEquals(1, game.getCurrentPlayerIndex());

        // Indices 7 and 9 lie past a 7-tile rack, so the exchange is refused and the turn is kept.
        assertFalse(game.exchangeTiles(new ArrayList<>(List.of(7, 9))));
        assertTrue(game.getLastMessage().contains("Aucune tuile"), game.getLastMessage());
        assertEquals(1, game.getCurrentPlayerIndex());

        // Drawing all but 6 tiles leaves a bag too small to exchange from, even for one tile.
        game.getBag().draw(game.getBag().remaining() - 6);
        List<Tile> before = new ArrayList<>(game.getCurrentPlayer().getRack());
        assertFalse(game.exchangeTiles(new ArrayList<>(List.of(0))));
        assertTrue(game.getLastMessage().contains("Pas assez"), game.getLastMessage());
        assertEquals(before, game.getCurrentPlayer().getRack());
        assertEquals(6, game.getBag().remaining());
        assertEquals(1, game.getCurrentPlayerIndex());
    }

    @Test
    void emptyingTheRackWithAnEmptyBagEndsTheGame() {
        Game game = game("GBR");
        // Asking for 100 tiles when 86 remain empties the bag before the move, which the end check
        // below relies on.
        game.getBag().draw(100);
        rack(game, "C:3", "A:1", "T:1");
        game.getPlayers().get(1).getRack().clear();
        game.getPlayers().get(1).getRack().add(new Tile("K", 5));
        assertTrue(play(game, 8, 7, H, "CAT"));
        assertEquals(Game.State.FINISHED, game.getState());
        // Ana scores only the 10 for CAT: Bob's K is subtracted from him but not added to her.
        assertEquals(10, game.getPlayers().get(0).getScore());
        assertEquals(-5, game.getPlayers().get(1).getScore());
        assertSame(game.getPlayers().get(0), game.getWinner());
        assertTrue(game.getLastMessage().contains("Gagnant : Ana avec 10 pts"), game.getLastMessage());
    }
}
