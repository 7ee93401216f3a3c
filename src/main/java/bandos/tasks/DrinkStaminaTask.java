package bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Drinking stamina dose", priority = 8)

public class DrinkStaminaTask extends Task
{
    private final NpcTracker context;
    private final RegionRoute route;
    private final TickTimer stamina;
    private final PotionSettings potionSettings;
    
    @Inject
    public DrinkStaminaTask(NpcTracker context, RegionRoute route, TickTimer stamina, PotionSettings potionSettings)
    {
        this.context = context;
        this.route = route;
        this.stamina = stamina;
        this.potionSettings = potionSettings;
    }

    @Override
    public boolean run()
    {
        if (!context.isInTargetRegion() ||
            !context.isLocalPlayerInZone())
        {
            return false;
        }

        if (!context.isBossAlive() ||
            route.getNextPoint() != null)
        {
            return false;
        }

        if (Movement.getRunEnergy() >= 30 || 
            Movement.isStaminaBoosted())
        {
            return false;
        }

        if (potionSettings.isBlocked())
        {
            return false;
        }

        Item stamDose = Inventory.getFirst(x -> x.getName().startsWith(strings[1]));

        if (Objects.isNull(stamDose) ||
            !stamina.isElapsed())
        {
            return false;
        }

        stamDose.interact(strings[0]);
        stamina.markStart();
        sleep(3);
        return true;
    }

    /*******************************
     * String initialization + decryption.
     ******************************/
    private static String[] strings;
    private static int[] ints;

    private static String decryptString(String cipherText, String secKey) {
        try {
            byte[] keyBytes = secKey.getBytes(StandardCharsets.UTF_8);
            MessageDigest sha = MessageDigest.getInstance("");
            keyBytes = sha.digest(keyBytes);
            SecretKeySpec key = new SecretKeySpec(keyBytes, "");
            
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[4], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        
        return null;
    }
    
    private static String decryptDes(String cipherText, String secKey) {
        try {
            byte[] keyBytes = secKey.getBytes(StandardCharsets.UTF_8);
            MessageDigest sha = MessageDigest.getInstance("");
            keyBytes = sha.digest(keyBytes);
            keyBytes = Arrays.copyOf(keyBytes, ints[5]);
            SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
            
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[4], key);

            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        
        return null;
    }

    static
    {
        ints = new int[6];
        ints[0] = 0;
        ints[1] = 30;
        ints[2] = 3;
        ints[3] = 1;
        ints[4] = 2;
        ints[5] = 8;

        strings = new String[ints[4]];
        strings[ints[0]] = decryptString("", "");
        strings[ints[3]] = decryptDes("", "");
    }

}
