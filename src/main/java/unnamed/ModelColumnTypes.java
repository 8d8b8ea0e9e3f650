package unnamed;

/**
 * Column weights of the appointment list (Ora, Medic, Pacient, Specializare, Consultatie): the
 * hour is narrow, the consultation wide. The model may still be null when this is built; then
 * every column gets the default weight.
 */
public final class ModelColumnTypes implements ColumnTypeProvider {
	private ListTableModel model;

	public ModelColumnTypes(ListTableModel model) {
		this.model = model;
	}

	@Override
	public final int getColumnType(int column) {
		if (model != null && column >= model.getColumnCount()) {
			return 0;
		}
		switch (column) {
		case 0:
			return 1;
		case 4:
			return 3;
		default:
			return 2;
		}
	}
}
