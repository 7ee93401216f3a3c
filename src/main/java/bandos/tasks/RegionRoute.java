/*
 * Describes a fixed loop of nine tiles in one region, plus a home tile and a default start tile,
 * and maps each onto the nearest instanced copy on the player's plane. Points keep their insertion
 * order and each carries a flag. The player's position is matched against them to find where they
 * stand and which point comes next, wrapping back to the start after the last. All state is static
 * and built once in the static block.
 */
package bandos.tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

public class RegionRoute {
    /**
     * Has an entry for every route point, because addRoutePoint adds both together, so a route
     * point returned by findCurrentPoint always has a flag to unbox.
     */
    private static final HashMap<RegionPoint, Boolean> routeFlags;
    private static final RegionPoint homePoint;
    private static final RegionPoint defaultPoint;
    private static final List<RegionPoint> routePoints;
    public static final int routeAltIndex;
    public static final int routePlane;
    private static int[] intConstants;

    private static boolean intsEqual(int a, int b) { return a == b; }
    private static boolean isNonZero(int v) { return v != 0; }
    private static boolean isNotNull(Object o) { return o != null; }
    private static boolean isNull(Object o) { return o == null; }
    /**
     * Reference check; it works for defaultPoint because findCurrentPoint returns that same
     * instance.
     */
    private static boolean isSameObject(Object a, Object b) { return a == b; }
    private static boolean isNegative(int v) { return v < 0; }

    private static int compareFloats(float a, float b) {
        return a < b ? -1 : (a == b ? 0 : 1);
    }

    public boolean isCurrentFlagged() {
        RegionPoint current = findCurrentPoint();
        // Only a route point looks up its own flag; standing on the default tile or off the route
        // yields intConstants[2] != 0.
        if (isNotNull(current) && !isSameObject(current, defaultPoint)) {
            return routeFlags.get(current);
        }
        return intConstants[2] != 0;
    }

    public WorldPoint getDefaultWorldPoint() {
        return toWorldPoint(defaultPoint);
    }

    public WorldPoint getHomeWorldPoint() {
        return toWorldPoint(homePoint);
    }

    public WorldPoint getFirstWorldPoint() {
        return toWorldPoint(routePoints.get(intConstants[2]));
    }

    public static boolean isLocalAtDefault() {
        WorldPoint localPoint = Players.getLocal().getWorldLocation();
        WorldPoint defaultWorldPoint = toWorldPoint(defaultPoint);
        return localPoint.equals(defaultWorldPoint);
    }

    // Picks the instanced copy on the current plane that is closest to the player
    public static WorldPoint toWorldPoint(RegionPoint regionPoint) {
        Client client = Static.getClient();
        WorldPoint baseWorldPoint = regionPoint.toWorld();

        Collection<WorldPoint> allPoints = WorldPoint.toLocalInstance(client, baseWorldPoint);

        // Returns null when no copy lies on the current plane; callers compare with equals or skip
        // null, so an unresolved point simply never matches.
        return allPoints.stream()
                .filter(wp -> intsEqual(wp.getPlane(), client.getPlane()))
                .min(Comparator.comparingInt(wp -> wp.distanceTo(Players.getLocal())))
                .orElse(null);
    }

    public RegionPoint getNextPoint() {
        // From the default tile the route starts at the entry at index intConstants[2].
        if (isNonZero(isLocalAtDefault() ? 1 : 0)) {
            return routePoints.get(intConstants[2]);
        }
        RegionPoint current = findCurrentPoint();
        int idx = routePoints.indexOf(current);
        // intConstants[3] is minus one, the indexOf result for a point not in the list, which
        // includes null when the player is off the route.
        if (intsEqual(idx, intConstants[3])) {
            return null;
        }
        // Steps by intConstants[4], which is one, and wraps: with nine points, index 8 gives (8 +
        // 1) % 9 = 0.
        int nextIdx = (idx + intConstants[4]) % routePoints.size();
        return routePoints.get(nextIdx);
    }

    public RegionPoint findCurrentPoint() {
        WorldPoint playerPos = Players.getLocal().getWorldLocation();
        // Route points are tried in list order before the default tile, so the first match wins if
        // tiles coincide.
        for (RegionPoint rp : routePoints) {
            if (isNonZero(playerPos.equals(toWorldPoint(rp)) ? 1 : 0)) return rp;
        }
        if (isNonZero(playerPos.equals(toWorldPoint(defaultPoint)) ? 1 : 0)) {
            return defaultPoint;
        }
        return null;
    }

