// Stand-in for the game client's scripting layer: the chat dialog of the one world; choices are logged.
package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

public class Dialog {
    public static boolean isOpen() {
        return Static.getClient().isDialogOpen();
    }

    public static boolean canContinue() {
        return Static.getClient().isDialogCanContinue();
    }

    public static boolean isViewingOptions() {
        return !Static.getClient().getDialogOptions().isEmpty();
    }

    /** Whether one of the options is exactly that text. */
    public static boolean hasOption(String option) {
        return Static.getClient().getDialogOptions().contains(option);
    }

    public static String getText() {
        return Static.getClient().getDialogText();
    }

    /**
     * Only logs here; the options and text stay as set until the driver changes them, unlike the
     * game, where choosing moves the dialog on.
     */
    public static void chooseOption(int index) {
        Static.getClient().log("DIALOG OPTION " + index);
    }

    public static void continueSpace() {
        Static.getClient().log("DIALOG CONTINUE");
    }

    public static void close() {
        Static.getClient().setDialogOpen(false);
        Static.getClient().log("DIALOG CLOSE");
    }
}
