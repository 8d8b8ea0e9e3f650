/*
 * Holds the zone, table name and id of one remote table. toString gives the label shown in
 * AssociationDialog, in the form zone.name (id).
 */
package unnamed;

import java.util.Objects;

/**
 * A table read from the remote reservation service
 * 
 */
public final class RemoteTable {

    public String zoneName;
    public String tableName;
    public String tableId;

    @Override
    public final String toString() {
        return zoneName + "." + tableName + " (" + tableId + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        final RemoteTable other = (RemoteTable) obj;
        // Equality uses only the name and the id, so the same table seen under another zone name
        // is still equal; hashCode uses the same two fields to stay consistent.
        return Objects.equals(tableName, other.tableName) && Objects.equals(tableId, other.tableId);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(tableName, tableId);
    }

    public final String getZoneName() {
        return zoneName;
    }

}
