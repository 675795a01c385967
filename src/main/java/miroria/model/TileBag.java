/*
 * Keeps the tile pool for one game, built from per-language tile sets held in a static registry
 * that is filled once when the class loads. Each set maps a normalized symbol to how many tiles
 * carry it and what each is worth. A constructor picks a set by code, makes one Tile per copy and
 * shuffles them. draw and returnTiles then take from and refill that per-instance list.
 * parseSymbols splits a word into the chosen set's symbols, trying longer symbols first, so words
 * can be checked against tile symbols.
 */
package miroria.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Manages the pool of tiles with language-specific distributions. */
public class TileBag {

    /**
     * Used when no code is given or the requested code is not registered; it must name a
     * registered set, because the constructor dereferences the lookup result without a second null
     * check.
     */
    private static final String DEFAULT_CODE = "GBR";

    /**
     * One row of a tile set: the normalized symbol, how many tiles carry it, and the points each
     * of those tiles is worth.
     */
    private static class TileSpec {
        private final String symbol;
        private final int count;
        private final int value;

        TileSpec(String symbol, int count, int value) {
            this.symbol = symbol;
            this.count = count;
            this.value = value;
        }
    }

    /**
     * A named tile set, built by chained add calls and then frozen by prepare before it is
     * published in the registry.
     */
    private static class Distribution {
        private final String code;
        /**
         * Insertion order is kept, so tiles are created in declaration order before the shuffle,
         * and symbols of equal length keep that order in parseSymbols.
         */
        private final LinkedHashMap<String, TileSpec> specs = new LinkedHashMap<String, TileSpec>();
        /**
         * Every symbol except the wildcard, longest first; only valid after prepare has run.
         */
        private final List<String> parseSymbols = new ArrayList<String>();

        Distribution(String code) {
            this.code = code;
        }

        /**
         * Key and stored symbol are both normalized, so add("ch", ...) and add("CH", ...) hit the
         * same entry; adding a symbol twice replaces its count and value but keeps its first
         * position in the map. Returns this so calls can be chained.
         */
        Distribution add(String symbol, int count, int value) {
            specs.put(normalize(symbol), new TileSpec(normalize(symbol), count, value));
            return this;
        }

        /**
         * Re-adds each row of the source as a new TileSpec, so the copy gets the same symbols,
         * counts, values and order, including the wildcard, under its own code.
         */
        Distribution copyFrom(Distribution distribution) {
            for (TileSpec spec : distribution.specs.values()) {
                add(spec.symbol, spec.count, spec.value);
            }
            return this;
        }

        /**
         * Rebuilds the match list from scratch, so calling it again after more add calls is
         * harmless; register always calls it before a set is stored.
         */
        void prepare() {
            parseSymbols.clear();
            for (String symbol : specs.keySet()) {
                // The wildcard is kept out of longest-match parsing; a literal "*" in a word still
                // comes out as "*" through the one-character fallback in parseSymbols.
                if (!"*".equals(symbol)) {
                    parseSymbols.add(symbol);
                }
            }
            
            // Collections.sort is stable, so this orders only by length and leaves equal-length
            // symbols in insertion order, e.g. ESP puts CH, LL, RR ahead of every single letter.
            Collections.sort(parseSymbols, new Comparator<String>() {
                @Override
                public int compare(String first, String second) {
                    return second.length() - first.length();
                }
            });
        }
    }

    /**
     * Filled only by the static initializer below and read afterwards by constructors.
     */
    private static final Map<String, Distribution> DISTRIBUTIONS = new HashMap<String, Distribution>();

