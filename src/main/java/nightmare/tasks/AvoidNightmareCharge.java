/*
 * Decides on each doTask call whether the player must step away from the Nightmare's charge, and
 * issues the move. doTask returns early when AreaManager reports a bounding area; otherwise it
 * acts only while the nearest Nightmare plays the charge animation. In that case it builds a box
 * from the Nightmare's local position through getSafeTile, stores it on the plugin, and picks a
 * destination outside that box. The destination comes from the arena, from a 13 by 13 patch around
 * the player, or from melee tiles of a shifted copy of the Nightmare's area found by
 * findNearestSafeTile. getDirection and getSafeTile share one position classification, walkToPoint
 * and moveTo turn the chosen tile into a movement order, and the static constants table must be
 * filled before the message table that indexes by it.
 */
package nightmare.tasks;

import com.google.common.collect.ImmutableSet;

import gg.normetro.client.plugins.fw.TaskDescriptor;
import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.GlobalCollisionMap;
import net.unethicalite.client.Static;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The priority expression evaluates to 0x7fffff9a, because the +10, -20 and +10 cancel out.
 */
@TaskDescriptor(
        name = "Avoiding Nightmares Charge",
        priority = 0x7fffff9a + 10 - 20 + 10,
        blocking = true
)
public class AvoidNightmareCharge extends NightmareBase {
    private static final Logger log;
    /**
     * Log lines indexed by values taken from constants: initMessages fills slots 0 to 6, and
     * doTask, findNearestSafeTile and moveTo read them.
     */
    private static String[] messages;
    /**
     * Shared lookup table for coordinates, offsets, the animation id, counts and array indices;
     * every method here reads it, so it must be filled before anything else runs.
     */
    private static int[] constants;

    static {
        // initConstants must run before initMessages, which sizes and indexes the message array
        // through constants; in the reverse order constants would still be null and class
        // initialisation would fail.
        initConstants();
        initMessages();
        log = LoggerFactory.getLogger(AvoidNightmareCharge.class);
    }

    /**
     * Entries 0 to 15 are the local coordinates, offsets and animation id compared in doTask,
     * getDirection and getSafeTile; entries 16 to 23 are small counts and indices, where 16, 19
     * and 20 come from string lengths and equal 1, 2 and 3.
     */
    private static void initConstants() {
        constants = new int[24];
        constants[0] = 1792;
        constants[1] = 6208;
        constants[2] = 7232;
        constants[3] = 2048;
        constants[4] = 0;
        constants[5] = 5312;
        constants[6] = 6336;
        constants[7] = 256;
        constants[8] = 64;
        constants[9] = 7104;
        constants[10] = 8128;
        constants[11] = 8000;
        constants[12] = 9024;
        constants[13] = 9152;
        constants[14] = 6080;
        constants[15] = 8609;
        constants[16] = " ".length();
        constants[17] = 5;
        constants[18] = 13;
        constants[19] = "  ".length();
        constants[20] = "   ".length();
        constants[21] = 4;
        constants[22] = 6;
        constants[23] = 7;
    }

