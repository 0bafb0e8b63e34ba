package gg.normetro.nightmare;

import com.google.inject.Provides;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.client.util.Log;
import gg.normetro.nightmare.overlay.NightmareInfoBox;

import nightmare.tasks.BankingTask;
import nightmare.tasks.EmergencyTeleportTask;
import nightmare.tasks.CollectItemsTask;
import nightmare.tasks.RetrieveTeleportTask;
import nightmare.tasks.SetFireSpellTask;
import nightmare.tasks.DisturbNightmareTask;
import nightmare.tasks.DropEmptyVialTask;
import nightmare.tasks.PrayFlickingTask;
import nightmare.tasks.AttackHuskTask;
import nightmare.tasks.AttackNightmareTask;
import nightmare.tasks.AttackParasiteTask;
import nightmare.tasks.SleepwalkerAttackTask;
import nightmare.tasks.AttackingTotemTask;
import nightmare.tasks.SpecialAttackTask;
import nightmare.tasks.CleansingParasiteTask;
import nightmare.tasks.DrinkingBoostTask;
import nightmare.tasks.EatingTask;
import nightmare.tasks.RestorePrayerTask;
import nightmare.tasks.ImbuedHeartTask;
import nightmare.tasks.AvoidNightmareCharge;
import nightmare.tasks.FlowerAvoidanceTask;
import nightmare.tasks.StringLookupMap;
import nightmare.tasks.ProjectileAvoidanceTask;
import nightmare.tasks.SporeAvoidanceTask;
import nightmare.tasks.LootingTask;
import nightmare.tasks.EnteringPnmTask;
import nightmare.tasks.HopBeforeEntryTask;
import nightmare.tasks.WalkToNightmareTask;
import nightmare.tasks.TotemChargesOnStart;
import nightmare.tasks.TotemChargesOnStop;
import nightmare.tasks.TotemChargesOnStateReset;
import nightmare.tasks.TotemChargesOnKill;
import nightmare.tasks.TotemChargesOnDeath;
import nightmare.tasks.TotemChargesOnReset;
import nightmare.tasks.TaskState;
import nightmare.tasks.NightmareOverlay;
import nightmare.tasks.PreventLogoutTask;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ActorDeath;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.runepouch.RunePouchSetup;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.client.Static;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@PluginDescriptor(
        name = "Squire Phosani Nightmare",
        enabledByDefault = false
)
public class SquireNightmarePlugin extends SquirePlugin {
    // NPC ids that classifyNpc maps to 1
    private static final int PHOSANI_9416;
    private static final int PHOSANI_9417;
    private static final int PHOSANI_9418;
    private static final int PHOSANI_9419;
    private static final int PHOSANI_9420;
    private static final int PHOSANI_9421;
    private static final int PHOSANI_9422;
    private static final int PHOSANI_9423;
    private static final int PHOSANI_9424;
    private static final int PHOSANI_11153;
    private static final int PHOSANI_11154;
    private static final int PHOSANI_11155;
    // NPC ids that classifyNpc maps to 0
    private static final int NIGHTMARE_9425;
    private static final int NIGHTMARE_9426;
    private static final int NIGHTMARE_9427;
    private static final int NIGHTMARE_9428;
    private static final int NIGHTMARE_9429;
    private static final int NIGHTMARE_9430;
    private static final int NIGHTMARE_9431;
    private static final int NIGHTMARE_9432;
    private static final int NIGHTMARE_9433;

    public static final int PHOSANI_NPC_ID;
    public static final int PHOSANI_NPC_ALT_ID;
    public static final int MAGIC_HUSK_ID;
    public static final int PARASITE_ID;
    public static final int DEATH_CHARGE_ANIMATION;
    public static final int DEATH_CHARGE_RESET_ANIMATION;
    public static final int ATTACK_ANIMATION_1;
    public static final int ATTACK_ANIMATION_2;
    public static final int ATTACK_ANIMATION_3;
    public static final int ANIMATION_8604;
    public static final int ANIMATION_8609;
    public static final int SPAWN_GRAPHIC_ID;
    public static final int ID_1029;
    public static final int ID_4150;
    public static final int ID_37739;
    public static final int ID_9;
    public static final String LABEL;

    public static final List<Integer> TOTEMS_CHARGED;
    public static final List<Integer> TOTEMS_READY;
    public static final List<Integer> TOTEMS_DORMANT;
    public static final List<Integer> TOTEMS;
    public static final Map<Integer, String> NIGHTMARE_TOTEMS;
    public static final RegionPoint NIGHTMARE_REGION;
    public static List<Integer> MAGIC_HUSKS;
    public static List<Integer> RANGED_HUSKS;
    public static List<Integer> HUSKS;

    private static final Logger LOGGER;
    private static String[] strings;
    private static int[] numbers;

