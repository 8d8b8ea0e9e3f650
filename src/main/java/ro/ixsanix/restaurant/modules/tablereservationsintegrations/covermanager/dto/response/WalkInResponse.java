package ro.ixsanix.restaurant.modules.tablereservationsintegrations.covermanager.dto.response;

/**
 * CoverManager answer to a WalkIn command: resp is 1 when accepted, id_reserv names the new
 * reservation.
 */
public class WalkInResponse {
    private int resp;
    private String id_reserv;

    public int getResp() {
        return resp;
    }

    public String getId_reserv() {
        return id_reserv;
    }

    @Override
    public String toString() {
        return "WalkInResponse [resp=" + resp + ", id_reserv=" + id_reserv + "]";
    }
}
