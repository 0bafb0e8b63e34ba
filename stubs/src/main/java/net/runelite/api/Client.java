// Stand-in for the game client's API: the one world that the whole API reads, and its action log.
package net.runelite.api;

import java.awt.Canvas;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;

/**
 * A plain class with setters that tests drive; RuneLite's Client is an interface the game
 * implements, with no setters or action log.
 */
@Getter
@Setter
public class Client {
    private Player localPlayer = new Player("Player", new WorldPoint(3808, 9750, 1));
    private boolean inInstancedRegion;
    // South-west tile of the loaded scene: local points count from it, 128 units a tile.
    private int baseX = 3760;
    /**
     * Both base coordinates stay put unless set, whereas RuneLite's move each time a new scene
     * loads.
     */
    private int baseY = 9696;
    private final List<NPC> npcs = new ArrayList<>();
    private final List<TileObject> tileObjects = new ArrayList<>();
    private final List<TileItem> tileItems = new ArrayList<>();
    private final List<Item> inventory = new ArrayList<>();
    private final Map<EquipmentInventorySlot, Item> equipment = new EnumMap<>(EquipmentInventorySlot.class);
    private final List<Item> bankItems = new ArrayList<>();
    private boolean bankOpen;
    private boolean bankMainTabOpen = true;
    private boolean bankPinWindowOpen;
    private final Map<Skill, Integer> levels = new EnumMap<>(Skill.class);
    private final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
    private int totalLevel;
    private final Set<Prayer> activePrayers = EnumSet.noneOf(Prayer.class);
    private final Map<Integer, Integer> varbits = new HashMap<>();
    private final Map<Integer, Widget> widgets = new HashMap<>();
    private final Map<Integer, EnumComposition> enums = new HashMap<>();
    private final List<World> worlds = new ArrayList<>();
    private World currentWorld = new World(301);
    private boolean worldHopperOpen;
    private NPC follower;
    private boolean dialogOpen;
    private boolean dialogCanContinue;
    private String dialogText;
    private final List<String> dialogOptions = new ArrayList<>();
    private WorldPoint destination;
    private boolean runEnabled = true;
    private boolean staminaBoosted;
    private int specialAttackEnergy = 100;
    private boolean specialAttackActivated;
    // Rune names in the pouch's four slots, null for an empty slot.
    private final String[] runePouch = new String[4];
    // Names of the SpellBook spells that can be cast now.
    private final Set<String> castableSpells = new HashSet<>();
    private final Set<WorldPoint> blockedTiles = new HashSet<>();
    private int keyboardIdleTicks;
    private int mouseIdleTicks;
    private int tickCount;
    // Never on screen here: it says it is, so that key events dispatched to it reach its listener.
    private final Canvas canvas = new Canvas() {
        @Override
        public boolean isShowing() {
            return true;
        }

        @Override
        public boolean isDisplayable() {
            return true;
        }
    };
    private final List<String> actionLog = new CopyOnWriteArrayList<>();

    public Client() {
        for (Skill skill : Skill.values()) {
            // Every skill starts at 99, real and boosted, whereas RuneLite reports the logged-in
            // account's levels.
            setLevel(skill, 99);
        }
        for (Prayer prayer : Prayer.values()) {
            addWidget(new Widget(prayer.getWidgetInfo().getId()));
        }
        worlds.add(currentWorld);
        currentWorld.setMembers(true);
        canvas.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                log("KEY PRESSED " + e.getKeyCode());
            }

            @Override
            public void keyReleased(KeyEvent e) {
                log("KEY RELEASED " + e.getKeyCode());
            }

            @Override
            public void keyTyped(KeyEvent e) {
                log("KEY TYPED " + (int) e.getKeyChar());
            }
        });
    }

    public void log(String line) {
        actionLog.add(line);
    }

    public int getPlane() {
        return localPlayer.getWorldLocation().getPlane();
    }

    public void addNpc(NPC npc) {
        npcs.add(npc);
    }

    public void addTileObject(TileObject object) {
        tileObjects.add(object);
    }

    public void addTileItem(TileItem item) {
        tileItems.add(item);
    }

    public void addWidget(Widget widget) {
        widgets.put(widget.getId(), widget);
    }

    public Widget getWidget(int packedId) {
        return widgets.get(packedId);
    }

    public Widget getWidget(WidgetInfo info) {
        return getWidget(info.getId());
    }

    /** Sets the real and the boosted level. */
    public void setLevel(Skill skill, int level) {
        levels.put(skill, level);
        boostedLevels.put(skill, level);
    }

    public int getLevel(Skill skill) {
        return levels.get(skill);
    }

    public void setBoostedLevel(Skill skill, int level) {
        boostedLevels.put(skill, level);
    }

    public int getBoostedLevel(Skill skill) {
        return boostedLevels.get(skill);
    }

    public void setVarbit(int varbit, int value) {
        varbits.put(varbit, value);
    }

    public int getVarbitValue(int varbit) {
        return varbits.getOrDefault(varbit, 0);
    }

    /** The game enum of that id; an empty one is made on first use, for a driver to fill. */
    public EnumComposition getEnum(int id) {
        // RuneLite reads enums from the game cache instead.
        return enums.computeIfAbsent(id, k -> new EnumComposition());
    }

    /** Whether an entity offering these actions has one of the asked ones. */
    public static boolean offers(String[] offered, String... asked) {
        return offered != null && Arrays.stream(asked).anyMatch(Arrays.asList(offered)::contains);
    }

    /** The action an interaction logs: the first asked one the entity offers, else the first asked. */
    public static String pickAction(String[] offered, String... asked) {
        for (String action : asked) {
            if (offers(offered, action)) {
                return action;
            }
        }
        return asked.length > 0 ? asked[0] : null;
    }
}
