/*
 * Holds the program's settings over a ConfigManager. load copies chosen configuration keys into
 * the public fields, and the instance methods pass single-key reads and writes straight through to
 * the manager.
 */
package unnamed;

import java.sql.SQLException;

import ro.prinezo.utils.noarch.Logger;

public class AppSettings {
    public boolean startDbShell;
    public int frameWidth;
    public int frameHeight;
    public String updateUrl;
    public String currentVersion;
    public String entityName;
    public String companyName;
    public String fiscalCode;
    public boolean allowPasswords;
    public int authCodeLength;
    public int loyaltyCodeLength;
    /**
     * Source for every delegate method and for load; the public fields keep their defaults until
     * load is called.
     */
    public ConfigManager settings;

    public AppSettings(ConfigManager settings) {
        this.settings = settings;
    }

    /**
     * The one settings object of the program (the AppSettings3 that AppStarter builds).
     */
    public static AppSettings2 getInstance() {
        return AppSettings3.getInstance();
    }

    // Single keys read straight from the configuration these settings are loaded from.

    public boolean getBoolean(String name) throws SQLException {
        return settings.getBoolean(name);
    }

    public boolean getBooleanQuiet(String name) {
        return settings.getBooleanQuiet(name);
    }

    public int getIntOrDefault(String name, int dfl) {
        return settings.getIntOrDefault(name, dfl);
    }

    public int getIntQuiet(String name) {
        return settings.getIntQuiet(name);
    }

    public String getLocalProperty(String name) {
        return settings.getLocalProperty(name);
    }

    public String getStringOrDefault(String name, String dfl) {
        return settings.getStringOrDefault(name, dfl);
    }

    public String resolveString(String name, String dfl) throws SQLException {
        return settings.resolveString(name, dfl);
    }

    public void setConfigOrCreate(String name, String value, boolean createDefinition) throws SQLException {
        settings.setConfigOrCreate(name, value, createDefinition);
    }

    /**
     * All keys are read in one try block, so a SQLException on any key skips the rest and leaves
     * their fields at false, 0 or null.
     */
    public void load() {
        try {
            startDbShell = settings.getBoolean("startDBShell");
            settings.getBoolean("startBkThread");
            frameHeight = settings.getInt("frameHeight");
            frameWidth = settings.getInt("frameWidth");
            settings.getInt("numberOfStartUps");
            settings.getBoolean("trialModeOn");
            currentVersion = settings.resolveString("currentVersion", null);
            settings.getInt("updateType");
            updateUrl = settings.resolveString("updateURL", null);
            settings.resolveString("currentYear", null);
            settings.resolveString("currentMonth", null);
            settings.getBoolean("startBkThread");
            settings.resolveString("backupLocation", null);

            settings.resolveString("phone", null);
            settings.resolveString("address", null);
            fiscalCode = settings.resolveString("cui", null);
            entityName = settings.resolveString("entityName", null);
            settings.getBoolean("ixsanixPromo");
            companyName =settings.resolveString("societate", null);
            authCodeLength = settings.getInt("codAutentificareLength");
            loyaltyCodeLength = settings.getInt("codFidelitateLength");
            allowPasswords = settings.getBoolean("allowPasswords");
        } catch (SQLException e) {
            Logger.logException(this, e);
        }
        finally {
            // Whether loading succeeded or failed, the pooled connection is committed and then
            // released; a failing commit is logged and the release still runs.
            ConnectionPool connectionPool = ConnectionPool.peekInstance();
            try {
                ConnectionPool.peekInstance().commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            connectionPool.releaseConnection();
        }
    }
}
