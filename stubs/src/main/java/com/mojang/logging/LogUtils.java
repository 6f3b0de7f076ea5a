// Stand-in for the engine class com.mojang.logging.LogUtils: a plain replacement so the mod runs here, not the engine itself.
package com.mojang.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogUtils {
    /** The slf4j logger named after the calling class. */
    public static Logger getLogger() {
        return LoggerFactory.getLogger(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass());
    }
}
