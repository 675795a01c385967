package miroria.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Contrôleur principal du jeu Scrabble.
 * Gère l'état de la partie, les joueurs, les tours et les règles.
 */
public class Game {

    public enum State { WAITING, IN_PROGRESS, FINISHED }

    private final Board   board;
    private final TileBag bag;
    private final List<Player> players;
    private int   currentPlayerIndex;
    private State state;
    private String lastMessage = "";
    private int    consecutivePasses = 0;

    /**
     * Crée une nouvelle partie sans code de langue.
     */
    public Game(List<String> playerNames) {
        this(playerNames, null);
    }

    /**
     * Crée une nouvelle partie avec la langue/distribution spécifiée.
     * @param languageCode code de langue ou de distribution transmis au sac
     */
    public Game(List<String> playerNames, String languageCode) {
        board   = new Board();
        bag     = new TileBag(languageCode);
        players = new ArrayList<>();
        for (String name : playerNames) {
            Player p = new Player(name);
            // Players draw 7 tiles each in list order, so earlier players draw from a fuller bag.
            p.addTiles(bag.draw(7));
            players.add(p);
        }
        currentPlayerIndex = 0;
        state = State.IN_PROGRESS;
    }

    // ---- Accesseurs ----
    public Board getBoard()          { return board; }
    public TileBag getBag()          { return bag; }
    public State getState()          { return state; }
    public String getLastMessage()   { return lastMessage; }
    public List<Player> getPlayers() { return players; }
    public Player getCurrentPlayer() { return players.get(currentPlayerIndex); }
    public int getCurrentPlayerIndex() { return currentPlayerIndex; }

    /**
     * Tente de jouer un mot. Retourne true si le coup est valide.
     * Met à jour le score, les tuiles et passe au joueur suivant.
     */
    public boolean playMove(Move move) {
        if (state != State.IN_PROGRESS) return false;

        Player player = getCurrentPlayer();
        String word   = move.getWord();

        // Parsing des symboles multi-caractères
        List<String> symbols = bag.parseSymbols(word);

        int row      = move.getStartRow();
        int col      = move.getStartCol();
        Move.Direction dir = move.getDirection();

        // Vérifier que le mot reste sur le plateau (compte les symboles)
        int numCells = symbols.size();
        int endRow    = dir == Move.Direction.HORIZONTAL ? row : row + numCells - 1;
        int endCol    = dir == Move.Direction.VERTICAL   ? col : col + numCells - 1;
        // Cells run in increasing row or column, so checking the start and the far end bounds
        // every cell in between.
        if (endRow >= Board.SIZE || endCol >= Board.SIZE || row < 0 || col < 0) {
            lastMessage = "Le mot depasse les limites du plateau.";
            return false;
        }

        // Vérifier que la case de départ centrale est incluse si le plateau est vide
        if (board.isBoardEmpty()) {
            boolean passesCenter = false;
            for (int i = 0; i < symbols.size(); i++) {
                int r = row + (dir == Move.Direction.VERTICAL   ? i : 0);
                int c = col + (dir == Move.Direction.HORIZONTAL ? i : 0);
                if (r == Board.CENTER && c == Board.CENTER) { passesCenter = true; break; }
            }
            if (!passesCenter) {
                lastMessage = "Le premier mot doit passer par la case centrale (H8).";
                return false;
            }
        }

        // Vérifier la connexion et les tuiles disponibles
        List<int[]> newPositions = new ArrayList<>(); // positions des nouvelles tuiles à placer
        List<Tile>  tilesToPlace = new ArrayList<>();

        // Inspecter les tuiles disponibles (simulation)
        Player rackCopy = new Player(player.getName());
        rackCopy.addTiles(player.getRack());

        for (int i = 0; i < symbols.size(); i++) {
            int r = row + (dir == Move.Direction.VERTICAL   ? i : 0);
            int c = col + (dir == Move.Direction.HORIZONTAL ? i : 0);
            String symbol = symbols.get(i);

            // Letters already on the board are reused and take no tile from the rack.
            if (board.isEmpty(r, c)) {
                // Vérifier que le symbole existe dans la distribution
                if (!bag.hasSymbol(symbol)) {
                    lastMessage = "Le symbole '" + symbol + "' n'existe pas dans cette distribution.";
                    return false;
                }
                // Chercher la tuile dans le chevalet
                // An exact symbol first; a blank only when no tile matches.
                Tile found = rackCopy.removeTileBySymbol(symbol);
                if (found == null) {
                    lastMessage = "Vous n'avez pas la tuile '" + symbol + "' dans votre chevalet.";
                    return false;
                }
                newPositions.add(new int[]{r, c});
                // A blank goes on the board as the letter it stands for, at the blank's value, so
                // a later word can cross it.
                tilesToPlace.add(found.isBlank() ? new Tile(symbol, found.getValue()) : found);
            } else {
                // Case déjà occupée : vérifier que c'est bien la bonne lettre
                if (!board.getTile(r, c).getSymbol().equals(symbol)) {
                    lastMessage = "Conflit avec une tuile existante en (" + (r+1) + "," + (c+1) + ").";
                    return false;
                }
            }
        }

        // Au moins une nouvelle tuile doit être posée
        if (newPositions.isEmpty()) {
            lastMessage = "Aucune nouvelle tuile placee.";
            return false;
        }

        // La connexion n'est vérifiée que si le plateau n'est pas vide
        // (le premier mot passant par le centre compte comme connexion)
        if (!board.isBoardEmpty()) {
            boolean connected = false;
            for (int[] pos : newPositions) {
                if (board.hasNeighbor(pos[0], pos[1])) { connected = true; break; }
            }
            // Ou bien une tuile existante est dans le chemin entre les nouvelles
            if (!connected && newPositions.size() < symbols.size()) connected = true;
            if (!connected) {
                lastMessage = "Le mot doit etre connecte a une tuile existante.";
                return false;
            }
        }

        // Placer les tuiles sur le plateau
        for (int i = 0; i < newPositions.size(); i++) {
            int[] pos = newPositions.get(i);
            board.placeTile(pos[0], pos[1], tilesToPlace.get(i));
        }

        // Retirer les tuiles du chevalet du joueur : il garde ce qui reste dans la copie
        player.getRack().retainAll(rackCopy.getRack());

        // Calculer les positions du mot complet (incluant tuiles préexistantes)
        int[] rows = new int[symbols.size()];
        int[] cols = new int[symbols.size()];
        boolean[] isNew = new boolean[symbols.size()];
        for (int i = 0; i < symbols.size(); i++) {
            rows[i] = row + (dir == Move.Direction.VERTICAL   ? i : 0);
            cols[i] = col + (dir == Move.Direction.HORIZONTAL ? i : 0);
            isNew[i] = false;
        }
        // Only cells that received a tile this turn are marked, so only those cells get square
        // bonuses.
        for (int[] pos : newPositions) {
            for (int i = 0; i < rows.length; i++) {
                if (rows[i]==pos[0] && cols[i]==pos[1]) { isNew[i] = true; break; }
            }
        }

        int pts = board.calculateScore(rows, cols, isNew);
        move.setScore(pts);
        player.addScore(pts);
        player.resetPasses();
        consecutivePasses = 0;

        String bonus = (newPositions.size() == 7) ? " SCRABBLE ! +50 pts" : "";
        lastMessage = player.getName() + " joue '" + word + "' pour " + pts + " pts." + bonus;

        // Reremplir le chevalet
        List<Tile> newTiles = bag.draw(7 - player.rackSize());
        player.addTiles(newTiles);

        // Fin de partie ?
        checkEndGame();
        if (state == State.IN_PROGRESS) nextPlayer();

        return true;
    }

