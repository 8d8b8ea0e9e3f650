package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 
 * Listener pentru transferarea tuturor valorilor dintr-o masa in alta
 *
 */
final class MoveAllLeftListener implements ActionListener {
	private TransferDialog transferDialog;

	MoveAllLeftListener(TransferDialog transf) {
		this.transferDialog = transf;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void actionPerformed(ActionEvent e) {
		// se parcurge o copie, deoarece transferul scoate articolele din tabela sursa
		for (OrderLine n : new ArrayList<OrderLine>((Vector<OrderLine>) this.transferDialog.tmHash.get(
				this.transferDialog.rightTable).data)) {
			this.transferDialog.transferItem(this.transferDialog.right, this.transferDialog.left, n, null);
		}
	}
}
