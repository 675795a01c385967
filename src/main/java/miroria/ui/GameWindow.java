/*
 * Builds and runs the Swing window for a multi-player word-placement board game. Buttons, menus
 * and rack clicks all call into a Game model, and the window redraws from that model after every
 * action. The constructor builds the panels and menus before it starts a game, so startNewGame can
 * find the board's scroll pane and re-enable the buttons. Each action handler checks that the game
 * is in progress, calls one Game method, adjusts the exchange selection and then calls refresh(),
 * which copies scores, the current rack, the bag count and the game's last message onto the
 * screen. A language change goes through refreshUI(), which rewrites the text and fonts of the
 * stored components in place.
 */
package miroria.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import miroria.i18n.I18n;
import miroria.model.Game;
import miroria.model.Move;
import miroria.model.Player;

/**
 * Main game window — JFrame with menu bar, board, rack, and controls.
 *
 * All UI strings are loaded from {@link I18n} at construction time and
 * stored in instance fields so that {@link #refreshUI()} can update them
 * in-place when the user changes language without restarting the app.
 */
public class GameWindow extends JFrame {

    /**
     * Shared singleton through which every label text and font in the window is looked up, so
     * after setLanguage the later t() and getUIFont() calls return the new language's values.
     */
    private static final I18n i18n = I18n.getInstance();

    // ── Palette ──────────────────────────────────────────────────────────────
    private static final Color GRAY         = new Color(238, 232, 215);
    private static final Color GRAY_MID     = new Color(228, 222, 204);
    private static final Color BG_DARK      = new Color(185, 170, 138);
    private static final Color TEXT_DARK    = new Color(50, 38, 18);
    private static final Color SUCCESS      = new Color(60, 130, 70);
    private static final Color SUCCESS_DARK = new Color(50, 130, 60);
    private static final Color GOLD         = new Color(150, 115, 45);
    private static final Color INFO         = new Color(55, 95, 160);
    private static final Color DANGER       = new Color(150, 55, 50);

    /**
     * Null until the constructor's startNewGame call, and refresh() returns early while it is
     * null; each new game replaces it with a fresh Game.
     */
    private Game       game;
    /**
     * Recreated for every game in startNewGame and swapped into the board scroll pane's viewport;
     * the instance made in buildUI only holds the layout slot until then.
     */
    private BoardPanel boardPanel;
    private RackPanel  rackPanel;
    private JTextField wordField, rowField, colField;
    private JComboBox<String> dirCombo;
    private JButton playBtn, passBtn, exchangeBtn, newGameBtn;
    private JTextArea logArea;
    /**
     * Fixed at four slots, matching the largest player count the new-game dialog offers; refresh()
     * shows one slot per player and hides the rest.
     */
    private JLabel[]  scoreLabels;
    private JLabel    currentPlayerLabel;
    private JLabel    bagLabel;
    private JLabel    rackLbl;

    // ── Menu component references ────────────────────────────────────────────
    private JMenu     gameMenuRef;
    private JMenuItem menuNewGameItemRef;
    private JMenuItem menuPassItemRef;
    private JMenuItem menuExchangeItemRef;
    private JMenuItem menuQuitItemRef;
    private JMenu     langMenuRef;
    /**
     * Keyed by the language names from I18n.LANGUAGES in their iteration order; refreshUI uses it
     * to re-select the radio item for the current language.
     */
    private final Map<String,JRadioButtonMenuItem> langItems = new LinkedHashMap<>();
    private JMenu     helpMenuRef;
    private JMenuItem gameRulesItemRef;
    private JMenuItem onlineHelpItemRef;
    private JMenuItem forumItemRef;
    private JMenuItem tutorialsItemRef;
    private JMenuItem aboutItemRef;

    // ── Control panel reference labels ──────────────────────────────────────
    private JLabel   lblWord, lblRow, lblCol, lblDir;
    /**
     * Kept so refreshUI can retitle the two titled borders, since a border has no component
     * through which its text could be reset.
     */
    private TitledBorder inputBorder, logBorder;

    /**
     * Rack indices picked by clicking, kept in click order and valid only for the current player's
     * rack; it is cleared when the turn moves to another rack or a new game starts, because
     * indices from one rack do not describe another.
     */
    private List<Integer> selectedForExchange = new ArrayList<>();

