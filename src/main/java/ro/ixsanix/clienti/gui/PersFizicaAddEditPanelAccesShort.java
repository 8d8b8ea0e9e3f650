package ro.ixsanix.clienti.gui;

/**
 * The short person form of the access control desk: the client is added or edited without the
 * group panel, and the desk then goes on with the client's subscriptions.
 */
public class PersFizicaAddEditPanelAccesShort extends PersFizicaAddEditPanel {

	public PersFizicaAddEditPanelAccesShort() {
		super();
	}

	@Override
	public final boolean isGroupPanelVisible() {
		return false;
	}
}
