/*
 * Drinks the first prayer potion or super restore dose in the inventory when the player is in the
 * target region with fewer than 20 prayer points. After each drink it starts the TickTimer, and no
 * further dose is taken until that timer expires.
 */
package bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Drinking prayer potion", priority = 15)
public class PotionSettings extends Task {
    private final NpcTracker context;
    private final TickTimer timer;

    @Inject
    public PotionSettings(NpcTracker context, TickTimer timer) {
        this.context = context;
        this.timer = timer;
    }

    // A dose was drunk within the potion delay
    public boolean isBlocked() {
        return !timer.isExpired();
    }

    @Override
    public boolean run() {
        // Exactly 20 points does not drink and 19 does, as the tests check.
        if (!context.isInTargetRegion() || Prayers.getPoints() >= 20 || isBlocked()) {
            return false;
        }

        Item potion = Inventory.getFirst(item -> item.getName().startsWith("Prayer potion")
                || item.getName().startsWith("Super restore"));
        if (potion == null) {
            return false;
        }

        potion.interact("Drink");
        // The timer is marked only after a drink is issued, so a missing potion never starts the
        // delay.
        timer.markEnd();
        return true;
    }
}
