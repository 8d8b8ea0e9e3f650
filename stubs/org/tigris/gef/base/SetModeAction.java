// Stand-in for the Tigris GEF library (not served by any registry): only the members this project calls.
package org.tigris.gef.base;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Toolbar action that puts the current editor in a new mode of the given class. The action's
 * arguments hold the class ("desiredModeClass") and optionally "shouldBeSticky"; the mode is
 * initialised with modeArgs (name to argument).
 */
public class SetModeAction extends AbstractAction {

    protected Hashtable args = new Hashtable();
    protected Hashtable modeArgs = new Hashtable();

    public SetModeAction(Class modeClass, String name, Object arg, String description, ImageIcon icon) {
        super(name, icon);
        putValue(SHORT_DESCRIPTION, description);
        args.put("desiredModeClass", modeClass);
        if (arg != null) {
            modeArgs.put(name, arg);
        }
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        Mode mode;
        try {
            mode = (Mode) ((Class) args.get("desiredModeClass")).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Logger.getLogger(SetModeAction.class.getName()).log(Level.WARNING, "cannot create mode", e);
            return;
        }
        mode.init(modeArgs);
        Boolean sticky = (Boolean) args.get("shouldBeSticky");
        Globals.mode(mode, sticky != null && sticky.booleanValue());
    }
}
