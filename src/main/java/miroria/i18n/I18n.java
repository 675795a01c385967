package miroria.i18n;

import java.awt.Font;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Moteur d'internationalisation — charge les XML TRANSLATIONS_XXX.XML
 * Utilise TRA_INDEX (numéro de ligne) → clé sémantique
 */
public class I18n
{
    // ── Mapping TRA_INDEX → clé ──────────────────────────────────────
    private static final String[] INDEX_TO_KEY =
    {
         null,                                    // 0
        "app_title",                              // 1
        "current_player",                         // 2
        "bag_tiles",                              // 3
        "input_title",                            // 4
        "lbl_word",                               // 5
        "lbl_row",                                // 6
        "lbl_col",                                // 7
        "lbl_direction",                          // 8
        "dir_horizontal",                         // 9
        "dir_vertical",                           // 10
        "btn_play",                               // 11
        "btn_pass",                               // 12
        "btn_exchange",                           // 13
        "btn_new_game",                           // 14
        "log_title",                              // 15
        "rack_label",                             // 16
        "game_over",                              // 17
        "new_game_players_q",                     // 18
        "new_game_title",                         // 19
        "opt_2players",                           // 20
        "opt_3players",                           // 21
        "opt_4players",                           // 22
        "player_name_q",                          // 23
        "player_default",                         // 24
        "log_new_game",                           // 25
        "log_rules",                              // 26
        "log_error_nums",                         // 27
        "log_warn_select",                        // 28
        "log_selected",                           // 29
        "score_pts",                              // 30
        "menu_language",                          // 31
        "menu_help",                              // 32
        "menu_about",                             // 33
        "about_title",                            // 34
        "about_close",                            // 35
        "about_text",                             // 36
        "about_generated_with_claude",            // 37
        "menu_online_help",                       // 38
        "menu_forum",                             // 39
        "menu_tutorials",                         // 40
        "menu_game_rules",                        // 41
        "menu_game",                              // 42
        "menu_new_game",                          // 43
        "menu_pass_turn",                         // 44
        "menu_exchange_tiles",                    // 45
        "menu_quit",                              // 46
        "rules_title",                            // 47
        "rules_tab_board",                        // 48
        "rules_tab_tiles",                        // 49
        "rules_tab_scoring",                      // 50
        "rules_tab_turns",                        // 51
        "rules_board_h1",                         // 52
        "rules_board_p1",                         // 53
        "rules_board_h2",                         // 54
        "rules_board_tw",                         // 55
        "rules_board_dw",                         // 56
        "rules_board_tl",                         // 57
        "rules_board_dl",                         // 58
        "rules_board_star",                       // 59
        "rules_tiles_h1",                         // 60
        "rules_tiles_p1",                         // 61
        "rules_tiles_blank",                      // 62
        "rules_scoring_h1",                       // 63
        "rules_scoring_p1",                       // 64
        "rules_scoring_bingo",                    // 65
        "rules_turns_h1",                         // 66
        "rules_turns_play",                       // 67
        "rules_turns_exchange",                   // 68
        "rules_turns_pass",                       // 69
        "rules_turns_end",                        // 70
        "rules_close",                            // 71
    };

    // ── Noms d'affichage des langues (chargés depuis LANGUAGES.XML) ──
    public static final Map<String, String> LANGUAGES = new LinkedHashMap<>();

    // ── Mapping locale Java → code 3 lettres ─────────────────────────
    private static final Map<String, String> LOCALE_TO_CODE = new HashMap<>();

    // ── Nom d'affichage du coréen ────────────────────────────────────
    private static final String KOREAN = "한국어";

    // ── Polices coréennes système (par ordre de préférence) ──────────
    // On essaie de les charger directement comme fichiers physiques.
    private static final String[] KOREAN_FONT_FILES = {
        // Linux — Noto Sans CJK
        "/usr/share/fonts/opentype/noto/NotoSansCJK-Regular.ttc",
        "/usr/share/fonts/truetype/noto/NotoSansCJKkr-Regular.otf",
        "/usr/share/fonts/noto-cjk/NotoSansCJK-Regular.ttc",
        // macOS
        "/System/Library/Fonts/AppleSDGothicNeo.ttc",
        // Windows
        "C:/Windows/Fonts/malgun.ttf",
    };

