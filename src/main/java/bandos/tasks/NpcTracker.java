package bandos.tasks;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.coords.RectangularArea;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;

@Singleton
public class NpcTracker {
    private final Client client;
    private static final int respawnTicks = 150;
    // Bounds in region-local coordinates
    private static final RectangularArea zone = new RectangularArea(48, 39, 60, 57);
    private static String[] npcNames;
    private int lastDespawnTick = -1;
    private int despawnCount = 0;
    private NpcStatus target;

    static {
        // Names are stored encoded and decoded once at class load
        npcNames = new String[3];
        npcNames[0] = decryptCipher("", "");
        npcNames[1] = decryptXor("", "");
        npcNames[2] = decryptXor("", "");
    }

    @Inject
    public NpcTracker(Client client) {
        this.client = client;
    }

    @Subscribe
    public void onGameTick(GameTick event) {
        if (nonNull(target)) {
            return;
        }

        NPC targetNpc = NPCs.getNearest(npcNames[2]);

        if (isNull(targetNpc)) {
            return;
        }

        target = new NpcStatus(targetNpc);
    }

    @Subscribe
    public void onNpcDespawned(NpcDespawned event) {
        if (!event.getNpc().getName().equals(npcNames[1]))
            return;

        if (isLocalPlayerInZone()) {
            despawnCount++;
        }

        lastDespawnTick = client.getTickCount();
        target = null;
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned event) {
        if (!event.getNpc().getName().equals(npcNames[0]))
            return;

        target = new NpcStatus(event.getNpc());
    }

    public NpcStatus getTarget() {
        return target;
    }

    public boolean hasNearbyNpc() {
        return nonNull(NPCs.getNearest(n -> nonNull(AttackProfile.forNpc(n))));
    }

    public boolean hasNearbyLiveNpc() {
        return nonNull(NPCs.getNearest(n -> !n.isDead() && nonNull(AttackProfile.forNpc(n))));
    }

    public boolean hasNearbyTileObject() {
        return nonNull(TileObjects.getNearest(7, 43029));
    }

    public boolean isInTargetRegion() {
        int[] regions = client.getMapRegions();

        for (int i = 0, regionsLength = regions.length; i < regionsLength; i++) {
            int region = regions[i];
            if (region == RegionRoute.getRegionId()) {
                return true;
            }
        }

        return false;
    }

    public boolean isTargetAliveAndAnimating() {
        return nonNull(target) && target.isAliveAndAnimating();
    }

    public boolean isBossAlive() {
        return nonNull(target) && !target.getNpc().isDead();
    }

    public boolean isBossEngaged() {
        return isBossAlive() && target.getNpc().getInteracting() == Players.getLocal();
    }

    public boolean shouldSkipKillcount() {
        return !isInTargetRegion() || isLocalPlayerInZone();
    }

    public boolean isLocalPlayerInZone() {
        return isInZone(Players.getLocal().getWorldLocation());
    }

    public boolean isInZone(WorldPoint point) {
        RegionPoint regionPoint = RegionPoint.fromWorld(point);

        if (!isInTargetRegion()) {
            return false;
        }

        return regionPoint.getX() >= zone.getMinX() && regionPoint.getX() <= zone.getMaxX()
                && regionPoint.getY() >= zone.getMinY() && regionPoint.getY() <= zone.getMaxY();
    }

    public int getKillcount() {
        return Vars.getBit(3975);
    }

    public int getRemainingTicks() {
        if (lastDespawnTick == -1) {
            return -1;
        }

        return lastDespawnTick + respawnTicks - client.getTickCount();
    }

    public int getDespawnCount() {
        return despawnCount;
    }

    private static String decryptCipher(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }
}
