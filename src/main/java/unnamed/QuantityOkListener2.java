/*
 * Confirms the quantity typed on the numeric keypad. It marks the owner to save and continue,
 * stores the parsed integer (or 1 when the text is not a valid integer), and closes the owner's
 * window.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.prinezo.utils.noarch.Validators;

final class QuantityOkListener2 implements ActionListener {
    private NumericKeypad textInput;

    private ProductSelectionPanel2 owner;

    QuantityOkListener2(ProductSelectionPanel2 owner, NumericKeypad textInput) {
        this.owner = owner;
        this.textInput = textInput;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        String value;
        this.owner.saveAndContinue = true;
        // For example, "3" sets the quantity to 3, while "abc" falls back to 1.
        if (Validators.correctInteger(value = this.textInput.valueS)) {
            this.owner.quantity = Integer.parseInt(value);
        } else {
            this.owner.quantity = 1;
        }

        this.owner.parent.dispose();
    }
}
