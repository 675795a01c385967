/*
 * Paints a list of tiles as a horizontal row of rounded cards, each with a shadow, an outline, its
 * letter and its point value. The list comes from setTiles; a null list draws only the background.
 * The tiles given to setSelection are drawn raised and in green, and the last of them is the
 * selected index (-1 when there is none). setTiles and clearSelection both drop them and repaint.
 */
package miroria.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import miroria.i18n.I18n;
import miroria.model.Tile;

/**
 * Panel showing a rack of tiles.
 */
public class RackPanel extends JPanel {

    private static final int TILE_W = 48;
    private static final int TILE_H = 52;
    private static final int GAP    = 6;

    private List<Tile> tiles;
    private List<Integer> selection = new ArrayList<>();

    private final I18n i18n = I18n.getInstance();

    public RackPanel() {
        // The preferred width fits seven tiles, with a gap before each tile and one after the
        // last: 7 × (48 + 6) + 6 = 384 pixels. The height adds 12 to the tile height to leave room
        // for the lift and the shadow.
        setPreferredSize(new Dimension(
                7 * (TILE_W + GAP) + GAP, TILE_H + 12));
        setBackground(new Color(228, 222, 204));
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        setOpaque(true);
    }

    public void setTiles(List<Tile> tiles) {
        this.tiles = tiles;
        // An index into the previous list would point at the wrong tile, so a new list always
        // drops the selection.
        selection.clear();
        repaint();
    }

    public int getSelectedIndex() { return selection.isEmpty() ? -1 : selection.get(selection.size() - 1); }
    public void clearSelection() { selection.clear(); repaint(); }

    /** Marks the tiles at these indices, such as those chosen for an exchange. */
    public void setSelection(List<Integer> indices) {
        selection = new ArrayList<>(indices);
        repaint();
    }

    // ── Colours ───────────────────────────────────────────────────────────
    private static final Color COL_TILE    = new Color(255, 240, 180);
    private static final Color COL_SEL     = new Color(100, 195, 110);
    private static final Color COL_SHADE   = new Color(200, 175, 110);

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (tiles == null) return;

        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        Font tileFont  = i18n.getUIFont("SansSerif", Font.BOLD, 20);
        Font smallFont = i18n.getUIFont("SansSerif", Font.PLAIN, 9);

        int x = GAP;
        for (int i = 0; i < tiles.size(); i++) {
            Tile t  = tiles.get(i);
            boolean sel = selection.contains(i);
            // A selected tile is drawn 4 pixels higher than the rest (y 2 instead of 6).
            int y   = sel ? 2 : 6;

            // Drop shadow
            g2.setColor(COL_SHADE);
            // The shadow is offset 2 right and 4 down and painted first, so the tile drawn next
            // covers all of it except that edge.
            g2.fillRoundRect(x + 2, y + 4, TILE_W, TILE_H, 6, 6);

            // Tile
            g2.setColor(sel ? COL_SEL : COL_TILE);
            g2.fillRoundRect(x, y, TILE_W, TILE_H, 6, 6);

            g2.setColor(sel ? new Color(40, 130, 50) : new Color(170, 140, 80));
            g2.setStroke(new BasicStroke(sel ? 2.5f : 1.5f));
            g2.drawRoundRect(x, y, TILE_W, TILE_H, 6, 6);

            // Letter
            g2.setFont(tileFont);
            g2.setColor(new Color(55, 38, 10));
            // Blank tiles show an asterisk, and the value block below is skipped for them.
            String letter = t.isBlank() ? "*" : t.getSymbol();
            FontMetrics fm = g2.getFontMetrics();
            int lx = x + (TILE_W - fm.stringWidth(letter)) / 2;
            // This centres the glyph vertically and then raises it 4 pixels. For example, with
            // ascent 19, descent 5 and tile height 52, the baseline is y + (52 + 19 - 5) / 2 - 4 =
            // y + 29.
            int ly = y + (TILE_H + fm.getAscent() - fm.getDescent()) / 2 - 4;
            g2.drawString(letter, lx, ly);

            // Value
            if (!t.isBlank()) {
                g2.setFont(smallFont);
                g2.setColor(new Color(110, 85, 40));
                String pts = String.valueOf(t.getValue());
                // The value's baseline sits 10 pixels in from the tile's right edge and 4 pixels
                // above its bottom.
                g2.drawString(pts, x + TILE_W - 10, y + TILE_H - 4);
            }

            x += TILE_W + GAP;
        }
    }
}
