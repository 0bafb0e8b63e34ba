package nightmare.tasks;

import gg.normetro.client.plugins.fw.TaskDescriptor;
import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.Hitsplat;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.FakeXpDrop;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.coords.RectangularArea;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDescriptor(
        name = "Attacking Totem",
        priority = 1,
        register = true
)
public class AttackingTotemTask extends AbstractTotemTask {
    private static final Logger log = LoggerFactory.getLogger(AttackingTotemTask.class);
    private final AreaManager totemAreas;
    private static int[] intConstants;
    private final int hitThreshold = intConstants[0];
    private static String[] stringConstants;

    static {
        initIntConstants();
        initStringConstants();
    }

    private static boolean isLessOrEqual(int a, int b) {
        return a <= b;
    }

    private static void initIntConstants() {
        intConstants = new int[9];
        intConstants[0] = 200;
        intConstants[1] = 0;
        intConstants[2] = 1;
        intConstants[3] = 9;
        intConstants[4] = 2;
        intConstants[5] = 25;
        intConstants[6] = 3;
        intConstants[7] = 4;
        intConstants[8] = 8;
    }

    private static boolean isSameRef(Object actual, Object expected) {
        return actual == expected;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isEqual(int actual, int expected) {
        return actual == expected;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static String decryptDes(String hash, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyBytes = md.digest(key.getBytes(StandardCharsets.UTF_8));
            keyBytes = Arrays.copyOf(keyBytes, intConstants[8]);
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[4], secretKey);
            byte[] decoded = Base64.getDecoder().decode(hash.getBytes(StandardCharsets.UTF_8));
            String decrypted = new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
            return decrypted;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    private boolean isReachable(NPC npc) {
        List<WorldArea> objectAreas = AreaManager.getObjectAreas();
        if (isNonZero(objectAreas.isEmpty() ? 1 : 0)) {
            return intConstants[2] != 0;
        } else {
            WorldPoint npcWorldPoint = npc.getWorldLocation();
            WorldPoint playerWorldPoint = Players.getLocal().getWorldLocation();
            if (isNonZero(objectAreas.stream().anyMatch(area -> {
                return area.contains(playerWorldPoint);
            }) ? 1 : 0)) {
                return intConstants[1] != 0;
            } else {
                if (isLessOrEqual(playerWorldPoint.distanceTo(npcWorldPoint), intConstants[3])) {
                    return intConstants[2] != 0;
                } else {
                    // The path to the totem must not cross any of the object areas
                    List<WorldPoint> path = Movement.getPath(npcWorldPoint);
                    return path.stream().noneMatch(point -> {
                        return objectAreas.stream().anyMatch(area -> {
                            return area.contains(point);
                        });
                    });
                }
            }
        }
    }

    private static String xorDecode(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[1];
        char[] inputChars = input.toCharArray();
        int inputLength = inputChars.length;
        for (int i = intConstants[1]; isLess(i, inputLength); ++i) {
            char inputChar = inputChars[i];
            result.append((char) (inputChar ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }

        return String.valueOf(result);
    }

    private static boolean isNotEqual(int actual, int expected) {
        return actual != expected;
    }

    @Inject
    public AttackingTotemTask(NightmareManager context, Client client, SquireNightmareConfig config, SquireNightmarePlugin plugin, NightmareAssistant attackDecider, AreaManager totemAreas, TotemGearChecker gearTactics) {
        super(context, client, config, plugin, gearTactics, attackDecider);
        this.totemAreas = totemAreas;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[7]];
        stringConstants[intConstants[1]] = xorDecode("", "");
        stringConstants[intConstants[2]] = decryptDesLegacy("", "");
        stringConstants[intConstants[4]] = decryptDes("", "");
        stringConstants[intConstants[6]] = xorDecode("", "");
    }

    private static boolean isNegative(int value) {
        return value < 0;
    }

    @Subscribe
    public void onHitsplatApplied(HitsplatApplied event) {
        Hitsplat hitsplat = event.getHitsplat();
        Map<Integer, Integer> map = this.plugin.getTotemCharges();
        if (isNull(event.getActor())) {
            return;
        }
        if (isZero(SquireNightmarePlugin.TOTEMS_READY.contains(event.getActor().getId()) ? 1 : 0)) {
            return;
        }
        if (isZero(hitsplat.isMine() ? 1 : 0)) {
            if (isNonZero(SquireNightmarePlugin.TOTEMS_READY.contains(event.getActor().getId()) ? 1 : 0)) {
                if (isEqual(event.getHitsplat().getHitsplatType(), intConstants[5])) {
                    int id = event.getActor().getId();
                    if (isNonZero(map.containsKey(id) ? 1 : 0)) {
                        Integer newValue = map.get(id) - hitsplat.getAmount();
                        if (isNegative(newValue)) {
                            newValue = intConstants[1];
                        }

                        map.put(id, newValue);
                    }

                }
            }
        }
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    @Override
    public EquipmentSetup getEquipment() {
        return this.config.totemGear().selected(EquipmentSetup.class);
    }

    @Override
    public boolean shouldAttack() {
        if (isNonZero(this.config.assistantMode() ? 1 : 0)) {
            return intConstants[1] != 0;
        }
        Player player = Players.getLocal();
        Movement.getDestination();
        int[] totemIds = SquireNightmarePlugin.TOTEMS_READY.stream().mapToInt(Integer::intValue).toArray();
        NPC nearestTotem = NPCs.getAll(totemIds).stream().filter((npc) -> {
            int result;
            if (isZero(npc.isDead() ? 1 : 0)) {
                result = intConstants[2];
            } else {
                result = intConstants[1];
            }
            return (result & 1) != 0;
        }).min(Comparator.comparingInt((npc) -> {
            return Players.getLocal().getWorldLocation().distanceTo(npc.getWorldLocation());
        })).orElse(null);
        if (isNull(nearestTotem)) {
            // No live totems left: reset the tracked charges
            this.plugin.setTotemCharges(new TotemHitCounter(this));
            return intConstants[1] != 0;
        } else {
            NPC totem = NPCs.getAll(totemIds).stream().filter((npc) -> {
                int result;
                if (isLess(this.plugin.totemCharges.get(npc.getId()), this.hitThreshold)) {
                    result = intConstants[2];
                } else {
                    result = intConstants[1];
                }
                return (result & 1) != 0;
            }).filter((npc) -> {
                int result;
                if (isNonZero(this.isPathClear(npc) ? 1 : 0) && isNonZero(this.isReachable(npc) ? 1 : 0)) {
                    result = intConstants[2];
                } else {
                    result = intConstants[1];
                }
                return (result & 1) != 0;
            }).filter((npc) -> {
                int result;
                if (isZero(npc.isDead() ? 1 : 0)) {
                    String[] actions = new String[intConstants[2]];
                    actions[intConstants[1]] = stringConstants[intConstants[6]];
                    if (isNonZero(npc.hasAction(actions) ? 1 : 0)) {
                        result = intConstants[2];
                        return (result & 1) != 0;
                    }
                }

                result = intConstants[1];
                return (result & 1) != 0;
            }).min(Comparator.comparingInt((npc) -> {
                return npc.getWorldLocation().distanceTo(player.getWorldLocation());
            })).orElse(null);
            int liveAltNpcFound;
            if (isNotNull(this.context.getNearestLiveNpcAlt())) {
                liveAltNpcFound = intConstants[2];
            } else {
                liveAltNpcFound = intConstants[1];
            }

            if (isNonZero(liveAltNpcFound)) {
                return intConstants[1] != 0;
            } else {
                int liveNpcFound;
                if (isNotNull(this.context.getNearestLiveNpc())) {
                    liveNpcFound = intConstants[2];
                } else {
                    liveNpcFound = intConstants[1];
                }

                if (isNonZero(liveNpcFound)) {
                    return intConstants[1] != 0;
                } else {
                    int npcFound;
                    if (isNotNull(this.context.getNearestNpc())) {
                        npcFound = intConstants[2];
                    } else {
                        npcFound = intConstants[1];
                    }

                    if (isNonZero(npcFound)) {
                        return intConstants[1] != 0;
                    } else {
                        RectangularArea boundingArea = AreaManager.getBoundingArea();
                        if (isNotNull(boundingArea)) {
                            if (isZero(boundingArea.contains(player.getWorldLocation()) ? 1 : 0)) {
                                log.debug(stringConstants[intConstants[1]]);
                                return intConstants[1] != 0;
                            }
                        }

                        if (isNotNull(this.plugin.getStoreChargeArea())) {
                            if (isNonZero(this.plugin.getStoreChargeArea().contains(player.getWorldLocation()) ? 1 : 0)) {
                                return intConstants[1] != 0;
                            }
                        }

                        int moving;
                        if ((isNonZero(player.isMoving() ? 1 : 0)) && isNotNull(Movement.getDestination())) {
                            moving = intConstants[2];
                        } else {
                            moving = intConstants[1];
                        }

                        boolean movingToDestination = moving != 0;
                        if (isNotEqual(this.plugin.getPhase(), intConstants[2]) && (isZero((movingToDestination ? 1 : 0))) && isZero(this.plugin.getPnmArea().contains(Players.getLocal().getWorldLocation()) ? 1 : 0)) {
                            if (!isPositive(this.plugin.getPhase()) || !isNonZero(this.targetNpc.getWorldArea().contains(Players.getLocal().getWorldLocation()) ? 1 : 0)) {
                                if (isNotNull(totem)) {
                                    if (!isZero(SquireNightmarePlugin.TOTEMS_READY.contains(totem.getId()) ? 1 : 0)) {
                                        return this.attack(totem);
                                    }

                                    return intConstants[1] != 0;
                                }

                                return intConstants[1] != 0;
                            }

                            return intConstants[1] != 0;
                        } else {
                            return intConstants[1] != 0;
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public void onFakeXpDrop(FakeXpDrop event) {
        Actor actor = Players.getLocal().getInteracting();
        if (isNonZero(actor instanceof NPC ? 1 : 0)) {
            if (isNotNull(actor.getName())) {
                if (isNonZero(actor.getName().toLowerCase().contains(stringConstants[intConstants[4]]) ? 1 : 0)) {
                    NPC npc = (NPC) actor;
                    if (isSameRef(event.getSkill(), Skill.HITPOINTS)) {
                        // Estimate the damage dealt from the hitpoints experience gained
                        long modifiedXp = Math.round(Math.ceil(event.getXp() * 0.75D) * 2.0D);
                        modifiedXp = Math.max(modifiedXp, 1L);
                        Map<Integer, Integer> map = this.plugin.getTotemCharges();
                        int totalDamage = (int) (map.getOrDefault(npc.getId(), intConstants[1]) + modifiedXp);
                        map.put(npc.getId(), totalDamage);
                    }

                }
            }
        }
    }

    private static String decryptDesLegacy(String secretKey, String salt) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyBytes = md.digest(salt.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey2 = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[4], secretKey2);
            byte[] decoded = Base64.getDecoder().decode(secretKey.getBytes(StandardCharsets.UTF_8));
            String decrypted = new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
            return decrypted;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    private boolean isPathClear(NPC npc) {
        if (isZero(this.plugin.getAreaResetTimer())) {
            return intConstants[2] != 0;
        } else {
            Player player = Players.getLocal();
            WorldPoint npcWorldPoint = npc.getWorldLocation();
            WorldPoint playerWorldPoint = player.getWorldLocation();
            WorldArea worldArea = this.plugin.getStoreChargeArea();
            if (isLessOrEqual(playerWorldPoint.distanceTo(npcWorldPoint), intConstants[3])) {
                return intConstants[2] != 0;
            } else {
                if (isNull(worldArea)) {
                    log.debug(stringConstants[intConstants[2]]);
                    return intConstants[1] != 0;
                } else {
                    List<WorldPoint> path = Movement.getPath(npc.getWorldLocation());
                    boolean noneMatch = path.stream().noneMatch((point) -> {
                        return worldArea.contains(point);
                    });
                    playerWorldPoint.distanceTo(npcWorldPoint);
                    return noneMatch;
                }
            }
        }
    }
}