    static {
        // Kept in a local so COR can copy it. Its counts add up to 100 tiles, two of them
        // zero-point wildcards.
        Distribution english = distribution("GBR")
            .add("*", 2, 0)
            .add("E", 12, 1)
            .add("A", 9, 1)
            .add("I", 9, 1)
            .add("O", 8, 1)
            .add("N", 6, 1)
            .add("R", 6, 1)
            .add("T", 6, 1)
            .add("L", 4, 1)
            .add("S", 4, 1)
            .add("U", 4, 1)
            .add("D", 4, 2)
            .add("G", 3, 2)
            .add("B", 2, 3)
            .add("C", 2, 3)
            .add("M", 2, 3)
            .add("P", 2, 3)
            .add("F", 2, 4)
            .add("H", 2, 4)
            .add("V", 2, 4)
            .add("W", 2, 4)
            .add("Y", 2, 4)
            .add("K", 1, 5)
            .add("J", 1, 8)
            .add("X", 1, 8)
            .add("Q", 1, 10)
            .add("Z", 1, 10);
        // A later register with the same code would replace the earlier set, so every code here
        // must be distinct.
        register(english);
        // COR gets its own Distribution with identical rows, and getLanguageCode reports "COR" for
        // it.
        register(distribution("COR").copyFrom(english));

        register(distribution("FRA")
            .add("*", 2, 0)
            .add("E", 15, 1)
            .add("A", 9, 1)
            .add("I", 8, 1)
            .add("N", 6, 1)
            .add("O", 6, 1)
            .add("R", 6, 1)
            .add("S", 6, 1)
            .add("T", 6, 1)
            .add("U", 6, 1)
            .add("L", 5, 1)
            .add("D", 3, 2)
            .add("G", 2, 2)
            .add("M", 3, 2)
            .add("B", 2, 3)
            .add("C", 2, 3)
            .add("P", 2, 3)
            .add("F", 2, 4)
            .add("H", 2, 4)
            .add("V", 2, 4)
            .add("J", 1, 8)
            .add("Q", 1, 8)
            .add("K", 1, 10)
            .add("W", 1, 10)
            .add("X", 1, 10)
            .add("Y", 1, 10)
            .add("Z", 1, 10));

        register(distribution("DEU")
            .add("*", 2, 0)
            .add("E", 15, 1)
            .add("N", 9, 1)
            .add("S", 7, 1)
            .add("I", 6, 1)
            .add("R", 6, 1)
            .add("T", 6, 1)
            .add("U", 6, 1)
            .add("A", 5, 1)
            .add("D", 4, 1)
            .add("H", 4, 2)
            .add("G", 3, 2)
            .add("L", 3, 2)
            .add("O", 3, 2)
            .add("M", 4, 3)
            .add("B", 2, 3)
            .add("W", 1, 3)
            .add("Z", 1, 3)
            .add("C", 2, 4)
            .add("F", 2, 4)
            .add("K", 2, 4)
            .add("P", 1, 4)
            .add("\u00c4", 1, 6)
            .add("J", 1, 6)
            .add("\u00dc", 1, 6)
            .add("V", 1, 6)
            .add("\u00d6", 1, 8)
            .add("X", 1, 8)
            .add("Q", 1, 10)
            .add("Y", 1, 10));

        // The only set here with multi-character symbols (CH, LL, RR), which is what the
        // longest-first order in prepare exists for.
        register(distribution("ESP")
            .add("*", 2, 0)
            .add("A", 12, 1)
            .add("E", 12, 1)
            .add("O", 9, 1)
            .add("I", 6, 1)
            .add("S", 6, 1)
            .add("N", 5, 1)
            .add("R", 5, 1)
            .add("U", 5, 1)
            .add("L", 4, 1)
            .add("T", 4, 1)
            .add("D", 5, 2)
            .add("G", 2, 2)
            .add("C", 4, 3)
            .add("B", 2, 3)
            .add("M", 2, 3)
            .add("P", 2, 3)
            .add("H", 2, 4)
            .add("F", 1, 4)
            .add("V", 1, 4)
            .add("Y", 1, 4)
            .add("CH", 1, 5)
            .add("Q", 1, 5)
            .add("J", 1, 8)
            .add("LL", 1, 8)
            .add("\u00d1", 1, 8)
            .add("RR", 1, 8)
            .add("X", 1, 8)
            .add("Z", 1, 10));

        register(distribution("ITA")
            .add("*", 2, 0)
            .add("O", 15, 1)
            .add("A", 14, 1)
            .add("I", 12, 1)
            .add("E", 11, 1)
            .add("C", 6, 2)
            .add("R", 6, 2)
            .add("S", 6, 2)
            .add("T", 6, 2)
            .add("L", 5, 3)
            .add("M", 5, 3)
            .add("N", 5, 3)
            .add("U", 5, 3)
            .add("B", 3, 5)
            .add("D", 3, 5)
            .add("F", 3, 5)
            .add("P", 3, 5)
            .add("V", 3, 5)
            .add("G", 2, 8)
            .add("H", 2, 8)
            .add("Z", 2, 8)
            .add("Q", 1, 10));

        register(distribution("NEE")
            .add("*", 2, 0)
            .add("E", 18, 1)
            .add("N", 10, 1)
            .add("A", 6, 1)
            .add("O", 6, 1)
            .add("I", 4, 1)
            .add("D", 5, 2)
            .add("R", 5, 2)
            .add("S", 5, 2)
            .add("T", 5, 2)
            .add("G", 3, 3)
            .add("K", 3, 3)
            .add("L", 3, 3)
            .add("M", 3, 3)
            .add("B", 2, 3)
            .add("P", 2, 3)
            .add("U", 3, 4)
            .add("F", 2, 4)
            .add("H", 2, 4)
            .add("J", 2, 4)
            .add("V", 2, 4)
            .add("Z", 2, 4)
            .add("C", 2, 5)
            .add("W", 2, 5)
            .add("X", 1, 8)
            .add("Y", 1, 8)
            .add("Q", 1, 10));

        register(distribution("POL")
            .add("*", 2, 0)
            .add("A", 9, 1)
            .add("I", 8, 1)
            .add("E", 7, 1)
            .add("O", 6, 1)
            .add("N", 5, 1)
            .add("Z", 5, 1)
            .add("R", 4, 1)
            .add("S", 4, 1)
            .add("W", 4, 1)
            .add("Y", 4, 2)
            .add("C", 3, 2)
            .add("D", 3, 2)
            .add("K", 3, 2)
            .add("L", 3, 2)
            .add("M", 3, 2)
            .add("P", 3, 2)
            .add("T", 3, 2)
            .add("B", 2, 3)
            .add("G", 2, 3)
            .add("H", 2, 3)
            .add("J", 2, 3)
            .add("\u0141", 2, 3)
            .add("U", 2, 3)
            .add("\u0104", 1, 5)
            .add("\u0118", 1, 5)
            .add("F", 1, 5)
            .add("\u00d3", 1, 5)
            .add("\u015a", 1, 5)
            .add("\u017b", 1, 5)
            .add("\u0106", 1, 6)
            .add("\u0143", 1, 7)
            .add("\u0179", 1, 9));

        // Unlike the other sets, this one holds three wildcards.
        register(distribution("POR")
            .add("*", 3, 0)
            .add("A", 14, 1)
            .add("E", 11, 1)
            .add("I", 10, 1)
            .add("O", 10, 1)
            .add("S", 8, 1)
            .add("U", 7, 1)
            .add("M", 6, 1)
            .add("R", 6, 1)
            .add("T", 5, 1)
            .add("D", 5, 2)
            .add("L", 5, 2)
            .add("C", 4, 2)
            .add("P", 4, 2)
            .add("N", 4, 3)
            .add("B", 3, 3)
            .add("\u00c7", 2, 3)
            .add("F", 2, 4)
            .add("G", 2, 4)
            .add("H", 2, 4)
            .add("V", 2, 4)
            .add("J", 2, 5)
            .add("Q", 1, 6)
            .add("X", 1, 8)
            .add("Z", 1, 8));

        register(distribution("SUE")
            .add("*", 2, 0)
            .add("A", 8, 1)
            .add("R", 8, 1)
            .add("S", 8, 1)
            .add("T", 8, 1)
            .add("E", 7, 1)
            .add("N", 6, 1)
            .add("D", 5, 1)
            .add("I", 5, 1)
            .add("L", 5, 1)
            .add("O", 5, 2)
            .add("G", 3, 2)
            .add("H", 2, 2)
            .add("K", 3, 2)
            .add("M", 3, 2)
            .add("F", 2, 3)
            .add("V", 2, 3)
            .add("\u00c4", 2, 3)
            .add("B", 2, 4)
            .add("P", 2, 4)
            .add("\u00c5", 2, 4)
            .add("\u00d6", 2, 4)
            .add("U", 3, 4)
            .add("J", 1, 7)
            .add("Y", 1, 7)
            .add("C", 1, 8)
            .add("X", 1, 8)
            .add("Z", 1, 10));

        register(distribution("GRE")
            .add("*", 2, 0)
            .add("\u0391", 12, 1)
            .add("\u039f", 9, 1)
            .add("\u0395", 8, 1)
            .add("\u0399", 8, 1)
            .add("\u03a4", 8, 1)
            .add("\u0397", 7, 1)
            .add("\u03a3", 7, 1)
            .add("\u039d", 6, 1)
            .add("\u03a1", 5, 2)
            .add("\u039a", 4, 2)
            .add("\u03a0", 4, 2)
            .add("\u03a5", 4, 2)
            .add("\u039b", 3, 3)
            .add("\u039c", 3, 3)
            .add("\u03a9", 3, 3)
            .add("\u0393", 2, 4)
            .add("\u0394", 2, 4)
            .add("\u0392", 1, 8)
            .add("\u03a6", 1, 8)
            .add("\u03a7", 1, 8)
            .add("\u0396", 1, 10)
            .add("\u0398", 1, 10)
            .add("\u039e", 1, 10)
            .add("\u03a8", 1, 10));

        register(distribution("RUS")
            .add("*", 2, 0)
            .add("\u041e", 10, 1)
            .add("\u0410", 8, 1)
            .add("\u0415", 8, 1)
            .add("\u0418", 5, 1)
            .add("\u041d", 5, 1)
            .add("\u0420", 5, 1)
            .add("\u0421", 5, 1)
            .add("\u0422", 5, 1)
            .add("\u0412", 4, 1)
            .add("\u0414", 4, 2)
            .add("\u041a", 4, 2)
            .add("\u041b", 4, 2)
            .add("\u041f", 4, 2)
            .add("\u0423", 4, 2)
            .add("\u041c", 3, 2)
            .add("\u0411", 2, 3)
            .add("\u0413", 2, 3)
            .add("\u042c", 2, 3)
            .add("\u042f", 2, 3)
            .add("\u0401", 1, 3)
            .add("\u0419", 1, 4)
            .add("\u042b", 2, 4)
            .add("\u0416", 1, 5)
            .add("\u0417", 2, 5)
            .add("\u0425", 1, 5)
            .add("\u0426", 1, 5)
            .add("\u0427", 1, 5)
            .add("\u0428", 1, 8)
            .add("\u042d", 1, 8)
            .add("\u042e", 1, 8)
            .add("\u0424", 1, 10)
            .add("\u0429", 1, 10)
            .add("\u042a", 1, 10));

        register(distribution("ARA")
            .add("*", 2, 0)
            .add("\u0627", 8, 1)
            .add("\u0644", 4, 1)
            .add("\u062c", 4, 1)
            .add("\u062d", 3, 1)
            .add("\u062e", 3, 1)
            .add("\u0645", 3, 1)
            .add("\u0646", 3, 1)
            .add("\u0647", 3, 1)
            .add("\u0648", 3, 1)
            .add("\u064a", 3, 1)
            .add("\u0628", 4, 2)
            .add("\u062a", 4, 2)
            .add("\u0631", 3, 2)
            .add("\u062f", 3, 2)
            .add("\u0633", 3, 2)
            .add("\u062b", 3, 2)
            .add("\u0641", 3, 3)
            .add("\u0642", 3, 3)
            .add("\u0630", 3, 3)
            .add("\u0634", 3, 3)
            .add("\u0632", 3, 3)
            .add("\u0635", 3, 4)
            .add("\u0636", 3, 4)
            .add("\u0639", 3, 4)
            .add("\u0643", 3, 4)
            .add("\u0637", 2, 4)
            .add("\u0638", 2, 5)
            .add("\u0626", 2, 6)
            .add("\u063a", 2, 8)
            .add("\u0621", 2, 8)
            .add("\u0623", 2, 10)
            .add("\u0624", 2, 10));

        register(distribution("CHI")
            .add("*", 2, 0)
            .add("\u3127", 13, 1)
            .add("\u3128", 10, 1)
            .add("\u3109", 8, 4)
            .add("\u311c", 5, 4)
            .add("\u3122", 5, 4)
            .add("\u3125", 5, 4)
            .add("\u3110", 4, 5)
            .add("\u311a", 4, 5)
            .add("\u3120", 4, 5)
            .add("\u3123", 3, 5)
            .add("\u310a", 3, 6)
            .add("\u310c", 3, 6)
            .add("\u310f", 3, 6)
            .add("\u3115", 3, 6)
            .add("\u3105", 2, 6)
            .add("\u3112", 2, 6)
            .add("\u3113", 2, 6)
            .add("\u3129", 2, 6)
            .add("\u311f", 2, 6)
            .add("\u3124", 2, 6)
            .add("\u310d", 2, 7)
            .add("\u311b", 2, 7)
            .add("\u3121", 2, 7)
            .add("\u311e", 1, 7)
            .add("\u3107", 1, 8)
            .add("\u310b", 1, 8)
            .add("\u3111", 1, 8)
            .add("\u3116", 1, 8)
            .add("\u3117", 1, 8)
            .add("\u311d", 1, 8));

        register(distribution("JAP")
            .add("*", 2, 0)
            .add("\u3044", 4, 1)
            .add("\u3046", 4, 1)
            .add("\u304b", 4, 1)
            .add("\u3057", 4, 1)
            .add("\u305f", 4, 1)
            .add("\u3066", 4, 1)
            .add("\u3068", 4, 1)
            .add("\u306e", 4, 1)
            .add("\u3093", 4, 1)
            .add("\u304d", 3, 2)
            .add("\u304f", 3, 2)
            .add("\u3053", 3, 2)
            .add("\u3064", 3, 2)
            .add("\u306a", 3, 2)
            .add("\u306b", 3, 2)
            .add("\u306f", 3, 2)
            .add("\u3088", 3, 2)
            .add("\u308c", 3, 2)
            .add("\u3042", 2, 3)
            .add("\u3051", 2, 3)
            .add("\u3059", 2, 3)
            .add("\u305b", 2, 3)
            .add("\u3082", 2, 3)
            .add("\u308a", 2, 3)
            .add("\u308b", 2, 3)
            .add("\u308f", 2, 3)
            .add("\u3089", 1, 3)
            .add("\u3055", 1, 4)
            .add("\u305d", 1, 4)
            .add("\u3061", 1, 4)
            .add("\u307e", 1, 4)
            .add("\u304a", 1, 5)
            .add("\u3072", 1, 5)
            .add("\u3075", 1, 5)
            .add("\u3086", 1, 5)
            .add("\u307b", 1, 6)
            .add("\u3081", 1, 6)
            .add("\u3084", 1, 6)
            .add("\u3048", 1, 8)
            .add("\u3078", 1, 8)
            .add("\u307f", 1, 8)
            .add("\u306d", 1, 10)
            .add("\u3080", 1, 10)
            .add("\u308d", 1, 10)
            .add("\u306c", 1, 12));
    }

