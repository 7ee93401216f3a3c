/*
 * Eats the food that ItemPicker finds, but only when the player's missing hitpoints are at least
 * that food's heal value. It returns true only when it eats.
 */
package bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;

@TaskDesc(name = "Eating food", priority = 30)
public class EatTask extends Task {
    private final ItemPicker food;

    @Inject
    public EatTask(ItemPicker food) {
        this.food = food;
    }

    @Override
    public boolean run() {
        Item item = food.findItem();
        if (item == null) {
            return false;
        }

        // Eat only when nothing of the heal is wasted
        if (food.valueByName.get(item.getName()) > Combat.getMissingHealth()) {
            return false;
        }

        item.interact("Eat");
        return true;
    }
}
