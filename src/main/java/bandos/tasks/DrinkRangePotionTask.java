package bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking range potion")
public class DrinkRangePotionTask extends Task
{
    private static final String[] strings;

    static
    {
        strings = new String[3];
        strings[0] = decodeXor("", "");
        strings[1] = decryptBlowfish("", "");
        strings[2] = decodeXor("", "");
    }

    private final NpcTracker context;

    @Inject
    public DrinkRangePotionTask(NpcTracker context)
    {
        this.context = context;
    }

    @Override
    public boolean run()
    {
        if (!this.context.isLocalPlayerInZone() || this.context.isTargetAliveAndAnimating())
        {
            return false;
        }

        if (this.context.getRemainingTicks() > 5)
        {
            return false;
        }

        Item potion = Inventory.getFirst(candidate ->
                candidate.getName().toLowerCase().contains(strings[1])
                        || candidate.getName().toLowerCase().contains(strings[2]));

        if (potion == null)
        {
            return false;
        }

        // Still boosted enough, no need to drink again
        if (Skills.getBoostedLevel(Skill.RANGED) - Skills.getLevel(Skill.RANGED) > 6)
        {
            return false;
        }

        potion.interact(strings[0]);
        return true;
    }

    private static String decryptBlowfish(final String encoded, final String key)
    {
        try
        {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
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
}
