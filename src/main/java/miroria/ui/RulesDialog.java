/*
 * Builds a modal, read-only rules dialog made of a header, four tabs and a footer whose only
 * button closes it. The constructor calls buildUI, which asks the header, tab and footer builders
 * for panels and places them north, center and south; each tab builder stacks small helper-made
 * pieces (titles, wrapped HTML text, cards, gaps) in a vertical BoxLayout. All text and most fonts
 * come from the I18n singleton, except the fixed sample grid, tile table and scoring steps. Nearly
 * every piece paints itself in paintComponent from the shared palette constants, and the only
 * mutable state is the close button's hover and pressed flags.
 */
package miroria.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import miroria.i18n.I18n;

/**
 * Regles du jeu de Scrabble
 */
public class RulesDialog extends JDialog {

    /** =======================================================
         Palette parchemin chaud
    ======================================================= */
    private static final Color BG_OUTER   = new Color(245, 240, 228);
    /**
     * Warm palette shared by every custom painter; the COL_* values color both the legend swatches
     * and the mini board, so the two always match, and COL_STAR has the same RGB as COL_DW.
     */
    private static final Color BG_BODY    = new Color(238, 232, 215);
    private static final Color BG_CARD    = new Color(228, 222, 204);
    private static final Color BG_FOOTER  = new Color(232, 226, 210);
    private static final Color GOLD       = new Color(140, 100,  20);
    private static final Color GOLD_DIM   = new Color(130,  95,  20);
    private static final Color TEXT_MAIN  = new Color( 60,  45,  20);
    private static final Color TEXT_DIM   = new Color(130, 110,  70);
    private static final Color DIVIDER    = new Color(200, 188, 162);
    private static final Color BTN_BG     = new Color(140, 100,  20);
    private static final Color BTN_HOVER  = new Color(165, 125,  35);
    private static final Color BTN_BORDER = new Color(100,  70,  10);
    private static final Color COL_TW    = new Color(180,  55,  45);
    private static final Color COL_DW    = new Color(200, 120, 130);
    private static final Color COL_TL    = new Color( 55,  90, 170);
    private static final Color COL_DL    = new Color(120, 165, 210);
    private static final Color COL_STAR   = new Color(200, 120, 130);  // rose pâle = case étoile
    /**
     * Dialog width, used with a height of 520 as the preferred size; the fixed HTML label widths
     * further down are sized to fit inside it.
     */
    private static final int W = 540;

    // =========================================================
    // Constructeur
    // =========================================================
    public RulesDialog(JFrame parent) {
        // Modal with an empty title that buildUI replaces; buildUI runs before pack so the
        // preferred size it sets is what pack applies, and centering on the parent comes after
        // pack so it uses the final size.
        super(parent, "", true);
        setResizable(false);
        buildUI();
        pack();
        setLocationRelativeTo(parent);
    }

    // =========================================================
    // Construction UI
    // =========================================================
    private void buildUI() {
        // One I18n instance supplies both translated strings by key and the fonts, so every
        // builder receives it as a parameter.
        I18n i18n = I18n.getInstance();
        setTitle(i18n.t("rules_title"));

        JPanel root = new JPanel(new BorderLayout(0, 0));
        root.setBackground(BG_OUTER);
        setContentPane(root);

        root.add(buildHeader(i18n), BorderLayout.NORTH);
        root.add(buildTabs(i18n),   BorderLayout.CENTER);
        root.add(buildFooter(i18n), BorderLayout.SOUTH);

        // Fixed preferred size wins over the content's own size, so taller tab content scrolls
        // inside its scroll pane instead of growing the dialog.
        setPreferredSize(new Dimension(W, 520));
    }

