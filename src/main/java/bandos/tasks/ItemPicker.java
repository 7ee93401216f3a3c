package bandos.tasks;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

public class ItemPicker {
    public final HashMap<String, Integer> valueByName = new ItemValueTable(this);

    public Item findItem() {
        List<Item> eligibleItems = Inventory.getAll(
                i -> valueByName.containsKey(i.getName()) && Combat.getMissingHealth() > 0
        );

        Comparator<Item> compareByAttractiveness = Comparator.comparingInt(i ->
                this.valueByName.get(i.getName()).intValue()
        );

        return eligibleItems.stream()
                .min(compareByAttractiveness)
                .orElse(null);
    }
}
