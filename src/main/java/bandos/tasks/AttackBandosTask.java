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

import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Attacking bandos", priority = 10)

public class AttackBandosTask extends Task
{
    private final NpcTracker context;
    private final RegionRoute route;

    @Inject 
    public AttackBandosTask(NpcTracker context, RegionRoute route) 
    {
        this.context = context;
        this.route = route;
    }

    @Override
    public boolean run()
    {
        if (!context.isInTargetRegion() ||
            !context.isLocalPlayerInZone()) 
        {
            return false;
        }

        if (!context.isBossAlive())
        {
            return false;
        }

        // Enable run.
        if (!Movement.isRunEnabled())
        {
            Movement.toggleRun();
        }

        if (Objects.isNull(route.getNextPoint()))
        {
            return false;
        }
        else if (Objects.nonNull(Players.getLocal().getInteracting()))
        {
            return false;
        }
        
        context.getTarget().getNpc().interact(strings[0]);
        sleep(3);
        return true;
    }

    /**************************************
     * String initialization + decryption.
     *************************************/

    private static int[] ints;
    private static String[] strings;

    static
    {
        ints = new int[5];
        ints[0] = 0;
        ints[1] = 3;
        ints[2] = 1;
        ints[3] = 8;
        ints[4] = 2;

        strings = new String[ints[2]];
        strings[ints[0]] = decryptDes("", "");
    }

    private static String decryptDes(String cipherText, String secKey) {
        try {
            byte[] keyBytes = secKey.getBytes(StandardCharsets.UTF_8);
            MessageDigest sha = MessageDigest.getInstance("");
            keyBytes = sha.digest(keyBytes);
            keyBytes = Arrays.copyOf(keyBytes, ints[3]);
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
}
