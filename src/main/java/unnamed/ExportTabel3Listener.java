/*
 * Exports the Tabel 3 page in the same two steps as the other tables. buildA4Report combines the
 * page's table-model data with a Tabel3ExportModel, and renderFoFile renders the resulting path.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.festive.FestiveTabel3;

public final class ExportTabel3Listener implements ActionListener {
    public ExportTabel3Listener(FestiveTabel3 tabPage) {
        this.tabel = tabPage;
    }

    final FestiveTabel3 tabel;

    public final void actionPerformed(ActionEvent e) {
        Hashtable<String, Object> properties = new Hashtable<String, Object>();
        ValueSource source = new Tabel3ExportModel(this, properties);
        String path = DocumentGenerator.getInstance().buildA4Report(FestiveTabel3.getTableModel(tabel).data, source);
        DocumentGenerator.getInstance().renderFoFile(path);
    }
}