    /**
     * Fait passer le tour du joueur courant.
     */
    public void pass() {
        if (state != State.IN_PROGRESS) return;
        Player p = getCurrentPlayer();
        p.incrementPass();
        consecutivePasses++;
        lastMessage = p.getName() + " passe son tour.";
        // Fin si 2 passes consecutifs par joueur
        if (consecutivePasses >= players.size() * 2) {
            endGame();
        } else {
            nextPlayer();
        }
    }

    /**
     * Echange les tuiles du chevalet par des nouvelles du sac.
     * @param indices indices dans le chevalet des tuiles à échanger
     * @return true si l'échange a eu lieu
     */
    public boolean exchangeTiles(List<Integer> indices) {
        if (state != State.IN_PROGRESS) return false;
        // At least 7 tiles must remain in the bag, however few tiles are being exchanged.
        if (bag.remaining() < 7) {
            lastMessage = "Pas assez de tuiles dans le sac pour echanger.";
            return false;
        }
        Player p = getCurrentPlayer();
        List<Tile> toReturn = new ArrayList<>();
        // Trier par indice décroissant pour supprimer sans décalage
        indices.sort((a,b) -> b-a);
        for (int idx : indices) {
            if (idx >= 0 && idx < p.rackSize()) toReturn.add(p.removeTile(idx));
        }
        if (toReturn.isEmpty()) { lastMessage = "Aucune tuile selectionnee."; return false; }
        // New tiles are drawn before the old ones go back, so the player cannot draw back the
        // tiles just returned.
        p.addTiles(bag.draw(toReturn.size()));
        bag.returnTiles(toReturn);
        consecutivePasses++;
        lastMessage = p.getName() + " echange " + toReturn.size() + " tuile(s).";
        if (consecutivePasses >= players.size() * 2) endGame();
        else nextPlayer();
        return true;
    }

    private void nextPlayer() {
        currentPlayerIndex = (currentPlayerIndex + 1) % players.size();
    }

    private void checkEndGame() {
        Player p = getCurrentPlayer();
        if (p.rackSize() == 0 && bag.isEmpty()) endGame();
    }

    private void endGame() {
        state = State.FINISHED;
        // Soustraire les points des tuiles restantes
        for (Player p : players) p.subtractRemainingTiles();
        Player winner = players.get(0);
        // On a tie the earlier player in list order wins, because only a strictly higher score
        // replaces the leader.
        for (Player p : players) if (p.getScore() > winner.getScore()) winner = p;
        lastMessage = "Partie terminee ! Gagnant : " + winner.getName()
                + " avec " + winner.getScore() + " pts.";
    }

    /**
     * @return le joueur gagnant, ou null si partie non terminée
     */
    public Player getWinner() {
        if (state != State.FINISHED) return null;
        Player best = players.get(0);
        for (Player p : players) if (p.getScore() > best.getScore()) best = p;
        return best;
    }
}
