package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import ro.ixsanix.restaurant.modules.acces.gui.AccesFOPanel;

/**
 * Action listener passing its component to the panel's client import.
 */
public final class ShowComponentListener implements ActionListener {
    /**
     * The component passed to the panel when triggered.
     */
    private JComponent component;

    /**
     * The parent panel.
     */
    private AccesFOPanel panel;

    /**
     * Standard constructor.
     * 
     * @param panel
     *            Enclosing panel.
     * @param component
     *            The component to pass to the panel.
     */
    public ShowComponentListener(final AccesFOPanel panel,
            final JComponent component) {
        super();
        this.panel = panel;
        this.component = component;
    }

    /**
     * Triggers the client import on the panel.
     * 
     * @param e
     *            The event generated (ignored).
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The stored component is passed unchanged to the import each time the action fires.
        AccesFOPanel.importClienti(panel, component);
    }
}