    // ── Noms de famille candidats si les fichiers ne sont pas trouvés ─
    private static final String[] KOREAN_FONT_CANDIDATES = {
        "Noto Sans CJK KR",
        "Noto Serif CJK KR",
        "Malgun Gothic",
        "Apple SD Gothic Neo",
        "NanumGothic",
        "UnDotum",
        "Dialog",
    };

    /** Nom de famille Korean résolu (mis en cache) */
    private static String koreanFontFamily = null;

    /**
     * Retourne une police adaptée à la langue demandée.
     * Pour le coréen, retourne une police capable d'afficher le Hangul ;
     * sinon retourne la police de base telle quelle.
     *
     * @param  languageName  nom d'affichage de la langue (ex. "한국어")
     * @param  base          police de l'autre langue
     * @return la police appropriée
     */
    public static Font getKoreanAwareFont(String languageName, Font base)
    {
        // Compares the display name, not the code, so it must match the KOREAN constant exactly.
        if (KOREAN.equals(languageName))
            return new Font(resolveKoreanFontFamily(), base.getStyle(), base.getSize());
        return base;
    }

    /** Crée une fabrique DOM qui ne résout pas les entités externes */
    private static javax.xml.parsers.DocumentBuilderFactory newSafeFactory()
        throws javax.xml.parsers.ParserConfigurationException
    {
        javax.xml.parsers.DocumentBuilderFactory dbf =
            javax.xml.parsers.DocumentBuilderFactory.newInstance();
        // Together with the next two settings, this stops DOCTYPE entities from being resolved
        // against external files or URLs while the bundled XML is parsed.
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setExpandEntityReferences(false);
        return dbf;
    }

    // ── Chargement de LANGUAGES.XML ──────────────────────────────────
    private static void loadLanguages()
    {
        String resourcePath = "/XML/LANGUAGES.XML";
        try
        {
            java.io.InputStream is = I18n.class.getResourceAsStream(resourcePath);
            if (is == null)
            {
                // Fallback relative to the working directory, for running outside a jar.
                java.io.File f = new java.io.File("XML/LANGUAGES.XML");
                if (f.exists()) is = new java.io.FileInputStream(f);
            }
            if (is == null)
            {
                System.err.println("I18n: LANGUAGES.XML not found, using defaults");
                loadDefaultLanguages();
                return;
            }
            javax.xml.parsers.DocumentBuilderFactory dbf = newSafeFactory();
            javax.xml.parsers.DocumentBuilder db = dbf.newDocumentBuilder();
            org.w3c.dom.Document doc;
            try { doc = db.parse(is); } finally { is.close(); }
            doc.getDocumentElement().normalize();

            // Collecter et trier par LAN_INDEX
            java.util.TreeMap<Integer, String[]> byIndex = new java.util.TreeMap<>();
            org.w3c.dom.NodeList records = doc.getElementsByTagName("RECORD");
            for (int i = 0; i < records.getLength(); i++)
            {
                org.w3c.dom.Element rec = (org.w3c.dom.Element) records.item(i);
                String idxStr  = getTagText(rec, "LAN_INDEX");
                String code    = getTagText(rec, "LAN_CODE");
                String country = getTagText(rec, "LAN_COUNTRY");
                // Records missing any of the three fields are skipped, as are non-numeric indexes
                // below.
                if (idxStr.isEmpty() || code.isEmpty() || country.isEmpty()) continue;
                try
                {
                    // A repeated LAN_INDEX keeps only the last record read, and LANGUAGES follows
                    // ascending index order because TreeMap sorts its keys and LinkedHashMap keeps
                    // insertion order.
                    byIndex.put(Integer.parseInt(idxStr), new String[]{ country, code });
                }
                catch (NumberFormatException ignored) {}
            }
            for (String[] entry : byIndex.values())
                LANGUAGES.put(entry[0], entry[1]);

            System.out.println("I18n: loaded " + LANGUAGES.size() + " languages from LANGUAGES.XML");
        }
        catch (Exception e)
        {
            System.err.println("I18n: failed to load LANGUAGES.XML: " + e.getMessage());
            // Entries read before the failure stay in LANGUAGES, and the defaults are added on top
            // of them.
            loadDefaultLanguages();
        }
    }

