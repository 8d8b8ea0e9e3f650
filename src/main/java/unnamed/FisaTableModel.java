package unnamed;

import java.util.Vector;

import ro.ixsanix.restaurant.modules.hotelanvelope.EditFisaPanel;

/**
 * Read-only table model for the tyres of the sheet being edited: model, depot position, position
 * on the car, wear and notes.
 */
public final class FisaTableModel implements TableDataSource {

    private EditFisaPanel panel;

    public FisaTableModel(EditFisaPanel panel) {
        this.panel = panel;
    }

    @Override
    public final Object getValueAt(int rowIndex, int columnIndex, Vector data) {
        FisaRow row = (FisaRow) data.elementAt(rowIndex);
        switch (columnIndex) {
            case 0: return row.code;
            case 1: return row.guestName;
            case 2: return row.guestDocument;
            case 3: return AppUtils.formatMoney2(row.amount);
            case 4: return row.notes;
            default: return "";
        }
    }

    @Override
    public final boolean isValidCell(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public final void setValueAt(Object value, int rowIndex, int columnIndex, Vector data) {
    }
}
