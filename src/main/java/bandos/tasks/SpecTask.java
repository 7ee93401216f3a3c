/*
 * Arms the special attack when the player is in the zone, the boss is alive, the local player is
 * interacting with the tracked boss NPC, spec is not already armed and energy is at least 50.
 */
package bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;

@TaskDesc(name = "Using special attack", priority = 9)
public class SpecTask extends Task {
    private final NpcTracker state;

    @Inject
    public SpecTask(NpcTracker state) {
        this.state = state;
    }

    @Override
    public boolean run() {
        if (!state.isLocalPlayerInZone() || !state.isBossAlive()) {
            return false;
        }

        // getTarget is dereferenced only after isBossAlive has passed, and the NPCs are compared
        // by identity.
        if (Players.getLocal().getInteracting() != state.getTarget().getNpc()) {
            return false;
        }

        // Checking isSpecEnabled first stops the toggle from disarming a spec that is already
        // armed.
        if (Combat.isSpecEnabled() || Combat.getSpecEnergy() < 50) {
            return false;
        }

        Combat.toggleSpec();
        return true;
    }
}