    @Inject
    public TaskState taskState;
    private boolean deathChargeCast;
    public boolean nightmareReady;
    private boolean nightmareActive;
    private boolean spawnActive;
    private WorldPoint lastPoint;
    private boolean atBank;
    public Future<BankLoadout> loadoutFuture;
    private boolean paused;
    private int actionCount;
    public RunePouchSetup runePouch;
    private WorldPoint safeTile;
    @Inject
    private OverlayManager overlayManager;
    public WorldArea pnmArea;
    private boolean fighting;
    private boolean pendingReset;
    private int spawnCountdown;
    public boolean dialogOpen;
    public Future<BankLoadout> bankFuture;
    @Inject
    private ItemManager itemManager;
    private Prayer activePrayer;
    private int messageCount;
    public long lastTickTime;
    private int phase;
    private WorldArea storeChargeArea;
    private boolean waiting;
    public int threshold;
    private Integer lastId;
    private HashSet<Integer> knownIds;
    public BankLoadout bankLoadout;
    @Inject
    private NightmareInfoBox infoBox;
    private int areaResetTimer;
    private int deathCount;
    public Map<Integer, Integer> totemCharges;
    private final List<WorldPoint> spawnPoints = new ArrayList<>();
    public List<WorldPoint> pathPoints;
    private int prayerTimer;
    private NPC currentNpc;
    private boolean enabled;
    @Inject
    private NightmareOverlay overlay;
    private int xpDrops;
    private Instant started;
    private int bossStage;
    private boolean chatFlag;
    private Integer lastAltId;
    private boolean hasTarget;
    public boolean objectNearby;
    public boolean running;
    @Inject
    private SquireNightmareConfig config;
    public int lootCount;
    private boolean areaReset;
    public List<WorldPoint> safePoints;
    private int spawnEndTimer;
    private boolean fireSpellPending;
    private boolean collectingItems;
    private boolean itemsCollected;
    private int hopWorld;
    private boolean parasiteFlag;
    private boolean paintDisabled;

    static {
        initNumbers();
        initStrings();
        NIGHTMARE_9430 = numbers[41];
        ATTACK_ANIMATION_2 = numbers[36];
        PHOSANI_9418 = numbers[42];
        DEATH_CHARGE_ANIMATION = numbers[34];
        PHOSANI_NPC_ALT_ID = numbers[43];
        PHOSANI_9416 = numbers[44];
        PHOSANI_11153 = numbers[45];
        NIGHTMARE_9426 = numbers[46];
        PHOSANI_9417 = numbers[47];
        DEATH_CHARGE_RESET_ANIMATION = numbers[38];
        PHOSANI_NPC_ID = numbers[48];
        NIGHTMARE_9429 = numbers[49];
        PHOSANI_11154 = numbers[43];
        PHOSANI_9419 = numbers[50];
        ID_1029 = numbers[51];
        NIGHTMARE_9425 = numbers[52];
        ATTACK_ANIMATION_1 = numbers[35];
        PARASITE_ID = numbers[53];
        NIGHTMARE_9432 = numbers[54];
        PHOSANI_9424 = numbers[55];
        ANIMATION_8604 = numbers[56];
        SPAWN_GRAPHIC_ID = numbers[30];
        NIGHTMARE_9427 = numbers[57];
        PHOSANI_9422 = numbers[48];
        ATTACK_ANIMATION_3 = numbers[37];
        NIGHTMARE_9431 = numbers[58];
        NIGHTMARE_9433 = numbers[59];
        ANIMATION_8609 = numbers[60];
        PHOSANI_9420 = numbers[61];
        ID_4150 = numbers[62];
        ID_37739 = numbers[63];
        PHOSANI_11155 = numbers[64];
        LABEL = strings[numbers[29]];
        MAGIC_HUSK_ID = numbers[65];
        PHOSANI_9423 = numbers[66];
        NIGHTMARE_9428 = numbers[67];
        ID_9 = numbers[11];
        PHOSANI_9421 = numbers[68];
        LOGGER = LoggerFactory.getLogger(SquireNightmarePlugin.class);
        TOTEMS_CHARGED = Arrays.asList(numbers[69], numbers[70], numbers[71], numbers[72]);
        NIGHTMARE_TOTEMS = new StringLookupMap();
        TOTEMS_READY = Arrays.asList(numbers[73], numbers[74], numbers[75], numbers[76]);
        TOTEMS_DORMANT = Arrays.asList(numbers[77], numbers[78], numbers[79], numbers[80]);
        TOTEMS = Arrays.asList(
                numbers[69], numbers[70], numbers[71], numbers[72],
                numbers[73], numbers[74], numbers[75], numbers[76],
                numbers[77], numbers[78], numbers[79], numbers[80]);
        NIGHTMARE_REGION = new RegionPoint(numbers[81], numbers[82], numbers[4], numbers[83]);
        MAGIC_HUSKS = List.of(numbers[65], numbers[84]);
        RANGED_HUSKS = List.of(numbers[85], numbers[86]);
        HUSKS = Stream.of(MAGIC_HUSKS, RANGED_HUSKS).flatMap(Collection::stream).collect(Collectors.toList());
    }

    public SquireNightmarePlugin() {
        runePouch = null;
        threshold = numbers[39];
        safePoints = new ArrayList<>();
        dialogOpen = numbers[1] != 0;
        objectNearby = numbers[1] != 0;
        lootCount = numbers[1];
        pathPoints = new ArrayList<>();
        loadoutFuture = null;
        lastTickTime = 0L;
        bankFuture = null;
        bankLoadout = null;
        running = numbers[1] != 0;
        knownIds = new HashSet<>();
        chatFlag = numbers[1] != 0;
        spawnActive = numbers[1] != 0;
        enabled = numbers[2] != 0;
        atBank = numbers[1] != 0;
        hasTarget = numbers[1] != 0;
        pendingReset = numbers[1] != 0;
        xpDrops = numbers[1];
        spawnEndTimer = numbers[1];
        messageCount = numbers[1];
        deathCount = numbers[1];
        paused = numbers[1] != 0;
        lastId = numbers[1];
        lastAltId = numbers[1];
        deathChargeCast = numbers[1] != 0;
        currentNpc = null;
        phase = numbers[2];
    }