    /**
     * The undrawn tiles of this bag; draw takes from the end, so the end must stay randomized,
     * which is why every addition is followed by a shuffle.
     */
    private final List<Tile> tiles = new ArrayList<Tile>();
    private final Distribution distribution;

    /**
     * Builds a bag from the DEFAULT_CODE set.
     */
    public TileBag() {
        this(DEFAULT_CODE);
    }

    /**
     * Lookup is exact and case-sensitive: "fra" is not a key, so it falls back to GBR rather than
     * FRA, and a null code also falls back because HashMap.get(null) just returns null.
     */
    public TileBag(String languageCode) {
        Distribution selected = DISTRIBUTIONS.get(languageCode);
        if (selected == null) {
            selected = DISTRIBUTIONS.get(DEFAULT_CODE);
        }
        distribution = selected;

        // One Tile per copy in spec order, e.g. 12 "E" tiles worth 1 each in the GBR set, giving
        // 100 tiles in total before shuffling.
        for (TileSpec spec : distribution.specs.values()) {
            for (int i = 0; i < spec.count; i++) {
                tiles.add(new Tile(spec.symbol, spec.value));
            }
        }
        // Randomizes once here so draw can simply pop from the end.
        Collections.shuffle(tiles);
    }

    /**
     * Returns the code of the set actually in use, which is the fallback code when the requested
     * one was not found.
     */
    public String getLanguageCode() {
        return distribution.code;
    }

