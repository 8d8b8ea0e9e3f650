package ro.ixsanix.restaurant.modules.tablereservationsintegrations.covermanager.dto.tables;

/**
 * A zone of the CoverManager restaurant map.
 */
public class Zone {
    private Integer id_zone;
    private String name;

    public Integer getId_zone() {
        return id_zone;
    }

    public String getName() {
        return name;
    }
}