    /** Fallback si LANGUAGES.XML est absent */
    private static void loadDefaultLanguages()
    {
        LANGUAGES.put("Deutsch",    "DEU");
        LANGUAGES.put("Español",    "ESP");
        LANGUAGES.put("Français",   "FRA");
        LANGUAGES.put("English",    "GBR");
        LANGUAGES.put("Italiano",   "ITA");
        LANGUAGES.put("Nederlands", "NEE");
        LANGUAGES.put("Polski",     "POL");
        LANGUAGES.put("Português",  "POR");
        LANGUAGES.put("العربية",    "ARA");
        LANGUAGES.put("中文",       "CHI");
        LANGUAGES.put("日本語",     "JAP");
        LANGUAGES.put("Русский",    "RUS");
        LANGUAGES.put("Svenska",    "SUE");
        // Every value here has to match a LOCALE_TO_CODE value and a TRANSLATIONS_<code>.XML file
        // name for that language to load.
        LANGUAGES.put("Ελληνικά", "GRE");
        LANGUAGES.put(KOREAN,       "COR");
    }

    /** Helper XML */
    private static String getTagText(org.w3c.dom.Element parent, String tag)
    {
        org.w3c.dom.NodeList nl = parent.getElementsByTagName(tag);
        // Takes the first matching descendant at any depth, trimmed; an absent tag yields "" so
        // callers can test isEmpty().
        return nl.getLength() > 0 ? nl.item(0).getTextContent().trim() : "";
    }

    private final Map<String, String> translations = new HashMap<>();
    private String currentLanguage = "Français";  // nom d'affichage

    // ── Singleton ────────────────────────────────────────────────────
    private static I18n instance;

    static {
        // This block runs before the LOCALE_TO_CODE block below, since static initializers run in
        // source order; neither depends on the other, but the constructor needs both filled, which
        // holds because the class is initialized before getInstance() can run.
        loadLanguages();
    }

    static {
        LOCALE_TO_CODE.put("de", "DEU"); // Deutsch
        LOCALE_TO_CODE.put("es", "ESP"); // Español
        LOCALE_TO_CODE.put("fr", "FRA"); // Français
        LOCALE_TO_CODE.put("en", "GBR"); // English
        LOCALE_TO_CODE.put("it", "ITA"); // Italiano
        LOCALE_TO_CODE.put("nl", "NEE"); // Nederlands
        LOCALE_TO_CODE.put("pl", "POL"); // Polski
        LOCALE_TO_CODE.put("pt", "POR"); // Português
        LOCALE_TO_CODE.put("ar", "ARA"); // العربية
        LOCALE_TO_CODE.put("zh", "CHI"); // 中文
        LOCALE_TO_CODE.put("ja", "JAP"); // 日本語
        LOCALE_TO_CODE.put("ru", "RUS"); // Русский
        LOCALE_TO_CODE.put("sv", "SUE"); // Svenska
        LOCALE_TO_CODE.put("el", "GRE"); // Ελληνικά
        LOCALE_TO_CODE.put("ko", "COR"); // 한국어
    }

    private I18n()
    {
        // Query system locale — fall back to English if unavailable
        String localeCode = Locale.getDefault().getLanguage();
        String lanCode = LOCALE_TO_CODE.get(localeCode);
        // Any system language not in the table, including an empty one, falls back to English.
        if (lanCode == null) lanCode = "GBR"; // fallback → English
        // Find display name from code (linear search — map is small)
        String displayName = "English";
        // The display name comes from LANGUAGES, so if LANGUAGES.XML lacks the code,
        // currentLanguage stays "English" while load() still uses the locale's code;
        // getCurrentLanguageCode() would then answer "GBR".
        for (Map.Entry<String,String> entry : LANGUAGES.entrySet())
            if (entry.getValue().equals(lanCode)) { displayName = entry.getKey(); break; }
        currentLanguage = displayName;
        load(lanCode);
    }

