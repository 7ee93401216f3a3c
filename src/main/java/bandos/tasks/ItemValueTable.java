/*
 * Builds a HashMap from item-name strings to integer values, filled by the constructor on each new
 * instance. A static initializer fills an int table first and then a string table. Each string
 * entry comes from one of three decoders: Base64 plus a cipher keyed by a digest, DES with a
 * digest-derived key, or a repeating-character XOR. The constructor then uses both tables to put
 * each name and value pair. The int table must exist before any string is decoded, because the
 * decoders and the string indices read it.
 */
package bandos.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class ItemValueTable
        extends HashMap<String, Integer> {
    /**
     * Holds the ItemPicker passed to the constructor; the map's contents do not depend on it.
     */
    final ItemPicker source;
    /**
     * Decoded names, indexed by entries of constants; a slot that no init line assigns stays null,
     * and so does one whose decoder failed.
     */
    private static String[] strings;
    /**
     * Shared int table, used both as indices into strings and as the values stored in the map;
     * filled by initConstants before anything else reads it.
     */
    private static int[] constants;

    ItemValueTable(ItemPicker source) {
        this.source = source;
        // Each put pairs the name at strings[constants[k]] with an int from constants. Keys come
        // from decoding, so two names that decode to the same text, or both to null after
        // failures, collide. The later put wins, so the map can end up with fewer than ten
        // entries.
        this.put(ItemValueTable.strings[ItemValueTable.constants[0]], ItemValueTable.constants[1]);
        "".length();
        this.put(ItemValueTable.strings[ItemValueTable.constants[2]], ItemValueTable.constants[1]);
        "".length();
        this.put(ItemValueTable.strings[ItemValueTable.constants[3]], ItemValueTable.constants[1]);
        "".length();
        this.put(ItemValueTable.strings[ItemValueTable.constants[4]], ItemValueTable.constants[5]);
        "".length();
        this.put(ItemValueTable.strings[ItemValueTable.constants[6]], ItemValueTable.constants[7]);
        "".length();
        this.put(ItemValueTable.strings[ItemValueTable.constants[8]], ItemValueTable.constants[9]);
        "".length();
        this.put(ItemValueTable.strings[ItemValueTable.constants[10]], ItemValueTable.constants[11]);
        "".length();
        this.put(ItemValueTable.strings[ItemValueTable.constants[12]], ItemValueTable.constants[13]);
        "".length();
        // constants[14] is both the string index and the stored value here, so this name's slot
        // number and its value are equal.
        this.put(ItemValueTable.strings[ItemValueTable.constants[14]], ItemValueTable.constants[14]);
        "".length();
        this.put(ItemValueTable.strings[ItemValueTable.constants[15]], ItemValueTable.constants[14]);
        "".length();
    }

    private static void initConstants() {
        // constants[16] later sizes the strings array, so it must be assigned here before
        // initStrings runs.
        ItemValueTable.constants = new int[17];
        ItemValueTable.constants[0] = (0x73 ^ 0x5E) & ~(0x95 ^ 0xB8);
        ItemValueTable.constants[1] = 0xD ^ 0x1B;
        // These are the lengths of one-, two- and three-space literals: 1, 2 and 3. constants[3] =
        // 2 also serves as Cipher.DECRYPT_MODE in both cipher decoders.
        ItemValueTable.constants[2] = " ".length();
        ItemValueTable.constants[3] = "  ".length();
        ItemValueTable.constants[4] = "   ".length();
        ItemValueTable.constants[5] = 0x64 ^ 0x70;
        ItemValueTable.constants[6] = 0x9A ^ 0x9E;
        ItemValueTable.constants[7] = 0x71 ^ 0x63;
        ItemValueTable.constants[8] = 142 + 31 - 85 + 92 ^ 61 + 69 - -1 + 46;
        ItemValueTable.constants[9] = 0x4B ^ 0x5B;
        ItemValueTable.constants[10] = 0x2B ^ 0x2D;
        ItemValueTable.constants[11] = 0x95 ^ 0x9B;
        ItemValueTable.constants[12] = 0x19 ^ 0x1E;
        ItemValueTable.constants[13] = 0xD3 ^ 0xA6 ^ (0x3A ^ 0x44);
        ItemValueTable.constants[14] = 30 + 176 - 167 + 147 ^ 46 + 163 - 182 + 151;
        ItemValueTable.constants[15] = 35 + 27 - -100 + 19 ^ 175 + 83 - 248 + 178;
        ItemValueTable.constants[16] = 0x5B ^ 0x51;
    }

    private static void initStrings() {
        // Every index written below is another constants entry and must be below this length;
        // otherwise the static initializer throws and the class cannot be loaded.
        ItemValueTable.strings = new String[ItemValueTable.constants[16]];
        ItemValueTable.strings[ItemValueTable.constants[0]] = decryptBase64("", "");
        ItemValueTable.strings[ItemValueTable.constants[2]] = decryptBase64("", "");
        ItemValueTable.strings[ItemValueTable.constants[3]] = xorDecode("", "");
        ItemValueTable.strings[ItemValueTable.constants[4]] = xorDecode("", "");
        ItemValueTable.strings[ItemValueTable.constants[6]] = decryptBase64("", "");
        ItemValueTable.strings[ItemValueTable.constants[8]] = decryptDesWithKey("", "");
        ItemValueTable.strings[ItemValueTable.constants[10]] = decryptDesWithKey("", "");
        ItemValueTable.strings[ItemValueTable.constants[12]] = decryptBase64("", "");
        ItemValueTable.strings[ItemValueTable.constants[14]] = decryptBase64("", "");
        ItemValueTable.strings[ItemValueTable.constants[15]] = decryptBase64("", "");
    }

    static {
        // Order matters: initStrings and every decoder read constants, so swapping these calls
        // would throw NullPointerException during class initialization.
        initConstants();
        initStrings();
    }

    // decrypt string with XOR key
    private static String xorDecode(String str, String key) {
        // The input is Base64 text. Its decoded bytes are read as UTF-8 before the XOR, so the
        // output has one char per decoded char, not per input char.
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decryptedStage = new StringBuilder();
        char[] xorKey = key.toCharArray();
        char[] charStr = str.toCharArray();
        int i = ItemValueTable.constants[0];
        int j = ItemValueTable.constants[0];
        // i and j start equal and advance together, so each char is XORed with the key char at its
        // position modulo the key length. With a three-char key, positions 0, 3 and 6 share key
        // char 0. An empty key with non-empty input throws ArithmeticException from the modulo.
        while (isLessThan(j, charStr.length)) {
            final char charAt = charStr[j];
            final char c = xorKey[i % xorKey.length];
            decryptedStage.append((char) (charAt ^ c));
            ++i;
            ++j;
            "".length();
            if ("  ".length() <= 24) {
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
            // Arrays.copyOf cuts the digest to constants[14] bytes, or pads it with zero bytes if
            // the digest is shorter.
            final byte[] key = Arrays.copyOf(digest.digest(iv.getBytes(StandardCharsets.UTF_8)), ItemValueTable.constants[14]);
            final SecretKeySpec secretKeySpec = new SecretKeySpec(key, "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(ItemValueTable.constants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(content.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // key is the full digest of the given key text
    private static String decryptBase64(String encrypted, String key) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("");
            // The whole digest becomes the key, so the key length follows the digest algorithm's
            // output size.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(digest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(ItemValueTable.constants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }
}
