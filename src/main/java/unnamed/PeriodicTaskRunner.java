/*
 * A TimerTask that calls checkLicense on the LicenseManager it was given each time the Timer runs
 * it.
 */
package unnamed;

import java.util.TimerTask;

final class PeriodicTaskRunner extends TimerTask {
    private LicenseManager licenseManager;

    PeriodicTaskRunner(LicenseManager manager) {
        this.licenseManager = manager;
    }

    @Override
    public final void run() {
        licenseManager.checkLicense();
    }
}
