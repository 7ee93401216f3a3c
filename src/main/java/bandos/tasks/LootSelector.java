/*
 * Chooses ground and inventory items for looting by comparing total worth: a per-item value from a
 * shared name-to-value table times the quantity. Ground candidates come from TileItems.getAll and
 * are kept only when NpcTracker places their tile inside its zone and their name is in the table.
 * They are then narrowed and ranked highest total first, with ties going to the item nearest the
 * local player. The inventory search picks the lowest-worth held item instead, and isLessValuable
 * weighs one held item against one ground item. The static tables are built once at class load;
 * the injected tracker and config are per instance.
 */
package bandos.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.bandos.SquireBandosConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;

@Singleton
public class LootSelector {
    /**
     * Zone test used by both ground-item searches; only items at locations it accepts are
     * considered.
     */
    private final NpcTracker area;
    /**
     * Read only for its alch() flag, which decides whether alchemy-list items may be chosen in
     * findBestAlchTileItem.
     */
    private final SquireBandosConfig config;

    /**
     * Created from AttackDelayTable in the static block; every value lookup in this class goes
     * through it.
     */
    private static final HashMap<String, Integer> valueTable;
    /**
     * Fixed-size list from Arrays.asList: contains works, but add or remove throws
     * UnsupportedOperationException. An entry is null if its decoder failed.
     */
    public static final List<String> alchemyNames;
    private static String[] strings;
    private static int[] constants;

    private static void initConstants() {
        // constants[7] sizes strings and constants[8] is the DES key length.
        constants = new int[9];
        constants[0] = (0x3C ^ 0x52 ^ (0x17 ^ 0x74)) & (2 + 44 - -64 + 59 ^ 6 + 90 - 37 + 105 ^ -" ".length());
        constants[1] = " ".length();
        // -1 is the getOrDefault fallback in the ranking comparators. It gives an unlisted item a
        // negative total, below any listed item of non-negative worth.
        constants[2] = -" ".length();
        constants[3] = "  ".length();
        constants[4] = "   ".length();
        constants[5] = 129 + 50 - 133 + 111 ^ 88 + 91 - 71 + 45;
        constants[6] = 0xE ^ 0x14 ^ (0x89 ^ 0x96);
        constants[7] = 0x91 ^ 0x95 ^ "  ".length();
        constants[8] = 0xF9 ^ 0x99 ^ (0xDB ^ 0xB3);
    }

    private static void initStrings() {
        LootSelector.strings = new String[LootSelector.constants[7]];
        LootSelector.strings[LootSelector.constants[0]] = decryptBase64("", "");
        LootSelector.strings[LootSelector.constants[1]] = decryptBase64("", "");
        LootSelector.strings[LootSelector.constants[3]] = decryptBase64("", "");
        LootSelector.strings[LootSelector.constants[4]] = decryptDesWithKey("", "");
        LootSelector.strings[LootSelector.constants[5]] = decryptBase64("", "");
        LootSelector.strings[LootSelector.constants[6]] = xorDecode("", "");
    }

    static {
        // Constants must be filled before strings are decoded, and strings before alchemyNames
        // reads them; valueTable is created last.
        initConstants();
        initStrings();
        // Uses five of the decoded strings. The one at strings[constants[0]] is left out; it is
        // instead the name findCheapestInventoryItem never picks.
        alchemyNames = Arrays.asList(LootSelector.strings[LootSelector.constants[1]], LootSelector.strings[LootSelector.constants[3]], LootSelector.strings[LootSelector.constants[4]], LootSelector.strings[LootSelector.constants[5]], LootSelector.strings[LootSelector.constants[6]]);
        valueTable = new AttackDelayTable();
    }