    /**
     * Greedy left-to-right split: at each position the first, and therefore longest, symbol that
     * matches wins, e.g. in ESP "churro" becomes CH, U, RR, O. A character with no matching symbol
     * is returned alone, so the result can hold symbols that are not in the set; hasSymbol tells
     * them apart. An empty or all-blank word gives an empty list, and a null word throws from
     * normalize.
     */
    public List<String> parseSymbols(String word) {
        // Trimmed and uppercased the same way as the set's keys, so lowercase input still matches.
        String normalized = normalize(word);
        List<String> parsed = new ArrayList<String>();
        int index = 0;
        while (index < normalized.length()) {
            String matchedSymbol = null;
            for (String symbol : distribution.parseSymbols) {
                if (normalized.startsWith(symbol, index)) {
                    matchedSymbol = symbol;
                    break;
                }
            }
            // Guarantees progress: index always advances by at least one character, so the loop
            // cannot stall on an unknown character.
            if (matchedSymbol == null) {
                matchedSymbol = normalized.substring(index, index + 1);
            }
            parsed.add(matchedSymbol);
            index += matchedSymbol.length();
        }
        return parsed;
    }

    /**
     * The symbol is not normalized here, so callers must pass the uppercase form, as parseSymbols
     * returns; "*" counts as a symbol of every set.
     */
    public boolean hasSymbol(String symbol) {
        return distribution.specs.containsKey(symbol);
    }

