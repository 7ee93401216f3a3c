package bandos.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@TaskDesc(name = "Placing cannon base", priority = 20, blocking = true)
@Singleton
public class PlaceCannonTask extends Task
{
    // Ticks added to the current tick when the base is placed
    private static final int CANNON_DURATION_TICKS = 2000;
    private static final int MIN_REMAINING_TICKS = 25;
    private static final int OVERDUE_TICKS = 200;

    private static final String[] strings;

    static
    {
        strings = new String[4];
        strings[0] = decodeXor("", "");
        strings[1] = decodeXor("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptWithDigestKey("", "");
    }

    private int lastPlaceTick = 0;

    private final NpcTracker context;
    private final RegionRoute spot;

    @Inject
    public PlaceCannonTask(NpcTracker context, RegionRoute spot)
    {
        this.context = context;
        this.spot = spot;
    }

    public int getLastPlaceTick()
    {
        return this.lastPlaceTick;
    }

    public boolean run()
    {
        if (!this.context.isLocalPlayerInZone())
        {
            return false;
        }

        final int currentTick = Static.getClient().getTickCount();

        if (!this.context.isTargetAliveAndAnimating() && !this.context.hasNearbyLiveNpc() && currentTick > this.lastPlaceTick
                && (this.context.getRemainingTicks() > MIN_REMAINING_TICKS || currentTick - this.lastPlaceTick > OVERDUE_TICKS)
                && this.context.hasNearbyTileObject())
        {
            if (Inventory.isFull())
            {
                Item item = Inventory.getFirst(new int[] { 6883 });
                if (item == null)
                {
                    item = Inventory.getFirst(candidate -> candidate.hasAction(s -> strings[3].equals(s)));
                }

                if (item == null)
                {
                    return false;
                }

                item.interact(strings[0]);
            }

            TileObjects.getNearest(new int[] { 7, 43029 }).interact(strings[1]);
            return true;
        }

        if (currentTick + CANNON_DURATION_TICKS - 3 < this.lastPlaceTick)
        {
            Movement.walkTo(this.spot.getDefaultWorldPoint());
        }

        if (this.context.hasNearbyTileObject())
        {
            return false;
        }

        // Cannon base item
        if (!Inventory.contains(new int[] { 6 }))
        {
            return this.shouldAbort();
        }

        final Player player = Players.getLocal();
        final WorldPoint base = this.spot.getHomeWorldPoint();

        if (player.getWorldLocation().equals(base))
        {
            Inventory.getFirst(new int[] { 6 }).interact(strings[2]);
            this.lastPlaceTick = currentTick + CANNON_DURATION_TICKS;
            return true;
        }

        if (!player.isMoving())
        {
            Movement.walkTo(base);
        }

        return true;
    }

    private boolean shouldAbort()
    {
        return false;
    }

    private static String decodeXor(String encoded, final String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder out = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (final char c : encoded.toCharArray())
        {
            out.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(out);
    }

    private static String decryptDes(final String encoded, final String key)
    {
        try
        {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptWithDigestKey(final String encoded, final String key)
    {
        try
        {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
