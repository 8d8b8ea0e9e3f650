package ro.ixsanix.restaurant.modules.tablereservationsintegrations.covermanager.dto.tables;

/**
 * A table of the CoverManager restaurant map, naming the zone it stands in.
 */
public class Table {
    private Integer id_table;
    private String name_table;
    private Integer id_zone;

    public Integer getId_table() {
        return id_table;
    }

    public String getName_table() {
        return name_table;
    }

    public Integer getId_zone() {
        return id_zone;
    }
}
