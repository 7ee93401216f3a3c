package bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.bandos.SquireBandosConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.packets.WidgetPackets;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@TaskDesc(name = "Flicking prayers", priority = 25)
public class PrayerFlickTask extends Task {
    private static int[] constants;
    private final NpcTracker state;
    private final PrayerSwitchTracker resolver;
    private final SquireBandosConfig config;
    // -1 until the first tick on which the boss was engaged
    private int lastFlickTick = constants[0];

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static void initConstants() {
        constants = new int[4];
        constants[0] = ~0;
        constants[1] = 0 & ~1;
        constants[2] = 0 | 1;
        constants[3] = 20;
    }

    @Override
    public boolean run() {
        if (isZero(state.isLocalPlayerInZone() ? 1 : 0)) {
            return constants[1] != 0;
        }

        int currentTick = Static.getClient().getTickCount();

        Prayer prayer = resolver.predictPrayer(constants[1], state.isBossAlive());
        Prayer selected = resolver.predictPrayer(constants[2], state.isBossAlive());

        if (isNonZero(state.isBossAlive() ? 1 : 0)) {
            if (isZero(state.isBossEngaged() ? 1 : 0)) {
                selected = Prayer.PROTECT_FROM_MELEE;
            } else if (isNonZero(state.isBossEngaged() ? 1 : 0) && isEqual(lastFlickTick, constants[0])) {
                lastFlickTick = currentTick;
            } else if (isAtMost(currentTick - lastFlickTick, constants[3])) {
                // Keep melee protection for a while after the boss was first engaged
                selected = Prayer.PROTECT_FROM_MELEE;
            }
        }

        List<Prayer> prayers = new ArrayList<>(List.of(config.rangePrayer().getPrayers()));
        prayers.add(selected);

        // Turn the other prayer off if it is still on
        if (isNotNull(prayer) && isDifferent(prayer, selected)
                && isNonZero(Prayers.isEnabled(prayer) ? 1 : 0)) {
            WidgetPackets.widgetFirstOption(Widgets.get(prayer.getWidgetInfo()));
        }

        if (isNonZero(clickPrayers(prayers, constants[1] != 0) ? 1 : 0)) {
            sleep(constants[2]);
        }

        clickPrayers(prayers, constants[2] != 0);

        return constants[2] != 0;
    }

    private static boolean isDifferent(Object first, Object second) {
        return first != second;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isSame(Object first, Object second) {
        return first == second;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isAtMost(int value, int limit) {
        return value <= limit;
    }

    private static boolean isEqual(int first, int second) {
        return first == second;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    /*
     * Without active, prayers that are on get clicked off and the result tells whether any
     * prayer was off; with active, every prayer gets clicked.
     */
    private boolean clickPrayers(List<Prayer> prayers, boolean active) {
        boolean flicked = constants[1] != 0;
        for (Prayer prayer : prayers) {
            if (isSame(prayer, Prayer.PROTECT_ITEM)) {
                continue;
            }

            if (isZero(Prayers.isEnabled(prayer) ? 1 : 0) && !isNonZero(active ? 1 : 0)) {
                if (isZero(Prayers.isEnabled(prayer) ? 1 : 0)) {
                    flicked = constants[2] != 0;
                }
                continue;
            }

            // Flick away
            Widget widget = Widgets.get(prayer.getWidgetInfo());
            if (isNull(widget)) {
                continue;
            }
            WidgetPackets.widgetFirstOption(widget);
        }
        return flicked;
    }

    @Inject
    public PrayerFlickTask(NpcTracker state, PrayerSwitchTracker resolver, SquireBandosConfig config) {
        this.state = state;
        this.resolver = resolver;
        this.config = config;
    }
    static {
        initConstants();
    }
}