    // decrypt string with XOR key
    private static String xorDecode(String str, String key) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decryptedStage = new StringBuilder();
        char[] xorKey = key.toCharArray();
        char[] charStr = str.toCharArray();
        int i = LootSelector.constants[0];
        int j = LootSelector.constants[0];
        // The key index equals the text index modulo the key length, so the key repeats across the
        // text; an empty key with non-empty text throws ArithmeticException.
        while (isLessThan(j, charStr.length)) {
            final char charAt = charStr[j];
            final char c = xorKey[i % xorKey.length];
            decryptedStage.append((char) (charAt ^ c));
            ++i;
            ++j;
            "".length();
            if ((0x6B ^ 0xD5 ^ (0x5B ^ 0xF)) > 5) {
                continue;
            }
            return null;
        }
        return String.valueOf(decryptedStage);
    }

    // key is the first 8 bytes of the digest of the given key text
    private static String decryptDesWithKey(String content, String iv) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("");
            // The digest is cut or zero-padded to constants[8] bytes to form the DES key.
            final byte[] key = Arrays.copyOf(digest.digest(iv.getBytes(StandardCharsets.UTF_8)), LootSelector.constants[8]);
            final SecretKeySpec secretKeySpec = new SecretKeySpec(key, "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(LootSelector.constants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(content.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            // Failures print and return null, and that null is stored in the strings table.
            ex.printStackTrace();
            return null;
        }
    }

    // key is the full digest of the given key text
    private static String decryptBase64(String encrypted, String key) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("");
            final SecretKeySpec secretKeySpec = new SecretKeySpec(digest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(LootSelector.constants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Inject
    public LootSelector(final NpcTracker area, final SquireBandosConfig config) {
        this.area = area;
        this.config = config;
    }

    /**
     * Names missing from the table fall back to constants[0] instead of failing, unlike the
     * get-based comparisons below.
     */
    public int getValue(final TileItem tileItem) {
        return LootSelector.valueTable.getOrDefault(tileItem.getName(), LootSelector.constants[0]);
    }

    public boolean isLessValuable(final Item item, final TileItem tileItem) {
        // Compares total worth on both sides. For example, a held stack worth 50 each × 2 = 100
        // against a ground stack worth 30 each × 4 = 120 gives 100 < 120, so the flag takes
        // constants[1], which is 1, and the result is true. Both names must be in the table,
        // because get returns null for a missing name and unboxing it throws NullPointerException.
        // The products are int, so very large stacks can overflow.
        final int n = (valueTable.get(item.getName()) * item.getQuantity() < valueTable.get(tileItem.getName()) * tileItem.getQuantity()) ? 1 : 0;
        int n2;
        if (isNonZero(n)) {
            n2 = LootSelector.constants[1];
            "".length();
            if (" ".length() >= "   ".length()) {
                return ((0x4A ^ 0x5F) & ~(0x50 ^ 0x45) & 1) != 0x0;
            }
        } else {
            n2 = LootSelector.constants[0];
        }
        return (n2 & 1) != 0x0;
    }

    /**
     * Returns empty when nothing passes both filters. Survivors are ranked by quantity × value,
     * and ties go to the smaller negated distance. Two stacks each worth 500 at distances 3 and 7
     * compare as -3 > -7, so the one at distance 3 wins. The local player's location is read on
     * every comparison.
     */
    public Optional<TileItem> findBestTileItem() {
        // First pass over the ground: keeps items inside the tracked zone whose name is non-null
        // and present in the value table.
        final List<TileItem> all = TileItems.getAll(tileItem -> {
            final int n = area.isInZone(tileItem.getWorldLocation()) ? 1 : 0;
            int n2;
            if (isNonZero(n) && isNotNull(tileItem.getName())) {
                final boolean containsKey = LootSelector.valueTable.containsKey(tileItem.getName());
                int n3;
                if (isNonZero(containsKey ? 1 : 0)) {
                    n3 = LootSelector.constants[1];
                    "".length();
                    if (-" ".length() > "  ".length()) {
                        return ((0x7 ^ 0x59) & ~(0x50 ^ 0x1E) & 1) != 0x0;
                    }
                } else {
                    n3 = LootSelector.constants[0];
                }
                n2 = n3;
            } else {
                n2 = LootSelector.constants[0];
            }
            return (n2 & 1) != 0x0;
        });
        // only stackable items already held in the inventory
        final Stream<TileItem> stream = all.stream().filter(tileItem -> {
            final boolean stackable = tileItem.isStackable();
            int n2;
            Label_0124:
            {
                if (isNonZero(stackable ? 1 : 0)) {
                    // Inventory.contains takes an id array, so this one-element array tests for
                    // the same item id, not the same name.
                    final int[] array = new int[LootSelector.constants[1]];
                    array[LootSelector.constants[0]] = tileItem.getId();

                    final boolean contains = Inventory.contains(array);
                    if (isNonZero(contains ? 1 : 0)) {
                        n2 = LootSelector.constants[1];
                        "".length();
                        if (null != null) {
                            break Label_0124;
                        }
                        return (n2 & 1) != 0x0;
                    }
                }
                n2 = LootSelector.constants[0];
            }
            return (n2 & 1) != 0x0;
        });
        // highest total value first, then the closest one
        return stream.max(Comparator.comparingInt((TileItem o) -> o.getQuantity() * LootSelector.valueTable.getOrDefault(o.getName(), LootSelector.constants[2])).thenComparingDouble(o -> -o.getWorldLocation().distanceToHypotenuse(Players.getLocal().getWorldLocation())));
    }

    /**
     * Lowest-worth held item: its name must be non-null and in the table, and the item named
     * strings[constants[0]] is never chosen. The min uses get rather than getOrDefault, which
     * works only because the first filter already required the key. An empty inventory or no
     * eligible item gives Optional.empty; among equal totals, Stream.min keeps the first one met.
     */
    public Optional<Item> findCheapestInventoryItem() {
        return Inventory.getAll(o -> {
            final boolean b = (o.getName() != null);
            int n2;
            if (isNonZero(b ? 1 : 0)) {
                final boolean containsKey = LootSelector.valueTable.containsKey(o.getName());
                int n = 0;
                Label_0095:
                {
                    if (containsKey) {
                        n = LootSelector.constants[1];
                        "".length();
                        if (" ".length() >= (0x2D ^ 0x29)) {
                            break Label_0095;
                        }
                        return (n & 1) != 0x0;
                    }
                }
                n = LootSelector.constants[0];
                n2 = n;
            } else {
                n2 = LootSelector.constants[0];
            }
            return (n2 & 1) != 0x0;
        }).stream().filter(o -> {
            // The name was already checked as non-null, so equals cannot throw; the item is kept
            // only when the name differs, through isZeroCheck on the match.
            final boolean equals = o.getName().equals(LootSelector.strings[LootSelector.constants[0]]);
            int n;
            if (isZeroCheck(equals ? 1 : 0)) {
                n = LootSelector.constants[1];
                "".length();
                if ("   ".length() <= " ".length()) {
                    return ((0x7C ^ 0x2D) & ~(0x5E ^ 0x4F) & 1) != 0x0;
                }
            } else {
                n = LootSelector.constants[0];
            }
            return (n & 1) != 0x0;
        }).min(Comparator.comparingInt(o -> LootSelector.valueTable.get(o.getName()) * o.getQuantity()));
    }

    /**
     * Same zone-and-table pass as findBestTileItem, but without the stackable, already-held test,
     * so any listed ground item qualifies. Ranking is the same: highest total first, then the
     * nearest.
     */
    public Optional<TileItem> findBestAlchTileItem() {
        final List<TileItem> all = TileItems.getAll(tileItem -> {
            final int n = area.isInZone(tileItem.getWorldLocation()) ? 1 : 0;
            int n2;
            if (isNonZero(n) && isNotNull(tileItem.getName())) {
                final boolean containsKey = LootSelector.valueTable.containsKey(tileItem.getName());
                int n3;
                if (isNonZero(containsKey ? 1 : 0)) {
                    n3 = LootSelector.constants[1];
                    "".length();
                    if (-" ".length() > "  ".length()) {
                        return ((0x99 ^ 0xB8) & ~(0xF5 ^ 0xC4) & 1) != 0x0;
                    }
                } else {
                    n3 = LootSelector.constants[0];
                }
                n2 = n3;
            } else {
                n2 = LootSelector.constants[0];
            }
            return (n2 & 1) != 0x0;
        });
        // skip the alchemy items when alching is disabled
        return all.stream().filter(tileItem -> {
            int n;
            Label_0112:
            {
                // With alch() on, this block is skipped and every item reaches the keep flag
                // constants[1]. With it off, only a name found in alchemyNames takes constants[0]
                // and is dropped.
                if (isZeroCheck(config.alch() ? 1 : 0)) {
                    final boolean contains = LootSelector.alchemyNames.contains(tileItem.getName());
                    if (!isZeroCheck(contains ? 1 : 0)) {
                        n = (LootSelector.constants[0]);
                        "".length();
                        if (" ".length() > (0x21 ^ 0x25)) {
                            break Label_0112;
                        }
                        return (n & 1) != 0x0;
                    }
                }
                n = LootSelector.constants[1];
            }
            return (n & 1) != 0x0;
        }).max(Comparator.comparingInt((TileItem o) -> o.getQuantity() * LootSelector.valueTable.getOrDefault(o.getName(), LootSelector.constants[2])).thenComparingDouble(o -> -o.getWorldLocation().distanceToHypotenuse(Players.getLocal().getWorldLocation())));
    }

    /**
     * These small predicates back the filter lambdas; each is a single comparison with no side
     * effects.
     */
    private static boolean isZeroCheck(final int n) {
        return n == 0;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }
}
