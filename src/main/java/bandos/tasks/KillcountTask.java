/*
 * Decides on each call to run whether to start a fight. It finds the nearest living NPC with a set
 * name near both the player and a fixed anchor tile, and acts on it until the tracked killcount
 * reaches a threshold chosen from client varbits. NpcTracker supplies the skip flag and the
 * current count. The static block fills the integer table first, then builds the string table and
 * anchor point from it.
 */
package bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

@TaskDesc(name = "Getting killcount", priority = 5)
public class KillcountTask extends Task {
    private final Client client;
    private final NpcTracker killState;
    /**
     * Tile that any target must lie within intConstants[13] tiles of; built in the static block on
     * plane intConstants[1].
     */
    private static final WorldPoint anchorPoint;
    /**
     * The slot at intConstants[0] holds the interaction action and the slot at intConstants[2]
     * holds the NPC name that targets must match.
     */
    private static String[] stringConstants;
    private static int[] intConstants;

    @Inject
    public KillcountTask(NpcTracker killState) {
        this.killState = killState;
        this.client = Static.getClient();
    }

    @Override
    public boolean run() {
        // Every early exit returns the same value, intConstants[0] != 0; only the attack path
        // returns intConstants[2] != 0, which is true because that entry is one.
        if (isNonZero(killState.shouldSkipKillcount() ? 1 : 0)) return intConstants[0] != 0;
        if (isGreaterOrEqual(killState.getKillcount(), getKillcountThreshold())) return intConstants[0] != 0;

        Player local = Players.getLocal();
        if (isNotNull(local.getInteracting())) return intConstants[0] != 0;

        // All four conditions must hold: not dead, exact name match, within intConstants[12] tiles
        // of the player and within intConstants[13] tiles of the anchor. If the name slot is null,
        // equals is false for every NPC and no target is found.
        NPC target = NPCs.getNearest(npc -> isZero(npc.isDead() ? 1 : 0)
                && isNonZero(npc.getName().equals(stringConstants[intConstants[2]]) ? 1 : 0)
                && isLessOrEqual(npc.distanceTo(local), intConstants[12])
                && isLessOrEqual(npc.distanceTo(anchorPoint), intConstants[13]));

        if (isNull(target)) return intConstants[0] != 0;
        // Triggers the action stored at stringConstants[intConstants[0]], then pauses for
        // intConstants[1] before reporting success.
        target.interact(stringConstants[intConstants[0]]);
        sleep(intConstants[1]);
        return intConstants[2] != 0;
    }

    // Required killcount, depending on which varbit is set
    private int getKillcountThreshold() {
        // Varbits are checked in a fixed order and the first whose value equals intConstants[1],
        // which is two, decides the threshold, so the earliest pair wins when several match; with
        // none matching, intConstants[11] is returned.
        if (intsEqual(client.getVarbitValue(intConstants[3]), intConstants[1])) return intConstants[4];
        if (intsEqual(client.getVarbitValue(intConstants[5]), intConstants[1])) return intConstants[6];
        if (intsEqual(client.getVarbitValue(intConstants[7]), intConstants[1])) return intConstants[8];
        if (intsEqual(client.getVarbitValue(intConstants[9]), intConstants[1])) return intConstants[10];
        return intConstants[11];
    }

    static {
        // Order matters: the string table takes its size and slots from intConstants, and the
        // anchor reads entries 14, 15 and 1, so the integers must exist first.
        initIntConstants();
        initStringConstants();
        anchorPoint = new WorldPoint(intConstants[14], intConstants[15], intConstants[1]);
    }

    private static boolean isZero(int v) { return v == 0; }
    private static boolean isNonZero(int v) { return v != 0; }
    private static boolean isLessOrEqual(int a, int b) { return a <= b; }
    private static boolean isGreaterOrEqual(int a, int b) { return a >= b; }
    private static boolean intsEqual(int a, int b) { return a == b; }
    private static boolean isNull(Object o) { return o == null; }
    private static boolean isNotNull(Object o) { return o != null; }

    /**
     * Base64-decodes the input as UTF-8, then XORs each character with the key characters in turn,
     * starting at key index intConstants[0] and wrapping with modulo.
     */
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder ret = new StringBuilder();
        char[] keys = key.toCharArray();
        int ki = intConstants[0];
        for (char c : encoded.toCharArray()) {
            ret.append((char) (c ^ keys[ki % keys.length]));
            ki++;
        }
        return ret.toString();
    }

    /**
     * Hashes the key string with a MessageDigest to form the key bytes, Base64-decodes the input
     * and runs the cipher in mode intConstants[1], which for javax.crypto is DECRYPT_MODE. Any
     * exception is printed and gives a null result.
     */
    private static String aesDecrypt(String encryptedData, String secretKey) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] key = sha.digest(secretKey.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[1], secretKeySpec);
            byte[] decodedData = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedData = cipher.doFinal(decodedData);
            return new String(decryptedData, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[1]];
        stringConstants[intConstants[0]] = xorDecode("", "");
        stringConstants[intConstants[2]] = aesDecrypt("", "");
    }

    private static void initIntConstants() {
        intConstants = new int[16];
        intConstants[0] = (229 + 135 - 224 + 99 ^ 148 + 98 - 236 + 158) & (42 + 50 - -33 + 105 ^ 30 + 53 - 45 + 123 ^ -" ".length());
        intConstants[1] = "  ".length();
        intConstants[2] = " ".length();
        intConstants[3] = ~0xdb8 & 0x3ffc;
        intConstants[4] = 0x79 ^ 0x76;
        intConstants[5] = -(~0x3240 & 0x76f9) & (~4 & 0x76ff);
        intConstants[6] = 22 + 13 - -67 + 39 ^ 1 + 90 - -11 + 46;
        intConstants[7] = ~0x40ac & 0x72ee;
        intConstants[8] = 0x18 ^ 6;
        intConstants[9] = ~0xc9c & 0x3edd;
        intConstants[10] = 0xad ^ 0x8e;
        intConstants[11] = 0xdb ^ 0x80 ^ (0xdc ^ 0xaf);
        intConstants[12] = 0x3a ^ 0x25 ^ (0xb7 ^ 0xa2);
        intConstants[13] = 0x72 ^ 0x7a;
        intConstants[14] = ~0x5001 & 0x5b3f;
        intConstants[15] = -(~0x1d98 & 0x7fbd) & (~1 & 0x76f7);
    }
}
