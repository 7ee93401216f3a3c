/*
 * Casts high-level alchemy on the first inventory item whose name is in LootSelector.alchemyNames.
 * It only does so when the alch option is on, the player is in the tracked zone, the target is not
 * alive and animating, and no live NPC is nearby. run returns true only when it issued the cast
 * and false on every skip.
 */
package bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.bandos.SquireBandosConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Item;
import net.runelite.api.MenuAction;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;

@TaskDesc(
        name = "High alching",
        priority = 5,
        blocking = true
)
public class HighAlchTask extends Task {
    private final NpcTracker state;
    private final SquireBandosConfig config;

    public boolean run() {
        if (!this.config.alch()) {
            return (0 != 0);
        } else if (this.state.isLocalPlayerInZone() && !this.state.isTargetAliveAndAnimating() && !this.state.hasNearbyLiveNpc()) {
            Item item = Inventory.getFirst((e) -> {
                return LootSelector.alchemyNames.contains(e.getName());
            });

            if (null == item) {
                return (0 != 0);
            } else {
                // The spell is checked before casting, so the item stays untouched when the spell
                // cannot be cast.
                if (!SpellBook.Standard.HIGH_LEVEL_ALCHEMY.canCast()) {
                    return (0 != 0);
                } else {
                    Magic.cast(SpellBook.Standard.HIGH_LEVEL_ALCHEMY);
                    // After selecting the spell, the item is clicked as a widget target, passing
                    // its inventory slot and the inventory widget id.
                    item.interact(0, MenuAction.WIDGET_TARGET_ON_WIDGET.getId(), item.getSlot(), WidgetInfo.INVENTORY.getId());
                    return (0 | 1) != 0;
                }
            }
        } else {
            return (0 != 0);
        }
    }

    @Inject
    public HighAlchTask(final NpcTracker state, final SquireBandosConfig config) {
        this.state = state;
        this.config = config;
    }
}
