package ro.ixsanix.restaurant.modules.tablereservationsintegrations.covermanager.dto.response;

import java.util.ArrayList;
import java.util.List;

/**
 * CoverManager answer to the reservations read: the list of reservations.
 */
public class ReservationResponseWrapper {
    private List<ReservationResponseItem> reservs = new ArrayList<>();

    public List<ReservationResponseItem> getReservs() {
        return reservs;
    }
}
