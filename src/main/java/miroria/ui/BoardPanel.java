/*
 * Draws a 15x15 board of 42-pixel squares, offset by a 24-pixel margin that holds 1-based row and
 * column numbers. Each paint reads square types and tiles from the shared Board and keeps no copy,
 * so board changes appear on the next repaint. A mouse-motion listener converts the pointer
 * position into a cell and repaints when that cell changes, and paintComponent brightens the cell
 * if it is empty. Occupied squares show the tile letter and its value, and empty premium squares
 * show their type's label.
 */
package miroria.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;

import miroria.i18n.I18n;
import miroria.model.Board;
import miroria.model.SquareType;
import miroria.model.Tile;

public class BoardPanel extends JPanel {

    /**
     * CELL is the side of one square and PAD is the margin left of and above the grid. Both feed
     * the drawing positions and the pointer-to-cell conversion, so a change to either affects
     * both.
     */
    private static final int CELL = 42;
    private static final int PAD = 24;

    private final Board board;
    private final I18n i18n = I18n.getInstance();
    /**
     * Hovered cell, set to -1 until the pointer first moves over the panel. Values outside the
     * grid match no square.
     */
    private int hovRow = -1;
    private int hovCol = -1;

    // ── Theme Colors ──
    private static final Color COL_TW     = new Color(220,  60,  60);
    private static final Color COL_DW     = new Color(240, 140, 140);
    private static final Color COL_TL     = new Color( 60, 100, 220);
    private static final Color COL_DL     = new Color(140, 180, 240);
    private static final Color COL_CTR    = new Color(240, 160,  60);
    private static final Color COL_NORM   = new Color(218, 228, 196);
    private static final Color COL_TILE   = new Color(255, 240, 180);
    private static final Color COL_BORDER = new Color(130, 110,  80);

