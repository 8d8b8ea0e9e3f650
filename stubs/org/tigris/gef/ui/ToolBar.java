// Stand-in for the Tigris GEF library (not served by any registry): only the members this project calls.
package org.tigris.gef.ui;

import javax.swing.JToolBar;

/** The editor palette: a fixed (not floatable) tool bar. */
public class ToolBar extends JToolBar {

    public ToolBar() {
        setFloatable(false);
    }
}
