package nightmare.tasks;

import com.google.inject.Singleton;

import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@Singleton
public class NightmareManager {
    public List<WorldPoint> path = null;

    public WorldPoint lastMeleeLocation = null;

    public NPC lastTotem = null;

    public boolean meleeShroomDodged = false;

    public WorldPoint previousMeleeShroomLocation = null;

    public WorldPoint previousFinalPhaseLocation = null;

    public List<TileObject> getShrooms() {
        return TileObjects.getAll(shroomIds);
    }

    public static List<TileObject> getPathObjects() {
        return TileObjects.getAll(pathObjectIds);
    }

    public static TileObject getPathObject() {
        return TileObjects.getNearest(pathObjectIds);
    }

    public NPC getNearestNpc() {
        return getNearestNpcExcluding(Collections.emptySet());
    }

    public NPC getNearestNpcExcluding(Set<NPC> excluded) {
        return NPCs.getNearest(n -> n.getName().equalsIgnoreCase(strings[4]) && !n.isDead() && !excluded.contains(n));
    }

    public NPC getNearestLiveNpc() {
        return NPCs.getNearest(n -> n.getName().equalsIgnoreCase(strings[5]) && !n.isDead());
    }

    public NPC getNearestLiveNpcAlt() {
        return NPCs.getNearest(n -> n.getName().equalsIgnoreCase(strings[6]) && !n.isDead());
    }

    public static void useInventoryItem() {
        Item item = Inventory.getFirst(constants[4], constants[5]);
        if (item == null) {
            Log.warn(strings[0]);
            return;
        }
        item.interact(strings[1], strings[2]);
    }

    // width of the mapped widget against the widget three ids below it, times 200; 200 when either is hidden
    public int getWidgetPercent(int phaseIndex) {
        int index = indexMap.get(phaseIndex);
        Widget overlay = Widgets.get(widgetGroupId, widgetIds[index]);
        Widget overlayBack = Widgets.get(widgetGroupId, widgetIds[index] - 3);
        log.debug(strings[3], overlay, overlayBack);
        if (Widgets.isVisible(overlay) && Widgets.isVisible(overlayBack)) {
            return (int) (200.0 * overlay.getWidth() / overlayBack.getWidth());
        }

        return 200;
    }

    public static boolean isVarbitEnabled() {
        return Static.getClient().getVarbitValue(varbitId) == 1;
    }

    private static int[] constants;
    private static String[] strings;

    static {
        initConstants();
        initStrings();
    }

    private static final int widgetGroupId = constants[6];
    private static final int varbitId = constants[0];
    private static final int spareId = constants[16];
    private static final Logger log = LoggerFactory.getLogger(NightmareManager.class);

    // int table read by the static fields and the string decoders
    private static void initConstants() {
        constants = new int[27];
        constants[0] = 12416;
        constants[1] = 1;
        constants[2] = 0;
        constants[3] = 2;
        constants[4] = 22400;
        constants[5] = 4251;
        constants[6] = 413;
        constants[7] = 3;
        constants[8] = 200;
        constants[9] = 59;
        constants[10] = 79;
        constants[11] = 97;
        constants[12] = 43;
        constants[13] = 4;
        constants[14] = 5;
        constants[15] = 6;
        constants[16] = 10150;
        constants[17] = 37745;
        constants[18] = 37744;
        constants[19] = 37739;
        constants[20] = 37738;
        constants[21] = 9;
        constants[22] = 15;
        constants[23] = 21;
        constants[24] = 27;
        constants[25] = 7;
        constants[26] = 8;
    }

    private static final int[] pathObjectIds = {constants[17], constants[18]};
    private static final int[] shroomIds = {constants[19], constants[20]};
    private static final int[] widgetIds = {constants[21], constants[22], constants[23], constants[24]};
    private static final Map<Integer, Integer> indexMap = new RuneIdMap();
    private LinkedList<WorldPoint> meleeShroomAvoidancePath = new LinkedList<>();

    private static void initStrings() {
        strings = new String[constants[25]];
        strings[0] = decryptDes("", "");
        strings[1] = decryptDes("", "");
        strings[2] = xorDecode("", "");
        strings[3] = decryptBlowfish("", "");
        strings[4] = xorDecode("", "");
        strings[5] = xorDecode("", "");
        strings[6] = decryptDes("", "");
    }

    private static String decryptBlowfish(String input, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String input, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), constants[26]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], secretKeySpec);

            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String encoded, String key) {
        String decoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder decrypted = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int j = 0;
        for (char c : decoded.toCharArray()) {
            decrypted.append((char) (c ^ keyChars[j % keyChars.length]));
            j++;
        }

        return String.valueOf(decrypted);
    }
}
