/*
 * Exports the Tabel 1 page as an A4 report. It wraps the page in a Tabel1ExportModel that supplies
 * the title, labels and cell text, and passes it with the page's table-model data to
 * DocumentGenerator.buildA4Report. It then renders the file at the returned path through
 * renderFoFile.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.festive.FestiveTabel1;

public final class ExportTabel1Listener implements ActionListener {
    public ExportTabel1Listener(FestiveTabel1 tabPage) {
        this.tabel = tabPage;
    }

    final FestiveTabel1 tabel;

    public final void actionPerformed(ActionEvent evt) {
        Hashtable<String, Object> properties = new Hashtable<String, Object>();
        ValueSource source = new Tabel1ExportModel(this, properties);
        String path = DocumentGenerator.getInstance().buildA4Report(FestiveTabel1.getTableModel(tabel).data, source);
        DocumentGenerator.getInstance().renderFoFile(path);
    }
}
