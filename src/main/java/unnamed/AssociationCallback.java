/*
 * Confirms one pairing of a remote table with a local table chosen in the dialog. It records the
 * mapping in ProductSyncService and then updates the shared collections that the association loop
 * in TableReservationManager reads after each dialog.
 */
package unnamed;

import java.util.List;
import java.util.Map;

import ro.ixsanix.nomenclatura.ProductSyncResourceType;

final class AssociationCallback implements OkHandler {
    
    private RemoteTablePanel dialog;
    private RemoteTable remoteTable;
    private List tableNames;
    private Map remainingRemote;
    private Map remainingLocal;
    private TableReservationManager owner;

    AssociationCallback(TableReservationManager owner, RemoteTablePanel dialog, RemoteTable remoteTable, List tableNames, Map remainingRemote, Map remainingLocal) {
        this.owner = owner;
        this.dialog = dialog;
        this.remoteTable = remoteTable;
        this.tableNames = tableNames;
        this.remainingRemote = remainingRemote;
        this.remainingLocal = remainingLocal;
    }

    @Override
    public final void okPressed() {
        ItemKey localTable = (ItemKey) dialog.localTablesCombo.getSelectedItem();
        ProductSyncService.getInstance().addExternalCode(owner.remoteService.getRemoteLocationId(),
                ProductSyncResourceType.TABLE, (int) localTable.id, remoteTable.tableId,
                UiStrings.buc, "TableReservation.AsociazaMasa");
        // Adding an entry here is what keeps that loop going for another dialog.
        tableNames.add(localTable.toString());
                    
        remainingRemote.remove(remoteTable);
        // Removing both sides stops them being offered again; the int is boxed, so the matching
        // Integer key is removed.
        remainingLocal.remove((int)localTable.id);
    }
}
