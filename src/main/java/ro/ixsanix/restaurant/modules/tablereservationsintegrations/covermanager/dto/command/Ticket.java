package ro.ixsanix.restaurant.modules.tablereservationsintegrations.covermanager.dto.command;

/**
 * CoverManager command body that names one reservation by its remote id
 * (sets the ticket, closing the reservation).
 */
public class Ticket {
    private String id_reserv;

    public void setId_reserv(String id_reserv) {
        this.id_reserv = id_reserv;
    }
}
