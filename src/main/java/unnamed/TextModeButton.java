/*
 * A GEF toolbar action that switches the global editor into a TextMode bound to the BoardEditor,
 * but only when its desiredModeClass argument is TextMode. Any other class, a missing argument or
 * a failure while building the mode leaves the current mode unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.tigris.gef.base.Globals;
import org.tigris.gef.base.Mode;
import org.tigris.gef.base.SetModeAction;

public final class TextModeButton extends SetModeAction {

	protected BoardEditor dataInterface;

	public TextModeButton(BoardEditor dataInt, Class modeClass, String name, Object args, String desc,
			ImageIcon icon) {
		super(modeClass, name, args, desc, icon);
		dataInterface = dataInt;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		Class desCl = (Class) getArgument("desiredModeClass");
		Mode m;
		try {
			if (!desCl.equals(TextMode.class)) {
				return;
			}
			System.out.println("SetModeActionRestaurant.actionPerformed(): desCl = ModeCreateFigRectWithText.class");
			m = new TextMode(dataInterface);
		} catch (Throwable t) {
			return;
		}
		m.init(modeArgs);
		// A null shouldBeSticky uses the one-argument form of Globals.mode; otherwise the flag is
		// passed on.
		Boolean shouldBeSticky = (Boolean) getArgument("shouldBeSticky");
		if (shouldBeSticky == null) {
			Globals.mode(m);
			return;
		}
		Globals.mode(m, shouldBeSticky.booleanValue());
	}

	private Object getArgument(String s) {
		// When args is null, every lookup returns null, so a missing desiredModeClass ends in the
		// catch above.
		if (args == null) {
			return null;
		}
		return args.get(s);
	}
}