    @Override
    public boolean doTask() {
        // The two points are the local positions (6208, 7104) and (7232, 7104) turned into world
        // points; if the player stands on either, or the Nightmare's centre or location matches
        // either, the dodge below is suppressed.
        final ImmutableSet<WorldPoint> centerPoints = ImmutableSet.of(
                WorldPoint.fromLocalInstance(client, new LocalPoint(constants[1], constants[9])),
                WorldPoint.fromLocalInstance(client, new LocalPoint(constants[2], constants[9])));
        // Entry 15 is compared with the Nightmare's current animation, and no other animation
        // leads to any movement here.
        final int chargeAnimation = constants[15];
        final NPC nightmare = SquireNightmarePlugin.findNearestNpc();
        final int animation = nightmare.getAnimation();
        // A bounding area from AreaManager takes precedence over the charge: the timer and both
        // stored areas are cleared and false is returned, even during a charge.
        if (isNotNull(AreaManager.getBoundingArea())) {
            plugin.setAreaResetTimer(constants[4]);
            plugin.pnmArea = null;
            plugin.setStoreChargeArea(null);
            return constants[4] != 0;
        }
        if (isEqual(animation, chargeAnimation)) {
            final WorldPoint playerPoint = SquireNightmarePlugin.getPlayerLocation();
            // isInArea takes an array of areas, so the Nightmare's area is wrapped in a
            // one-element array; entry 16 is 1 and entry 4 is 0.
            final WorldArea[] worldAreas = new WorldArea[constants[16]];
            worldAreas[constants[4]] = nightmare.getWorldArea();
            // Dodging is considered only when all four checks fail: the player is outside the
            // Nightmare's area and off both centre points, and neither the Nightmare's area centre
            // nor its location is a centre point.
            if (isZero(playerPoint.isInArea(worldAreas) ? 1 : 0)
                    && isZero(centerPoints.contains(SquireNightmarePlugin.getPlayerLocation()) ? 1 : 0)
                    && isZero(centerPoints.contains(nightmare.getWorldArea().getCenter()) ? 1 : 0)
                    && isZero(centerPoints.contains(nightmare.getWorldLocation()) ? 1 : 0)) {
                // If the Nightmare's area covers either centre point, no dodge is made: the timer
                // is set to 0 and false is returned before any area is stored.
                final Iterator<WorldPoint> iterator = centerPoints.iterator();
                while (isNonZero(iterator.hasNext() ? 1 : 0)) {
                    final WorldPoint centerPoint = iterator.next();
                    final WorldArea[] npcAreas = new WorldArea[constants[16]];
                    npcAreas[constants[4]] = nightmare.getWorldArea();
                    if (isNonZero(centerPoint.isInArea(npcAreas) ? 1 : 0)) {
                        log.debug(messages[constants[4]]);
                        plugin.setAreaResetTimer(constants[4]);
                        return constants[4] != 0;
                    }
                    "".length();
                    if ("  ".length() < "  ".length()) {
                        return ((0xbd ^ 0x9b) & ~(0x4f ^ 0x69) & 1) != 0;
                    }
                }
                Players.getLocal();
                Movement.getDestination();
                // The box is rebuilt from the Nightmare's current position, and the timer is set
                // to 5 only when it reads 0, so a nonzero timer is left unchanged by repeated
                // calls.
                final WorldArea safeArea = createSafeArea();
                if (isZero(plugin.getAreaResetTimer())) {
                    plugin.setAreaResetTimer(constants[17]);
                }
                // arenaArea supplies the candidate tiles for both the escape search and the
                // step-out search below.
                final WorldArea arenaArea = AreaManager.getArenaArea();
                // findNearestSafeTile checks this stored area first and returns null until it is
                // set here.
                plugin.setStoreChargeArea(safeArea);
                final int[] trackedIds = SquireNightmarePlugin.TOTEMS_DORMANT.stream().mapToInt(Integer::intValue).toArray();
                NPCs.getNearest(Players.getLocal().getWorldLocation(), trackedIds);
                // The branch depends on whether any NPC with an id in HUSKS is near: none leads to
                // the escape search, and a match leads to the stepping logic further down.
                final int[] presenceIds = SquireNightmarePlugin.HUSKS.stream().mapToInt(Integer::intValue).toArray();
                final NPC nearest = NPCs.getNearest(presenceIds);
                if (isNull(nearest)) {
                    WorldPoint escapePoint = null;
                    // With no such NPC, a player who is already outside the box does nothing and
                    // false is returned.
                    if (isZero(safeArea.contains(Players.getLocal().getWorldLocation()) ? 1 : 0)) {
                        return constants[4] != 0;
                    }
                    // The first choice is the arena tile nearest the player by
                    // distanceToHypotenuse among tiles that are not fully blocked in the collision
                    // map and that lie outside the box.
                    escapePoint = arenaArea.toWorldPointList().stream().filter(tile -> {
                        int keep;
                        // keep becomes 1 only when the check is false, so (keep & 1) keeps exactly
                        // the tiles that are not fully blocked; the other filters use the same
                        // pattern with safeArea.contains to keep tiles outside the box.
                        if (isZero(collisionMap.fullBlock(tile) ? 1 : 0)) {
                            keep = constants[16];
                            "".length();
                            if (null != null) {
                                return ((0xf4 ^ 0xa9) & ~(0xcf ^ 0x92) & 1) != 0;
                            }
                        }
                        else {
                            keep = constants[4];
                        }
                        return (keep & 1) != 0;
                    }).filter(tile -> {
                        int keep;
                        if (isZero(safeArea.contains(tile) ? 1 : 0)) {
                            keep = constants[16];
                            "".length();
                            if ((("  ".length() ^ (0xb3 ^ 0x90)) & (0x7f ^ 0x37 ^ (0x67 ^ 0xe) ^ -" ".length())) != 0) {
                                return ((0x2d ^ 3 ^ (0x99 ^ 0xb9))
                                        & (73 + 57 - 100 + 129 ^ 90 + 19 - -25 + 11 ^ -" ".length()) & 1) != 0;
                            }
                        }
                        else {
                            keep = constants[4];
                        }
                        return (keep & 1) != 0;
                    }).min(Comparator.comparingDouble(tile -> tile.distanceToHypotenuse(Players.getLocal().getWorldLocation()))).orElse(null);
                    if (isNull(escapePoint)) {
                        // Fallback: tiles of a 13 by 13 area built from the player's location,
                        // again outside the box and nearest the player, and here without the
                        // blocking check applied to arena tiles.
                        escapePoint = SquireNightmarePlugin.getPlayerLocation().toWorldArea(constants[18], constants[18]).toWorldPointList().stream().filter(tile -> {
                            int keep;
                            if (isZero(safeArea.contains(tile) ? 1 : 0)) {
                                keep = constants[16];
                                "".length();
                                if ("   ".length() == 0) {
                                    return ((0x32 ^ 0x79) & ~(0xeb ^ 0xa0) & 1) != 0;
                                }
                            }
                            else {
                                keep = constants[4];
                            }
                            return (keep & 1) != 0;
                        }).min(Comparator.comparingDouble(tile -> tile.distanceToHypotenuse(Players.getLocal().getWorldLocation()))).orElse(null);
                        // The fallback result is logged before the null check below, so a null
                        // result is logged too.
                        log.debug(messages[constants[19]], escapePoint);
                    }
                    // Both searches came up empty, so nothing is walked and false is returned.
                    if (isNull(escapePoint)) {
                        log.debug(messages[constants[20]]);
                        return constants[4] != 0;
                    }
                    // walkToPoint's result becomes doTask's result here, so an issued move returns
                    // true.
                    log.debug(messages[constants[21]], escapePoint, Players.getLocal().getWorldLocation());
                    return walkToPoint(escapePoint);
                }
                // With a matching NPC present, a player inside the box is sent to the nearest
                // arena tile outside it; if the stream finds none, walkToPoint receives null and
                // returns false.
                final WorldPoint worldLocation = Players.getLocal().getWorldLocation();
                final WorldArea[] playerAreas = new WorldArea[constants[16]];
                playerAreas[constants[4]] = safeArea;
                if (isNonZero(worldLocation.isInArea(playerAreas) ? 1 : 0)) {
                    return walkToPoint(arenaArea.toWorldPointList().parallelStream().filter(tile -> {
                        int keep;
                        if (isZero(safeArea.contains(tile) ? 1 : 0)) {
                            keep = constants[16];
                            "".length();
                            if (" ".length() <= 0) {
                                return ((0x40 ^ 0x58) & ~(0x52 ^ 0x4a) & 1) != 0;
                            }
                        }
                        else {
                            keep = constants[4];
                        }
                        return (keep & 1) != 0;
                    }).min(Comparator.comparingDouble(tile -> tile.distanceToHypotenuse(Players.getLocal().getWorldLocation()))).orElse(null));
                }
                // A player already outside the box instead walks to a melee tile of the
                // Nightmare's shifted area, as chosen by findNearestSafeTile.
                final WorldPoint safeTile = findNearestSafeTile();
                if (isNull(safeTile)) {
                    log.debug(messages[constants[16]]);
                    return constants[4] != 0;
                }
                // The move result is discarded here, and the method falls through to return false.
                walkToPoint(safeTile);
                "".length();
                "".length();
                if ("  ".length() == ((124 + 181 - 143 + 61 ^ 173 + 108 - 268 + 176)
                        & (0xea ^ 0xa8 ^ (0x66 ^ 0x46) ^ -" ".length()))) {
                    return ((0xce ^ 0x93 ^ (0x51 ^ 3)) & (0x54 ^ 0x6e ^ (0x6f ^ 0x5a) ^ -" ".length()) & 1) != 0;
                }
            }
        }
        // Reached when the animation does not match, when the centre checks suppress the dodge, or
        // after walking to a melee tile; only the two returns through walkToPoint above can give
        // true.
        return constants[4] != 0;
    }

