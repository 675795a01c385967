package miroria.ui;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import miroria.i18n.I18n;

/**
 * Boîte de dialogue "À propos de MiroRia".
 *
 * Les polices UI passent par I18n.getUIFont plutôt que par des polices fixes.
 */
public class AboutDialog extends JDialog {

    // ── palette ───────────────────────────────────────────────────────────────
    private static final Color BG_OUTER  = new Color(245, 240, 228);  // fond externe
    private static final Color BG_BODY   = new Color(238, 232, 215);  // fond du corps principal
    private static final Color BG_CARD   = new Color(228, 222, 204);  // fond de carte
    private static final Color BG_FOOTER = new Color(232, 226, 210);  // fond du pied de page
    /**
     * GOLD and BTN_BG hold the same colour but are separate constants, so changing one does not
     * change the other.
     */
    private static final Color GOLD      = new Color(140, 100,  20);  // primaire gold
    private static final Color GOLD_DIM  = new Color(130,  95,  20);  // doré secondaire
    private static final Color TEXT_MAIN = new Color( 60,  45,  20);  // texte principal
    private static final Color TEXT_DIM  = new Color(130, 110,  70);  // texte secondaire
    private static final Color DIVIDER   = new Color(200, 188, 162);  // divider
    private static final Color BTN_BG    = new Color(140, 100,  20);  // fond du bouton
    private static final Color BTN_HOVER = new Color(165, 125,  35);  // fond du bouton survolé
    private static final Color BTN_BORDER= new Color(100,  70,  10);  // bordure du bouton

    /**
     * Final dialog width in pixels; the constructor applies it after pack, so only the height
     * comes from the layout's preferred size.
     */
    private static final int W = 460;

    /**
     * Passing true makes the dialog modal, so showing it blocks the calling code and input to the
     * parent frame until it is disposed. buildUI must run before pack, because pack measures the
     * content pane. setSize then forces the width to W while keeping the packed height, and
     * centring comes last so it uses that final size.
     */
    public AboutDialog(JFrame parent) {
        super(parent, I18n.getInstance().t("about_title"), true);
        setResizable(false);
        setUndecorated(false);
        buildUI();
        pack();
        setSize(W, getHeight());
        setLocationRelativeTo(parent);
    }

    /**
     * Replaces the content pane with a BorderLayout root so header, body and footer stack from top
     * to bottom, with BG_OUTER as the colour behind them.
     */
    private void buildUI() {
        I18n i18n = I18n.getInstance();
        JPanel root = new JPanel(new BorderLayout(0, 0));
        root.setBackground(BG_OUTER);
        setContentPane(root);

        root.add(buildHeader(i18n), BorderLayout.NORTH);
        root.add(buildBody(i18n),   BorderLayout.CENTER);
        root.add(buildFooter(i18n), BorderLayout.SOUTH);
    }

