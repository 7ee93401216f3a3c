package bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.bandos.SquireBandosConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Equipping Bowfa")
public class EquipBowfaTask extends Task
{
	private final NpcTracker state;
	private final SquireBandosConfig config;
	
	@Inject
	public EquipBowfaTask(SquireBandosConfig config, NpcTracker state)
	{
		this.config = config;
		this.state = state;
	}

	@Override
	public boolean run()
	{
		if (!config.useBlowpipe()) {
			return false;
		}

		if (state.hasNearbyLiveNpc() && !state.isTargetAliveAndAnimating()) {
			return false;
		}

		Item bowfa = Inventory.getFirst(item -> item.getName().contains(strings[ints[1]]) || item.getName().contains(strings[ints[2]]));
		if (bowfa != null) {
			bowfa.interact(strings[ints[0]]);
			return true;
		}
		return false;
	}


	// Constant tables and decoders for the encoded strings
	private static boolean isZero(int i)
	{
		return i == 0;
	}

	private static void initIntArray()
	{
		ints = new int[5];
		ints[0] = (0x10 ^ 0x40) & ~(0xCD ^ 0x9D);
		ints[1] = -1 >>> 31;
		ints[2] = 1 + 1;
		ints[3] = 2 + 1 + 0 + 0;
		ints[4] = 6 * 2 * 2 - 16;
	}

	private static boolean isNonZero(int i)
	{
		return i != 0;
	}

	private static boolean isNotNull(Object o)
	{
		return o != null;
	}

	private static String decryptDes(String str, String key)
	{
		try {
			MessageDigest sha = MessageDigest.getInstance("");
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(sha.digest(key.getBytes(StandardCharsets.UTF_8)), ints[4]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(ints[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String decryptAes(String str, String key)
	{
		try {
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(ints[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String decodeXor(String str, String key)
	{
		str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		for (int i = ints[0], j = ints[0]; isLessThan(i, str.toCharArray().length); ++i, j++) {
			sb.append((char)(str.toCharArray()[i] ^ keyChars[j % keyChars.length]));
		}
		return String.valueOf(sb);
	}

	private static boolean isLessThan(int i1, int i2)
	{
		return i1 < i2;
	}

	private static void initStringArray()
	{
		strings = new String[ints[3]];
		strings[ints[0]] = decryptDes("", "");
		strings[ints[1]] = decryptAes("", "");
		strings[ints[2]] = decodeXor("", "");
	}

	private static String[] strings = null;

	private static int[] ints = null;

	static {
		initIntArray();
		initStringArray();
	}
}
