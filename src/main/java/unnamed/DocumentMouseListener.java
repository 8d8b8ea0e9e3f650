package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JTable;

import ro.prinezo.utils.noarch.FileUtils;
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
			String name = document.code == null ? "" : new File(document.code).getName();
			File target = new File(FileUtils.getTempDir(), document.id + "_" + name);
			FileStorage.getInstance().exportTo(target, document.id);
			LoggerFactory$1.open(target.getAbsolutePath());
		} catch (Exception ex) {
			Logger.logException(this, ex);
		}
	}
}