    public BoardPanel(Board board) {
        this.board = board;
        int size = 655;
        // The grid itself ends at PAD + 15 * CELL = 654 pixels, inside the 679-pixel preferred
        // size.
        setPreferredSize(new Dimension(size + PAD, size + PAD));
        setBackground(new Color(185, 170, 138));

        addMouseMotionListener(new MouseMotionAdapter() {
            @Override public void mouseMoved(MouseEvent e) {
                // Example: x = 110 gives (110 - 24) / 42 = 2, the third column, which spans 108 to
                // 149; floorDiv makes the margin (x < 24) -1, not 0. Repainting only when the cell
                // changes avoids a full redraw for every pixel of movement.
                int c = Math.floorDiv(e.getX() - PAD, CELL);
                int r = Math.floorDiv(e.getY() - PAD, CELL);
                if (r != hovRow || c != hovCol) {
                    hovRow = r; hovCol = c;
                    repaint();
                }
            }
        });
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The superclass call clears the panel to the background colour, since every square and
        // label is drawn again on each paint.
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        Font labelFont = i18n.getUIFont("SansSerif", Font.BOLD, 10);
        Font tileFont  = i18n.getUIFont("SansSerif", Font.BOLD, 16);
        Font smallFont = i18n.getUIFont("SansSerif", Font.PLAIN, 8);

        // ── Grid Coordinates ──
        g2.setFont(i18n.getUIFont("SansSerif", Font.BOLD, 9));
        g2.setColor(new Color(175, 162, 132));
        // Row numbers are drawn 16 pixels left of the grid and column numbers 8 pixels above it,
        // each nudged towards the middle of its square. For i = 0 the row label goes at (8, 49)
        // and the column label at (41, 16).
        for (int i = 0; i < Board.SIZE; i++) {
            String lbl = String.valueOf(i + 1);
            g2.drawString(lbl, PAD - 16, PAD + i * CELL + CELL / 2 + 4);
            g2.drawString(lbl, PAD + i * CELL + CELL / 2 - 4, PAD - 8);
        }

        for (int r = 0; r < Board.SIZE; r++) {
            for (int c = 0; c < Board.SIZE; c++) {
                int x = PAD + c * CELL;
                int y = PAD + r * CELL;
                SquareType sq  = board.getType(r, c);
                Tile       tile = board.getTile(r, c);

                Color bg;
                // A tile covers the premium colour, so once a square is filled its type no longer
                // shows.
                if (tile != null) {
                    bg = COL_TILE;
                } else {
                    bg = switch (sq) {
                        case TRIPLE_WORD  -> COL_TW;
                        case DOUBLE_WORD  -> COL_DW;
                        case TRIPLE_LETTER -> COL_TL;
                        case DOUBLE_LETTER -> COL_DL;
                        case CENTER        -> COL_CTR;
                        default            -> COL_NORM;
                    };
                }

                // Hover effect
                if (r == hovRow && c == hovCol && tile == null) {
                    // Only empty squares brighten under the pointer.
                    bg = bg.brighter();
                }

                g2.setColor(bg);
                // The 1-pixel inset on every side leaves a 2-pixel gap between neighbouring
                // squares.
                g2.fillRoundRect(x + 1, y + 1, CELL - 2, CELL - 2, 6, 6);
                g2.setColor(COL_BORDER);
                g2.drawRoundRect(x + 1, y + 1, CELL - 2, CELL - 2, 6, 6);

                if (tile != null) {
                    // Drop shadow under tile
                    g2.setColor(new Color(200, 175, 110));
                    // The shadow sits 1 pixel right of and 2 pixels below the tile body, which
                    // covers it except along the bottom and right edges.
                    g2.fillRoundRect(x + 3, y + 4, CELL - 4, CELL - 4, 4, 4);
                    // Tile body
                    g2.setColor(COL_TILE);
                    g2.fillRoundRect(x + 2, y + 2, CELL - 4, CELL - 4, 4, 4);
                    g2.setColor(new Color(160, 130, 70));
                    g2.drawRoundRect(x + 2, y + 2, CELL - 4, CELL - 4, 4, 4);
                    // Letter
                    g2.setFont(tileFont);
                    g2.setColor(new Color(55, 38, 10));
                    String letter = tile.getSymbol();
                    FontMetrics fm = g2.getFontMetrics();
                    int lx = x + (CELL - fm.stringWidth(letter)) / 2;
                    // The letter is centred like the logo letter: half the spare width on x, and a
                    // baseline that centres ascent minus descent, raised 3 pixels.
                    int ly = y + (CELL + fm.getAscent() - fm.getDescent()) / 2 - 3;
                    g2.drawString(letter, lx, ly);
                    // Score
                    if (!tile.isBlank()) {
                        // Blank tiles get no value label. The value is drawn 9 pixels in from the
                        // right edge and 4 pixels up from the bottom.
                        g2.setFont(smallFont);
                        g2.setColor(new Color(160, 130, 70));
                        String pts = String.valueOf(tile.getValue());
                        g2.drawString(pts, x + CELL - 9, y + CELL - 4);
                    }
                } else if (sq != SquareType.NORMAL) {
                    g2.setFont(labelFont);
                    // White text goes on these four types and dark brown text on any remaining
                    // premium type.
                    boolean darkBg = sq == SquareType.TRIPLE_WORD || sq == SquareType.TRIPLE_LETTER
                        || sq == SquareType.DOUBLE_WORD || sq == SquareType.CENTER;
                    g2.setColor(darkBg ? Color.WHITE : new Color(50, 38, 18));
                    FontMetrics fm = g2.getFontMetrics();
                    // The label is trimmed before it is measured, so any padding returned by
                    // getLabel does not shift the centring.
                    String lbl = sq.getLabel().trim();
                    int lx = x + (CELL - fm.stringWidth(lbl)) / 2;
                    int ly = y + (CELL + fm.getAscent()) / 2 - 4;
                    g2.drawString(lbl, lx, ly);
                }
            }
        }
    }
}
