package ro.ixsanix.restaurant.modules.tablereservationsintegrations.covermanager.dto.command;

/**
 * CoverManager command body that names one reservation by its remote id
 * (marks the reservation as seated).
 */
public class Seated {
    private String id_reserv;

    public void setId_reserv(String id_reserv) {
        this.id_reserv = id_reserv;
    }
}
