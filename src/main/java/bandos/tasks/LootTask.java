/*
 * Chooses a ground item to pick up while the player is in the tracked zone and the target is not
 * alive and animating, freeing an inventory slot first when needed. findLootItem ranks candidates
 * through LootSelector, and run then applies the NPC and tick gates, drops or uses an item to make
 * room, and clicks the loot. The static block fills stringTable once, before any instance runs,
 * and the strings supply the actions and the name filter used below.
 */
package bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.bandos.SquireBandosConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Looting Items",
        priority = 5,
        blocking = true
)
public class LootTask extends Task {

    /**
     * Shared by every instance; an entry stays null when its decrypt helper threw.
     */
    private static final String[] stringTable = new String[5];

    private final NpcTracker state;
    private final LootSelector selector;
    private final ItemPicker food;
    private final SquireBandosConfig config;

    static {
        stringTable[0] = decryptDes("", "");
        stringTable[1] = decryptHashedKey("", "");
        stringTable[2] = decryptDes("", "");
        stringTable[3] = decodeXor("", "");
        stringTable[4] = decryptHashedKey("", "");
    }

    /**
     * Base64-decodes the input to text, then XORs each char with the key's chars in a repeating
     * cycle, so with a 3-char key the fourth char uses the key's first char again.
     */
    private static String decodeXor(String encoded, String key) {
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decrypted = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;

        for (char currentChar : decoded.toCharArray()) {
            decrypted.append((char) (currentChar ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(decrypted);
    }

    private TileItem findLootItem() {
        TileItem best = this.selector.findBestAlchTileItem().orElse(null);
        // With no alch candidate the task loots nothing, whatever else lies on the ground.
        if (null == best) {
            return null;
        } else if (this.selector.getValue(best) == Integer.MAX_VALUE) {
            // Items valued at Integer.MAX_VALUE are taken right away
            return best;
        } else {
            // Stackable items already held that lie on the player's own tile
            List<TileItem> all = TileItems.getAll((i) -> i.isStackable()
                    && Inventory.contains(new int[]{i.getId()})
                    && i.getWorldLocation().equals(Players.getLocal().getWorldLocation()));
            if (!all.isEmpty()) {
                return all.get(0);
            } else {
                // With a full inventory, findBestTileItem may replace best; if it finds nothing,
                // the alch candidate is kept.
                if (((Inventory.isFull() ? 1 : 0) ^ 0) != 0) {
                    best = this.selector.findBestTileItem().orElse(best);
                } else {
                    TileItem nearest = TileItems.getNearest((groundItem) ->
                            groundItem.getName().toLowerCase().contains(stringTable[4]));
                    // With free space, an item whose lowercase name contains stringTable[4] is
                    // taken only when missing health is above 8, so 10 missing returns it and 8
                    // does not.
                    if (!(null == nearest) && Combat.getMissingHealth() > 8) {
                        return nearest;
                    }
                }

                return best;
            }
        }
    }

    public boolean run() {
        if (this.state.isLocalPlayerInZone() && !this.state.isTargetAliveAndAnimating()) {
            TileItem item = this.findLootItem();
            if (null == item) {
                return (0 != 0);
            } else {
                // Items valued at Integer.MAX_VALUE skip the nearby-NPC and low-tick checks below.
                boolean valuableItem = this.selector.getValue(item) == Integer.MAX_VALUE;

                if (this.state.hasNearbyLiveNpc() && !valuableItem) {
                    return (0 != 0);
                } else if (this.state.getRemainingTicks() <= 20 && !valuableItem) {
                    return (0 != 0);
                } else {
                    if (Movement.isRunEnabled() && this.config.turnOffRun()) {
                        Movement.toggleRun();
                    }

                    // A slot must be freed unless the item stacks onto a copy already held.
                    if (Inventory.isFull() && (!Inventory.contains(new int[]{item.getId()}) || !item.isStackable())) {
                        Item toDrop = this.food.findItem();
                        if (null != toDrop) {
                            // If the picked item offers the stringTable[0] action, the run ends
                            // with false and nothing is done.
                            if (((toDrop.hasAction((action) -> stringTable[0].equals(action)) ? 1 : 0) ^ 0) != 0) {
                                return (0 != 0);
                            }

                            // Returns true right after this single action, so the pickup waits for
                            // a later run.
                            toDrop.interact(stringTable[1]);
                            return (0 | 1) != 0;
                        }

                        toDrop = this.selector.findCheapestInventoryItem().orElse(null);
                        if (null == toDrop) {
                            return (0 != 0);
                        }

                        // The cheapest item is only given up when isLessValuable says it is worth
                        // less than the ground item; otherwise the run ends.
                        if (!this.selector.isLessValuable(toDrop, item)) {
                            return (0 != 0);
                        }

                        // Unlike the branch above, this path falls through to the pickup in the
                        // same run.
                        toDrop.interact(stringTable[2]);
                    }

                    // The item is clicked only when Movement.shouldWalk allows it, yet true is
                    // returned either way.
                    if (((Movement.shouldWalk() ? 1 : 0) ^ 0) != 0) {
                        item.interact(stringTable[3]);
                        sleep(1);
                    }

                    return (0 | 1) != 0;
                }
            }
        } else {
            return (0 != 0);
        }
    }

    /**
     * Hashes the key with MessageDigest, uses the digest as the secret key and decrypts the
     * Base64-decoded input; any exception is printed and null is returned.
     */
    private static String decryptHashedKey(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works like decryptHashedKey but keeps only the first 8 bytes of the digest, the key length
     * DES requires.
     */
    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ignored) {
            ignored.printStackTrace();
            return null;
        }
    }

    @Inject
    public LootTask(NpcTracker state, LootSelector selector, ItemPicker food, SquireBandosConfig config) {
        this.state = state;
        this.selector = selector;
        this.food = food;
        this.config = config;
    }
}
