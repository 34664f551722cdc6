// Stand-in for Mojang's LogUtils: an slf4j logger printing "[log] <LEVEL> <text>" through standin.Out (debug/trace dropped).
package com.mojang.logging;

import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.event.Level;
import org.slf4j.helpers.LegacyAbstractLogger;
import org.slf4j.helpers.MessageFormatter;

import standin.Out;

public final class LogUtils {
    private LogUtils() {
    }

    public static Logger getLogger() {
        return new SessionLogger(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
                .getCallerClass().getName());
    }

    private static final class SessionLogger extends LegacyAbstractLogger {
        SessionLogger(String name) {
            this.name = name;
        }

        @Override
        public boolean isTraceEnabled() {
            // Trace and debug are always off here, unlike the game's configured logger.
            return false;
        }

        @Override
        public boolean isDebugEnabled() {
            return false;
        }

        @Override
        public boolean isInfoEnabled() {
            return true;
        }

        @Override
        public boolean isWarnEnabled() {
            return true;
        }

        @Override
        public boolean isErrorEnabled() {
            return true;
        }

        @Override
        protected String getFullyQualifiedCallerName() {
            return null;
        }

        @Override
        protected void handleNormalizedLoggingCall(Level level, Marker marker, String messagePattern,
                Object[] arguments, Throwable throwable) {
            String text = MessageFormatter.basicArrayFormat(messagePattern, arguments);
            if (throwable != null) {
                // Only the throwable's toString is printed, with no stack trace as the game's
                // logger gives.
                text += " (" + throwable + ")";
            }
            Out.line("[log] " + level + " " + text);
        }
    }
}