    private static void initStrings() {
        strings = new String[numbers[5]];
        strings[numbers[1]] = xorDecode("", "");
        strings[numbers[2]] = decryptCipher("", "");
        strings[numbers[3]] = decryptCipher("", "");
        strings[numbers[4]] = decryptDes("", "");
        strings[numbers[6]] = decryptDes("", "");
        strings[numbers[7]] = decryptDes("", "");
        strings[numbers[8]] = decryptCipher("", "");
        strings[numbers[9]] = decryptDes("", "");
        strings[numbers[10]] = decryptDes("", "");
        strings[numbers[11]] = xorDecode("", "");
        strings[numbers[12]] = decryptCipher("", "");
        strings[numbers[13]] = xorDecode("", "");
        strings[numbers[14]] = decryptDes("", "");
        strings[numbers[15]] = xorDecode("", "");
        strings[numbers[16]] = decryptDes("", "");
        strings[numbers[17]] = xorDecode("", "");
        strings[numbers[18]] = xorDecode("", "");
        strings[numbers[19]] = decryptDes("", "");
        strings[numbers[20]] = xorDecode("", "");
        strings[numbers[21]] = decryptDes("", "");
        strings[numbers[22]] = decryptCipher("", "");
        strings[numbers[23]] = decryptCipher("", "");
        strings[numbers[24]] = decryptCipher("", "");
        strings[numbers[25]] = xorDecode("", "");
        strings[numbers[26]] = decryptCipher("", "");
        strings[numbers[27]] = decryptDes("", "");
        strings[numbers[28]] = decryptCipher("", "");
        strings[numbers[29]] = decryptDes("", "");
    }

