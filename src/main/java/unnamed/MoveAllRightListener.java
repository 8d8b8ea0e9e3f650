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
		MoveAllRightListener input = this;
		// se parcurge o copie, deoarece transferul scoate articolele din tabela sursa
		for (OrderLine n : new ArrayList<OrderLine>(
				(Vector<OrderLine>) input.transferDialog.tmHash.get(input.transferDialog.leftTable).data)) {
			input.transferDialog.transferItem(input.transferDialog.left, input.transferDialog.right, n, null);
		}
	}
}
