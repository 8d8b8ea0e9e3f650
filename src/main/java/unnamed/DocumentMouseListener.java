package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JTable;

import ro.prinezo.utils.noarch.Logger;

/**
 * Double-clicking a row of a client's generated documents copies the stored file to the temporary
 * folder and opens it.
 */
final class DocumentMouseListener extends MouseAdapter {
	private ListTableModel model;

	DocumentMouseListener(ListTableModel model) {
		this.model = model;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		if (e.getClickCount() < 2 || !(e.getSource() instanceof JTable)) {
			return;
		}
		JTable table = (JTable) e.getSource();
		int row = table.rowAtPoint(e.getPoint());
		if (row < 0) {
			return;
		}
		DocumentRecord document = (DocumentRecord) model.getRow(table.convertRowIndexToModel(row));
		if (document == null) {
			return;
		}
		try {
			String name = new File(DocumentGenerator.getInstance().getDao().findFileName(document.id)).getName();
			DocumentGenerator.openDocument(document.id, document.id + "_" + name);
		} catch (Exception ex) {
			Logger.logException(this, ex);
		}
	}
}
