package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import ro.ixsanix.stocks.gui.MagaziiPanel;

/**
 * A click on a warehouse row puts that warehouse in the form under the table, for editing.
 */
public final class MagaziiMouseListener extends MouseAdapter {
	private MagaziiPanel panel;

	public MagaziiMouseListener(MagaziiPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		int rowAtPoint;
		if ((rowAtPoint = ((JTable) event.getSource()).rowAtPoint(event.getPoint())) == -1) {
			return;
		}
		MagaziiPanel.showEntry(panel, (ArticleInfo) panel.tm.getRow(rowAtPoint));
	}
}