    /**
     * Order matters here: buildUI creates the buttons, the log and the board scroll pane that
     * startNewGame enables, writes to and searches for, and pack() runs after the game exists so
     * the preferred sizes include the real board.
     */
    public GameWindow() {
        super("Acme MiroRia");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setResizable(true);
        buildUI();
        buildMenuBar();
        startNewGame(null);
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    public static void main(String[] args) {
        // Builds the window on the Swing event thread, where all the later handlers also run, so
        // the fields are only ever touched from that one thread.
        javax.swing.SwingUtilities.invokeLater(GameWindow::new);
    }

    // -----------------------------------------------------------------------

    private void buildUI() {
        JPanel root = new JPanel(new BorderLayout(8, 8));
        root.setBackground(GRAY);
        root.setBorder(new EmptyBorder(10, 10, 10, 10));
        setContentPane(root);

        // A board-less placeholder that reserves the CENTER slot until startNewGame replaces it
        // through the scroll pane's viewport.
        boardPanel = new BoardPanel(null);   // created before startNewGame, updated after
        JScrollPane boardScroll = new JScrollPane(boardPanel);
        boardScroll.setBorder(BorderFactory.createLineBorder(BG_DARK, 2));
        root.add(boardScroll, BorderLayout.CENTER);

        root.add(buildRightPanel(), BorderLayout.EAST);
        root.add(buildBottomPanel(), BorderLayout.SOUTH);
    }

    private JPanel buildRightPanel() {
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.setBackground(GRAY);
        // Only the width matters: BorderLayout.EAST uses the preferred width and stretches the
        // height to fill the window.
        p.setPreferredSize(new Dimension(240, 0));

        // Current player
        currentPlayerLabel = makeLabel(i18n.t("current_player"), 14, true, TEXT_DARK);
        // Each label goes into a left-aligned FlowLayout wrapper so the vertical BoxLayout neither
        // centres nor stretches it.
        p.add(wrap(currentPlayerLabel));
        p.add(Box.createVerticalStrut(6));

        bagLabel = makeLabel(i18n.t("bag_tiles", 102), 11, false, new Color(110, 90, 55));
        p.add(wrap(bagLabel));
        p.add(Box.createVerticalStrut(10));

        // Scores (up to 4)
        scoreLabels = new JLabel[4];
        for (int i = 0; i < 4; i++) {
            scoreLabels[i] = makeLabel("", 12, false, TEXT_DARK);
            scoreLabels[i].setVisible(false);
            p.add(wrap(scoreLabels[i]));
        }

        p.add(Box.createVerticalStrut(10));

        // Move input
        inputBorder = BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder(BG_DARK), i18n.t("input_title"),
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                i18n.getUIFont("SansSerif", Font.BOLD, 11),
                TEXT_DARK);
        // Zero rows with two columns lays each label and its field side by side and adds rows as
        // components arrive.
        JPanel inputPanel = new JPanel(new GridLayout(0, 2, 4, 4));
        inputPanel.setBackground(GRAY_MID);
        inputPanel.setBorder(inputBorder);

        wordField = new JTextField("BONJOUR");
        rowField  = new JTextField("8");
        colField  = new JTextField("8");
        // The item order is significant: handlePlay maps index 0 to HORIZONTAL and any other index
        // to VERTICAL, and refreshUI re-adds the items in this same order.
        dirCombo  = new JComboBox<>(new String[]{i18n.t("dir_horizontal"), i18n.t("dir_vertical")});

        styleInput(wordField);
        styleInput(rowField);
        styleInput(colField);
        dirCombo.setBackground(new Color(235, 228, 210));
        dirCombo.setForeground(TEXT_DARK);
        dirCombo.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 12));

        lblWord = mkLabel(i18n.t("lbl_word"));
        lblRow  = mkLabel(i18n.t("lbl_row"));
        lblCol  = mkLabel(i18n.t("lbl_col"));
        lblDir  = mkLabel(i18n.t("lbl_direction"));

        inputPanel.add(lblWord);  inputPanel.add(wordField);
        inputPanel.add(lblRow);   inputPanel.add(rowField);
        inputPanel.add(lblCol);   inputPanel.add(colField);
        inputPanel.add(lblDir);   inputPanel.add(dirCombo);
        p.add(inputPanel);

        p.add(Box.createVerticalStrut(8));

        // Action buttons
        playBtn     = makeButton(i18n.t("btn_play"),     SUCCESS);
        passBtn     = makeButton(i18n.t("btn_pass"),     GOLD);
        exchangeBtn = makeButton(i18n.t("btn_exchange"), INFO);
        newGameBtn  = makeButton(i18n.t("btn_new_game"), DANGER);

        playBtn.addActionListener(e -> handlePlay());
        passBtn.addActionListener(e -> handlePass());
        exchangeBtn.addActionListener(e -> handleExchange());
        newGameBtn.addActionListener(e -> startNewGame(null));

        p.add(playBtn);
        p.add(Box.createVerticalStrut(4));
        p.add(passBtn);
        p.add(Box.createVerticalStrut(4));
        p.add(exchangeBtn);
        p.add(Box.createVerticalStrut(4));
        p.add(newGameBtn);

        p.add(Box.createVerticalStrut(10));

        // Log
        logArea = new JTextArea(8, 0);
        logArea.setEditable(false);
        logArea.setFont(i18n.getUIFont("Monospaced", Font.PLAIN, 11));
        logArea.setBackground(new Color(220, 214, 196));
        logArea.setForeground(TEXT_DARK);
        logArea.setLineWrap(true);
        logArea.setWrapStyleWord(true);
        logBorder = BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder(BG_DARK), i18n.t("log_title"),
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                i18n.getUIFont("SansSerif", Font.BOLD, 10),
                new Color(110, 90, 55));
        JScrollPane logScroll = new JScrollPane(logArea);
        logScroll.setBorder(logBorder);
        p.add(logScroll);

        return p;
    }

    private JPanel buildBottomPanel() {
        JPanel p = new JPanel(new BorderLayout(6, 4));
        p.setBackground(GRAY);
        rackLbl = makeLabel(i18n.t("rack_label"), 11, true, TEXT_DARK);
        p.add(rackLbl, BorderLayout.NORTH);

        rackPanel = new RackPanel();
        rackPanel.addMouseListener(new MouseAdapter() {
            @Override public void mouseClicked(MouseEvent e) {
                int tileW = 54; // width of one rack slot including spacing
                // Converts a click's x position into a rack slot, taking a 6-pixel left margin and
                // 54 pixels per slot; for example, x = 120 gives (120 - 6) / 54 = 2, the third
                // tile. A slot at or past the current player's rack size is ignored.
                int idx = (e.getX() - 6) / tileW;
                if (idx >= 0 && idx < game.getCurrentPlayer().rackSize()) {
                    toggleExchangeSelection(idx);
                }
            }
        });
        p.add(rackPanel, BorderLayout.CENTER);
        return p;
    }

    // -----------------------------------------------------------------------
    // Menu bar
    // -----------------------------------------------------------------------

    private void buildMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        menuBar.setBackground(new Color(235, 228, 210));

        // ── Game menu ────────────────────────────────────────────────────────
        gameMenuRef = new JMenu(i18n.t("menu_game"));
        gameMenuRef.setForeground(TEXT_DARK);
        gameMenuRef.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 12));

        menuNewGameItemRef  = makeMenuItem(i18n.t("menu_new_game"));
        menuPassItemRef     = makeMenuItem(i18n.t("menu_pass_turn"));
        menuExchangeItemRef = makeMenuItem(i18n.t("menu_exchange_tiles"));
        menuQuitItemRef     = makeMenuItem(i18n.t("menu_quit"));

        menuNewGameItemRef.addActionListener(e -> startNewGame(null));
        menuPassItemRef.addActionListener(e -> handlePass());
        menuExchangeItemRef.addActionListener(e -> handleExchange());
        menuQuitItemRef.addActionListener(e -> dispose());

        gameMenuRef.add(menuNewGameItemRef);
        gameMenuRef.addSeparator();
        gameMenuRef.add(menuPassItemRef);
        gameMenuRef.add(menuExchangeItemRef);
        gameMenuRef.addSeparator();
        gameMenuRef.add(menuQuitItemRef);
        menuBar.add(gameMenuRef);

        // ── Language menu ────────────────────────────────────────────────────
        langMenuRef = new JMenu(i18n.t("menu_language"));
        langMenuRef.setForeground(TEXT_DARK);
        langMenuRef.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 12));

        ButtonGroup langGroup = new ButtonGroup();

        // One radio item per language, all in a single ButtonGroup so that choosing one clears the
        // others; the item text is the map key itself, and the same key is passed to setLanguage.
        for (String lang : I18n.LANGUAGES.keySet()) {
            JRadioButtonMenuItem langItem = new JRadioButtonMenuItem(lang);
            // The font is picked from the item's own language name rather than the current
            // language, so each entry gets a font chosen for the name it shows.
            langItem.setFont(I18n.getKoreanAwareFont(lang, new Font("SansSerif", Font.PLAIN, 12)));
            langItem.setBackground(new Color(235, 228, 210));
            langItem.setForeground(TEXT_DARK);
            langItem.setSelected(lang.equals(i18n.getCurrentLanguage()));
            // The lambda captures this iteration's language, so each item switches to its own
            // language and then re-labels the whole window.
            langItem.addActionListener(e -> {
                i18n.setLanguage(lang);
                refreshUI();
            });
            langGroup.add(langItem);
            langItems.put(lang, langItem);
            langMenuRef.add(langItem);
        }
        menuBar.add(langMenuRef);

        // ── Help menu ────────────────────────────────────────────────────────
        helpMenuRef = new JMenu(i18n.t("menu_help"));
        helpMenuRef.setForeground(TEXT_DARK);
        helpMenuRef.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 12));

        gameRulesItemRef   = makeMenuItem(i18n.t("menu_game_rules"));
        onlineHelpItemRef  = makeMenuItem(i18n.t("menu_online_help"));
        forumItemRef       = makeMenuItem(i18n.t("menu_forum"));
        tutorialsItemRef   = makeMenuItem(i18n.t("menu_tutorials"));

        gameRulesItemRef.addActionListener(e -> showGameRules());
        onlineHelpItemRef.addActionListener(e -> openOnlineHelp());
        forumItemRef.addActionListener(e -> openForum());
        tutorialsItemRef.addActionListener(e -> openTutorials());

        aboutItemRef = new JMenuItem(i18n.t("menu_about"));
        aboutItemRef.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 12));
        aboutItemRef.setBackground(new Color(235, 228, 210));
        aboutItemRef.setForeground(TEXT_DARK);
        // A new dialog owned by this frame is created each time the item is chosen.
        aboutItemRef.addActionListener(e -> new AboutDialog(this).setVisible(true));

        helpMenuRef.add(gameRulesItemRef);
        helpMenuRef.addSeparator();
        helpMenuRef.add(onlineHelpItemRef);
        helpMenuRef.add(forumItemRef);
        helpMenuRef.add(tutorialsItemRef);
        helpMenuRef.addSeparator();
        helpMenuRef.add(aboutItemRef);
        menuBar.add(helpMenuRef);

        setJMenuBar(menuBar);
    }

    // -----------------------------------------------------------------------
    // Refresh all translated strings without rebuilding the UI
    // -----------------------------------------------------------------------

    private void refreshUI() {
        // Window title
        setTitle(i18n.t("app_title"));

        // Menu bar
        if (gameMenuRef != null) {
            gameMenuRef.setText(i18n.t("menu_game"));
            gameMenuRef.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 12));
        }
        if (menuNewGameItemRef != null) { menuNewGameItemRef.setText(i18n.t("menu_new_game")); menuNewGameItemRef.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 12)); }
        if (menuPassItemRef != null)    { menuPassItemRef.setText(i18n.t("menu_pass_turn")); menuPassItemRef.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 12)); }
        if (menuExchangeItemRef != null){ menuExchangeItemRef.setText(i18n.t("menu_exchange_tiles")); menuExchangeItemRef.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 12)); }
        if (menuQuitItemRef != null)    { menuQuitItemRef.setText(i18n.t("menu_quit")); menuQuitItemRef.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 12)); }
        // Unlike the other menu references, this one is used without a null check; refreshUI is
        // only reached from a language item's listener, and those items exist only after
        // buildMenuBar has set it.
        langMenuRef.setText(i18n.t("menu_language"));
        langMenuRef.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 12));

        // Restore selected radio button to current language
        JRadioButtonMenuItem activeItem = langItems.get(i18n.getCurrentLanguage());
        // Selects the item for whatever language I18n now reports, so the radio state follows I18n
        // rather than simply the item that was clicked; a language without an item leaves the
        // selection as it is.
        if (activeItem != null) activeItem.setSelected(true);

        // Right panel labels
        currentPlayerLabel.setFont(i18n.getUIFont("SansSerif", Font.BOLD, 14));
        // These two labels get only new fonts here; their text is rewritten by the refresh() call
        // near the end of this method.
        bagLabel.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 11));

        // Bottom rack label
        rackLbl.setFont(i18n.getUIFont("SansSerif", Font.BOLD, 11));
        rackLbl.setText(i18n.t("rack_label"));

        // Score labels (keep font, text set next refresh())
        for (JLabel sl : scoreLabels) sl.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 12));

        // Input panel labels
        lblWord.setText(i18n.t("lbl_word"));
        lblWord.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 11));
        lblRow.setText(i18n.t("lbl_row"));
        lblRow.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 11));
        lblCol.setText(i18n.t("lbl_col"));
        lblCol.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 11));
        lblDir.setText(i18n.t("lbl_direction"));
        lblDir.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 11));

        // A changed border title appears only after the panel repaints, which the repaint() at the
        // end of this method provides.
        inputBorder.setTitle(i18n.t("input_title"));
        inputBorder.setTitleFont(i18n.getUIFont("SansSerif", Font.BOLD, 11));

        // Rebuilding the items makes the first one, horizontal, the selection again, so a vertical
        // choice made before a language switch must be picked again.
        dirCombo.removeAllItems();
        dirCombo.addItem(i18n.t("dir_horizontal"));
        dirCombo.addItem(i18n.t("dir_vertical"));
        dirCombo.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 12));

        // Action buttons
        playBtn.setText(i18n.t("btn_play"));
        playBtn.setFont(i18n.getUIFont("SansSerif", Font.BOLD, 12));
        passBtn.setText(i18n.t("btn_pass"));
        passBtn.setFont(i18n.getUIFont("SansSerif", Font.BOLD, 12));
        exchangeBtn.setText(i18n.t("btn_exchange"));
        exchangeBtn.setFont(i18n.getUIFont("SansSerif", Font.BOLD, 12));
        newGameBtn.setText(i18n.t("btn_new_game"));
        newGameBtn.setFont(i18n.getUIFont("SansSerif", Font.BOLD, 12));

        // Log area
        logBorder.setTitle(i18n.t("log_title"));
        logBorder.setTitleFont(i18n.getUIFont("SansSerif", Font.BOLD, 10));
        logArea.setFont(i18n.getUIFont("Monospaced", Font.PLAIN, 11));

        // Help menu
        if (helpMenuRef != null) {
            helpMenuRef.setText(i18n.t("menu_help"));
            helpMenuRef.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 12));
        }
        if (gameRulesItemRef != null) {
            gameRulesItemRef.setText(i18n.t("menu_game_rules"));
            gameRulesItemRef.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 12));
        }
        if (onlineHelpItemRef != null) {
            onlineHelpItemRef.setText(i18n.t("menu_online_help"));
            onlineHelpItemRef.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 12));
        }
        if (forumItemRef != null) {
            forumItemRef.setText(i18n.t("menu_forum"));
            forumItemRef.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 12));
        }
        if (tutorialsItemRef != null) {
            tutorialsItemRef.setText(i18n.t("menu_tutorials"));
            tutorialsItemRef.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 12));
        }
        if (aboutItemRef != null) {
            aboutItemRef.setText(i18n.t("menu_about"));
            aboutItemRef.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 12));
        }

        // Refresh dynamic content already on screen
        refresh();
        // refresh() re-fills the scores, the current-player text and the bag count in the new
        // language. revalidate is needed because new texts and fonts can change the preferred
        // sizes of labels and buttons, and repaint redraws the retitled borders.
        revalidate();
        repaint();
    }

    // -----------------------------------------------------------------------
    // Action handlers
    // -----------------------------------------------------------------------

    private void handlePlay() {
        // Does nothing once the game has left IN_PROGRESS; the menu items are never disabled, so
        // this check is what keeps them from acting after the game ends.
        if (game.getState() != Game.State.IN_PROGRESS) return;
        try {
            String word = wordField.getText().trim().toUpperCase();
            // For example, entering 8 and 8 addresses model cell (7, 7). Non-numeric text throws
            // NumberFormatException, which is caught below before any Move is built.
            int row = Integer.parseInt(rowField.getText().trim()) - 1; // 1-based input
            int col = Integer.parseInt(colField.getText().trim()) - 1;
            Move.Direction dir = dirCombo.getSelectedIndex() == 0
                    ? Move.Direction.HORIZONTAL : Move.Direction.VERTICAL;
            // Game.playMove handles rule checks and reports its result through getLastMessage(),
            // which refresh() logs. A move that is played hands the turn on, so the exchange
            // selection, made on this player's rack, is dropped.
            if (game.playMove(new Move(row, col, dir, word))) selectedForExchange.clear();
        } catch (NumberFormatException ex) {
            // The refresh() after the catch runs on both paths, so the screen is redrawn even when
            // no move was attempted.
            log(i18n.t("log_error_nums"));
        }
        refresh();
    }

    private void handlePass() {
        if (game.getState() != Game.State.IN_PROGRESS) return;
        game.pass();
        // The next player's rack is not the one the selection was made on.
        selectedForExchange.clear();
        refresh();
    }

    private void handleExchange() {
        if (game.getState() != Game.State.IN_PROGRESS) return;
        if (selectedForExchange.isEmpty()) {
            // Warns and returns before calling the game, so exchangeTiles is never called with an
            // empty list.
            log(i18n.t("log_warn_select"));
            return;
        }
        // A copy is passed because the shared list is cleared on the next line; the game receives
        // the indices as they stood when the button was pressed.
        game.exchangeTiles(new ArrayList<>(selectedForExchange));
        selectedForExchange.clear();
        refresh();
    }

    private void toggleExchangeSelection(int idx) {
        // The Integer cast selects List.remove(Object), which removes the value idx; remove(int)
        // would instead delete the entry at position idx. For example, with the selection [3, 0],
        // clicking tile 0 removes the value 0 and leaves [3].
        if (selectedForExchange.contains(idx)) selectedForExchange.remove((Integer) idx);
        else selectedForExchange.add(idx);
        // Pushes the updated selection to the rack display and logs the whole list, such as "[3]",
        // after each click.
        rackPanel.setSelection(selectedForExchange);
        log(i18n.t("log_selected", selectedForExchange.toString()));
    }

    // -----------------------------------------------------------------------
    // New game dialog
    // -----------------------------------------------------------------------

    private void startNewGame(List<String> names) {
        // A null list means the user is asked for the players: the constructor and both New Game
        // controls pass null, so the dialogs run on each of those paths.
        if (names == null) {
            String[] options = {i18n.t("opt_2players"), i18n.t("opt_3players"), i18n.t("opt_4players")};
            int choice = JOptionPane.showOptionDialog(this,
                    i18n.t("new_game_players_q"),
                    i18n.t("new_game_title"),
                    JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
                    null, options, options[0]);
            // Closing the dialog returns a negative value, which falls back to the first option;
            // the option index plus two is the player count, so index 2 gives 4 players.
            if (choice < 0) choice = 0;
            int n = choice + 2;

            names = new ArrayList<>();
            for (int i = 1; i <= n; i++) {
                String def = i18n.t("player_default", i);
                String name = JOptionPane.showInputDialog(this,
                        i18n.t("player_name_q", i), def);
                // Cancel or blank input keeps the numbered default, so every player ends up with a
                // non-empty, trimmed name.
                if (name == null || name.trim().isEmpty()) name = def;
                names.add(name.trim());
            }
        }

        // Pass the current language to the game
        game = new Game(names, I18n.LANGUAGES.get(i18n.getCurrentLanguage()));
        selectedForExchange.clear();

        // Controls may have been disabled when a previous game ended
        playBtn.setEnabled(true);
        passBtn.setEnabled(true);
        exchangeBtn.setEnabled(true);

        // Replace board panel in scroll pane
        Container root = getContentPane();
        JScrollPane boardScroll = null;
        // The board's scroll pane is the only JScrollPane that is a direct child of the content
        // pane, because the log's scroll pane sits inside the right panel, so the first match is
        // the board's.
        for (Component c : root.getComponents()) {
            if (c instanceof JScrollPane) { boardScroll = (JScrollPane) c; break; }
        }
        boardPanel = new BoardPanel(game.getBoard());
        if (boardScroll != null) boardScroll.setViewportView(boardPanel);

        // Cleared before the new-game messages are written, so the log holds only this game.
        if (logArea != null) logArea.setText("");
        log(i18n.t("log_new_game", names.size()));
        log(i18n.t("log_rules"));
        refresh();
    }

    // -----------------------------------------------------------------------
    // Refresh display
    // -----------------------------------------------------------------------

    private void refresh() {
        if (game == null) return;

        List<Player> players = game.getPlayers();
        // Walks all four slots so that labels left over from a larger earlier game are hidden; for
        // example, with 3 players slot 3 is hidden. The player to move is drawn in SUCCESS_DARK.
        for (int i = 0; i < 4; i++) {
            if (i < players.size()) {
                Player p = players.get(i);
                scoreLabels[i].setText(i18n.t("score_pts", p.getName(), p.getScore()));
                scoreLabels[i].setVisible(true);
                scoreLabels[i].setForeground(
                        i == game.getCurrentPlayerIndex() ? SUCCESS_DARK : TEXT_DARK);
            } else {
                scoreLabels[i].setVisible(false);
            }
        }

        if (game.getState() == Game.State.IN_PROGRESS) {
            Player cur = game.getCurrentPlayer();
            // Fill the first dash placeholder with the player's name
            currentPlayerLabel.setText(i18n.t("current_player").replaceFirst("—", cur.getName()));
            // The rack shows the current player's tiles and selection only while the game runs;
            // once it ends, the rack keeps its last contents and the play controls are disabled
            // instead.
            rackPanel.setTiles(cur.getRack());
            rackPanel.setSelection(selectedForExchange);
        } else {
            // The menu items stay enabled after this, and the handlers' state checks are what make
            // them do nothing.
            currentPlayerLabel.setText(i18n.t("game_over"));
            disablePlayControls();
        }

        // Re-read on every refresh, since plays and exchanges change the number of tiles left in
        // the bag.
        bagLabel.setText(i18n.t("bag_tiles", game.getBag().remaining()));

        // Flush new log messages
        String msg = game.getLastMessage();
        // Every refresh appends the game's latest message when it is non-empty, which makes
        // refresh the route by which game feedback reaches the log.
        if (msg != null && !msg.isEmpty()) log(msg);

        boardPanel.repaint();
        rackPanel.repaint();
    }

    private void disablePlayControls() {
        playBtn.setEnabled(false);
        passBtn.setEnabled(false);
        exchangeBtn.setEnabled(false);
    }

    private void log(String msg) {
        if (logArea == null) return;
        logArea.append(msg + "\n");
        // Moves the caret to the end so the surrounding scroll pane follows the newest line.
        logArea.setCaretPosition(logArea.getDocument().getLength());
    }

    // -----------------------------------------------------------------------
    // Swing factory helpers
    // -----------------------------------------------------------------------

    private JLabel makeLabel(String text, int size, boolean bold, Color color) {
        JLabel l = new JLabel(text);
        l.setFont(i18n.getUIFont("SansSerif", bold ? Font.BOLD : Font.PLAIN, size));
        l.setForeground(color);
        return l;
    }

    /**
     * A fixed 11-point plain label in muted brown, the same size refreshUI later reapplies to the
     * four input labels.
     */
    private JLabel mkLabel(String text) {
        JLabel l = new JLabel(text);
        l.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 11));
        l.setForeground(new Color(110, 90, 55));
        return l;
    }

    /**
     * Creates a beveled, gradient-filled game button with a pressed/released
     * visual effect.
     */
    private JButton makeButton(String text, Color bg) {
        // All four colours derive from the one base colour, so each button's states share its hue;
        // brighter() and darker() scale the RGB components up or down.
        final Color bgHover   = bg.brighter();
        final Color bgPressed = bg.darker();
        final Color fgColor   = new Color(245, 240, 228);
        final Color border    = bg.darker();

        // Anonymous subclass whose hover and pressed flags belong to this one button; its own
        // mouse listener sets them and paintComponent reads them.
        JButton b = new JButton(text) {
            private boolean hover   = false;
            private boolean pressed = false;

            { // instance initialiser
                // Turns off the look-and-feel background, border and focus ring, leaving
                // paintComponent to draw the whole face.
                setOpaque(false);
                setContentAreaFilled(false);
                setBorderPainted(false);
                setFocusPainted(false);

                addMouseListener(new MouseAdapter() {
                    @Override public void mouseEntered(MouseEvent e) { hover = true;  repaint(); }
                    // Leaving also clears pressed, so dragging off the button with the mouse held
                    // shows the raised face again.
                    @Override public void mouseExited(MouseEvent e)  { hover = false; pressed = false; repaint(); }
                    @Override public void mousePressed(MouseEvent e)  { pressed = true;  repaint(); }
                    @Override public void mouseReleased(MouseEvent e){ pressed = false; repaint(); }
                });
            }

            @Override
            protected void paintComponent(Graphics g) {
                // Draws on a copy of the Graphics so the antialiasing hint and paint set here do
                // not carry over to super.paintComponent(g), which draws the label text.
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                    RenderingHints.VALUE_ANTIALIAS_ON);
                int w = getWidth(), h = getHeight();
                int arc = 10;
                int shadow = 2;

                // Pick gradient colours based on state
                Color top, bottom;
                // Three states are chosen in priority order: pressed uses the darkest gradient,
                // hover a lighter one, and the idle face runs from bgHover at the top to bg at the
                // bottom.
                if (pressed) {
                    top    = bgPressed;
                    bottom = bgPressed.darker();
                } else if (hover) {
                    top    = bgHover.brighter();
                    bottom = bgHover;
                } else {
                    top    = bgHover;
                    bottom = bg;
                }

                // Shadow — only when not pressed (so the button looks raised)
                if (!pressed && isEnabled()) {
                    g2.setColor(new Color(0, 0, 0, 40));
                    // A translucent black rounded rectangle offset 2 pixels right and 3 down,
                    // which stands in for a drop shadow.
                    g2.fillRoundRect(shadow, shadow + 1, w - shadow * 2,
                                     h - shadow, arc, arc);
                }

                // Gradient fill — offset 1px down/right when pressed
                int ox = pressed ? 1 : 0;
                int oy = pressed ? 1 : 0;
                GradientPaint gp = new GradientPaint(0, 0, top, 0, h, bottom);
                g2.setPaint(gp);
                // When pressed, the face moves 1 pixel right and down while keeping its w - 2 by h
                // - 2 size, so it looks pushed in.
                g2.fillRoundRect(ox, oy, w - 2, h - 2, arc, arc);

                // Inner top highlight line (rimlight) — illusion of lit surface
                if (!pressed && isEnabled()) {
                    g2.setColor(new Color(255, 255, 255, 60));
                    g2.drawRoundRect(1, 1, w - 3, h / 2, arc, arc);
                }

                // Border — darker outline gives definition
                g2.setColor(pressed ? bgPressed.darker() : border.darker());
                g2.drawRoundRect(0, 0, w - 2, h - 2, arc, arc);

                // Disabled overlay (grayed out)
                if (!isEnabled()) {
                    // Washes the face with the window background colour at alpha 180, so a
                    // disabled button fades toward the panel behind it.
                    g2.setColor(new Color(238, 232, 215, 180));
                    g2.fillRoundRect(0, 0, w - 1, h - 1, arc, arc);
                }

                g2.dispose();
                super.paintComponent(g); // let JButton draw the text on top
            }
        };

        b.setForeground(fgColor);
        b.setFont(i18n.getUIFont("SansSerif", Font.BOLD, 13));
        b.setBorder(new EmptyBorder(9, 14, 9, 14));
        b.setAlignmentX(Component.CENTER_ALIGNMENT);
        // The unbounded maximum width lets the vertical BoxLayout stretch every button to the
        // panel width, while the height stays capped at 42.
        b.setMaximumSize(new Dimension(Integer.MAX_VALUE, 42));
        b.setMinimumSize(new Dimension(80, 42));
        b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        return b;
    }

    /**
     * Shared style for the game and help items; the About item sets the same colours and font by
     * hand.
     */
    private JMenuItem makeMenuItem(String text) {
        JMenuItem item = new JMenuItem(text);
        item.setFont(i18n.getUIFont("SansSerif", Font.PLAIN, 12));
        item.setBackground(new Color(235, 228, 210));
        item.setForeground(TEXT_DARK);
        return item;
    }

    // -----------------------------------------------------------------------
    // Help menu actions
    // -----------------------------------------------------------------------

    private void openOnlineHelp() {
        // The address is a fixed base plus the language code read at click time, so the page
        // follows the most recently chosen language.
        openExternalLink("https://help.acme.example/?SOFTWARE=JS0" +
                         "&LANGUAGE=" + i18n.getCurrentLanguageCode(),
                         i18n.t("menu_online_help"));
    }

    private void openForum() {
        openExternalLink("https://forum.acme.example/?SOFTWARE=JS0" +
                         "&LANGUAGE=" + i18n.getCurrentLanguageCode(),
                         i18n.t("menu_forum"));
    }

    private void openTutorials() {
        openExternalLink("https://tutorials.acme.example/?SOFTWARE=JS0" +
                         "&LANGUAGE=" + i18n.getCurrentLanguageCode(),
                         i18n.t("menu_tutorials"));
    }

    private void showGameRules() {
        new RulesDialog(this).setVisible(true);
    }

    /**
     * Opens the address in the system browser when the desktop supports browsing, and otherwise
     * shows the address in an information dialog. Any exception, such as a malformed URI or a
     * browser that fails to start, is reported in an error dialog showing its message under the
     * same title.
     */
    private void openExternalLink(String url, String title) {
        try {
            if (Desktop.isDesktopSupported() &&
                    Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
            } else {
                JOptionPane.showMessageDialog(this, url, title,
                        JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), title,
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Gives the three text fields the same colours and border, with a monospaced font for the
     * typed values.
     */
    private void styleInput(JTextField f) {
        f.setBackground(new Color(235, 228, 210));
        f.setForeground(TEXT_DARK);
        f.setCaretColor(TEXT_DARK);
        f.setBorder(BorderFactory.createLineBorder(BG_DARK));
        f.setFont(i18n.getUIFont("Monospaced", Font.PLAIN, 12));
    }

    /**
     * Left-aligned FlowLayout wrapper that lets a single component keep its own preferred size
     * inside the vertical BoxLayout.
     */
    private JPanel wrap(JComponent c) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        p.setBackground(GRAY);
        p.add(c);
        return p;
    }
}