    // Area spanned by the south-west and north-east corner tiles from getSafeTile
    private WorldArea createSafeArea() {
        // Both corners are recomputed from the nearest Nightmare's current local position on each
        // call, so the box follows where it stands at that moment.
        return new WorldArea(getSafeTile(constants[16] != 0), getSafeTile(constants[4] != 0));
    }

    /**
     * Returns null when doTask has stored no charge area yet, when getDirection finds no charge
     * start, or when no melee tile qualifies.
     */
    private WorldPoint findNearestSafeTile() {
        if (isNull(plugin.getStoreChargeArea())) {
            return null;
        }
        final WorldArea safeArea = createSafeArea();
        final int width = safeArea.getWidth();
        final int height = safeArea.getHeight();
        WorldArea landingArea = null;
        log.debug(messages[constants[22]], width, height);
        // getDirection classifies the same nearest-NPC position that createSafeArea used, so the
        // shift direction agrees with the box's orientation.
        final Direction direction = getDirection();
        if (isNull(direction)) {
            return null;
        }
        switch (direction) {
            case SOUTH: {
                // The Nightmare's area is shifted along the charge axis by the box size minus 5
                // tiles; for a box 19 tiles high a south result gives an offset of -(19 - 5) =
                // -14.
                final int offset = -(safeArea.getHeight() - constants[17]);
                landingArea = targetNpc.getWorldArea().dy(offset);
                "".length();
                if ("  ".length() < 0) {
                    return null;
                }
                break;
            }
            case NORTH: {
                // NORTH shifts by the same distance toward +y.
                final int offset = safeArea.getHeight() - constants[17];
                landingArea = targetNpc.getWorldArea().dy(offset);
                "".length();
                if (null != null) {
                    return null;
                }
                break;
            }
            case WEST: {
                // WEST and EAST use the box width instead and shift along x, WEST by a negative
                // offset and EAST by a positive one.
                final int offset = -(safeArea.getWidth() - constants[17]);
                landingArea = targetNpc.getWorldArea().dx(offset);
                "".length();
                if ((0xc ^ 9) == 0) {
                    return null;
                }
                break;
            }
            case EAST: {
                final int offset = safeArea.getWidth() - constants[17];
                landingArea = targetNpc.getWorldArea().dx(offset);
                break;
            }
            default:
                break;
        }
        targetNpc.getWorldArea().getCenter();
        // The shifted area is published on the plugin as pnmArea before the tile search, so it is
        // set even when no tile qualifies.
        plugin.pnmArea = landingArea;
        // Candidates are the melee tiles around the shifted area that lie outside the stored
        // charge area; the one nearest the player by distanceToHypotenuse wins, or null when none
        // remain.
        return landingArea.getMeleeTiles(client).stream().filter(tile -> {
            int keep;
            if (isZero(plugin.getStoreChargeArea().contains(tile) ? 1 : 0)) {
                keep = constants[16];
                "".length();
                if ((0x7b ^ 0x7f) < 0) {
                    return ((0x61 ^ 0) & ~(0x59 ^ 0x38) & 1) != 0;
                }
            }
            else {
                keep = constants[4];
            }
            return (keep & 1) != 0;
        }).min(Comparator.comparingDouble(tile -> tile.distanceToHypotenuse(Players.getLocal().getWorldLocation()))).orElse(null);
    }

