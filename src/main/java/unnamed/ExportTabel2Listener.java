/*
 * Exports the Tabel 2 page. A Tabel2ExportModel describes the columns, footer totals and cell
 * text, and buildA4Report lays out the page's table-model data with it. The file at the returned
 * path is then rendered with renderFoFile.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.festive.FestiveTabel2;

/** Tabel 2 */
public final class ExportTabel2Listener implements ActionListener {
    public ExportTabel2Listener(FestiveTabel2 tabPage) {
        this.tabel = tabPage;
    }

    final FestiveTabel2 tabel;

    public final void actionPerformed(ActionEvent evt) {
        Hashtable<String, Object> properties = new Hashtable<String, Object>();
        ValueSource source = new Tabel2ExportModel(this, properties);
        String path = DocumentGenerator.getInstance().buildA4Report(FestiveTabel2.getTableModel(tabel).data, source);
        DocumentGenerator.getInstance().renderFoFile(path);
    }
}
