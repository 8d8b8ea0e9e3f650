package unnamed;

import java.util.Date;
import java.util.Vector;

/**
 * What this install knows about itself when it has no license yet (see LicenseInfoProvider): its
 * ids, the names of the version, build and edition it runs, the hardware id, the major version, the
 * proxy to reach the license server through and the apps waiting for a license. LicenseHelper
 * builds the first license request from it.
 */
interface LicenseInstallInfo {
    /** the moment the request is made */
    Date now();

    String getPrimaryId();

    String getSecondaryId();

    String getVersionName();

    String getBuildName();

    String getEditionName();

    /** the disk id of this computer */
    String getHardwareId();

    /** the request sequence (1 for the first request of an install) */
    int getCheckInterval();

    /** the major version of the database */
    String getMajorVersion();

    String getProxyHost();

    String getProxyUser();

    String getProxyPassword();

    /** the apps (modules) asked for besides the edition */
    Vector<String> getPendingApps();
}
