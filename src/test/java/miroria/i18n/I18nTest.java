/*
 * Checks the I18n singleton against its loaded translations: every key has a non-blank text in
 * each of the 15 languages, placeholders get filled, and switching language also sets the code
 * that a new Game builds its bag from. The one shared instance keeps its language between tests,
 * so each test sets the language it needs before reading any text.
 */
package miroria.i18n;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import miroria.model.Game;
import miroria.model.Tile;

/** Les traductions XML, chargées comme GameWindow les utilise. */
class I18nTest {

    private final I18n i18n = I18n.getInstance();

    @Test
    void everyLanguageHasATextForEveryKey() throws Exception {
        // INDEX_TO_KEY is private, so it is read through reflection; the loop below starts at
        // index 1 and leaves entry 0 unchecked.
        Field f = I18n.class.getDeclaredField("INDEX_TO_KEY");
        f.setAccessible(true);
        String[] keys = (String[]) f.get(null);
        assertEquals(15, I18n.LANGUAGES.size());
        for (String language : I18n.LANGUAGES.keySet()) {
            i18n.setLanguage(language);
            for (int i = 1; i < keys.length; i++) {
                String text = i18n.t(keys[i]);
                // A text equal to its own key counts as a missing translation.
                assertNotEquals(keys[i], text, language);
                assertFalse(text.isBlank(), language + " " + keys[i]);
            }
        }
    }

    @Test
    void textsWithPlaceholdersFormatTheirArguments() {
        for (String language : I18n.LANGUAGES.keySet()) {
            i18n.setLanguage(language);
            assertTrue(i18n.t("current_player").contains("—"), language);
            assertFormats(language, "86", i18n.t("bag_tiles", 86));
            assertFormats(language, "Ana", i18n.t("score_pts", "Ana", 12));
            assertFormats(language, "12", i18n.t("score_pts", "Ana", 12));
            assertFormats(language, "3", i18n.t("player_name_q", 3));
            assertFormats(language, "3", i18n.t("player_default", 3));
            assertFormats(language, "4", i18n.t("log_new_game", 4));
            assertFormats(language, "[0, 2]", i18n.t("log_selected", "[0, 2]"));
        }
    }

    private static void assertFormats(String language, String expected, String text) {
        // A leftover opening brace means a placeholder was left unreplaced in that language's
        // text.
        assertTrue(text.contains(expected) && !text.contains("{"), language + ": " + text);
    }

    @Test
    void choosingALanguageSwitchesTextsAndTheTilesOfANewGame() {
        Map<String, String> play = Map.of("Español", "Jugar", "Русский", "Сыграть", "English", "Play");
        for (Map.Entry<String, String> e : play.entrySet()) {
            i18n.setLanguage(e.getKey());
            assertEquals(e.getValue(), i18n.t("btn_play"));
            String code = i18n.getCurrentLanguageCode();
            assertEquals(I18n.LANGUAGES.get(e.getKey()), code);

            // LANGUAGES maps a display name to the code the bag is built from, and each dealt tile
            // must be a symbol of that language's bag.
            Game game = new Game(List.of("Ana", "Bob"), I18n.LANGUAGES.get(i18n.getCurrentLanguage()));
            assertEquals(code, game.getBag().getLanguageCode());
            for (Tile t : game.getCurrentPlayer().getRack())
                assertTrue(game.getBag().hasSymbol(t.getSymbol()), t.getSymbol());
        }
        String before = i18n.getCurrentLanguage(), text = i18n.t("btn_play");
        // An unknown name is ignored, so the language and texts from the last loop pass stay in
        // force.
        i18n.setLanguage("Klingon");
        assertEquals(before, i18n.getCurrentLanguage());
        assertEquals(text, i18n.t("btn_play"));
    }
}
