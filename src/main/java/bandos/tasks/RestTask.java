/*
 * Turns run off when the config asks for it, the player is in the boss zone, the boss is not alive
 * and run is on. toggleRun flips the current state, so the isRunEnabled check keeps this task from
 * switching run back on.
 */
package bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.bandos.SquireBandosConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Resting")
public class RestTask extends Task {
    private final NpcTracker state;
    private final SquireBandosConfig config;

    @Inject
    public RestTask(NpcTracker state, SquireBandosConfig config) {
        this.state = state;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (!config.turnOffRun() || !state.isLocalPlayerInZone()) {
            return false;
        }

        if (state.isBossAlive() || !Movement.isRunEnabled()) {
            return false;
        }

        // Run energy comes back while walking between kills
        Movement.toggleRun();
        return true;
    }
}