    /**
     * Pops from the end of the shuffled list, which avoids shifting the ArrayList. Returns fewer
     * than n tiles once the bag runs out, and an empty list for n of zero or less.
     */
    public List<Tile> draw(int n) {
        List<Tile> drawn = new ArrayList<Tile>();
        for (int i = 0; i < n && !tiles.isEmpty(); i++) {
            drawn.add(tiles.remove(tiles.size() - 1));
        }
        return drawn;
    }

    /**
     * Tiles go back unchecked and are reshuffled, so the ones just returned are not simply drawn
     * again next in the same order. A null list throws from addAll.
     */
    public void returnTiles(List<Tile> toReturn) {
        tiles.addAll(toReturn);
        Collections.shuffle(tiles);
    }

    /**
     * Counts undrawn tiles, including any that were returned.
     */
    public int remaining() {
        return tiles.size();
    }

    public boolean isEmpty() {
        return tiles.isEmpty();
    }

    /**
     * Factory that reads as the head of an add chain in the static initializer.
     */
    private static Distribution distribution(String code) {
        return new Distribution(code);
    }

    /**
     * prepare must run before the set is published, so any bag built from it sees a filled, sorted
     * match list.
     */
    private static void register(Distribution distribution) {
        distribution.prepare();
        DISTRIBUTIONS.put(distribution.code, distribution);
    }

    /**
     * Locale.ROOT keeps case mapping independent of the default locale, so keys and parsed words
     * always uppercase the same way; null text throws.
     */
    private static String normalize(String text) {
        return text.trim().toUpperCase(Locale.ROOT);
    }
}
