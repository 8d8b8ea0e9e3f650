/*
 * Feeds a five-column print layout of the valuation report from a RaportGestiuneValoricPanel.
 * Labels come from COLUMN_NAMES, the summary line from the panel's totals, and each PlacedItem row
 * is formatted by column code. Every amount exists as two figures: the Acz and Vz variants for
 * totals, or a pair of item fields for rows. The panel's formatValueFor picks and formats one of
 * the two, and getProperties hands on the panel's print criteria.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.stocks.gui.RaportGestiuneValoricPanel;
import ro.prinezo.utils.noarch.Formatters;

public final class RaportGestiuneValoricDataModel implements ValueSource {
	private RaportGestiuneValoricPanel panel;

	public RaportGestiuneValoricDataModel(final RaportGestiuneValoricPanel dlg) {
		panel = dlg;
	}

	@Override
	public final int getCount() {
		final String[] headers = RaportGestiuneValoricPanel.COLUMN_NAMES;
		return 5;
	}

	@Override
	public final int getValueCode(final int index) {
		return 1;
	}

	@Override
	public final String getLabel(final int index) {
		return RaportGestiuneValoricPanel.COLUMN_NAMES[index];
	}

	@Override
	public final String getDescription(final int index) {
		// Index 0 is the total caption, and indexes 1 to 4 show the Initiala, Intrata, Iesita and
		// Finala totals, the first prefixed with "Sold: ". Any other index gives an empty string.
		switch (index) {
		case 0:
			return UiStrings.total;
		case 1:
			return "Sold: " + RaportGestiuneValoricPanel.formatValueFor(panel, RaportGestiuneValoricPanel.getInitialaAcz(panel),
					RaportGestiuneValoricPanel.getInitialaVz(panel));
		case 2:
			return RaportGestiuneValoricPanel.formatValueFor(panel, RaportGestiuneValoricPanel.getIntrataAcz(panel),
					RaportGestiuneValoricPanel.getIntrataVz(panel));
		case 3:
			return RaportGestiuneValoricPanel.formatValueFor(panel, RaportGestiuneValoricPanel.getIesitaAcz(panel),
					RaportGestiuneValoricPanel.getIesitaVz(panel));
		case 4:
			return RaportGestiuneValoricPanel.formatValueFor(panel, RaportGestiuneValoricPanel.getFinalaAcz(panel),
					RaportGestiuneValoricPanel.getFinalaVz(panel));
		}
		return "";
	}

	@Override
	public final String getTitle() {
		return panel.getName();
	}

	@Override
	public final Hashtable getProperties() {
		return RaportGestiuneValoricPanel.getPrintCriteria(panel);
	}

	@Override
	public final boolean isEnabled() {
		return false;
	}

	@Override
	public final String format(final Object o, final int code) {
		final PlacedItem item = (PlacedItem) o;
		// A null item gives null instead of failing. Codes 2 to 4 pass offsetX/offsetY,
		// width/height and posX/posY in pairs to formatValueFor.
		if (item == null) {
			return null;
		}
		switch (code) {
		case 0:
			return Formatters.DATE_FORMAT_RO.format(item.date);
		case 1:
			return item.name;
		case 2:
			return RaportGestiuneValoricPanel.formatValueFor(panel, item.offsetX, item.offsetY);
		case 3:
			return RaportGestiuneValoricPanel.formatValueFor(panel, item.width, item.height);
		case 4:
			return RaportGestiuneValoricPanel.formatValueFor(panel, item.posX, item.posY);
		}
		return null;
	}
}
