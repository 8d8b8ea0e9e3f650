package unnamed;

import ro.prinezo.licensing.noarch.v2024.LicenseBeaconResponse;

/**
 * Receives the licence server's answer to a licence beacon; returns true when the screens must be
 * refreshed because a new licence was stored.
 */
public interface BeaconResponseHandler {

    boolean handle(LicenseBeaconResponse response);
}
