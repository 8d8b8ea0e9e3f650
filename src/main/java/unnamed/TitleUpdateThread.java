/*
 * Every 5 seconds rebuilds the main window title from the configured appTitle, the build text in
 * MainWindow.title and the entityName setting. It hands the result to TitleSetter on the Swing
 * event thread, since the frame is changed only there.
 */
package unnamed;

import javax.swing.SwingUtilities;

/**
 * Thread that updates title of app every 5 seconds
 * 
 */
public final class TitleUpdateThread extends Thread {

    @Override
    public final void run() {
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
        }
        while (true) {
            final String entityName = ConfigManager.getInstance().getStringRawQuiet("entityName");
            // With no appTitle set, the default is null, and string concatenation prints it as
            // "null".
            final String rawAppTitle = ConfigManager.getInstance().getStringOrDefault("appTitle", null);
            final String fullTitle = rawAppTitle + "      build " + MainWindow.title + " : " + entityName;
            SwingUtilities.invokeLater(new TitleSetter(fullTitle));
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
            }
        }
    }

}
