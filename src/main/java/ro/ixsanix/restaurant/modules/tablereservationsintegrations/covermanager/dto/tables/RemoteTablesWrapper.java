package ro.ixsanix.restaurant.modules.tablereservationsintegrations.covermanager.dto.tables;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Reply of the CoverManager restaurant map call: the zones of the restaurant and its tables, each
 * table naming the zone it stands in.
 */
@Data
public class RemoteTablesWrapper {
    private List<Zone> zones = new ArrayList<>();
    private List<Table> tables = new ArrayList<>();

    public List<Zone> getZones() {
        return zones;
    }

    public List<Table> getTables() {
        return tables;
    }
}
