package unnamed;

import java.util.Vector;

/**
 * Asks which promotion to use, with one button per promotion. The constructor blocks until the
 * choice is made; selected holds the id of the chosen promotion, or of the first one when the
 * dialog is closed without a choice.
 */
public final class PromotionChooser {
	public int selected;

	public PromotionChooser(Vector promotions) {
		selected = promotions.size() > 0 ? ((Promotion) promotions.get(0)).id : -1;
		Object choice = DialogUtils.pickOption("Alegeti promotia", promotions);
		if (choice instanceof Promotion) {
			selected = ((Promotion) choice).id;
		}
	}
}
