/*
 * Entry point that configures the Logger at DEBUGVERBOSE with noop.log, writes a start line, one
 * line per argument with its index and quoted value, and an end line, then calls
 * StringUtils.shutdown.
 */
package ro.prinezo.utils.noarch;

import java.util.Date;

import unnamed.StringUtils;

public class NoopMain {

    public static final void main(String args[]) {
        Logger.getInstance(Logger.DEBUGVERBOSE, "noop.log");
        Logger.logDebug(NoopMain.class.getName(), "Starting at " + new Date().toString() + " with params (" + args.length + "): ");
        for (int i = 0; i < args.length; i++) {
            String string = args[i];
            Logger.logDebug(NoopMain.class.getName(), i + " = \"" + string + "\" , ");
        }

        Logger.logDebug(NoopMain.class.getName(), "Exiting at " + new Date().toString());
        StringUtils.shutdown();
    }
}
