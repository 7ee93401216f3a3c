/*
 * Maps three minion NPC ids to the attack animation they share, the protection prayer that blocks
 * each one and the projectile each fires. forNpc and forProjectile scan values() in declaration
 * order and return null when no constant matches, so callers must handle null.
 */
package bandos.tasks;

import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;

public enum AttackProfile {
    /**
     * All three share animation 6154, so the animation alone cannot tell them apart; the NPC id
     * has to be looked up through forNpc.
     */
    STEELWILL(2217, 6154, Prayer.PROTECT_FROM_MAGIC, 1203),
    /**
     * The projectile id -1 means no projectile, so forProjectile matches this constant only for a
     * projectile whose id is -1.
     */
    STRONGSACK(2216, 6154, Prayer.PROTECT_FROM_MELEE, -1),
    GRIMSPIKE(2218, 6154, Prayer.PROTECT_FROM_MISSILES, 1206);

    private final int id;
    private final int animationId;
    private final Prayer prayer;
    private final int projectileId;

    AttackProfile(int id, int animationId, Prayer prayer, int projectileId) {
        this.id = id;
        this.animationId = animationId;
        this.prayer = prayer;
        this.projectileId = projectileId;
    }

    public int getId() {
        return id;
    }

    public int getAnimationId() {
        return animationId;
    }

    public Prayer getPrayer() {
        return prayer;
    }

    public static AttackProfile forNpc(NPC npc) {
        for (AttackProfile profile : values()) {
            if (profile.id == npc.getId()) {
                return profile;
            }
        }
        return null;
    }

    public static AttackProfile forProjectile(Projectile projectile) {
        for (AttackProfile profile : values()) {
            if (profile.projectileId == projectile.getId()) {
                return profile;
            }
        }
        return null;
    }
}