    /**
     * Returns true once the move is logged; the only choice made is between setting the
     * destination directly and calling walkTo.
     */
    private boolean moveTo(final WorldPoint worldPoint, final WorldPoint worldPoint2) {
        log.debug(messages[constants[17]], worldPoint, worldPoint2);
        // The destination is set directly only when neither the player's tile nor the target is
        // fully blocked in the collision map; otherwise Movement.walkTo handles the route.
        if (isZero(collisionMap.fullBlock(worldPoint2) ? 1 : 0) && isZero(collisionMap.fullBlock(worldPoint) ? 1 : 0)) {
            Movement.setDestination(worldPoint2);
            return constants[16] != 0;
        }
        Movement.walkTo(worldPoint2);
        "".length();
        return constants[16] != 0;
    }

    /**
     * Returns false without moving when the target is null or there is no local player, so callers
     * can pass the result of an empty stream search straight in.
     */
    private boolean walkToPoint(final WorldPoint worldPoint) {
        if (isNull(worldPoint)) {
            return constants[4] != 0;
        }
        final Player local = Players.getLocal();
        if (isNull(local)) {
            return constants[4] != 0;
        }
        return moveTo(local.getWorldLocation(), worldPoint);
    }

    @Inject
    public AvoidNightmareCharge(final NightmareManager nightmareManager, final Client client, final SquireNightmareConfig squireNightmareConfig, final SquireNightmarePlugin squireNightmarePlugin, final AreaManager areaManager) {
        super(nightmareManager, client, squireNightmareConfig, squireNightmarePlugin, areaManager);
        // Combines the global collision map with local collisions; the arena filter in doTask and
        // moveTo read it.
        this.collisionMap = ((GlobalCollisionMap) Static.getGlobalCollisionMap()).withLocalCollisions();
    }

