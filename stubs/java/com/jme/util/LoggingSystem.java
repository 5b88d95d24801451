/* Stand-in for jMonkeyEngine 1.0: the engine's logger. */
package com.jme.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggingSystem {
    private static final Logger LOGGER = Logger.getLogger("com.jme");
    private static final LoggingSystem INSTANCE = new LoggingSystem();

    public static Logger getLogger() {
        return LOGGER;
    }

    public static LoggingSystem getLoggingSystem() {
        return INSTANCE;
    }

    public void setLevel(Level level) {
        LOGGER.setLevel(level);
    }
}
