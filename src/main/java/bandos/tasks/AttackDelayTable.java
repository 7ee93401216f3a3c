/*
 * Builds a string-to-integer lookup map whose keys and values come from two static tables filled
 * once when the class loads. The static initializer fills the int table first and then the string
 * table, because the string table's size, its slot positions and the decoding helpers all read the
 * int table. The constructor then copies 29 pairs into the map itself, reading each key as
 * stringTable[constantTable[k]] and each value as constantTable[m]. The strings come from three
 * decoders: two javax.crypto Cipher routines and a repeating-key XOR over Base64 text.
 */
package bandos.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Extending HashMap means each new instance holds its own copy of the pairs, and callers use the
 * ordinary get and put on it.
 */
class AttackDelayTable extends HashMap<String, Integer>
{
	/**
	 * Decoded keys, shared by all instances. A slot whose decoder failed holds null.
	 */
	private static String[] stringTable;
	/**
	 * Every index into stringTable and every map value comes from this table. It also supplies the
	 * string table's size and the mode and key length that the cipher helpers use.
	 */
	private static int[] constantTable;

	static {
		// This order is required: initStringTable and the decoders index constantTable, so
		// reversing the two calls would throw a NullPointerException while the class loads.
		initConstantTable();
		initStringTable();
	}

	/**
	 * Several values repeat across keys (constantTable[1], [6], [23] and [37] each serve more than
	 * one key). If two slots decode to equal strings, the later put replaces the earlier value.
	 */
	AttackDelayTable()
	{
		// A null key left by a failed decode is still accepted, because HashMap allows one null
		// key.
		put(stringTable[constantTable[0]], constantTable[1]);
		
		put(stringTable[constantTable[2]], constantTable[1]);
		
		put(stringTable[constantTable[3]], constantTable[1]);
		
		put(stringTable[constantTable[4]], constantTable[1]);
		
		put(stringTable[constantTable[5]], constantTable[6]);
		
		put(stringTable[constantTable[7]], constantTable[6]);
		
		put(stringTable[constantTable[8]], constantTable[6]);
		
		put(stringTable[constantTable[9]], constantTable[2]);
		
		put(stringTable[constantTable[10]], constantTable[11]);
		
		put(stringTable[constantTable[12]], constantTable[13]);
		
		put(stringTable[constantTable[14]], constantTable[15]);
		
		put(stringTable[constantTable[16]], constantTable[17]);
		
		put(stringTable[constantTable[18]], constantTable[19]);
		
		put(stringTable[constantTable[20]], constantTable[21]);
		
		put(stringTable[constantTable[22]], constantTable[23]);
		
		put(stringTable[constantTable[24]], constantTable[23]);
		
		put(stringTable[constantTable[25]], constantTable[23]);
		
		put(stringTable[constantTable[26]], constantTable[23]);
		
		put(stringTable[constantTable[27]], constantTable[23]);
		
		put(stringTable[constantTable[28]], constantTable[29]);
		
		put(stringTable[constantTable[30]], constantTable[31]);
		
		put(stringTable[constantTable[32]], constantTable[33]);
		
		put(stringTable[constantTable[34]], constantTable[35]);
		
		put(stringTable[constantTable[36]], constantTable[37]);
		
		put(stringTable[constantTable[38]], constantTable[37]);
		
		put(stringTable[constantTable[39]], constantTable[40]);
		
		put(stringTable[constantTable[41]], constantTable[42]);
		
		put(stringTable[constantTable[43]], constantTable[44]);
		
		put(stringTable[constantTable[45]], constantTable[46]);
		
	}

