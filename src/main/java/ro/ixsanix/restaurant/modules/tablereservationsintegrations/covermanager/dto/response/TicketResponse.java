package ro.ixsanix.restaurant.modules.tablereservationsintegrations.covermanager.dto.response;

/**
 * CoverManager answer to a Ticket command; resp is 1 when the service accepted it.
 */
public class TicketResponse {
    private int resp;

    public int getResp() {
        return resp;
    }
}
