// Stand-in for the game client's logging helper: prints through SLF4J.
package gg.normetro.client.util;

import java.util.Arrays;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Log {
    private static final Logger LOGGER = LoggerFactory.getLogger("Squire");

    private Log() {
    }

    /** SLF4J style: each {} takes the next argument. A null message prints as "null". */
    public static void info(String message, Object... args) {
        LOGGER.info(String.valueOf(message), args);
    }

    public static void warn(String message) {
        LOGGER.warn(String.valueOf(message));
    }

    public static void error(String message) {
        LOGGER.error(String.valueOf(message));
    }

    /** Host use: one line for an exception caught from plugin code, with the first frame outside the JDK. */
    public static void failure(String where, Throwable error) {
        StackTraceElement at = Arrays.stream(error.getStackTrace())
                .filter(frame -> !frame.getClassName().startsWith("java") && !frame.getClassName().startsWith("jdk."))
                .findFirst().orElse(null);
        LOGGER.warn("{} threw {} at {}", where, error, at);
    }
}
