package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 
 * Listener de transfer dintr-o masa in alta
 * 
 *
 */
final class MoveAllRightListener implements ActionListener {
	private TransferDialog transferDialog;

	MoveAllRightListener(TransferDialog transf) {
		this.transferDialog = transf;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void actionPerformed(ActionEvent e) {
		// se parcurge o copie, deoarece transferul scoate articolele din tabela sursa
		for (OrderLine n : new ArrayList<OrderLine>(
				(Vector<OrderLine>) this.transferDialog.tmHash.get(this.transferDialog.leftTable).data)) {
			this.transferDialog.transferItem(this.transferDialog.left, this.transferDialog.right, n, null);
		}
	}
}