    // ── En-tête ─────────────────────────────────────────────────────────────
    private JPanel buildHeader(I18n i18n) {
        // The header paints its own background instead of calling the superclass: a vertical
        // gradient over the whole area plus a 2-pixel gold rule along the bottom edge.
        // setOpaque(false) below stops Swing from treating the panel as filled with its background
        // colour.
        JPanel header = new JPanel(new BorderLayout(16, 0)) {
            @Override protected void paintComponent(Graphics g) {
                // Drawing on a copy of the Graphics and disposing it afterwards keeps the
                // antialiasing hint and the gradient paint from carrying over to the children
                // painted later.
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setPaint(new GradientPaint(0, 0, new Color(235, 228, 208),
                        0, getHeight(), BG_BODY));
                g2.fillRect(0, 0, getWidth(), getHeight());
                g2.setColor(GOLD);
                g2.fillRect(0, getHeight() - 2, getWidth(), 2);
                g2.dispose();
            }
        };
        header.setOpaque(false);
        header.setBorder(new EmptyBorder(24, 24, 22, 24));

        header.add(buildTileIcon(), BorderLayout.WEST);

        // Title, tagline and language badge stack vertically. Each one sets LEFT_ALIGNMENT because
        // BoxLayout lines children up by their alignmentX, and mixed values would offset them from
        // one another.
        JPanel titleBlock = new JPanel();
        titleBlock.setLayout(new BoxLayout(titleBlock, BoxLayout.Y_AXIS));
        titleBlock.setOpaque(false);
        titleBlock.setBorder(new EmptyBorder(2, 0, 0, 0));

        JLabel appName = new JLabel("MIRORIA");
        appName.setFont(i18n.getUIFont("Georgia", Font.BOLD, 26));
        appName.setForeground(GOLD);
        appName.setAlignmentX(Component.LEFT_ALIGNMENT);

        JLabel tagline = new JLabel("v1.0  ·  Java Scrabble Engine");
        tagline.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 12));
        tagline.setForeground(TEXT_DIM);
        tagline.setAlignmentX(Component.LEFT_ALIGNMENT);

        // The badge shows whatever getCurrentLanguage returns, padded with two spaces on each
        // side. setOpaque(true) is what makes the GOLD_DIM background visible, because a label
        // paints no background otherwise.
        String langName = i18n.getCurrentLanguage();
        JLabel langBadge = new JLabel("  " + langName + "  ");
        langBadge.setFont(i18n.getUIFont("SansSerif", Font.BOLD, 10));
        langBadge.setForeground(new Color(60, 40, 10));
        langBadge.setBackground(GOLD_DIM);
        langBadge.setOpaque(true);
        langBadge.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        langBadge.setAlignmentX(Component.LEFT_ALIGNMENT);

        titleBlock.add(appName);
        titleBlock.add(Box.createVerticalStrut(4));
        titleBlock.add(tagline);
        titleBlock.add(Box.createVerticalStrut(7));
        titleBlock.add(langBadge);

        header.add(titleBlock, BorderLayout.CENTER);
        return header;
    }

    // ── Icône de tuile (logo minimaliste) ───────────────────────────────────
    private JPanel buildTileIcon() {
        // Draws a 64-pixel rounded tile inside a 72x72 preferred area. The shadow at offset (5,6)
        // ends at 69 by 70, so it still fits inside the panel.
        JPanel tile = new JPanel() {
            @Override protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                int s = 64;
                // ombre portée
                g2.setColor(new Color(0, 0, 0, 30));
                g2.fillRoundRect(5, 6, s, s, 12, 12);
                // corps de tuile dégradé
                GradientPaint grad = new GradientPaint(0, 0, new Color(225, 182, 78),
                        0, s, new Color(185, 142, 48));
                g2.setPaint(grad);
                g2.fillRoundRect(2, 2, s, s, 12, 12);
                // reflet intérieur
                g2.setColor(new Color(255, 255, 255, 80));
                g2.fillRoundRect(6, 5, s - 10, 24, 8, 8);
                // bord
                g2.setColor(GOLD);
                g2.setStroke(new BasicStroke(1.5f));
                g2.drawRoundRect(2, 2, s, s, 12, 12);
                // lettre
                g2.setColor(new Color(50, 35, 10));
                g2.setFont(new Font("Georgia", Font.BOLD, 38));
                FontMetrics fm = g2.getFontMetrics();
                String letter = "S";
                // The letter is centred in the 64-pixel square and shifted by the tile's 2-pixel
                // origin. The baseline (s + ascent - descent) / 2 puts the glyph's middle at the
                // square's centre and is then raised 2 pixels; for a font with ascent 36 and
                // descent 8 it lands at (64 + 36 - 8) / 2 - 2 = 44.
                g2.drawString(letter,
                    (s - fm.stringWidth(letter)) / 2 + 2,
                    (s + fm.getAscent() - fm.getDescent()) / 2 - 2);
                // score
                g2.setFont(new Font("SansSerif", Font.BOLD, 11));
                // The score digit sits at a fixed point near the bottom-right corner of the tile
                // body, which spans 2 to 66 on both axes.
                g2.drawString("1", 52, 62);
                g2.dispose();
            }
        };
        tile.setOpaque(false);
        // In BorderLayout.WEST the header gives the icon this preferred width, which leaves room
        // for the tile plus its shadow offset.
        tile.setPreferredSize(new Dimension(72, 72));
        return tile;
    }

    // ── Corps ──────────────────────────────────────────────────────────────────
    private JPanel buildBody(I18n i18n) {
        // Body content stacks from top to bottom: the translated text lines, then a divider
        // between two 16-pixel struts, then the two link cards.
        JPanel body = new JPanel();
        body.setLayout(new BoxLayout(body, BoxLayout.Y_AXIS));
        body.setBackground(BG_BODY);
        body.setBorder(new EmptyBorder(20, 20, 8, 20));

        // ── Contenu principal textuel (source i18n) ────────────────────────────────
        String raw = i18n.t("about_text");
        // Les éléments sont séparés par « | » → chaque élément devient une ligne
        String[] lines = raw.split("\\|");
        // String.split drops trailing empty pieces but keeps inner and leading ones, so an empty
        // piece between two bars adds a 6-pixel gap. Example: "A|  • B||C" gives "A" as a bold
        // main line, "  • B" as a dim bullet, then a gap, then "C" in bold.
        for (String rawLine : lines) {
            String line = rawLine.trim();
            if (line.isEmpty()) {
                body.add(Box.createVerticalStrut(6));
                continue;
            }
            // Ligne de puce : commence par « • » ou par deux espaces
            if (line.startsWith("•") || rawLine.startsWith("  ")) {
                JLabel lbl = textLine(
                    "  " + line,
                    i18n.getUIFont("SansSerif", Font.PLAIN, 12),
                    TEXT_DIM);
                body.add(lbl);
                body.add(Box.createVerticalStrut(2));
            } else {
                JLabel lbl = textLine(
                    line,
                    i18n.getUIFont("SansSerif", Font.BOLD, 13),
                    TEXT_MAIN);
                body.add(lbl);
                body.add(Box.createVerticalStrut(3));
            }
        }

        body.add(Box.createVerticalStrut(16));
        body.add(divider());
        body.add(Box.createVerticalStrut(16));

        // ── Cartes de marque ────────────────────────────────────────────────────
        JPanel cards = new JPanel();
        cards.setLayout(new BoxLayout(cards, BoxLayout.Y_AXIS));
        cards.setBackground(BG_BODY);
        // The cards panel is left-aligned itself so that it lines up with the text labels in the
        // body's BoxLayout.
        cards.setAlignmentX(Component.LEFT_ALIGNMENT);

        // Éditeur
        JPanel card1 = buildBrandCard(i18n,
                "/Images/LOGOEuropeSoftwares.gif",
                "Free Softwares & Web",
                "https://www.sample-studio.example/");
        card1.setAlignmentX(Component.LEFT_ALIGNMENT);

        // The second card's subtitle is translated while the first card's is fixed text. Both
        // cards take their logo from an absolute classpath resource path.
        JPanel card2 = buildBrandCard(i18n,
                "/Images/LOGOClaudeAI.gif",
                i18n.t("about_generated_with_claude"),
                "https://claude.ai/");
        card2.setAlignmentX(Component.LEFT_ALIGNMENT);

        cards.add(card1);
        cards.add(Box.createVerticalStrut(8));
        cards.add(card2);
        body.add(cards);
        body.add(Box.createVerticalStrut(12));
        return body;
    }

    /**
     * Builds one rounded card with an optional logo on the left and, in the centre, a subtitle
     * above a clickable label that shows the given address. A missing logo resource only drops the
     * logo, and the text still fills the card.
     */
    private JPanel buildBrandCard(I18n i18n, String logoResource,
                                   String subtitle, String url) {
        JPanel card = new JPanel(new BorderLayout(10, 0)) {
            @Override protected void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(BG_CARD);
                // Width and height minus one keep the 1-pixel outline inside the component bounds.
                // The fill and the outline share the same 10-pixel corner radius.
                g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);
                g2.setColor(DIVIDER);
                g2.setStroke(new BasicStroke(1f));
                g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);
                g2.dispose();
            }
            // Tailles minimale et préférée fixes (hauteur 62 px) pour BoxLayout.
            @Override public Dimension getMinimumSize() {
                // A height of 62 minus the 12-pixel padding at top and bottom leaves 38 pixels for
                // the content.
                return new Dimension(300, 62);
            }
            @Override public Dimension getPreferredSize() {
                return new Dimension(420, 62);
            }
        };
        card.setOpaque(false);
        card.setBorder(new EmptyBorder(12, 12, 12, 12));

        // Logo
        URL logoUrl = getClass().getResource(logoResource);
        // getResource returns null when the path is absent from the classpath. The card then has
        // no WEST component, and the text starts at the left padding.
        if (logoUrl != null) {
            JLabel logo = new JLabel(new ImageIcon(logoUrl));
            logo.setVerticalAlignment(SwingConstants.CENTER);
            logo.setPreferredSize(new Dimension(32, 32));
            card.add(logo, BorderLayout.WEST);
        }

        // Texte
        JPanel text = new JPanel();
        text.setLayout(new BoxLayout(text, BoxLayout.Y_AXIS));
        text.setOpaque(false);

        JLabel subLbl = new JLabel(subtitle);
        subLbl.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 11));
        subLbl.setForeground(TEXT_DIM);
        subLbl.setAlignmentX(Component.LEFT_ALIGNMENT);

        JLabel linkLbl = new JLabel(url);
        linkLbl.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 11));
        linkLbl.setForeground(GOLD_DIM);
        linkLbl.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        linkLbl.setAlignmentX(Component.LEFT_ALIGNMENT);
        // A click passes the address to the system's default browser when Desktop is supported and
        // does nothing otherwise. Any failure, such as malformed address syntax or an unsupported
        // browse action, is caught and printed, so the dialog stays open. Entering and leaving the
        // label swap its colour between GOLD and GOLD_DIM as a hover cue.
        linkLbl.addMouseListener(new MouseAdapter() {
            @Override public void mouseClicked(MouseEvent e) {
                try {
                    if (Desktop.isDesktopSupported())
                        Desktop.getDesktop().browse(new URI(url));
                } catch (Exception ex) { ex.printStackTrace(); }
            }
            @Override public void mouseEntered(MouseEvent e) { linkLbl.setForeground(GOLD); }
            @Override public void mouseExited (MouseEvent e) { linkLbl.setForeground(GOLD_DIM); }
        });

        text.add(subLbl);
        text.add(Box.createVerticalStrut(4));
        text.add(linkLbl);

        card.add(text, BorderLayout.CENTER);
        return card;
    }

    // ── Bas de page ───────────────────────────────────────────────────────────────
    private JPanel buildFooter(I18n i18n) {
        // The footer paints its own fill plus a 1-pixel DIVIDER line along the top edge that
        // separates it from the body.
        JPanel footer = new JPanel(new BorderLayout()) {
            @Override protected void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setColor(BG_FOOTER);
                g2.fillRect(0, 0, getWidth(), getHeight());
                g2.setColor(DIVIDER);
                g2.fillRect(0, 0, getWidth(), 1);
                g2.dispose();
            }
        };
        footer.setOpaque(false);
        footer.setBorder(new EmptyBorder(12, 20, 16, 20));

        JLabel copy = new JLabel("© 2025 Sample Studio");
        copy.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 11));
        copy.setForeground(TEXT_DIM);

        // Bouton Fermer — stylisé doré
        // Indicateurs d'état dans des tableaux, modifiables depuis les classes anonymes
        final boolean[] closeBtnHover   = {false};
        final boolean[] closeBtnPressed = {false};
        // The button's paintComponent reads both flags on every repaint, while the mouse listener
        // below writes them and calls repaint, so the drawn look follows the pointer.
        JButton closeBtn = new JButton(i18n.t("about_close")) {
            @Override protected void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
                int w = getWidth(), h = getHeight();

                // Fond doré — plus clair au survol, plus sombre à l'appui
                Color top, bot;
                // Pressed takes precedence over hover. When pressed, the base colour is darkened
                // once for the top and twice for the bottom; on hover the gradient is brightened;
                // when idle it runs from BTN_HOVER at the top to BTN_BG at the bottom.
                if (closeBtnPressed[0]){
                    top = BTN_BG.darker();
                    bot = BTN_BG.darker().darker();
                } else if (closeBtnHover[0]) {
                    top = BTN_HOVER.brighter();
                    bot = BTN_HOVER;
                } else {
                    top = BTN_HOVER;
                    bot = BTN_BG;
                }
                // Ombre portée si non enfoncé
                if (!closeBtnPressed[0]) {
                    g2.setColor(new Color(0,0,0,35));
                    g2.fillRoundRect(2, 3, w-4, h-2, 10, 10);
                }
                g2.setPaint(new GradientPaint(0, 0, top, 0, h, bot));
                // When pressed, the shadow is skipped and the fill moves 1 pixel down and right,
                // so the button appears pushed in.
                g2.fillRoundRect(closeBtnPressed[0]?1:0, closeBtnPressed[0]?1:0,
                                 w-2, h-2, 10, 10);

                // Reflet supérieur
                g2.setColor(new Color(255, 255, 255, 55));
                g2.drawRoundRect(1, 1, w-3, h/2, 10, 10);
                // Bordure
                g2.setColor(BTN_BORDER);
                g2.drawRoundRect(0, 0, w-2, h-2, 10, 10);
                g2.dispose();
                // With content-area filling and border painting turned off below, the superclass
                // paints only the text here, so this call must come last to draw over the custom
                // fill.
                super.paintComponent(g);   // draw text on top
            }
        };
        closeBtn.setFont(i18n.getUIFont("SansSerif", Font.BOLD, 13));
        closeBtn.setForeground(new Color(245, 240, 228));
        closeBtn.setBackground(BTN_BG);
        // Turning off border painting and content-area filling stops the look and feel from
        // drawing its own background and border over the custom paint. The empty border then sets
        // only the padding around the text.
        closeBtn.setBorderPainted(false);
        closeBtn.setContentAreaFilled(false);
        closeBtn.setFocusPainted(false);
        closeBtn.setBorder(new EmptyBorder(9, 32, 9, 32));
        closeBtn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        closeBtn.setOpaque(false);
        // Disposing the dialog closes it and ends the modal wait in the code that showed it.
        closeBtn.addActionListener(e -> dispose());
        closeBtn.addMouseListener(new MouseAdapter() {
            @Override public void mouseEntered(MouseEvent e) { closeBtnHover[0] = true;  closeBtn.repaint(); }
            // Leaving also clears the pressed flag, so dragging the pointer off a held button does
            // not leave it drawn as pressed.
            @Override public void mouseExited (MouseEvent e) { closeBtnHover[0] = false; closeBtnPressed[0] = false; closeBtn.repaint(); }
            @Override public void mousePressed(MouseEvent e) { closeBtnPressed[0] = true;  closeBtn.repaint(); }
            @Override public void mouseReleased(MouseEvent e){ closeBtnPressed[0] = false; closeBtn.repaint(); }
        });

        footer.add(copy,     BorderLayout.WEST);
        footer.add(closeBtn, BorderLayout.EAST);
        return footer;
    }

    // ── Ligne de texte ───────────────────────────────────────────────────────────────────
    private JLabel textLine(String text, Font font, Color color) {
        // Creates one body label with the given font and colour. LEFT_ALIGNMENT matches the other
        // BoxLayout children so that every row starts at the same x.
        JLabel lbl = new JLabel(text);
        lbl.setFont(font);
        lbl.setForeground(color);
        lbl.setAlignmentX(Component.LEFT_ALIGNMENT);
        return lbl;
    }

    // ── Diviseur ────────────────────────────────────────────────────────────────────────
    private JPanel divider() {
        // Draws a 1-pixel DIVIDER line across its width. The maximum size caps the height at 1 so
        // the body's BoxLayout never stretches it vertically, while the unbounded maximum width
        // lets it span the body.
        JPanel line = new JPanel() {
            @Override protected void paintComponent(Graphics g) {
                g.setColor(DIVIDER);
                g.fillRect(0, 0, getWidth(), 1);
            }
        };
        line.setOpaque(false);
        line.setMaximumSize(new Dimension(Integer.MAX_VALUE, 1));
        line.setPreferredSize(new Dimension(420, 1));
        line.setAlignmentX(Component.LEFT_ALIGNMENT);
        return line;
    }
}