    public static I18n getInstance()
    {
        // Lazy creation without locking; two threads calling at once before the first call returns
        // can each build an instance.
        if (instance == null) instance = new I18n();
        return instance;
    }

    // ── Changer de langue ────────────────────────────────────────────

    /** Change la langue courante par son nom d'affichage (ex. "English") */
    public void setLanguage(String displayName)
    {
        String code = LANGUAGES.get(displayName);
        if (code != null)
        {
            // load() runs before currentLanguage changes; an unknown display name leaves both
            // untouched, but a known name whose file fails to load still becomes current with an
            // empty translation table.
            load(code);
            currentLanguage = displayName;
        }
    }

    /** Retourne le nom d'affichage de la langue courante */
    public String getCurrentLanguage() { return currentLanguage; }

    /** Retourne le code 3 lettres de la langue courante */
    public String getCurrentLanguageCode()
    {
        String code = LANGUAGES.get(currentLanguage);
        // Cannot normally be null, since currentLanguage comes from LANGUAGES or from "English";
        // "GBR" covers a LANGUAGES table that has no "English".
        return code != null ? code : "GBR";
    }

    /**
     * Indique si la langue courante est le coréen (한국어).
     */
    public boolean isKorean() { return KOREAN.equals(currentLanguage); }

    // ── Accesseur public ────────────────────────────────────────────

    public String t(String key, Object... args)
    {
        // A missing key is returned as itself, so a blank string in the UI usually points to a
        // TRA_TEXTE that is empty, not to a missing record.
        String value = translations.getOrDefault(key, key);
        if (args.length > 0)
        {
            // A malformed pattern leaves the unformatted text in place. MessageFormat treats a
            // single quote as an escape, so "l'arbre {0}" prints as "larbre {0}" without the
            // substitution; a literal quote must be written ''.
            try { value = MessageFormat.format(value, args); }
            catch (Exception ignored) {}
        }
        return value;
    }

    /**
     * Retourne une police adaptée à la langue courante.
     * Pour le coréen, retourne une police capable d'afficher le Hangul ;
     * sinon retourne la police de base telle quelle.
     *
     * @param  base  la police de base
     * @return la police appropriée
     */
    public Font getUIFont(Font base)
    {
        if (!isKorean()) return base;
        return new Font(resolveKoreanFontFamily(), base.getStyle(), base.getSize());
    }

    /**
     * Version pratique de getUIFont : crée et retourne directement la police.
     * Équivalent à getUIFont(new Font(family, style, size)).
     */
    public Font getUIFont(String family, int style, int size)
    {
        return getUIFont(new Font(family, style, size));
    }

