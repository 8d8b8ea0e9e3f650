package ro.ixsanix.restaurant.modules.tablereservationsintegrations.covermanager;

import lombok.Data;

/**
 * Settings of the CoverManager integration, read from its JSON file. The url templates take the
 * apikey, host and restaurantslug placeholders; the reservations url also takes idtablesuffix,
 * datestart and dateend, and reservIdTableSuffix takes tableid.
 */
@Data
public class Config {
    private String host;
    private String apiKey;
    private String restaurantSlug;
    private String dateFormat;
    private String getMapURL;
    private String readReservationsURL;
    private String reservIdTableSuffix;
    private String seatedURL;
    private String setTicketURL;
    private String walkInStep1URL;
}
