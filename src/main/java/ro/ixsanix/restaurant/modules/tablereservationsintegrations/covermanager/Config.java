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

    public String getHost() {
        return host;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getRestaurantSlug() {
        return restaurantSlug;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public String getGetMapURL() {
        return getMapURL;
    }

    public String getReadReservationsURL() {
        return readReservationsURL;
    }

    public String getReservIdTableSuffix() {
        return reservIdTableSuffix;
    }

    public String getSeatedURL() {
        return seatedURL;
    }

    public String getSetTicketURL() {
        return setTicketURL;
    }

    public String getWalkInStep1URL() {
        return walkInStep1URL;
    }
}