    // =========================================================
    // Header
    // =========================================================
    private JPanel buildHeader(I18n i18n) {
        JPanel header = new JPanel(new BorderLayout()) {
            @Override protected void paintComponent(Graphics g) {
                // Painting on a copy of the Graphics keeps paint and hint changes from leaking to
                // other components; the copy is disposed at the end.
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setPaint(new GradientPaint(0, 0, new Color(235,228,208), 0, getHeight(), BG_BODY));
                g2.fillRect(0, 0, getWidth(), getHeight());
                g2.setColor(GOLD);
                // Two-pixel gold rule along the bottom edge separates the header from the tabs.
                g2.fillRect(0, getHeight()-2, getWidth(), 2);
                g2.dispose();
            }
        };
        header.setOpaque(false);
        header.setBorder(new EmptyBorder(16, 24, 14, 24));

        JLabel icon = new JLabel("📖") {
            { setFont(new Font("SansSerif", Font.PLAIN, 32)); }
        };
        icon.setBorder(new EmptyBorder(0,0,0,14));

        JPanel titleBlock = new JPanel();
        // Title and subtitle are stacked vertically; both use LEFT_ALIGNMENT so BoxLayout lines
        // them up on the left edge.
        titleBlock.setLayout(new BoxLayout(titleBlock, BoxLayout.Y_AXIS));
        titleBlock.setOpaque(false);

        JLabel title = new JLabel(i18n.t("rules_title"));
        title.setFont(i18n.getUIFont("Georgia", Font.BOLD, 20));
        title.setForeground(GOLD);
        title.setAlignmentX(LEFT_ALIGNMENT);

        JLabel sub = new JLabel("MiroRia v1.0");
        sub.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 11));
        sub.setForeground(TEXT_DIM);
        sub.setAlignmentX(LEFT_ALIGNMENT);

        titleBlock.add(title);
        titleBlock.add(Box.createVerticalStrut(3));
        titleBlock.add(sub);

        header.add(icon,       BorderLayout.WEST);
        header.add(titleBlock, BorderLayout.CENTER);
        return header;
    }

    // =========================================================
    // Onglets
    // =========================================================
    private JTabbedPane buildTabs(I18n i18n) {
        // Tab order is board, tiles, scoring, turns; each body is wrapped by scroll().
        JTabbedPane tabs = new JTabbedPane(JTabbedPane.TOP);
        tabs.setBackground(BG_BODY);
        tabs.setForeground(TEXT_MAIN);
        tabs.setFont(i18n.getUIFont("SansSerif", Font.BOLD, 12));

        // Ajoute les 4 onglets avec leurs scroll panes
        tabs.addTab(i18n.t("rules_tab_board"),   scroll(buildBoardTab(i18n)));
        tabs.addTab(i18n.t("rules_tab_tiles"),   scroll(buildTilesTab(i18n)));
        tabs.addTab(i18n.t("rules_tab_scoring"), scroll(buildScoringTab(i18n)));
        tabs.addTab(i18n.t("rules_tab_turns"),   scroll(buildTurnsTab(i18n)));
        return tabs;
    }

    /**
     * Horizontal scrolling is disabled, so the fixed CSS widths of the HTML labels alone decide
     * where text wraps; the unit increment gives 12-pixel steps per wheel notch or arrow click.
     */
    private JScrollPane scroll(JPanel content) {
        JScrollPane sp = new JScrollPane(content,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        sp.setBorder(BorderFactory.createEmptyBorder());
        sp.getViewport().setBackground(BG_BODY);
        sp.getVerticalScrollBar().setUnitIncrement(12);
        return sp;
    }

    // =========================================================
    // Onglet 1 — Plateau
    // =========================================================
    private JPanel buildBoardTab(I18n i18n) {
        // Board tab: an intro paragraph, then the legend of square types, then a small sample grid
        // using the same colors.
        JPanel p = tabPanel();
        p.add(sectionTitle(i18n.t("rules_board_h1"), i18n));
        p.add(vgap(6));
        p.add(bodyText(i18n.t("rules_board_p1"), i18n));
        p.add(vgap(20));
        p.add(sectionTitle(i18n.t("rules_board_h2"), i18n));
        p.add(vgap(10));
        p.add(buildSquareLegend(i18n));
        p.add(vgap(20));
        p.add(buildMiniBoardPreview(i18n));
        p.add(vgap(16));
        return p;
    }

    /**
     * Five legend rows in the order TW, DW, TL, DL, star, separated by 6-pixel struts.
     */
    private JPanel buildSquareLegend(I18n i18n) {
        JPanel legend = new JPanel();
        legend.setLayout(new BoxLayout(legend, BoxLayout.Y_AXIS));
        legend.setOpaque(false);
        legend.setAlignmentX(LEFT_ALIGNMENT);
        legend.add(squareLine(COL_TW, "TW", i18n.t("rules_board_tw"), i18n));
        legend.add(vgap(6));
        legend.add(squareLine(COL_DW, "DW", i18n.t("rules_board_dw"), i18n));
        legend.add(vgap(6));
        legend.add(squareLine(COL_TL, "TL", i18n.t("rules_board_tl"), i18n));
        legend.add(vgap(6));
        legend.add(squareLine(COL_DL, "DL", i18n.t("rules_board_dl"), i18n));
        legend.add(vgap(6));
        legend.add(squareLine(COL_STAR, "★", i18n.t("rules_board_star"), i18n));
        return legend;
    }

    private JPanel squareLine(Color color, String label, String desc, I18n i18n) {
        JPanel row = new JPanel(new BorderLayout(10, 0));
        row.setOpaque(false);
        // Capping the height at 28 stops the vertical BoxLayout from stretching rows into spare
        // space, while the unbounded width lets each row span the tab.
        row.setMaximumSize(new Dimension(Integer.MAX_VALUE, 28));
        row.setAlignmentX(LEFT_ALIGNMENT);

        // Swatch fills a rounded rectangle in the square color and writes the short code in white,
        // centered.
        JPanel swatch = new JPanel() {
            @Override protected void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(color);
                g2.fillRoundRect(0,0,getWidth(),getHeight(),5,5);
                g2.setColor(Color.WHITE);
                g2.setFont(new Font("SansSerif", Font.BOLD, 10));
                FontMetrics fm = g2.getFontMetrics();
                // Horizontal centering subtracts the text width from the width; vertical centering
                // places the baseline at (height + ascent - descent) / 2 - 1, so with a 22-pixel
                // swatch, ascent 10 and descent 3 the baseline lands at 13.
                g2.drawString(label, (getWidth()-fm.stringWidth(label))/2,
                        (getHeight()+fm.getAscent()-fm.getDescent())/2 - 1);
                g2.dispose();
            }
        };
        swatch.setOpaque(false);
        swatch.setPreferredSize(new Dimension(40, 22));

        JLabel lbl = new JLabel(desc);
        lbl.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 12));
        lbl.setForeground(TEXT_MAIN);

        row.add(swatch, BorderLayout.WEST);
        row.add(lbl,    BorderLayout.CENTER);
        return row;
    }

    /** GridLayout des cases colorées. */
    private JPanel buildMiniBoardPreview(I18n i18n) {
        // 0=CASE_NORMALE 1=CASE_DL 2=CASE_TL 3=CASE_DW 4=CASE_TW 5=CASE_STAR
        final int[][] GRID = {
            {4,0,0,1,0,0,0},  // TW, CN, CN, DL, CN, CN, CN
            {0,3,0,0,0,2,0},  // CN, DW, CN, CN, CN, TL, CN
            {0,0,3,0,0,0,1},  // CN, CN, DW, CN, CN, CN, DL
            {1,0,0,3,0,0,0},  // DL, CN, CN, DW, CN, CN, CN
            {0,0,0,0,3,0,0},  // CN, CN, CN, CN, DW, CN, CN
            {0,2,0,0,0,2,0},  // CN, TL, CN, CN, CN, TL, CN
            {0,0,1,0,0,0,5},  // CN, CN, DL, CN, CN, CN, STAR
        };
        // COLORS and LABELS are indexed by the cell type codes of GRID, so their order must match
        // the code legend: index 0 is a plain square, with no label and the card color.
        final Color[] COLORS = { BG_CARD, COL_DL, COL_TL, COL_DW, COL_TW, COL_STAR };
        final String[] LABELS = { "", "DL", "TL", "DW", "TW", "★" };

        // Seven cells of 30 pixels plus six 1-pixel gaps give a board side of 7*30+6 = 216 pixels,
        // which is why n-1 is added.
        int n = 7, cell = 30;

        // The board paints DIVIDER over its whole area, and the 1-pixel GridLayout gaps between
        // cells let it show through as grid lines.
        JPanel board = new JPanel(new GridLayout(n, n, 1, 1)) {
            @Override protected void paintComponent(Graphics g) {
                g.setColor(DIVIDER);
                g.fillRect(0, 0, getWidth(), getHeight());
            }
        };
        board.setOpaque(false);
        // Setting both maximum and preferred size to 216 keeps BoxLayout from resizing the board.
        board.setMaximumSize(new Dimension(n*cell+n-1, n*cell+n-1));
        board.setPreferredSize(new Dimension(n*cell+n-1, n*cell+n-1));
        board.setAlignmentX(LEFT_ALIGNMENT);

        for (int r = 0; r < n; r++)
            for (int c = 0; c < n; c++) {
                // Each grid value must stay in 0..5; anything else makes the COLORS or LABELS
                // lookup throw ArrayIndexOutOfBoundsException while building.
                final int type  = GRID[r][c];
                final Color bg  = COLORS[type];
                final String lbl = LABELS[type];
                JPanel cellPanel = new JPanel(new BorderLayout()) {
                    @Override protected void paintComponent(Graphics g) {
                        g.setColor(bg);
                        g.fillRect(0,0,getWidth(),getHeight());
                    }
                };
                cellPanel.setOpaque(false);
                // Plain squares have an empty label, so they get no JLabel and show only the fill.
                if (!lbl.isEmpty()) {
                    JLabel l = new JLabel(lbl, SwingConstants.CENTER);
                    l.setFont(new Font("SansSerif", Font.BOLD, 8));
                    l.setForeground(Color.WHITE);
                    cellPanel.add(l, BorderLayout.CENTER);
                }
                board.add(cellPanel);
            }

        // Horizontal glue after the board takes up the extra width, keeping the board at its fixed
        // size on the left.
        JPanel wrapper = new JPanel();
        wrapper.setLayout(new BoxLayout(wrapper, BoxLayout.X_AXIS));
        wrapper.setOpaque(false);
        wrapper.setAlignmentX(LEFT_ALIGNMENT);
        wrapper.add(board);
        wrapper.add(Box.createHorizontalGlue());
        return wrapper;
    }

    // =========================================================
    // Onglet 2 — Tuiles
    // =========================================================
    private JPanel buildTilesTab(I18n i18n) {
        // Tiles tab: intro paragraph, a highlighted card about the blank, then the tile grid.
        JPanel p = tabPanel();
        p.add(sectionTitle(i18n.t("rules_tiles_h1"), i18n));
        p.add(vgap(6));
        p.add(bodyText(i18n.t("rules_tiles_p1"), i18n));
        p.add(vgap(12));
        p.add(infoCard(i18n.t("rules_tiles_blank"), i18n));
        p.add(vgap(20));
        p.add(buildTileValueTable(i18n));
        p.add(vgap(16));
        return p;
    }

    private JPanel buildTileValueTable(I18n i18n) {
        // Lettre / occurrences / valeur
        final String[][] TILES = {
            {"E","15","1"},{"A","9","1"},{"I","8","1"},{"N","6","1"},
            {"O","6","1"}, {"R","6","1"},{"S","6","1"},{"T","6","1"},
            {"U","6","1"}, {"L","5","1"},
            {"D","3","2"},{"G","2","2"},{"M","3","2"},
            {"B","2","3"},{"C","2","3"},{"P","2","3"},
            {"F","2","4"},{"H","2","4"},{"V","2","4"},
            {"J","1","8"},{"Q","1","8"},
            {"K","1","10"},{"W","1","10"},{"X","1","10"},
            {"Y","1","10"},{"Z","1","10"},
            {"*","2","0"}
        };

        // Grille de 7 colonnes
        JPanel grid = new JPanel(new GridLayout(0, 7, 3, 3));
        // With zero rows and seven columns, GridLayout computes the row count from the number of
        // tiles: 27 entries give 4 rows, the last holding 6.
        grid.setOpaque(false);
        grid.setAlignmentX(LEFT_ALIGNMENT);

        for (String[] t : TILES) {
            // Each row is letter, count and points as strings; they are copied into final locals
            // so the anonymous painter can capture them.
            final String letter = t[0], count = t[1], pts = t[2];
            JPanel tile = new JPanel(null) {
                @Override protected void paintComponent(Graphics g) {
                    Graphics2D g2 = (Graphics2D) g.create();
                    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    // Blank or zero-point tiles are painted a muted tan and every other tile gold;
                    // both conditions pick the same color.
                    Color bg = letter.equals("*") ? new Color(180,165,130) :
                               pts.equals("0")   ? new Color(180,165,130) : new Color(210,170,68);
                    g2.setColor(bg);
                    g2.fillRoundRect(0,0,getWidth()-1,getHeight()-1,5,5);
                    g2.setColor(new Color(0,0,0,25));
                    g2.drawRoundRect(0,0,getWidth()-2,getHeight()-2,5,5);
                    // Lettre
                    g2.setColor(new Color(40,28,8));
                    g2.setFont(new Font("Georgia", Font.BOLD, 14));
                    FontMetrics fm = g2.getFontMetrics();
                    // Letter is centered horizontally with a fixed baseline 20 pixels from the top
                    // of the 32-pixel tile.
                    g2.drawString(letter, (getWidth()-fm.stringWidth(letter))/2, 20);
                    // Valeur
                    g2.setFont(new Font("SansSerif", Font.BOLD, 7));
                    fm = g2.getFontMetrics();
                    // Points are right-aligned, 3 pixels in from the right and bottom edges.
                    g2.drawString(pts, getWidth()-fm.stringWidth(pts)-3, getHeight()-3);
                    // Quantité
                    g2.setColor(new Color(80,55,15));
                    g2.setFont(new Font("SansSerif", Font.PLAIN, 7));
                    fm = g2.getFontMetrics();
                    // Tile count sits at the bottom-left with a multiplication sign in front.
                    g2.drawString("×"+count, 2, getHeight()-3);
                    g2.dispose();
                }
            };
            tile.setOpaque(false);
            // GridLayout makes every cell the same size, based on the largest preferred size, here
            // 50 by 32.
            tile.setPreferredSize(new Dimension(50, 32));
            grid.add(tile);
        }

        JPanel wrapper = new JPanel();
        wrapper.setLayout(new BoxLayout(wrapper, BoxLayout.Y_AXIS));
        wrapper.setOpaque(false);
        wrapper.setAlignmentX(LEFT_ALIGNMENT);
        wrapper.add(grid);
        return wrapper;
    }

    // =========================================================
    // Onglet 3 — Scoring
    // =========================================================
    private JPanel buildScoringTab(I18n i18n) {
        // Scoring tab: intro paragraph, a bingo card, then the worked formula card.
        JPanel p = tabPanel();
        p.add(sectionTitle(i18n.t("rules_scoring_h1"), i18n));
        p.add(vgap(6));
        p.add(bodyText(i18n.t("rules_scoring_p1"), i18n));
        p.add(vgap(12));
        p.add(infoCard(i18n.t("rules_scoring_bingo"), i18n));
        p.add(vgap(20));
        p.add(buildScoreFormula(i18n));
        p.add(vgap(16));
        return p;
    }

    private JPanel buildScoreFormula(I18n i18n) {
        // Card background is a rounded fill in BG_CARD with a DIVIDER outline; the content stays
        // transparent so it shows through.
        JPanel panel = new JPanel() {
            @Override protected void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(BG_CARD);
                g2.fillRoundRect(0,0,getWidth()-1,getHeight()-1,10,10);
                g2.setColor(DIVIDER);
                g2.drawRoundRect(0,0,getWidth()-1,getHeight()-1,10,10);
                g2.dispose();
            }
        };
        panel.setOpaque(false);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(new EmptyBorder(14, 16, 14, 16));
        panel.setAlignmentX(LEFT_ALIGNMENT);

        // Exemple
        JLabel ex = new JLabel("  S(1×DL)  +  C(3)  +  O(1)  +  R(1)  +  E(1)  =  8  ×DW=  16 pts");
        // Monospaced keeps the sample's spacing even; the sample reads S worth 1 on a DL for 2,
        // plus C 3, O 1, R 1 and E 1 for 8, and the DW doubles that to 16.
        ex.setFont(new Font("Monospaced", Font.PLAIN, 12));
        ex.setForeground(GOLD);
        ex.setAlignmentX(LEFT_ALIGNMENT);

        // Étapes du calcul
        JLabel step1 = labeled("1.", "Valeur lettre × multiplicateur de case lettre", i18n);
        // Step texts are fixed strings rather than I18n keys, so they do not change with the
        // language; only their font comes from I18n.
        JLabel step2 = labeled("2.", "Somme des lettres du mot", i18n);
        JLabel step3 = labeled("3.", "× multiplicateur de case mot", i18n);
        JLabel step4 = labeled("4.", "+ 50 pts si les 7 tuiles jouées (Bingo)", i18n);

        // Layout order: worked sample, a gap, a 1-pixel divider, then the four steps each
        // separated by 4 pixels.
        panel.add(ex);
        panel.add(vgap(10));
        panel.add(divider());
        panel.add(vgap(10));
        panel.add(step1); panel.add(vgap(4));
        panel.add(step2); panel.add(vgap(4));
        panel.add(step3); panel.add(vgap(4));
        panel.add(step4);
        return panel;
    }

    private JLabel labeled(String num, String text, I18n i18n) {
        // Two leading spaces and spaces around the number indent each step to line up under the
        // sample.
        JLabel l = new JLabel("  " + num + "  " + text);
        l.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 12));
        l.setForeground(TEXT_MAIN);
        l.setAlignmentX(LEFT_ALIGNMENT);
        return l;
    }

    // =========================================================
    // Onglet 4 — Tours
    // =========================================================
    private JPanel buildTurnsTab(I18n i18n) {
        JPanel p = tabPanel();
        p.add(sectionTitle(i18n.t("rules_turns_h1"), i18n));
        // Three action cards (play, exchange, pass), each with its own accent color, then a
        // divider and a closing info card about the end of the game.
        p.add(vgap(10));
        // Les 3 types d'actions
        p.add(actionCard("▶", i18n.t("rules_turns_play"), new Color( 60,130,70), i18n));
        p.add(vgap(8));
        p.add(actionCard("🔄", i18n.t("rules_turns_exchange"), new Color( 60, 90,160), i18n));
        p.add(vgap(8));
        p.add(actionCard("⏭", i18n.t("rules_turns_pass"), new Color(140,100, 30), i18n));
        p.add(vgap(16));
        p.add(divider());
        p.add(vgap(12));

        p.add(infoCard(i18n.t("rules_turns_end"), i18n));
        p.add(vgap(16));
        return p;
    }

    private JPanel actionCard(String icon, String text, Color accent, I18n i18n) {
        // Card paints a rounded BG_CARD body, an accent bar down the left edge and a DIVIDER
        // outline.
        JPanel card = new JPanel(new BorderLayout(12, 0)) {
            @Override protected void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(BG_CARD);
                g2.fillRoundRect(0,0,getWidth()-1,getHeight()-1,10,10);
                g2.setColor(accent);
                g2.fillRoundRect(0,0,6,getHeight(),4,4);  // barre gauche plus large
                // Rounded fill alone would leave the bar's right side curved; this rectangle from
                // x=3 to x=6 makes it straight where it meets the body.
                g2.fillRect(3,0,3,getHeight());            // complète le coin
                g2.setColor(DIVIDER);
                g2.drawRoundRect(0,0,getWidth()-1,getHeight()-1,10,10);
                g2.dispose();
            }
        };
        card.setOpaque(false);
        card.setBorder(new EmptyBorder(10, 18, 10, 14));
        card.setAlignmentX(LEFT_ALIGNMENT);

        JLabel ico = new JLabel(icon);
        ico.setFont(new Font("SansSerif", Font.PLAIN, 18));
        ico.setPreferredSize(new Dimension(28, 28));
        ico.setHorizontalAlignment(SwingConstants.CENTER);

        // 350pt is narrower than the body text width to leave room for the 28-pixel icon, the
        // 12-pixel gap and the card's 18 and 14 pixel insets.
        JLabel desc = new JLabel("<html><body style='width:350pt'>"+text+"</body></html>");
        desc.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 12));
        desc.setForeground(TEXT_MAIN);

        card.add(ico,  BorderLayout.WEST);
        card.add(desc, BorderLayout.CENTER);
        return card;
    }

    // =========================================================
    // Footer
    // =========================================================
    private JPanel buildFooter(I18n i18n) {
        // Footer paints a flat fill with a 1-pixel DIVIDER line across its top edge.
        JPanel footer = new JPanel(new BorderLayout()) {
            @Override protected void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setColor(BG_FOOTER);
                g2.fillRect(0,0,getWidth(),getHeight());
                g2.setColor(DIVIDER);
                g2.fillRect(0,0,getWidth(),1);
                g2.dispose();
            }
        };
        footer.setOpaque(false);
        footer.setBorder(new EmptyBorder(12, 20, 16, 20));

        // Bouton custom avec survol doré
        boolean[] closeBtnHover   = {false};
        // Hover and pressed flags are one-element arrays because the painter and the mouse
        // listener can only capture effectively final locals; the array lets the listener change
        // the value that paintComponent reads.
        boolean[] closeBtnPressed = {false};
        JButton closeBtn = new JButton(i18n.t("rules_close")) {
            @Override protected void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                int w = getWidth(), h = getHeight();
                Color top, bot;
                // Gradient choice: pressed uses darker tones of the base color, hover a brighter
                // hover tone fading to the hover color, and idle a gradient from the hover color
                // down to the base.
                if (closeBtnPressed[0])      { top = BTN_BG.darker(); bot = BTN_BG.darker().darker(); }
                else if (closeBtnHover[0])   { top = BTN_HOVER.brighter(); bot = BTN_HOVER; }
                else                { top = BTN_HOVER; bot = BTN_BG; }
                // Drop shadow, offset by 2 and 3 pixels, is drawn only when not pressed, and the
                // pressed fill shifts 1 pixel right and down, so the button looks pushed in.
                if (!closeBtnPressed[0]) {
                    g2.setColor(new Color(0, 0, 0, 35));
                    g2.fillRoundRect(2, 3, w-4, h-2, 10, 10);
                }
                g2.setPaint(new GradientPaint(0, 0, top, 0, h, bot));
                g2.fillRoundRect(closeBtnPressed[0]?1:0, closeBtnPressed[0]?1:0, w-2, h-2, 10, 10);
                // Translucent white outline over the upper half gives a highlight.
                g2.setColor(new Color(255, 255, 255, 55));
                g2.drawRoundRect(1, 1, w-3, h/2, 10, 10);
                g2.setColor(BTN_BORDER);
                g2.drawRoundRect(0, 0, w-2, h-2, 10, 10);
                g2.dispose();
                // super.paintComponent runs last so the label text is drawn over the custom
                // background; with content area filling off it paints no background of its own.
                super.paintComponent(g);
            }
        };
        closeBtn.setFont(i18n.getUIFont("SansSerif", Font.BOLD, 13));
        closeBtn.setForeground(new Color(245, 240, 228));
        closeBtn.setBackground(BTN_BG);
        closeBtn.setBorderPainted(false);
        closeBtn.setContentAreaFilled(false);
        closeBtn.setFocusPainted(false);
        closeBtn.setBorder(new EmptyBorder(9, 32, 9, 32));
        closeBtn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        closeBtn.setOpaque(false);
        // dispose closes the dialog; since it is modal, a caller waiting in setVisible(true) then
        // continues.
        closeBtn.addActionListener(e -> dispose());
        closeBtn.addMouseListener(new MouseAdapter() {
            @Override public void mouseEntered(MouseEvent e)  { closeBtnHover[0] = true;  closeBtn.repaint(); }
            // Leaving the button also clears the pressed flag, so dragging off while holding the
            // mouse does not leave it looking pushed.
            @Override public void mouseExited(MouseEvent e)   { closeBtnHover[0] = false; closeBtnPressed[0] = false; closeBtn.repaint(); }
            @Override public void mousePressed(MouseEvent e)  { closeBtnPressed[0] = true;  closeBtn.repaint(); }
            @Override public void mouseReleased(MouseEvent e) { closeBtnPressed[0] = false; closeBtn.repaint(); }
        });
        footer.add(closeBtn, BorderLayout.EAST);
        return footer;
    }

    // =========================================================
    // Helpers UI
    // =========================================================
    private JPanel tabPanel() {
        // Common tab body: vertical stack on BG_BODY with 20-pixel side insets, the insets the
        // HTML text widths are sized against.
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.setBackground(BG_BODY);
        p.setBorder(new EmptyBorder(18, 20, 12, 20));
        return p;
    }

    /**
     * Section heading in bold gold Georgia, left-aligned to match the other stacked pieces.
     */
    private JLabel sectionTitle(String text, I18n i18n) {
        JLabel l = new JLabel(text);
        l.setFont(i18n.getUIFont("Georgia", Font.BOLD, 14));
        l.setForeground(GOLD);
        l.setAlignmentX(LEFT_ALIGNMENT);
        return l;
    }

    private JLabel bodyText(String text, I18n i18n) {
        // The fixed CSS width makes the HTML label wrap. 460 px fits within the 540 px dialog
        // after the 20 px side insets. Swing's HTML takes 1pt as one pixel (1px as 1.3), hence pt
        // here and in the cards. The scroll pane never scrolls horizontally, so anything wider
        // would be clipped.
        JLabel l = new JLabel("<html><body style='width:460pt'>" + text + "</body></html>");
        l.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 12));
        l.setForeground(TEXT_MAIN);
        l.setAlignmentX(LEFT_ALIGNMENT);
        return l;
    }

    /**
     * Info card paints a tan rounded fill with a gold bar on the left; the text is italic and
     * wrapped.
     */
    private JPanel infoCard(String text, I18n i18n) {
        JPanel card = new JPanel(new BorderLayout()) {
            @Override protected void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setColor(new Color(220, 205, 165));
                g2.fillRoundRect(0,0,getWidth()-1,getHeight()-1,8,8);
                g2.setColor(GOLD);
                g2.fillRoundRect(0,0,4,getHeight(),3,3);  // barre accent plus large
                // Fills the right half of the 4-pixel bar so its inner edge is straight against
                // the card body.
                g2.fillRect(2,0,2,getHeight());            // complète coins gauches
                g2.dispose();
            }
        };
        card.setOpaque(false);
        card.setBorder(new EmptyBorder(10, 16, 10, 12));
        card.setAlignmentX(LEFT_ALIGNMENT);
        // 430pt is narrower than the 460pt body text to allow for the card's 16 and 12 pixel side
        // insets.
        JLabel l = new JLabel("<html><body style='width:430pt'>" + text + "</body></html>");
        l.setFont(i18n.getUIFont("SansSerif", Font.ITALIC, 12));
        l.setForeground(new Color(60, 40, 10));
        card.add(l, BorderLayout.CENTER);
        return card;
    }

    private JPanel divider() {
        JPanel line = new JPanel() {
            @Override protected void paintComponent(Graphics g) {
                g.setColor(DIVIDER);
                g.fillRect(0, 0, getWidth(), 1);
            }
        };
        line.setOpaque(false);
        // Maximum height of 1 keeps BoxLayout from stretching the line, while the width can grow
        // to the full tab.
        line.setMaximumSize(new Dimension(Integer.MAX_VALUE, 1));
        line.setPreferredSize(new Dimension(500, 1));
        line.setAlignmentX(LEFT_ALIGNMENT);
        return line;
    }

    /**
     * Fixed-height vertical strut used for all spacing in the stacked layouts.
     */
    private Component vgap(int h) { return Box.createVerticalStrut(h); }
}
