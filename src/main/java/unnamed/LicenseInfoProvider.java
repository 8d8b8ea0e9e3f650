package unnamed;

import java.util.Date;
import java.util.Vector;

/**
 * Supplies install data to LicenseHelper.buildLicense. The settings-based fields are read from
 * AppSettings3 on each call.
 */
final class LicenseInfoProvider implements LicenseInstallInfo {
    LicenseInfoProvider(Vector hardwareIds) {
        this.hardwareIds = hardwareIds;
    }

    @Override
    public final Date now() {
        return new Date();
    }

    @Override
    public final String getPrimaryId() {
        return AppSettings3.getInstance().primaryId;
    }

    @Override
    public final String getSecondaryId() {
        return AppSettings3.getInstance().secondaryId;
    }

    @Override
    public final String getVersionName() {
        return AppSettings3.getInstance().versionName;
    }

    @Override
    public final String getBuildName() {
        return AppSettings3.getInstance().buildName;
    }

    @Override
    public final String getEditionName() {
        return AppSettings3.getInstance().editionName;
    }

    @Override
    public final String getHardwareId() {
        // Only the first hardware id is used. An empty vector throws
        // ArrayIndexOutOfBoundsException.
        return (String) hardwareIds.get(0);
    }

    @Override
    public final int getCheckInterval() {
        return 1;
    }

    @Override
    public final String getMajorVersion() {
        StringBuilder sb = new StringBuilder();
        // Connects before reading the version. A null version becomes the text "null".
        DatabaseConnector.connect();
        sb.append(DatabaseConnector.getDbMajorVersion());
        return sb.toString();
    }

    @Override
    public final String getProxyHost() {
        // The proxy getters return empty strings rather than null, and pending apps is an empty
        // vector.
        return "";
    }

    @Override
    public final String getProxyUser() {
        return "";
    }

    @Override
    public final String getProxyPassword() {
        return "";
    }

    @Override
    public final Vector<String> getPendingApps() {
        return new Vector<>();
    }

    private Vector hardwareIds;
}