    private static void initNumbers() {
        numbers = new int[87];
        numbers[0] = -" ".length();
        numbers[1] = (0x42 ^ 1) & ~(0x22 ^ 0x61);
        numbers[2] = " ".length();
        numbers[3] = "  ".length();
        numbers[4] = "   ".length();
        numbers[5] = 0x25 ^ 0x39;
        numbers[6] = 0x1b ^ 0x1f;
        numbers[7] = 0x59 ^ 0x5c;
        numbers[8] = 10 + 71 - -49 + 0 ^ 78 + 37 - 65 + 82;
        numbers[9] = 0x25 ^ 0x22;
        numbers[10] = 9 + 93 - 62 + 103 ^ 89 + 31 - 14 + 29;
        numbers[11] = 0x15 ^ 0x1c;
        numbers[12] = 0x72 ^ 0x78;
        numbers[13] = 0x31 ^ 0x3a;
        numbers[14] = 0x6d ^ 0x61;
        numbers[15] = 0x28 ^ 0x25;
        numbers[16] = 0xce ^ 0xc5 ^ (0xae ^ 0xab);
        numbers[17] = 0xa ^ 5;
        numbers[18] = 125 + 37 - 8 + 9 ^ 26 + 165 - 35 + 23;
        numbers[19] = (0xd1 ^ 0x8e) & ~(0xff ^ 0xa0) ^ (0x2b ^ 0x3a);
        numbers[20] = 0x34 ^ 0xa ^ (0x52 ^ 0x7e);
        numbers[21] = 0x5c ^ 0x4f;
        numbers[22] = 120 + 54 - 78 + 31 ^ (0xb ^ 0x60);
        numbers[23] = 0xef ^ 0x8f ^ (0x6c ^ 0x19);
        numbers[24] = 0xb ^ 0x1d;
        numbers[25] = 141 + 32 - 148 + 133 ^ 5 + 24 - -28 + 80;
        numbers[26] = 0x44 ^ 0x5c;
        numbers[27] = 0xd2 ^ 0xb8 ^ (0xde ^ 0xad);
        numbers[28] = 29 + 105 - 97 + 136 ^ 82 + 136 - 176 + 141;
        numbers[29] = 0x74 ^ 0x73 ^ (0x60 ^ 0x7c);
        numbers[30] = ~0x2000 & 0x26e7;
        numbers[31] = -(~0x9a8 & 0x19bd) & (~0 & 0x3f7e);
        numbers[32] = 0xf8 ^ 0xc1;
        numbers[33] = -(~0x90 & 0xe93) & (~0x180 & 0x3fff);
        numbers[34] = ~0x160c & 0x37af;
        numbers[35] = ~0x1604 & 0x3797;
        numbers[36] = -(~0x68a0 & 0x6ea3) & (~0x860 & 0x2ff6);
        numbers[37] = -(~0x332 & 0x77f) & (~0x1800 & 0x3dde);
        numbers[38] = -(~0x65a4 & 0x7fff) & (~0 & 0x3bfe);
        numbers[39] = 175 + 82 - 95 + 38;
        numbers[40] = 0x7e ^ 0x5e ^ (0x99 ^ 0x91);
        numbers[41] = ~0x4028 & 0x64fe;
        numbers[42] = -(~0x651 & 0x1757) & (~0x4a00 & 0x7fcf);
        numbers[43] = ~0x1465 & 0x3ff7;
        numbers[44] = -(~0x29cc & 0x7bdf) & (~0x125 & 0x77ff);
        numbers[45] = ~0x48 & 0x2bd9;
        numbers[46] = -(~0x42e8 & 0x53ee) & (~0 & 0x35d7);
        numbers[47] = -(~0x528 & 0xf3f) & (~0x120 & 0x2fff);
        numbers[48] = ~0x4b11 & 0x6fdf;
        numbers[49] = -(~0x2b1a & 0x7b1b) & (~0x922 & 0x7df7);
        numbers[50] = ~0x1300 & 0x37cb;
        numbers[51] = ~0x79d0 & 0x7dd5;
        numbers[52] = ~0x2a & 0x24fb;
        numbers[53] = ~0x213 & 0x26ff;
        numbers[54] = -(~0x4059 & 0x4b5b) & (~0x5006 & 0x7fdf);
        numbers[55] = ~0x1026 & 0x34f6;
        numbers[56] = ~0x5e03 & 0x7f9f;
        numbers[57] = ~0x4a0c & 0x6edf;
        numbers[58] = -(~0x488 & 0x55a9) & (~8 & 0x75ff);
        numbers[59] = -(~0x41b0 & 0x43b7) & (~0x1120 & 0x37ff);
        numbers[60] = ~0x400c & 0x61ad;
        numbers[61] = -(~0x5c45 & 0x5d67) & (~0x800 & 0x2ded);
        numbers[62] = ~0x6540 & 0x7576;
        numbers[63] = -(~0x7226 & 0x7eb7) & (~0x2000 & 0xbffb);
        numbers[64] = -(~0x6196 & 0x65f7) & (~0x5000 & 0x7ff3);
        numbers[65] = -(~0x38c & 0xb9d) & (~0x4100 & 0x6dfe);
        numbers[66] = ~0x5220 & 0x76ef;
        numbers[67] = -(~0x21c3 & 0x31ef) & (~0 & 0x34ff);
        numbers[68] = ~0x20 & 0x24ed;
        numbers[69] = ~0x1123 & 0x35ff;
        numbers[70] = -(~0x219c & 0x7b9d) & (~0 & 0x7edf);
        numbers[71] = ~0x4205 & 0x66e7;
        numbers[72] = -(~0x2884 & 0x7b97) & (~0x808 & 0x7fff);
        numbers[73] = ~0x5000 & 0x74db;
        numbers[74] = -(~0x249a & 0x7ebb) & (~0 & 0x7efe);
        numbers[75] = -(~0x5a3a & 0x5b3b) & (~0xa0c & 0x2fed);
        numbers[76] = -(~0x1071 & 0x5973) & (~0x20a & 0x6fef);
        numbers[77] = ~0x1a21 & 0x3efb;
        numbers[78] = ~0x5300 & 0x77dd;
        numbers[79] = ~0x131d & 0x37fd;
        numbers[80] = -(~0x1e4 & 0x43fd) & (~0x800 & 0x6efb);
        numbers[81] = 0x6d ^ 0x4d;
        numbers[82] = 0x5e ^ 0x41;
        numbers[83] = -(~0x3004 & 0x3305) & (~0x4004 & 0x7f9f);
        numbers[84] = -(~0x18 & 0xb1d) & (~0x4001 & 0x6fff);
        numbers[85] = -(~0x29d2 & 0x79d3) & (~0x110 & 0x75ff);
        numbers[86] = ~0x5b00 & 0x7ffb;
    }

    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), numbers[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(numbers[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptCipher(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(numbers[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = numbers[1];
        char[] dataChars = data.toCharArray();
        int length = dataChars.length;
        int i = numbers[1];
        while (isLess(i, length)) {
            char c = dataChars[i];
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(builder);
    }

    protected Class<?>[] tasks() {
        return new Class<?>[]{
                PrayFlickingTask.class,
                ProjectileAvoidanceTask.class,
                SporeAvoidanceTask.class,
                FlowerAvoidanceTask.class,
                AvoidNightmareCharge.class,
                AttackHuskTask.class,
                SleepwalkerAttackTask.class,
                AttackingTotemTask.class,
                AttackNightmareTask.class,
                AttackParasiteTask.class,
                SpecialAttackTask.class,
                CleansingParasiteTask.class,
                DrinkingBoostTask.class,
                ImbuedHeartTask.class,
                EatingTask.class,
                RestorePrayerTask.class,
                LootingTask.class,
                DropEmptyVialTask.class,
                DisturbNightmareTask.class,
                EmergencyTeleportTask.class,
                BankingTask.class,
                CollectItemsTask.class,
                RetrieveTeleportTask.class,
                SetFireSpellTask.class,
                EnteringPnmTask.class,
                WalkToNightmareTask.class,
                HopBeforeEntryTask.class,
                PreventLogoutTask.class,
        };
    }

    @Provides
    SquireNightmareConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireNightmareConfig.class);
    }

    // === Events ===

    protected void onStart() {
        resetCommon();
        prayerTimer = numbers[1];
        activePrayer = null;
        paused = numbers[1] != 0;
        waiting = numbers[1] != 0;
        bankLoadout = null;
        lastTickTime = 0L;
        bankFuture = null;
        actionCount = numbers[1];
        dialogOpen = numbers[1] != 0;
        messageCount = numbers[1];
        deathCount = numbers[1];
        nightmareActive = numbers[1] != 0;
        atBank = numbers[1] != 0;
        areaReset = numbers[1] != 0;
        spawnPoints.clear();
        spawnCountdown = numbers[1];
        objectNearby = numbers[1] != 0;
        pathPoints = new ArrayList<>();
        LOGGER.debug(strings[numbers[4]]);
        bossStage = numbers[0];
        overlayManager.add(infoBox);
        chatFlag = numbers[1] != 0;
        started = Instant.now();
        knownIds = new HashSet<>();
        totemCharges = new TotemChargesOnStart(this);
        areaResetTimer = numbers[1];
        spawnActive = numbers[1] != 0;
        areaReset = numbers[1] != 0;
        overlayManager.add(overlay);
        objectNearby = numbers[1] != 0;
        xpDrops = numbers[1];
        if (isNull(TileObjects.getNearest(object -> object.getName().contains(strings[numbers[20]])))) {
            objectNearby = numbers[2] != 0;
        }
        deathChargeCast = numbers[1] != 0;
    }

    protected void onStop() {
        resetCommon();
        paused = numbers[1] != 0;
        actionCount = numbers[1];
        bankLoadout = null;
        lastTickTime = 0L;
        bankFuture = null;
        dialogOpen = numbers[1] != 0;
        nightmareActive = numbers[1] != 0;
        messageCount = numbers[1];
        deathCount = numbers[1];
        objectNearby = numbers[1] != 0;
        overlayManager.remove(infoBox);
        areaResetTimer = numbers[1];
        areaReset = numbers[1] != 0;
        spawnActive = numbers[1] != 0;
        pendingReset = numbers[1] != 0;
        chatFlag = numbers[1] != 0;
        waiting = numbers[1] != 0;
        bossStage = numbers[0];
        overlayManager.remove(overlay);
        objectNearby = numbers[1] != 0;
        xpDrops = numbers[1];
        knownIds = new HashSet<>();
        totemCharges = new TotemChargesOnStop(this);
        lootCount = numbers[1];
        pathPoints = new ArrayList<>();
        deathChargeCast = numbers[1] != 0;
    }

    public void resetCommon() {
        atBank = numbers[1] != 0;
        waiting = numbers[1] != 0;
        prayerTimer = numbers[1];
        activePrayer = null;
        areaReset = numbers[1] != 0;
        spawnPoints.clear();
        spawnCountdown = numbers[1];
        pendingReset = numbers[1] != 0;
        lastAltId = numbers[1];
        lastId = numbers[1];
        knownIds = new HashSet<>();
        nightmareActive = numbers[1] != 0;
        bossStage = numbers[0];
        xpDrops = numbers[1];
        totemCharges = new TotemChargesOnReset(this);
        deathChargeCast = numbers[1] != 0;
        phase = numbers[2];
    }

    private void resetState() {
        paused = numbers[1] != 0;
        actionCount = numbers[1];
        bankLoadout = null;
        lastTickTime = 0L;
        bankFuture = null;
        dialogOpen = numbers[1] != 0;
        nightmareActive = numbers[1] != 0;
        objectNearby = numbers[1] != 0;
        areaResetTimer = numbers[1];
        areaReset = numbers[1] != 0;
        spawnActive = numbers[1] != 0;
        pendingReset = numbers[1] != 0;
        chatFlag = numbers[1] != 0;
        waiting = numbers[1] != 0;
        bossStage = numbers[0];
        objectNearby = numbers[1] != 0;
        xpDrops = numbers[1];
        knownIds = new HashSet<>();
        totemCharges = new TotemChargesOnStateReset(this);
        lootCount = numbers[1];
        pathPoints = new ArrayList<>();
        deathChargeCast = numbers[1] != 0;
    }

    public void resetAfterDeath() {
        nightmareActive = false;
        deathCount++;
        atBank = false;
        itemsCollected = false;
        waiting = false;
        areaReset = false;
        spawnPoints.clear();
        spawnCountdown = 0;
        pendingReset = false;
        lastAltId = 0;
        lastId = 0;
        knownIds = new HashSet<>();
        totemCharges = new TotemChargesOnDeath(this);
        bossStage = numbers[0];
        xpDrops = 0;
        deathChargeCast = false;
        prayerTimer = 0;
        activePrayer = null;
    }

    @Subscribe
    public void onActorDeath(ActorDeath death) {
        if (!isSame(death.getActor(), Players.getLocal())) {
            return;
        }
        resetAfterDeath();
        setChatFlag(numbers[2] != 0);
    }

    // === Boss Tracking ===

    @Subscribe
    public void onAnimationChanged(AnimationChanged event) {
        if (isZero(Static.getClient().isInInstancedRegion() ? 1 : 0)) {
            return;
        }
        if (notEqual(Players.getLocal().getWorldLocation().getPlane(), numbers[4])) {
            return;
        }
        NPC npc = findNearestNpc();
        if (isNull(npc)) {
            return;
        }
        Actor actor = event.getActor();
        if (actor instanceof Player) {
            return;
        }
        int animationId = ((NPC) actor).getAnimation();
        if (animationId == DEATH_CHARGE_ANIMATION && !deathChargeCast) {
            deathChargeCast = numbers[2] != 0;
            SpellBook.Necromancy deathCharge = SpellBook.Necromancy.DEATH_CHARGE;
            if (deathCharge.canCast()) {
                Magic.cast(deathCharge, numbers[1], numbers[32]);
            }
            SpellBook.Necromancy resurrectGhost = SpellBook.Necromancy.RESURRECT_GREATER_GHOST;
            if (canResurrect()) {
                Magic.cast(resurrectGhost, numbers[1], numbers[32]);
            }
        } else if (animationId == ATTACK_ANIMATION_1) {
            prayerTimer = numbers[9];
        } else if (animationId == ATTACK_ANIMATION_2) {
            prayerTimer = numbers[9];
        } else if (animationId == ATTACK_ANIMATION_3) {
            prayerTimer = numbers[9];
        } else if (animationId == DEATH_CHARGE_RESET_ANIMATION) {
            deathChargeCast = false;
        }
    }

    @Subscribe
    public void onVarbitChanged(VarbitChanged event) {
        if (isZero(Static.getClient().isInInstancedRegion() ? 1 : 0)) {
            return;
        }
        if (notEqual(Players.getLocal().getWorldLocation().getPlane(), numbers[4])) {
            return;
        }
        NPC npc = findNearestNpc();
        if (isNull(npc)) {
            return;
        }
        if (event.getVarbitId() == numbers[31] && event.getValue() != numbers[2]) {
            SpellBook.Necromancy deathCharge = SpellBook.Necromancy.DEATH_CHARGE;
            if (deathCharge.canCast()) {
                Magic.cast(deathCharge, numbers[1], numbers[32]);
            }
        }
        if (event.getVarbitId() == numbers[33] && event.getValue() != numbers[2]) {
            SpellBook.Necromancy resurrectGhost = SpellBook.Necromancy.RESURRECT_GREATER_GHOST;
            if (canResurrect()) {
                Magic.cast(resurrectGhost, numbers[1], numbers[32]);
            }
        }
    }

    @Subscribe
    public void onGameTick(GameTick event) {
        // Check if following NPC is present and act accordingly
        if (isNotNull(Static.getClient().getFollower())) {
            NPC follower = Static.getClient().getFollower();
            if (isNonZero(Inventory.isFull() ? 1 : 0) && isNotNull(Inventory.getFirst(item -> item.hasAction(strings[numbers[22]])))) {
                Inventory.getFirst(item -> item.hasAction(strings[numbers[22]])).interact(strings[numbers[1]]);
                return;
            }
            if (isNonZero(follower.hasAction(strings[numbers[2]]) ? 1 : 0)) {
                follower.interact(strings[numbers[3]]);
            }
        }
        // Only run inside an instance on plane 3
        if (isZero(Static.getClient().isInInstancedRegion() ? 1 : 0)) {
            return;
        }
        if (notEqual(Players.getLocal().getWorldLocation().getPlane(), numbers[4])) {
            return;
        }
        // Handle spawn countdown logic
        if (isPositive(spawnCountdown)) {
            spawnActive = numbers[2] != 0;
            spawnCountdown -= numbers[2];
        }
        if (isZero(spawnCountdown)) {
            spawnActive = numbers[1] != 0;
            spawnPoints.clear();
        }
        // Decrement timers
        if (isPositive(spawnEndTimer)) {
            spawnEndTimer -= numbers[2];
        }
        if (isPositive(areaResetTimer)) {
            areaResetTimer -= numbers[2];
        }
        // Reset area state if timer is up
        if (isZero(areaResetTimer)) {
            areaReset = numbers[1] != 0;
            pnmArea = null;
            storeChargeArea = null;
        }
        // Decrement prayer timer and drop the prayer once it runs low
        prayerTimer -= numbers[2];
        if (isNotNull(activePrayer) && isAtMost(prayerTimer, numbers[4])) {
            activePrayer = null;
        }
    }

    @Subscribe
    private void onChatMessage(ChatMessage event) {
        // Filter only game messages
        if (notSame(event.getType(), ChatMessageType.GAMEMESSAGE)) {
            return;
        }
        String message = event.getMessage();
        if (isNonZero(message.contains(strings[numbers[6]]) ? 1 : 0) || isNonZero(message.contains(strings[numbers[7]]) ? 1 : 0)) {
            chatFlag = numbers[2] != 0;
            objectNearby = numbers[1] != 0;
            Log.info(strings[numbers[8]], message);
        }
        if (isNonZero(message.contains(strings[numbers[9]]) ? 1 : 0)) {
            nightmareActive = numbers[2] != 0;
        }
        if (isNonZero(message.contains(strings[numbers[10]]) ? 1 : 0)) {
            nightmareActive = numbers[1] != 0;
        }
        if (isNonZero(message.contains(strings[numbers[11]]) ? 1 : 0)) {
            messageCount += numbers[2];
        }
        if (isNonZero(message.toLowerCase().contains(strings[numbers[12]]) ? 1 : 0)) {
            xpDrops = numbers[1];
        }
        if (isNonZero(message.contains(strings[numbers[13]]) ? 1 : 0)) {
            fighting = numbers[2] != 0;
        }
        if (isNonZero(message.contains(strings[numbers[14]]) ? 1 : 0)) {
            nightmareActive = numbers[1] != 0;
            atBank = numbers[1] != 0;
            areaReset = numbers[1] != 0;
            spawnPoints.clear();
            spawnCountdown = numbers[1];
            pendingReset = numbers[1] != 0;
            waiting = numbers[1] != 0;
            actionCount += numbers[2];
            lastAltId = numbers[1];
            lastId = numbers[1];
            phase = numbers[2];
            knownIds = new HashSet<>();
            totemCharges = new TotemChargesOnKill(this);
        }
    }

    @Subscribe
    private void onGraphicsObjectCreated(GraphicsObjectCreated event) {
        // Only listen to events inside an instance on plane 3
        if (isZero(Static.getClient().isInInstancedRegion() ? 1 : 0)) {
            return;
        }
        if (notEqual(Players.getLocal().getWorldLocation().getPlane(), numbers[4])) {
            return;
        }
        int id = event.getGraphicsObject().getId();
        if (isEqual(id, SPAWN_GRAPHIC_ID)) {
            WorldPoint spawnPoint = WorldPoint.fromLocal(Static.getClient(), event.getGraphicsObject().getLocation());
            spawnPoints.add(spawnPoint);
            spawnActive = numbers[2] != 0;
            spawnCountdown = numbers[7];
            spawnEndTimer = spawnCountdown + numbers[2];
        }
    }

    // === Utility Methods ===

    public static NPC findNearestNpc() {
        return NPCs.getNearest(npc -> npc.getName().toLowerCase().contains(strings[numbers[23]]));
    }

    private boolean canResurrect() {
        return SpellBook.Necromancy.RESURRECT_GREATER_GHOST.canCast() &&
                isGreater(Skills.getBoostedLevel(Skill.PRAYER), numbers[8]);
    }

    public static WorldPoint getPlayerLocation() {
        return Players.getLocal().getWorldLocation();
    }

    public static WorldPoint findNearestRegionTile() {
        WorldPoint nightmareBaseTile = NIGHTMARE_REGION.toWorld();

        return WorldPoint.toLocalInstance(Static.getClient(), nightmareBaseTile).stream()
                .min(Comparator.comparingInt(p -> p.distanceTo(Players.getLocal().getWorldLocation())))
                .orElse(null);
    }

    public boolean useFirstItem() {
        Item item = Inventory.getFirst(strings[numbers[15]], strings[numbers[16]]);
        if (isNull(item)) {
            Log.error(strings[numbers[17]]);
            return numbers[1] != 0;
        }
        resetCommon();
        item.interact(strings[numbers[18]], strings[numbers[19]]);
        objectNearby = numbers[2] != 0;
        waiting = numbers[1] != 0;
        return numbers[2] != 0;
    }

    // Sums the digit after '(' in the names of matching inventory items
    public static int sumInventoryDigits() {
        return Inventory.getAll(item -> {
                    String name = item.getName().toLowerCase();
                    return name.contains(strings[numbers[24]]) || name.contains(strings[numbers[25]]);
                })
                .stream()
                .map(item -> item.getName().charAt(item.getName().indexOf(numbers[40]) + numbers[2]))
                .mapToInt(Character::getNumericValue)
                .sum();
    }

    public static int sumOtherInventoryDigits() {
        return Inventory.getAll(item -> {
                    String name = item.getName().toLowerCase();
                    return name.contains(strings[numbers[27]]) || name.contains(strings[numbers[28]]);
                })
                .stream()
                .map(item -> item.getName().charAt(item.getName().indexOf(numbers[40]) + numbers[2]))
                .mapToInt(Character::getNumericValue)
                .sum();
    }

    public static int countItemsWithAction() {
        return Inventory.getCount(numbers[2] != 0, item -> item.hasAction(strings[numbers[26]]));
    }

    // Returns 1 or 0 for the two groups of boss NPC ids, -1 otherwise
    public static int classifyNpc(NPC npc) {
        // Null safety
        if (isNull(npc)) {
            return numbers[0];
        }
        return switch (npc.getId()) {
            case 9416, 9417, 9418, 9419, 9420, 9421, 9422, 9423, 9424,
                    11153, 11154, 11155 -> numbers[2];
            case 9425, 9426, 9427, 9428, 9429, 9430, 9431, 9432, 9433 -> numbers[1];
            default -> numbers[0];
        };
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static boolean isSame(Object a, Object b) {
        return a == b;
    }

    private static boolean isAtMost(int a, int b) {
        return a <= b;
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean notEqual(int a, int b) {
        return a != b;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean notSame(Object a, Object b) {
        return a != b;
    }

    private static boolean isGreater(int a, int b) {
        return a > b;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    // === Accessors ===

    public boolean isRunning() {
        return running;
    }

    public void setFighting(boolean fighting) {
        this.fighting = fighting;
    }

    public void setOverlay(NightmareOverlay overlay) {
        this.overlay = overlay;
    }

    public boolean isNightmareActive() {
        return nightmareActive;
    }

    public boolean isChatFlag() {
        return chatFlag;
    }

    public Integer getLastId() {
        return lastId;
    }

    public RunePouchSetup getRunePouch() {
        return runePouch;
    }

    public void setNightmareActive(boolean nightmareActive) {
        this.nightmareActive = nightmareActive;
    }

    public boolean isPaused() {
        return paused;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setPnmArea(WorldArea pnmArea) {
        this.pnmArea = pnmArea;
    }

    public BankLoadout getBankLoadout() {
        return bankLoadout;
    }

    public void setInfoBox(NightmareInfoBox infoBox) {
        this.infoBox = infoBox;
    }

    public void setTotemCharges(Map<Integer, Integer> totemCharges) {
        this.totemCharges = totemCharges;
    }

    public void setSpawnEndTimer(int spawnEndTimer) {
        this.spawnEndTimer = spawnEndTimer;
    }

    public List<WorldPoint> getPathPoints() {
        return pathPoints;
    }

    public boolean isAtBank() {
        return atBank;
    }

    public void setLastTickTime(long lastTickTime) {
        this.lastTickTime = lastTickTime;
    }

    public void setDialogOpen(boolean dialogOpen) {
        this.dialogOpen = dialogOpen;
    }

    public int getBossStage() {
        return bossStage;
    }

    public void setBankLoadout(BankLoadout bankLoadout) {
        this.bankLoadout = bankLoadout;
    }

    public boolean hasTarget() {
        return hasTarget;
    }

    public Integer getLastAltId() {
        return lastAltId;
    }

    public void setDeathCount(int deathCount) {
        this.deathCount = deathCount;
    }

    public int getSpawnCountdown() {
        return spawnCountdown;
    }

    public boolean isAreaReset() {
        return areaReset;
    }

    public void setLootCount(int lootCount) {
        this.lootCount = lootCount;
    }

    public void setActionCount(int actionCount) {
        this.actionCount = actionCount;
    }

    public void setLoadoutFuture(Future<BankLoadout> loadoutFuture) {
        this.loadoutFuture = loadoutFuture;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setSpawnCountdown(int spawnCountdown) {
        this.spawnCountdown = spawnCountdown;
    }

    public ItemManager getItemManager() {
        return itemManager;
    }

    public void setXpDrops(int xpDrops) {
        this.xpDrops = xpDrops;
    }

    public void setPrayerTimer(int prayerTimer) {
        this.prayerTimer = prayerTimer;
    }

    public int getXpDrops() {
        return xpDrops;
    }

    public boolean isFighting() {
        return fighting;
    }

    public boolean isWaiting() {
        return waiting;
    }

    public void setRunePouch(RunePouchSetup runePouch) {
        this.runePouch = runePouch;
    }

    public Future<BankLoadout> getBankFuture() {
        return bankFuture;
    }

    public void setTaskState(TaskState taskState) {
        this.taskState = taskState;
    }

    public int getPhase() {
        return phase;
    }

    public void setBankFuture(Future<BankLoadout> bankFuture) {
        this.bankFuture = bankFuture;
    }

    public void setLastId(Integer lastId) {
        this.lastId = lastId;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setStoreChargeArea(WorldArea storeChargeArea) {
        this.storeChargeArea = storeChargeArea;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public boolean isDialogOpen() {
        return dialogOpen;
    }

    public Prayer getActivePrayer() {
        return activePrayer;
    }

    public void setOverlayManager(OverlayManager overlayManager) {
        this.overlayManager = overlayManager;
    }

    public void setAtBank(boolean atBank) {
        this.atBank = atBank;
    }

    public void setLastAltId(Integer lastAltId) {
        this.lastAltId = lastAltId;
    }

    public void setSpawnActive(boolean spawnActive) {
        this.spawnActive = spawnActive;
    }

    public void setSafePoints(List<WorldPoint> safePoints) {
        this.safePoints = safePoints;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setItemManager(ItemManager itemManager) {
        this.itemManager = itemManager;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public void setConfig(SquireNightmareConfig config) {
        this.config = config;
    }

    public void setChatFlag(boolean chatFlag) {
        this.chatFlag = chatFlag;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    public void setCurrentNpc(NPC npc) {
        currentNpc = npc;
    }

    public NPC getCurrentNpc() {
        return currentNpc;
    }

    public void setHasTarget(boolean hasTarget) {
        this.hasTarget = hasTarget;
    }

    public void setAreaResetTimer(int areaResetTimer) {
        this.areaResetTimer = areaResetTimer;
    }

    public int getAreaResetTimer() {
        return areaResetTimer;
    }

    public List<WorldPoint> getSpawnPoints() {
        return spawnPoints;
    }

    public void setStarted(Instant started) {
        this.started = started;
    }

    public void setPathPoints(List<WorldPoint> pathPoints) {
        this.pathPoints = pathPoints;
    }

    public long getLastTickTime() {
        return lastTickTime;
    }

    public Map<Integer, Integer> getTotemCharges() {
        return totemCharges;
    }

    public WorldPoint getLastPoint() {
        return lastPoint;
    }

    public int getActionCount() {
        return actionCount;
    }

    public void setBossStage(int bossStage) {
        this.bossStage = bossStage;
    }

    public SquireNightmareConfig getConfig() {
        return config;
    }

    public void setPendingReset(boolean pendingReset) {
        this.pendingReset = pendingReset;
    }

    public boolean isPendingReset() {
        return pendingReset;
    }

    public OverlayManager getOverlayManager() {
        return overlayManager;
    }

    public void setLastPoint(WorldPoint lastPoint) {
        this.lastPoint = lastPoint;
    }

    public int getPrayerTimer() {
        return prayerTimer;
    }

    public WorldPoint getSafeTile() {
        return safeTile;
    }

    public boolean isDeathChargeCast() {
        return deathChargeCast;
    }

    public void setDeathChargeCast(boolean deathChargeCast) {
        this.deathChargeCast = deathChargeCast;
    }

    public void setKnownIds(HashSet<Integer> knownIds) {
        this.knownIds = knownIds;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public void setActivePrayer(Prayer activePrayer) {
        this.activePrayer = activePrayer;
    }

    public NightmareInfoBox getInfoBox() {
        return infoBox;
    }

    public void setAreaReset(boolean areaReset) {
        this.areaReset = areaReset;
    }

    public Instant getStarted() {
        return started;
    }

    public int getDeathCount() {
        return deathCount;
    }

    public void setObjectNearby(boolean objectNearby) {
        this.objectNearby = objectNearby;
    }

    public Future<BankLoadout> getLoadoutFuture() {
        return loadoutFuture;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isNightmareReady() {
        return nightmareReady;
    }

    public List<WorldPoint> getSafePoints() {
        return safePoints;
    }

    public WorldArea getStoreChargeArea() {
        return storeChargeArea;
    }

    public TaskState getTaskState() {
        return taskState;
    }

    public void setNightmareReady(boolean nightmareReady) {
        this.nightmareReady = nightmareReady;
    }

    public int getSpawnEndTimer() {
        return spawnEndTimer;
    }

    public int getLootCount() {
        return lootCount;
    }

    public HashSet<Integer> getKnownIds() {
        return knownIds;
    }

    public NightmareOverlay getOverlay() {
        return overlay;
    }

    public boolean isObjectNearby() {
        return objectNearby;
    }

    public WorldArea getPnmArea() {
        return pnmArea;
    }

    public boolean isSpawnActive() {
        return spawnActive;
    }

    public void setSafeTile(WorldPoint safeTile) {
        this.safeTile = safeTile;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isFireSpellPending() {
        return fireSpellPending;
    }

    public void setFireSpellPending(boolean fireSpellPending) {
        this.fireSpellPending = fireSpellPending;
    }

    public boolean isCollectingItems() {
        return collectingItems;
    }

    public void setCollectingItems(boolean collectingItems) {
        this.collectingItems = collectingItems;
    }

    public boolean isItemsCollected() {
        return itemsCollected;
    }

    public void setItemsCollected(boolean itemsCollected) {
        this.itemsCollected = itemsCollected;
    }

    public int getHopWorld() {
        return hopWorld;
    }

    public void setHopWorld(int hopWorld) {
        this.hopWorld = hopWorld;
    }

    public void setParasiteFlag(boolean parasiteFlag) {
        this.parasiteFlag = parasiteFlag;
    }

    public boolean isPaintDisabled() {
        return paintDisabled;
    }
}
