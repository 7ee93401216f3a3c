package bandos.tasks;

import com.google.inject.Singleton;

import net.unethicalite.client.Static;

@Singleton
public class TickTimer {
    private int lastStartTick;
    private int lastEndTick;

    private int getCurrentTick() {
        return Static.getClient().getTickCount();
    }

    public void markStart() {
        this.lastStartTick = getCurrentTick();
    }

    public void markEnd() {
        this.lastEndTick = getCurrentTick();
    }

    public boolean isElapsed() {
        int ticksSinceStart = getCurrentTick() - lastStartTick;
        return (getCurrentTick() - lastEndTick >= 4) && (ticksSinceStart == 0 || ticksSinceStart >= 4);
    }

    public boolean isExpired() {
        int tickDelta = getCurrentTick() - Math.max(lastStartTick, lastEndTick);
        return tickDelta >= 4;
    }
}
