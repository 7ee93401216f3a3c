/*
 * Wraps one NPC and classifies it against a single idle animation id that the static block fixes
 * once; a null NPC makes both checks false.
 */
package bandos.tasks;

import net.runelite.api.NPC;

public class NpcStatus {
    private final NPC npc;
    public static final int idleAnimation;
    private static int[] constants;
    static {
        initConstants();
        idleAnimation = constants[0];
    }
    public NpcStatus(NPC npc) {
        this.npc = npc;
    }

    /**
     * True for a dead NPC whatever its animation, or for a live one showing idleAnimation;
     * isAliveAndAnimating is its exact opposite only when the NPC is non-null.
     */
    public boolean isDeadOrIdle() {
        return isNotNull(npc) && (!isZero(npc.isDead() ? 1 : 0) || intsEqual(npc.getAnimation(), idleAnimation));
    }

    public boolean isAliveAndAnimating() {
        return isNotNull(npc) && isZero(npc.isDead() ? 1 : 0) && intsNotEqual(npc.getAnimation(), idleAnimation);
    }

    public NPC getNpc() { return npc; }

    private static boolean isZero(int v) { return v == 0; }
    private static boolean intsEqual(int a, int b) { return a == b; }
    private static boolean intsNotEqual(int a, int b) { return a != b; }
    private static boolean isNotNull(Object o) { return o != null; }

    private static void initConstants() {
        constants = new int[3];
        constants[0] = -(~0xe09 & 0x6e9b) & (~0x400 & 0x7ffd);
        constants[1] = " ".length();
        constants[2] = (4 ^ 0x5b) & ~(0xf8 ^ 0xa7);
    }
}
