package ro.ixsanix.restaurant.modules.tablereservationsintegrations.covermanager.dto.response;

/**
 * CoverManager answer to a Seated command; resp is 1 when the service accepted it.
 */
public class SeatedResponse {
    private int resp;

    public int getResp() {
        return resp;
    }
}