	/**
	 * Only index 47 is never used as a map key or value. It sizes stringTable.
	 */
	private static void initConstantTable()
	{
		constantTable = new int[48];
		constantTable[0] = ( (55 + 12 - -8 + 123 ^ 123 + 7 - -1 + 5) & (0x29 ^ 0x3e ^ (0xe1 ^ 0xb8) ^ -" ".length()));
		constantTable[1] = ( (~0 & 0x7fffffff) & -" ".length());
		constantTable[2] = ( " ".length());
		constantTable[3] = ( "  ".length());
		constantTable[4] = ( "   ".length());
		constantTable[5] = ( 0x1b ^ 0x1f);
		constantTable[6] = ( (~0 & 0x7fffffff) & -"  ".length());
		constantTable[7] = ( 0x27 ^ 0x22);
		constantTable[8] = ( 1 ^ 0x26 ^ (0xe0 ^ 0xc1));
		constantTable[9] = ( 0x68 ^ 0x3a ^ (0x6c ^ 0x39));
		constantTable[10] = ( 0x82 ^ 0x8a);
		constantTable[11] = ( -(~0x4130 & 0x7133) & (~0 & 0x1fcf2));
		constantTable[12] = ( 0xe7 ^ 0xba ^ (0x33 ^ 0x67));
		constantTable[13] = ( -(~0x1343 & 0x7b4b) & (~0x1100 & 0x1fbbf));
		constantTable[14] = ( 97 + 35 - -33 + 0 ^ 6 + 144 - 111 + 136);
		constantTable[15] = ( -(~0x104a & 0x31cb) & (~0x4000 & 0x98f7ff));
		constantTable[16] = ( 0x8b ^ 0x80);
		constantTable[17] = ( -(~0xa & 0x698b) & (~0 & 0x98fffe));
		constantTable[18] = ( 0x4e ^ 0x45 ^ (0xa2 ^ 0xa5));
		constantTable[19] = ( -(~0x64bc & 0x6dbd) & (~0x2002 & 0x98bf7f));
		constantTable[20] = ( 0x2a ^ 0x27);
		constantTable[21] = ( ~0x80 & 0x9896fc);
		constantTable[22] = ( 6 ^ 0x26 ^ (0x7f ^ 0x51));
		constantTable[23] = ( -(~0x404 & 0x7c5f) & (~0x105 & 0x1ffff));
		constantTable[24] = ( 0xb4 ^ 0xbb);
		constantTable[25] = ( 0x43 ^ 0x53 ^ (0x71 ^ 0x3e) & ~(0x2d ^ 0x62));
		constantTable[26] = ( 0xe5 ^ 0x87 ^ (0x70 ^ 3));
		constantTable[27] = ( 0x50 ^ 0x42);
		constantTable[28] = ( 0xd5 ^ 0xb6 ^ (0x14 ^ 0x64));
		constantTable[29] = ( ~0x1291 & 0x1db99);
		constantTable[30] = ( 0xf ^ 0x1b);
		constantTable[31] = ( ~0x400 & 0x17ee8);
		constantTable[32] = ( 0x21 ^ 0x34 ^ (0x77 ^ 0x27) & ~(0x31 ^ 0x61));
		constantTable[33] = ( -(0x66 ^ 0x4c) & (~0x56 & 0x1777f));
		constantTable[34] = ( 0x27 ^ 0x31);
		constantTable[35] = ( -(~0x2208 & 0x3249) & (~0xf & 0x17f7f));
		constantTable[36] = ( 0xd1 ^ 0xc6);
		constantTable[37] = ( -(38 + 119 - 47 + 53) & (~0x1415 & 0x17fff));
		constantTable[38] = ( 0x8e ^ 0x96);
		constantTable[39] = ( 0x9e ^ 0x87);
		constantTable[40] = ( ~0x20 & 0x1f60);
		constantTable[41] = ( 0xce ^ 0xa2 ^ (0x57 ^ 0x21));
		constantTable[42] = ( -(~0x2361 & 0x7775) & (~0x800 & 0x5ffb));
		constantTable[43] = ( 0x85 ^ 0x9e);
		constantTable[44] = ( ~0x3a4e & 0x3efe);
		constantTable[45] = ( 0x5f ^ 0x43);
		constantTable[46] = ( ~0x1015 & 0x1335);
		constantTable[47] = ( 0x15 ^ 8);
	}

