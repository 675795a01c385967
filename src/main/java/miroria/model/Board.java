package miroria.model;

/**
 * Représente le plateau de jeu 15×15.
 * Les cases sont de types : TW, DW, TL, DL, CENTER, NORMAL.
 */
public class Board {

    public static final int SIZE = 15;
    /**
     * Index 7 is the middle of the range 0..14.
     */
    public static final int CENTER = 7; // indice 7 = H8

    private final SquareType[][] types;
    private final Tile[][] placed;

    public Board() {
        types  = new SquareType[SIZE][SIZE];
        placed = new Tile[SIZE][SIZE];
        initBoard();
    }

    /**
     * Initialise le plateau avec les positions standard de Scrabble.
     */
    private void initBoard() {
        // Tout en normal
        for (int r = 0; r < SIZE; r++)
            for (int c = 0; c < SIZE; c++)
                types[r][c] = SquareType.NORMAL;

        // Cases Triple Word Score (symétrie 4 coins + axes)
        int[][] tw = {{0,0},{0,7},{7,0}};
        // Each point is mirrored across both axes, so listing one quadrant covers all four. For
        // example, {0,7} yields (0,7), (0,7), (14,7) and (14,7).
        for (int[] p : tw) {
            set(p[0],p[1], SquareType.TRIPLE_WORD);
            set(p[0],14-p[1], SquareType.TRIPLE_WORD);
            set(14-p[0],p[1], SquareType.TRIPLE_WORD);
            set(14-p[0],14-p[1], SquareType.TRIPLE_WORD);
        }

        // Cases Double Word Score
        int[][] dw = {{1,1},{2,2},{3,3},{4,4},{7,7}};
        for (int[] p : dw) {
            set(p[0],p[1], SquareType.DOUBLE_WORD);
            set(p[0],14-p[1], SquareType.DOUBLE_WORD);
            set(14-p[0],p[1], SquareType.DOUBLE_WORD);
            set(14-p[0],14-p[1], SquareType.DOUBLE_WORD);
        }

        // Cases Triple Letter Score
        int[][] tl = {{1,5},{5,1},{5,5}};
        for (int[] p : tl) {
            set(p[0],p[1], SquareType.TRIPLE_LETTER);
            set(p[0],14-p[1], SquareType.TRIPLE_LETTER);
            set(14-p[0],p[1], SquareType.TRIPLE_LETTER);
            set(14-p[0],14-p[1], SquareType.TRIPLE_LETTER);
        }

        // Cases Double Letter Score
        int[][] dl = {{0,3},{2,6},{3,0},{3,7},{6,2},{6,6},{7,3}};
        for (int[] p : dl) {
            set(p[0],p[1], SquareType.DOUBLE_LETTER);
            set(p[0],14-p[1], SquareType.DOUBLE_LETTER);
            set(14-p[0],p[1], SquareType.DOUBLE_LETTER);
            set(14-p[0],14-p[1], SquareType.DOUBLE_LETTER);
        }

        // Centre
        types[CENTER][CENTER] = SquareType.CENTER;
    }

    private void set(int r, int c, SquareType t) {
        // Coordinates outside the board are ignored. Mirrored points on a middle line land on the
        // same square twice, which sets the same type again.
        if (r >= 0 && r < SIZE && c >= 0 && c < SIZE) types[r][c] = t;
    }

    /**
     * These accessors take 0-based indices in 0..SIZE-1 and do no bounds check. An index out of
     * range throws ArrayIndexOutOfBoundsException.
     */
    public SquareType getType(int row, int col) { return types[row][col]; }
    public Tile getTile(int row, int col)        { return placed[row][col]; }
    public boolean isEmpty(int row, int col)     { return placed[row][col] == null; }
    public boolean isOccupied(int row, int col)  { return placed[row][col] != null; }

    /**
     * Place une tuile sur le plateau à la position donnée.
     */
    public void placeTile(int row, int col, Tile tile) {
        placed[row][col] = tile;
    }

    /**
     * Vérifie si le plateau est vide (aucune tuile placée).
     */
    public boolean isBoardEmpty() {
        // The board counts as empty exactly when the centre square holds no tile. A tile on any
        // other square does not change the result.
        return placed[CENTER][CENTER] == null;
    }

    /**
     * Vérifie si une position a au moins une case voisine occupée.
     */
    public boolean hasNeighbor(int row, int col) {
        int[][] dirs = {{-1,0},{1,0},{0,-1},{0,1}};
        for (int[] d : dirs) {
            int r = row+d[0], c = col+d[1];
            // Neighbours that fall outside the board are skipped, so edge and corner squares check
            // fewer than four cells.
            if (r >= 0 && r < SIZE && c >= 0 && c < SIZE && isOccupied(r,c)) return true;
        }
        return false;
    }

    /**
     * Calcule le score d'un mot placé sur le plateau.
     * @param rows lignes des tuiles du mot
     * @param cols colonnes des tuiles du mot
     * @param newTile indique si la tuile est nouvellement placée (vs déjà présente)
     */
    public int calculateScore(int[] rows, int[] cols, boolean[] newTile) {
        int wordScore = 0;
        int wordMult  = 1;
        int bonus     = 0;
        int newCount  = 0;

        for (int i = 0; i < rows.length; i++) {
            Tile t = placed[rows[i]][cols[i]];
            // A position with no tile adds no points and does not change the multiplier.
            if (t == null) continue;
            // A square that already held a tile before this move scores as NORMAL, so its bonus
            // counts only on the turn it is first covered.
            SquareType sq = newTile[i] ? types[rows[i]][cols[i]] : SquareType.NORMAL;
            wordScore += t.getValue() * sq.getLetterMult();
            // Word multipliers multiply together: a word over two DW squares scores ×4, and a word
            // over two TW squares scores ×9.
            wordMult  *= sq.getWordMult();
            if (newTile[i]) newCount++;
        }

        // Bonus Scrabble : 7 tuiles placées
        if (newCount == 7) bonus = 50;

        // Example: letters worth 1, 2 and 3, with the 2 newly placed on a DL and one new tile on a
        // DW, give (1+4+3)×2 = 16. With seven new tiles, 50 is added after the multiplier.
        return wordScore * wordMult + bonus;
    }
}
