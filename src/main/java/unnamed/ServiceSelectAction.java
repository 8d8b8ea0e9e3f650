package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * "Servire": picks the serving (course order) given to the next products; pressing it while a
 * serving is selected clears the selection.
 */
final class ServiceSelectAction implements ActionListener {

	private OrderPanel2 owner;

	ServiceSelectAction(final OrderPanel2 owner) {
		this.owner = owner;
	}

	public final void actionPerformed(final ActionEvent e) {
		if (owner.idServire != -1) {
			owner.idServire = -1;
			OrderPanel2.updateServireButton(owner);
			return;
		}
		final Vector servings = owner.logic.getServeOrders(-1);
		if (servings == null || servings.size() == 0) {
			DialogUtils.showNimbusMessage(owner, UiStrings.completatiOrdineaDeServire, UiStrings.nuPotContinua);
			return;
		}
		final Object[] names = new Object[servings.size()];
		for (int i = 0; i < servings.size(); i++) {
			names[i] = ((DatedItem) servings.get(i)).name;
		}
		final Object chosen = JOptionPane.showInputDialog(owner, UiStrings.ordineServire, UiStrings.servire,
				JOptionPane.QUESTION_MESSAGE, null, names, names[0]);
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(chosen)) {
				owner.idServire = ((DatedItem) servings.get(i)).id;
				break;
			}
		}
		OrderPanel2.updateServireButton(owner);
	}

}