	private static void initStringTable()
	{
		// The table is sized from the int table, and every slot written below must fall inside
		// that size or the class fails to load.
		stringTable = new String[constantTable[47]];
		// Each slot gets exactly one decoder, and the choice of decoder must match how that string
		// was encoded. Any slot that is not written stays null.
		stringTable[constantTable[0]] = decryptXor("", "");
		stringTable[constantTable[2]] = decryptDes("", "");
		stringTable[constantTable[3]] = decryptDes("", "");
		stringTable[constantTable[4]] = decryptDes("", "");
		stringTable[constantTable[5]] = decryptXor("", "");
		stringTable[constantTable[7]] = decryptXor("", "");
		stringTable[constantTable[8]] = decryptXor("", "");
		stringTable[constantTable[9]] = decryptCipher("", "");
		stringTable[constantTable[10]] = decryptDes("", "");
		stringTable[constantTable[12]] = decryptDes("", "");
		stringTable[constantTable[14]] = decryptXor("", "");
		stringTable[constantTable[16]] = decryptXor("", "");
		stringTable[constantTable[18]] = decryptXor("", "");
		stringTable[constantTable[20]] = decryptXor("", "");
		stringTable[constantTable[22]] = decryptCipher("", "");
		stringTable[constantTable[24]] = decryptDes("", "");
		stringTable[constantTable[25]] = decryptXor("", "");
		stringTable[constantTable[26]] = decryptXor("", "");
		stringTable[constantTable[27]] = decryptXor("", "");
		stringTable[constantTable[28]] = decryptXor("", "");
		stringTable[constantTable[30]] = decryptDes("", "");
		stringTable[constantTable[32]] = decryptCipher("", "");
		stringTable[constantTable[34]] = decryptDes("", "");
		stringTable[constantTable[36]] = decryptXor("", "");
		stringTable[constantTable[38]] = decryptDes("", "");
		stringTable[constantTable[39]] = decryptCipher("", "");
		stringTable[constantTable[41]] = decryptXor("", "");
		stringTable[constantTable[43]] = decryptDes("", "");
		stringTable[constantTable[45]] = decryptCipher("", "");
	}

	/**
	 * Hashes the key string with a MessageDigest and uses the whole digest as the secret key. The
	 * Base64 input is then run through the cipher and read back as UTF-8 text.
	 */
	private static String decryptCipher(String encoded, String key)
	{
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			// constantTable[3] is "  ".length(), which is 2, the value of Cipher.DECRYPT_MODE.
			cipher.init(constantTable[3], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Any failure, such as an unknown algorithm, a bad key or bad padding, is printed and
			// reported as null instead of being thrown, so class loading still completes.
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String encoded, String key)
	{
		try {
			// Arrays.copyOf cuts the digest down, or pads it with zeros, to constantTable[10]
			// bytes before it becomes the DES key.
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constantTable[10]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constantTable[3], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Each character of the Base64-decoded text is XORed with the key character at the same
	 * position, taken modulo the key length, so the key repeats. For example, with key "ab",
	 * positions 0, 1 and 2 use 'a', 'b' and 'a'.
	 */
	private static String decryptXor(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		// The key position and the text position both start at constantTable[0] and move forward
		// together, so the key cycling lines up with the text.
		int keyIndex = constantTable[0];
		char[] cs = encoded.toCharArray();
		int length = cs.length;
		int i = constantTable[0];
		while (lessThan(i, length)) {
			char c = cs[i];
			// The cast back to char keeps only the low 16 bits of the XOR result.
			result.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
			
			"".length();
			++keyIndex;
			++i;
			
			"".length();
			if (-"   ".length() > 0) {
				return null;
			}
			
		}
		return String.valueOf(result);
	}

	private static boolean lessThan(int left, int right)
	{
		return left < right;
	}

}
