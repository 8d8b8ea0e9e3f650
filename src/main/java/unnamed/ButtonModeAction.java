/*
 * Lets an implementation supply a toggle button's label and the way its selected state is shown.
 */
package unnamed;

import javax.swing.JButton;

interface ButtonModeAction {

    public void setSelected(JButton button, boolean selected);

    public String getLabel();

}