    /**
     * Résout le nom de famille d'une police coréenne disponible sur ce système.
     * Le résultat est mis en cache.
     *
     * Processus :
     *   1. Essaie de charger et d'enregistrer les fichiers .ttc/.otf/.ttf connus
     *      via Font.createFont().
     *   2. Vérifie les noms candidats via GraphicsEnvironment.
     *   3. Dernière chance : cherche toute police capable d'afficher "한국어".
     */
    private static String resolveKoreanFontFamily()
    {
        // Caching is unsynchronized; concurrent first calls may both run the search, but they
        // arrive at the same result.
        if (koreanFontFamily != null) return koreanFontFamily;

        java.awt.GraphicsEnvironment ge =
            java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment();

        // Étape 1 : chargement direct des fichiers physiques
        for (String path : KOREAN_FONT_FILES)
        {
            java.io.File f = new java.io.File(path);
            if (f.exists())
            {
                try (java.io.FileInputStream fis = new java.io.FileInputStream(f))
                {
                    // TrueType Collection (TTC) — Noto Sans CJK est un TTC
                    // Font.createFont charge la première sous-fonte
                    Font loaded = Font.createFont(Font.TRUETYPE_FONT, fis);
                    ge.registerFont(loaded);
                    String family = loaded.getFamily();
                    System.out.println("I18n: registered Korean font from "
                        + path + " → \"" + family + "\"");
                }
                catch (java.awt.FontFormatException | java.io.IOException ex)
                {
                    System.err.println("I18n: could not load " + path + ": " + ex.getMessage());
                }
            }
        }

        // Étape 2 : noms candidats
        java.util.Set<String> available = new java.util.HashSet<>(
            java.util.Arrays.asList(ge.getAvailableFontFamilyNames()));
        // The first candidate present wins, so the order of KOREAN_FONT_CANDIDATES is the order of
        // preference. "Dialog" is a logical font and is always listed, so step 3 is reached only
        // if it is removed.
        for (String candidate : KOREAN_FONT_CANDIDATES)
        {
            if (available.contains(candidate))
            {
                koreanFontFamily = candidate;
                System.out.println("I18n: Korean font resolved to \"" + candidate + "\"");
                return koreanFontFamily;
            }
        }

        // Étape 3 : police capable d'afficher "한국어"
        for (Font font : ge.getAllFonts())
        {
            // canDisplayUpTo returns -1 only when every character of the string can be shown.
            if (font.canDisplayUpTo(KOREAN) == -1)
            {
                koreanFontFamily = font.getFamily();
                System.out.println("I18n: Korean fallback font: \"" + koreanFontFamily + "\"");
                return koreanFontFamily;
            }
        }

        // The fallback is cached too, so fonts installed later are not picked up until restart.
        koreanFontFamily = "SansSerif";
        System.err.println("I18n: no Korean font found, falling back to SansSerif");
        return koreanFontFamily;
    }

    // ── Chargement XML ───────────────────────────────────────────────
    private void load(String code)
    {
        // The old map is cleared before the new file is read, so if the new file is missing or
        // fails to parse, t() returns the raw keys rather than the previous language's strings.
        translations.clear();
        String resourcePath = "/XML/TRANSLATIONS_" + code + ".XML";

        try
        {
            java.io.InputStream is = getClass().getResourceAsStream(resourcePath);
            if (is == null)
            {
                java.io.File f = new java.io.File("XML/TRANSLATIONS_" + code + ".XML");
                if (f.exists()) is = new java.io.FileInputStream(f);
            }
            if (is == null)
            {
                System.err.println("I18n: could not find " + resourcePath);
                return;
            }

            javax.xml.parsers.DocumentBuilderFactory dbf = newSafeFactory();
            javax.xml.parsers.DocumentBuilder db = dbf.newDocumentBuilder();
            org.w3c.dom.Document doc;
            try { doc = db.parse(is); } finally { is.close(); }
            doc.getDocumentElement().normalize();

            org.w3c.dom.NodeList records = doc.getElementsByTagName("RECORD");
            for (int i = 0; i < records.getLength(); i++)
            {
                org.w3c.dom.Element rec = (org.w3c.dom.Element) records.item(i);

                org.w3c.dom.NodeList idxNodes  = rec.getElementsByTagName("TRA_INDEX");
                org.w3c.dom.NodeList textNodes = rec.getElementsByTagName("TRA_TEXTE");
                if (idxNodes.getLength() == 0 || textNodes.getLength() == 0) continue;

                String idxStr = idxNodes.item(0).getTextContent().trim();
                String text   = textNodes.item(0).getTextContent().trim();

                try
                {
                    int idx = Integer.parseInt(idxStr);
                    // Indexes outside 1..71, or pointing at a null slot (index 0), are dropped
                    // silently, so a record numbered 72 in a translation file is ignored until a
                    // key is appended to INDEX_TO_KEY at that position.
                    if (idx >= 1 && idx < INDEX_TO_KEY.length && INDEX_TO_KEY[idx] != null)
                        translations.put(INDEX_TO_KEY[idx], text);
                }
                catch (NumberFormatException ignored) {}
            }
        }
        catch (Exception e)
        {
            System.err.println("I18n: failed to load " + code + ": " + e.getMessage());
        }
    }
}
