package nightmare.tasks;

import gg.normetro.client.plugins.fw.TaskDescriptor;
import gg.normetro.nightmare.SquireNightmareConfig;
import gg.normetro.nightmare.SquireNightmarePlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import lombok.extern.slf4j.Slf4j;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;

@TaskDescriptor(
    name = "Attacking SleepWalker",
    priority = Integer.MAX_VALUE,
    blocking = true,
    register = true
)
@Slf4j
public class SleepwalkerAttackTask  extends AbstractTotemTask {

    private static int[] constants;

    private static String[] strings;

    private Set<NPC> targetNpcs = new HashSet<>();

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned spawned) {

        Actor actor = spawned.getProjectile().getInteracting();

        if (actor instanceof NPC) {

            if (actor.getName()
                .toLowerCase()
                .contains(strings[constants[2]])) {

                targetNpcs.add((NPC)actor);
            }
        }
    }

    @Inject
    public SleepwalkerAttackTask(NightmareManager manager, Client client, SquireNightmareConfig config, SquireNightmarePlugin plugin, TotemGearChecker totemGearChecker, NightmareAssistant assistant) {
        super(manager, client, config, plugin, totemGearChecker, assistant);
    }

    @Override
    public boolean shouldAttack() {

        NPC npc = SquireNightmarePlugin.findNearestNpc();
        List<NPC> shrooms = NPCs.getAll(SquireNightmarePlugin.TOTEMS_CHARGED.stream().mapToInt(Integer::intValue).toArray());
        boolean ready;
        if (isNotNull(shrooms) && intsEqual(shrooms.size(), constants[0])) {
            ready = (constants[1] != 0);
        } else {
            ready = (constants[2] != 0);
        }
        if (intsEqual(npc.getAnimation(), constants[3])) {
            plugin.setWaiting((constants[2] != 0));
            return (constants[2] != 0);
        }
        if (isNonZero(ready ? 1 : 0) && isZero(plugin.isWaiting() ? 1 : 0)) {
            plugin.setWaiting((constants[1] != 0));
            plugin.setPhase(plugin.getPhase() + constants[1]);
            targetNpcs = new HashSet<>();
        }

        if (isZero(plugin.isWaiting() ? 1 : 0)) {
            return (constants[2] != 0);
        }

        boolean hasCoverNpc;
        NPC coverNpc = context.getNearestLiveNpc();
        if (isNotNull(coverNpc)) {
            hasCoverNpc = (constants[1] != 0);
        } else {
            hasCoverNpc = (constants[2] != 0);
        }

        if (isNonZero(hasCoverNpc ? 1 : 0)) {
            return (constants[2] != 0);
        }

        if (isNonZero(plugin.getSpawnCountdown())) {
            return (constants[2] != 0);
        }

        NPC target = context.getNearestNpcExcluding(targetNpcs);
        if (isNull(target) && isNonZero(targetNpcs.isEmpty() ? 1 : 0)) {

            WorldPoint point = SquireNightmarePlugin.findNearestRegionTile();

            if (isNonZero(point.equals(client.getLocalPlayer().getWorldLocation()) ? 1 : 0)) {
                return (constants[1] != 0);
            }

            if (isPositive(context.getShrooms().size())) {
                return (constants[1] != 0);
            }

            Movement.setDestination(point);

            return (constants[1] != 0);
        }

        if (intsEqual(targetNpcs.size(), constants[0])) {
            plugin.setWaiting((constants[2] != 0));
            return (constants[2] != 0);
        }

        return attack(target);
    }

    @Override
    public EquipmentSetup getEquipment() {
        return config.sleepwalkerGear().selected(EquipmentSetup.class);
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean intsEqual(int first, int second) {
        return first == second;
    }

    private static void initConstants() {
        constants = new int[6];
        SleepwalkerAttackTask.constants[0] = "  ".length() ^ (0x17 ^ 0x11);
        SleepwalkerAttackTask.constants[1] = " ".length();
        SleepwalkerAttackTask.constants[2] = (0x7c ^ 0x6f ^ "   ".length()) & (0xef ^ 0x9d ^ (0x18 ^ 0x7a) ^ -" ".length());
        SleepwalkerAttackTask.constants[3] = -(~0x6d58 & 0x7f7b) & (~0x4040 & 0x73fe);
        SleepwalkerAttackTask.constants[4] = 0xc9 ^ 0xc1;
        SleepwalkerAttackTask.constants[5] = "  ".length();
    }

    static {
        SleepwalkerAttackTask.initConstants();
        SleepwalkerAttackTask.initStrings();
    }

    private static void initStrings() {
        strings = new String[SleepwalkerAttackTask.constants[1]];
        SleepwalkerAttackTask.strings[SleepwalkerAttackTask.constants[2]] = SleepwalkerAttackTask.decryptString2("T2bBycEK8NJvOZMXXJNWbw==", "ghcPY");
    }

    // Decodes a Base64 DES ciphertext, keyed by the first bytes of the key's MD5 digest.
    private static String decryptString2(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), SleepwalkerAttackTask.constants[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(SleepwalkerAttackTask.constants[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
