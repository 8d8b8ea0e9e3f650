/*
 * Extends GEF's SetModeAction so that, when triggered, it builds one of three editor modes bound
 * to a BoardEditor, initialises it with modeArgs and installs it through Globals.mode.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.tigris.gef.base.Globals;
import org.tigris.gef.base.Mode;
import org.tigris.gef.base.SetModeAction;

public final class ModeSwitchAction extends SetModeAction {
	
	protected BoardEditor dataInterface;
	
	public ModeSwitchAction(final BoardEditor dataInterface, final Class modeClass, final String name, 
			final Object argument, final String str, final ImageIcon img) {
		super(modeClass, name, argument, str, img);
		this.dataInterface = dataInterface;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent ae) {
		// A null args map makes getArgument return null here, and the NullPointerException that
		// desCl.equals then raises is caught below.
		Class desCl = (Class)this.getArgument("desiredModeClass");
		
		final Mode newMode;
		
		try {
			if (desCl.equals(HotelRoomMode.class)) {
				System.out.println("SetModeActionRestaurant.actionPerformed(): desCl = ModeCreateFigCircleWithText.class");
				newMode = new HotelRoomMode(dataInterface);
			} else if (desCl.equals(TableCreateMode.class)) {
				System.out.println("SetModeActionRestaurant.actionPerformed(): desCl = ModeCreateFigRectWithText.class");
				newMode = new TableCreateMode(dataInterface, 1);
			} else if (desCl.equals(CircleTableMode.class)) {
				System.out.println("SetModeActionRestaurant.actionPerformed(): desCl = ModeCreateFigCircleWithText.class");
				newMode = new CircleTableMode(dataInterface);
			} else {
				return;
			}
		} catch (Throwable t) {
			return;
		}
	
		newMode.init(modeArgs);
		
		final Boolean sticky = (Boolean)this.getArgument("shouldBeSticky");
		// Without a "shouldBeSticky" argument the one-argument Globals.mode is used; otherwise the
		// stored flag is passed along.
		if (sticky == null) {
				Globals.mode(newMode);
		} else {
			Globals.mode(newMode, sticky.booleanValue());
		}
	}
	
	private Object getArgument(String name) {
		if (args == null) {
			return null;
		}
		return args.get(name);
	}
}
