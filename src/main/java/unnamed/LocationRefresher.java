/*
 * Background poller that re-reads the owner's current location every second, using the owner's
 * lastRefresh and locatieCurenta fields to decide when to refresh.
 */
package unnamed;

final class LocationRefresher extends Thread {
    private TableMapPanel owner;

    LocationRefresher(TableMapPanel owner) {
        this.owner = owner;
    }

    // Refreshes the current location's tables once the configured interval has passed.
    @Override
    public final void run() {

        while(true) {
            // With an interval of 30 seconds, this fires once lastRefresh is more than 30000 ms
            // old. No location is refreshed while locatieCurenta is zero or negative.
            if (this.owner.lastRefresh + AppSettings3.getInstance().refreshIntervalSeconds * 1000 < System.currentTimeMillis() && this.owner.locatieCurenta > 0) {
                this.owner.refreshLocation(this.owner.locatieCurenta);
            }

            try {
                // Checks once a second, so a refresh can start up to about a second after the
                // interval ends.
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
            }
        }
    }
}
