package bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.bandos.SquireBandosConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Killing minions")
public class MinionKillTask extends Task {
    private static int[] constants;
    private static String[] stringArray;
    private final NpcTracker npcTracker;
    private final SquireBandosConfig config;

    private static boolean isGreater(int first, int second) {
        return first > second;
    }

    @Override
    public boolean run() {
        if (isZero(npcTracker.isLocalPlayerInZone() ? 1 : 0) || isNonZero(npcTracker.isBossAlive() ? 1 : 0)) {
            return constants[0] != 0;
        }

        NPC minion = findTargetMinion();
        if (isNull(minion)) {
            return constants[0] != 0;
        }
        // Already interacting with something
        if (isNotNull(Players.getLocal().getInteracting())) {
            return constants[0] != 0;
        }

        if (isNonZero(config.useBlowpipe() ? 1 : 0)) {
            String[] names = new String[constants[1]];
            names[constants[0]] = stringArray[constants[0]];
            Item item = Inventory.getFirst(names);
            if (isNotNull(item)) {
                item.interact(stringArray[constants[1]]);
                return constants[1] != 0;
            }

            if (isZero(Combat.isSpecEnabled() ? 1 : 0)
                    && isGreaterOrEqual(Combat.getSpecEnergy(), constants[2])
                    && isGreater(Combat.getMissingHealth(), constants[3])) {
                Combat.toggleSpec();
            }
        }

        minion.interact(stringArray[constants[4]]);
        sleep(constants[4]);
        return constants[1] != 0;
    }

    private static boolean isEqual(int first, int second) {
        return first == second;
    }

    private static boolean isLess(int first, int second) {
        return first < second;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isGreaterOrEqual(int first, int second) {
        return first >= second;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    @Inject
    public MinionKillTask(NpcTracker npcTracker, SquireBandosConfig config) {
        this.npcTracker = npcTracker;
        this.config = config;
    }

    // Steelwill first, then Strongsack, then Grimspike
    private NPC findTargetMinion() {
        int[] steelwillIds = new int[constants[1]];
        steelwillIds[constants[0]] = AttackProfile.STEELWILL.getId();
        NPC steelwill = NPCs.getNearest(steelwillIds);
        if (isNull(steelwill) || isNonZero(steelwill.isDead() ? 1 : 0)) {
            int[] strongsackIds = new int[constants[1]];
            strongsackIds[constants[0]] = AttackProfile.STRONGSACK.getId();
            NPC strongsack = NPCs.getNearest(strongsackIds);
            if (isNull(strongsack) || isNonZero(strongsack.isDead() ? 1 : 0)) {
                return NPCs.getNearest(npc -> isZero(npc.isDead() ? 1 : 0)
                        && isEqual(npc.getId(), AttackProfile.GRIMSPIKE.getId()));
            }
            return strongsack;
        }
        return steelwill;
    }

    static {
        initConstants();
        initStrings();
    }

    private static void initConstants() {
        constants = new int[6];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 50;
        constants[3] = 10;
        constants[4] = 2;
        constants[5] = 3;
    }

    private static void initStrings() {
        stringArray = new String[constants[5]];
        stringArray[constants[0]] = decodeXor("", "");
        stringArray[constants[1]] = decodeBlowfish("", "CapKf");
        stringArray[constants[4]] = decodeBlowfish("", "");
    }

    // Decodes a Base64 string XORed with the key
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = constants[0];
        while (isLess(i, length)) {
            char c = chars[i];
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(decoded);
    }

    // Decrypts a Base64 string with Blowfish, keyed by a digest of the key
    private static String decodeBlowfish(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
