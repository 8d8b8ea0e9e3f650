package unnamed;

import java.text.SimpleDateFormat;

import ro.ixsanix.restaurant.modules.efactura.EFacturaServiceConfiguration;

/**
 * Holds the e-invoice service configuration for the screens that talk to the service. The efactura
 * module fills eFacturaConfig at start-up from its JSON file; it stays null when the module is not
 * loaded.
 */
public final class EFacturaSettings {

    /** Format of the from/until dates sent to the service's received-invoice list. */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private static EFacturaSettings instance;

    public EFacturaServiceConfiguration eFacturaConfig;

    private EFacturaSettings() {
    }

    public static synchronized EFacturaSettings getInstance() {
        if (instance == null) {
            instance = new EFacturaSettings();
        }
        return instance;
    }
}
