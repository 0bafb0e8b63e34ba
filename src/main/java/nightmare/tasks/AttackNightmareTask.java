package nightmare.tasks;

import gg.normetro.client.plugins.fw.TaskDescriptor;
import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.api.coords.WorldArea;
import net.unethicalite.api.coords.RectangularArea;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.GlobalCollisionMap;
import net.unethicalite.client.Static;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Decides each cycle whether to attack the main target NPC held in the shared AbstractTotemTask
 * state. shouldAttack first rejects assistant mode, then needs shouldSkipMove to return true,
 * which checks phase, position, object areas and spawn state against the plugin's nearest NPC.
 * Target id 11154 then attacks at once; otherwise isTargetAvailable adds totem, animation and id
 * checks. walkTo and walkToPoint turn a destination into movement, and equipment comes from the
 * selected bank loadout.
 */
@TaskDescriptor(
        name = "Attacking Nightmare",
        priority = 1
)
public class AttackNightmareTask extends AbstractTotemTask {
    private static final Logger logger = LoggerFactory.getLogger(AttackNightmareTask.class);
    /**
     * Decrypted once at class load and used as the debug format for the walk start and
     * destination; it is null if decryption fails.
     */
    private static final String LOG_MESSAGE = decrypt("eFytn4sCBnoPKy7VCV99LVQ0W+AoF5xc", "wkRot");

    protected final AreaManager zones;
    private final ItemManager itemManager;

    @Override
    public EquipmentSetup getEquipment() {
        return config.bankLoadout().selected(BankLoadout.class).getEquipmentSetup();
    }


    private boolean walkTo(WorldPoint start, WorldPoint dest) {
        logger.debug(LOG_MESSAGE, start, dest);

        // The global collision map, merged with local collisions, decides which movement call is
        // used.
        GlobalCollisionMap collisionMap = ((GlobalCollisionMap) Static.getGlobalCollisionMap()).withLocalCollisions();
        // If neither end tile is fully blocked, only the destination is set; otherwise
        // Movement.walkTo is left to find the route.
        if (!collisionMap.fullBlock(dest) && !collisionMap.fullBlock(start)) {
            Movement.setDestination(dest);
        } else {
            Movement.walkTo(dest);
        }
        // Reports success whichever movement call was made.
        return true;
    }

    /**
     * Returns true only when attacking may go ahead; every early return is a reason to hold back.
     */
    protected boolean shouldSkipMove() {
        NPC nightmare = SquireNightmarePlugin.findNearestNpc();
        if (nightmare == null) return false;

        // True while the player is walking with a destination set, which blocks precasting until
        // the walk ends.
        boolean moveWidgetFinished = Players.getLocal().isMoving() && Movement.getDestination() != null;
        // Precasting needs a phase other than 1, no walk in progress, the player outside the
        // plugin's pnm area, and either a phase of 0 or below or the player not standing inside
        // the nearest NPC's area.
        boolean shouldPrecast = plugin.getPhase() != 1 && !moveWidgetFinished && !plugin.getPnmArea().contains(Players.getLocal().getWorldLocation()) && (plugin.getPhase() <= 0 || !nightmare.getWorldArea().contains(Players.getLocal().getWorldLocation()));
        if (!shouldPrecast) return false;

        TileObject objectVisible = NightmareManager.getPathObject();
        RectangularArea boundingArea = AreaManager.getBoundingArea();
        Player local = Players.getLocal();
        // While the path object is visible, the player must be inside the bounding area to
        // continue.
        if (objectVisible != null && !boundingArea.contains(local.getWorldLocation())) {
            return false;
        }

        // Stop if we are inside one of the object areas
        List<WorldArea> badAreas = AreaManager.getObjectAreas();
        if (!badAreas.isEmpty()) {
            WorldPoint worldPoint = Players.getLocal().getWorldLocation();
            boolean inArea = badAreas.stream().anyMatch(area -> area.contains(worldPoint));
            if (inArea) return false;
        }

        // Any positive spawn-end countdown blocks; after that, the result rests only on whether a
        // spawn is active.
        if (plugin.getSpawnEndTimer() > 0) {
            return false;
        }

        return !plugin.isSpawnActive();
    }

    @Inject
    public AttackNightmareTask(NightmareManager manager, Client client, SquireNightmareConfig config, SquireNightmarePlugin plugin, NightmareAssistant assistant, AreaManager zones, TotemGearChecker gearChecker, ItemManager itemManager) {
        super(manager, client, config, plugin, gearChecker, assistant);
        this.zones = zones;
        this.itemManager = itemManager;
    }

    // Decodes an encrypted string constant
    private static String decrypt(String encrypted, String key) {
        try {
            // Unlike the DES helper, the full 16-byte MD5 digest is used as the Blowfish key.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Repeats the position and precast checks against targetNpc rather than the plugin's nearest
     * NPC. It also requires dormant totems, none of the three found flags set, a spawn-end timer
     * of exactly 0, and a target animation and id other than 8604 and 9422.
     */
    protected boolean isTargetAvailable() {

        TileObject objectVisible = NightmareManager.getPathObject();
        RectangularArea boundingArea = AreaManager.getBoundingArea();
        if (objectVisible != null && !boundingArea.contains(Players.getLocal().getWorldLocation())) {
            return false;
        }

        boolean moveWidgetFinished = Players.getLocal().isMoving() && Movement.getDestination() != null;
        // An empty object-area list makes anyMatch false, so no area blocks the attack.
        boolean inArea = AreaManager.getObjectAreas().stream().anyMatch(a -> a.contains(Players.getLocal().getWorldLocation()));
        boolean shouldPrecast = plugin.getPhase() != 1 && !moveWidgetFinished && !plugin.getPnmArea().contains(Players.getLocal().getWorldLocation()) && (plugin.getPhase() <= 0 || !targetNpc.getWorldArea().contains(Players.getLocal().getWorldLocation()));

        return (totemsDormant && !foundFirst && !foundSecond && !foundThird && plugin.getSpawnEndTimer() == 0 && shouldPrecast && !inArea && targetNpc.getAnimation() != 8604 && targetNpc.getId() != 9422);
    }


    /**
     * targetNpc is read without a null check once shouldSkipMove passes, so the inherited state
     * must hold a target by then.
     */
    @Override
    public boolean shouldAttack() {

        // Return if doing assistant mode
        if (config.assistantMode()) {
            return false;
        }

        if (!shouldSkipMove()) {
            return false;
        }

        // Id 11154 skips isTargetAvailable and attacks as soon as the earlier checks pass.
        if (targetNpc.getId() == 11154) {
            return attack(targetNpc);
        }

        if (isTargetAvailable()) {
            return attack(targetNpc);
        }

        return false;
    }

    /**
     * Returns false without moving when there is no local player; otherwise it walks from the
     * player's current tile.
     */
    private boolean walkToPoint(WorldPoint dest) {
        Player player = Players.getLocal();
        if (player == null) return false;
        return walkTo(player.getWorldLocation(), dest);
    }
}
