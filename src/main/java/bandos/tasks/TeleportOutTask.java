package bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.bandos.SquireBandos;
import gg.normetro.bandos.SquireBandosConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;

@TaskDesc(name = "Teleporting out", priority = 100, blocking = true, register = true)

public class TeleportOutTask extends Task
{
    private final SquireBandos bandos;
    private final NpcTracker context;
    private final SquireBandosConfig config;

    private boolean teleportPending = false;
    
    @Inject
    public TeleportOutTask(NpcTracker context, SquireBandosConfig config, SquireBandos bandos)
    {
        this.context = context;
        this.config = config;
        this.bandos = bandos;
    }

    @Subscribe
    public void onChatMessage(ChatMessage evt)
    {
        if (evt.getType() != ChatMessageType.GAMEMESSAGE)
            return;

        if (evt.getMessage().contains(strings[4]))
        {
            teleportPending = true;
        }
    }
    
    @Override
    public boolean run() 
    {

        // Teleport out once no item with the required name prefix is left.
        teleportPending = teleportPending || !Inventory.contains(x -> x.getName().startsWith(strings[6]));

        if (Inventory.contains(x -> x.hasAction(action -> strings[5].equals(action)))) 
        {
            if (context.isBossAlive() && Combat.getCurrentHealth() < 60)
            {
                teleportPending = true;
            }
            else if (!context.isBossAlive() && Combat.getCurrentHealth() < 23)
            {
                teleportPending = true;
            }
        }

        if (teleportPending)
        {
            if (!context.isInTargetRegion())
            {
                bandos.forceStop();
            }
            else
            {
                teleportToAltarOrCannon();
            }
            
            return true;
        }

        return false;
    }

    private void teleportToHouse()
    {
        Item teleport = Inventory.getFirst(ints[6]);

        if (Objects.isNull(teleport))
        {
            Magic.cast(SpellBook.Standard.TELEPORT_TO_HOUSE);
        }
        else
        {
            teleport.interact(strings[3]);
        }
    }

    private void teleportToAltarOrCannon()
    {
        TileObject cannon = TileObjects.getNearest(ints[4]);

        if (config.pickupCannon() && context.isLocalPlayerInZone() && !Objects.isNull(cannon))
        {
            cannon.interact(strings[0]);
        }
        else if (config.altarTeleport())
        {
            TileObject obj = TileObjects.getNearest(strings[1]);
            
            if (Objects.isNull(obj))
            { 
                teleportToHouse(); 
            }
            else
            {
                obj.interact(strings[2]);
            }
        }
        else
        {
            teleportToHouse();
        }
    }

    /**************************************
     * String decryption.
     *************************************/
    private static String[] strings;
    private static int[] ints;

    static
    {
        ints = new int[12];
        ints[0] = 1;
        ints[1] = 0;
        ints[2] = 60;
        ints[3] = 23;
        ints[4] = 7;
        ints[5] = 2;
        ints[6] = 8013;
        ints[7] = 3;
        ints[8] = 4;
        ints[9] = 5;
        ints[10] = 6;
        ints[11] = 8;
    

        strings = new String[ints[4]];
        strings[ints[1]] = decryptDes("", "");
        strings[ints[0]] = xor("", "");
        strings[ints[5]] = decryptDes("", "");
        strings[ints[7]] = decryptDes("", "");
        strings[ints[8]] = xor("", "");
        strings[ints[9]] = decryptDes("", "");
        strings[ints[10]] = xor("", "");
    }

    private static String decryptDes(String cipherText, String secKey) {
        try {
            byte[] keyBytes = secKey.getBytes(StandardCharsets.UTF_8);
            MessageDigest sha = MessageDigest.getInstance("");
            keyBytes = sha.digest(keyBytes);
            keyBytes = Arrays.copyOf(keyBytes, ints[11]);
            SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
            
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[5], key);

            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        
        return null;
    }
    
    private static String xor(String encodedString, String key)
    {
        byte[] decodedString = Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8));
        encodedString = new String(decodedString, StandardCharsets.UTF_8);
        
        StringBuilder output = new StringBuilder();
        
        char[] keyCharArray = key.toCharArray();
        char[] encodedCharArray = encodedString.toCharArray();
        int keyIndex = ints[1];

        for (int i = ints[1], n = encodedCharArray.length; i < n; i++)
        {
            char encodedChar = encodedCharArray[i];
            char decoded = (char) (encodedChar ^ keyCharArray[keyIndex % keyCharArray.length]);
            output.append(decoded);
            keyIndex++;
        }
        
        return String.valueOf(output);
    }
}