    /**
     * Maps the local point to its instance-template world point and back, then picks the non-null
     * instance copy nearest the player by 2D distance, or null when none is found.
     */
    public static WorldPoint toNearbyWorldPoint(final LocalPoint localPoint) {
        final WorldPoint fromLocalInstance = WorldPoint.fromLocalInstance(Static.getClient(), localPoint);
        return WorldPoint.toLocalInstance(Static.getClient(), fromLocalInstance).stream().filter(Objects::nonNull).min(Comparator.comparingInt(worldPoint -> worldPoint.distanceTo2D(Players.getLocal().getWorldLocation()))).orElse(null);
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    private static boolean notEquals(final int n, final int n2) {
        return n != n2;
    }

    /**
     * Base64-decodes s into UTF-8 text, then XORs each character with the key s2 repeated
     * cyclically; n and n2 advance together, so the key index is the character index modulo the
     * key length.
     */
    private static String decodeString(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = constants[4];
        final char[] charArray2 = s.toCharArray();
        final int length = charArray2.length;
        int n2 = constants[4];
        while (isLessThan(n2, length)) {
            final char c = charArray2[n2];
            sb.append((char) (c ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            ++n2;
            "".length();
            if (-"   ".length() >= 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    // Charge direction from the Nightmare's local position; null when it is not at a charge start
    public Direction getDirection() {
        Static.getClient();
        final LocalPoint localLocation = SquireNightmarePlugin.findNearestNpc().getLocalLocation();
        final int x = localLocation.getX();
        final int y = localLocation.getY();
        // offset is 1792 local units, or 2048 when x equals one of the centre-point x values, 6208
        // or 7232.
        int offset = constants[0];
        if (!notEquals(x, constants[1]) || isEqual(x, constants[2])) {
            offset = constants[3];
        }
        LocalPoint northEast = new LocalPoint(constants[4], constants[4]);
        LocalPoint northWest = new LocalPoint(constants[4], constants[4]);
        LocalPoint southWest = new LocalPoint(constants[4], constants[4]);
        LocalPoint southEast = new LocalPoint(constants[4], constants[4]);
        // Tests run in a fixed order: x of 5312 or 6336 gives WEST, x of 7104 or 8128 gives EAST,
        // then y of 8000, 8128, 9024 or 9152 gives NORTH, and y of 6080, 6208, 7104 or 7232 gives
        // SOUTH; any other position gives null, and because x is tested first, a point that
        // matches both an x and a y value is classified by x.
        if (notEquals(x, constants[5]) && !isEqual(x, constants[6])) {
            if (notEquals(x, constants[9]) && !isEqual(x, constants[10])) {
                if (notEquals(y, constants[11]) && notEquals(y, constants[10]) && notEquals(y, constants[12]) && !isEqual(y, constants[13])) {
                    if (notEquals(y, constants[14]) && notEquals(y, constants[1]) && notEquals(y, constants[9]) && !isEqual(y, constants[2])) {
                        return null;
                    }
                    northEast = new LocalPoint(x + constants[7] + constants[8], y + offset + constants[7] + constants[8]);
                    northWest = new LocalPoint(x - constants[7] - constants[8], y + offset + constants[7] + constants[8]);
                    southWest = new LocalPoint(x - constants[7] - constants[8], y - constants[7] - constants[8]);
                    southEast = new LocalPoint(x + constants[7] + constants[8], y - constants[7] - constants[8]);
                    return Direction.SOUTH;
                }
                northEast = new LocalPoint(x + constants[7] + constants[8], y + constants[7] + constants[8]);
                northWest = new LocalPoint(x - constants[7] - constants[8], y + constants[7] + constants[8]);
                southWest = new LocalPoint(x - constants[7] - constants[8], y - offset - constants[7] - constants[8]);
                southEast = new LocalPoint(x + constants[7] + constants[8], y - offset - constants[7] - constants[8]);
                return Direction.NORTH;
            }
            northEast = new LocalPoint(x + constants[7] + constants[8], y + constants[7] + constants[8]);
            northWest = new LocalPoint(x - offset - constants[7] - constants[8], y + constants[7] + constants[8]);
            southWest = new LocalPoint(x - offset - constants[7] - constants[8], y - constants[7] - constants[8]);
            southEast = new LocalPoint(x + constants[7] + constants[8], y - constants[7] - constants[8]);
            return Direction.EAST;
        }
        northEast = new LocalPoint(x + offset + constants[7] + constants[8], y + constants[7] + constants[8]);
        northWest = new LocalPoint(x - constants[7] - constants[8], y + constants[7] + constants[8]);
        southWest = new LocalPoint(x - constants[7] - constants[8], y - constants[7] - constants[8]);
        southEast = new LocalPoint(x + offset + constants[7] + constants[8], y - constants[7] - constants[8]);
        return Direction.WEST;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static String decryptAes(final String s, final String s2) {
        try {
            // The key is the digest of s2's UTF-8 bytes, and the cipher is initialised with mode
            // 2, which is Cipher.DECRYPT_MODE.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(constants[19], secretKeySpec);
            // The input arrives as Base64 text, and the decrypted bytes are read back as UTF-8.
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // South-west corner tile when southWestCorner is true, north-east corner tile otherwise
    public static WorldPoint getSafeTile(final boolean southWestCorner) {
        Static.getClient();
        final LocalPoint localLocation = SquireNightmarePlugin.findNearestNpc().getLocalLocation();
        final int x = localLocation.getX();
        final int y = localLocation.getY();
        // Uses the same classification as getDirection: each corner sits 256 + 64 = 320 local
        // units out from the NPC's position, and one side is extended further by offset.
        int offset = constants[0];
        if (!notEquals(x, constants[1]) || isEqual(x, constants[2])) {
            offset = constants[3];
        }
        LocalPoint northWest = new LocalPoint(constants[4], constants[4]);
        LocalPoint northEast = new LocalPoint(constants[4], constants[4]);
        LocalPoint southWest = new LocalPoint(constants[4], constants[4]);
        LocalPoint southEast = new LocalPoint(constants[4], constants[4]);
        // Example: x = 5312 with offset 1792 gives a south-west x of 5312 - 320 = 4992 and a
        // north-east x of 5312 + 1792 + 320 = 7424, with y spanning y - 320 to y + 320.
        if (notEquals(x, constants[5]) && !isEqual(x, constants[6])) {
            if (notEquals(x, constants[9]) && !isEqual(x, constants[10])) {
                if (notEquals(y, constants[11]) && notEquals(y, constants[10]) && notEquals(y, constants[12]) && !isEqual(y, constants[13])) {
                    // A position that matches none of the x or y values leaves both corners at
                    // local (0, 0), and the conversion below works on that point.
                    if (!notEquals(y, constants[14]) || !notEquals(y, constants[1]) || !notEquals(y, constants[9]) || isEqual(y, constants[2])) {
                        northEast = new LocalPoint(x + constants[7] + constants[8], y + offset + constants[7] + constants[8]);
                        northWest = new LocalPoint(x - constants[7] - constants[8], y + offset + constants[7] + constants[8]);
                        southWest = new LocalPoint(x - constants[7] - constants[8], y - constants[7] - constants[8]);
                        southEast = new LocalPoint(x + constants[7] + constants[8], y - constants[7] - constants[8]);
                    }
                }
                else {
                    northEast = new LocalPoint(x + constants[7] + constants[8], y + constants[7] + constants[8]);
                    northWest = new LocalPoint(x - constants[7] - constants[8], y + constants[7] + constants[8]);
                    southWest = new LocalPoint(x - constants[7] - constants[8], y - offset - constants[7] - constants[8]);
                    southEast = new LocalPoint(x + constants[7] + constants[8], y - offset - constants[7] - constants[8]);
                    "".length();
                    if ("   ".length() == 0) {
                        return null;
                    }
                }
            }
            else {
                northEast = new LocalPoint(x + constants[7] + constants[8], y + constants[7] + constants[8]);
                northWest = new LocalPoint(x - offset - constants[7] - constants[8], y + constants[7] + constants[8]);
                southWest = new LocalPoint(x - offset - constants[7] - constants[8], y - constants[7] - constants[8]);
                southEast = new LocalPoint(x + constants[7] + constants[8], y - constants[7] - constants[8]);
                "".length();
                if (null != null) {
                    return null;
                }
            }
        }
        else {
            northEast = new LocalPoint(x + offset + constants[7] + constants[8], y + constants[7] + constants[8]);
            northWest = new LocalPoint(x - constants[7] - constants[8], y + constants[7] + constants[8]);
            southWest = new LocalPoint(x - constants[7] - constants[8], y - constants[7] - constants[8]);
            southEast = new LocalPoint(x + offset + constants[7] + constants[8], y - constants[7] - constants[8]);
            "".length();
            if (null != null) {
                return null;
            }
        }
        if (isNonZero(southWestCorner ? 1 : 0)) {
            // The corner goes through toNearbyWorldPoint, so the result can be null when no
            // instance copy is found.
            return toNearbyWorldPoint(southWest);
        }
        return toNearbyWorldPoint(northEast);
    }

    /**
     * Fills seven message slots: indices 0, 1, 2 and 5 come from decodeString and indices 3, 4 and
     * 6 from decryptAes, which returns null on failure.
     */
    private static void initMessages() {
        messages = new String[constants[23]];
        messages[constants[4]] = decodeString("", "");
        messages[constants[16]] = decodeString("", "");
        messages[constants[19]] = decodeString("", "");
        messages[constants[20]] = decryptAes("", "");
        messages[constants[21]] = decryptAes("", "");
        messages[constants[17]] = decodeString("", "");
        messages[constants[22]] = decryptAes("", "");
    }
}