    /**
     * Same stepping as getNextPoint but from a given point and without the default-tile shortcut;
     * unknown or null points give null.
     */
    public RegionPoint getNextPointAfter(RegionPoint currentPoint) {
        int idx = routePoints.indexOf(currentPoint);
        if (intsEqual(idx, intConstants[3])) return null;
        int nextIdx = (idx + intConstants[4]) % routePoints.size();
        return routePoints.get(nextIdx);
    }

    public WorldPoint getNearestWorldPoint() {
        WorldPoint nearest = null;
        WorldPoint playerPos = Players.getLocal().getWorldLocation();
        for (RegionPoint rp : routePoints) {
            WorldPoint wp = toWorldPoint(rp);
            if (isNull(wp)) continue;
            if (isNull(nearest)) {
                nearest = wp;
                continue;
            }
            // Compares 2D straight-line distance; strict less-than keeps the earlier point on
            // ties, and null is returned if no point resolves.
            float currentDist = wp.distanceTo2DHypotenuse(playerPos);
            float nearestDist = nearest.distanceTo2DHypotenuse(playerPos);
            if (isNegative(compareFloats(currentDist, nearestDist))) {
                nearest = wp;
            }
        }
        return nearest;
    }

    /**
     * Region id shared by every RegionPoint built here; routeAltIndex holds the same entry.
     */
    public static int getRegionId() {
        return intConstants[0];
    }

    static {
        // Must run first: every static below reads intConstants, and both collections must exist
        // before addRoutePoint is called.
        initIntConstants();

        routePlane = intConstants[5];
        routeAltIndex = intConstants[0];

        homePoint = new RegionPoint(intConstants[6], intConstants[7], intConstants[1], getRegionId());
        defaultPoint = new RegionPoint(intConstants[8], intConstants[8], intConstants[1], getRegionId());

        routeFlags = new HashMap<>();
        routePoints = new ArrayList<>();

        // Nine points in route order; only the sixth takes its flag from intConstants[4], which is
        // one and so true, while the rest share intConstants[2].
        addRoutePoint(intConstants[9], intConstants[10], intConstants[2] != 0);
        addRoutePoint(intConstants[11], intConstants[12], intConstants[2] != 0);
        addRoutePoint(intConstants[8], intConstants[13], intConstants[2] != 0);
        addRoutePoint(intConstants[9], intConstants[12], intConstants[2] != 0);
        addRoutePoint(intConstants[10], intConstants[14], intConstants[2] != 0);
        addRoutePoint(intConstants[15], intConstants[16], intConstants[4] != 0);
        addRoutePoint(intConstants[8], intConstants[17], intConstants[2] != 0);
        addRoutePoint(intConstants[8], intConstants[18], intConstants[2] != 0);
        addRoutePoint(intConstants[8], intConstants[19], intConstants[2] != 0);
    }

    private static void initIntConstants() {
        intConstants = new int[20];
        intConstants[0] = -(~0x4034 & 0x53bd) & (~0x24 & 0x3fff);
        intConstants[1] = "  ".length();
        intConstants[2] = (0x3b ^ 0x60) & ~(0x71 ^ 0x2a);
        intConstants[3] = -" ".length();
        intConstants[4] = " ".length();
        intConstants[5] = -(~0x1626 & 0x7f6f) & (~0x80 & 0xfbdf);
        intConstants[6] = 131 + 98 - 149 + 82 ^ 44 + 92 - 116 + 133;
        intConstants[7] = 0x1b ^ 0x29;
        intConstants[8] = 0xb7 ^ 0x8e;
        intConstants[9] = 0xbd ^ 0x8e;
        intConstants[10] = 183 + 178 - 261 + 86 ^ 113 + 0 - 51 + 78;
        intConstants[11] = 0x13 ^ 0xd ^ (6 ^ 0x2f);
        intConstants[12] = 0x1b ^ 0x2b;
        intConstants[13] = 0x56 ^ 0x22 ^ (7 ^ 0x5f);
        intConstants[14] = 0x47 ^ 0x6d;
        intConstants[15] = 0x7a ^ 0x4b;
        intConstants[16] = 0x41 ^ 0x58 ^ (0x3b ^ 5);
        intConstants[17] = 0xfb ^ 0x95 ^ (0x52 ^ 0x13);
        intConstants[18] = 0x4c ^ 0x1b ^ (0xe5 ^ 0x86);
        intConstants[19] = 13 + 5 - -54 + 62 ^ 172 + 95 - 105 + 28;
    }

    private static void addRoutePoint(int x, int y, boolean flag) {
        // Every point uses plane intConstants[1] and the shared region id.
        RegionPoint rp = new RegionPoint(x, y, intConstants[1], getRegionId());
        routePoints.add(rp);
        routeFlags.put(rp, flag);
    }
}
