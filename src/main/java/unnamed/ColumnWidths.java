package unnamed;

/**
 * Returns 20 for column 0 and 1 for every other index, negatives included.
 */
public final class ColumnWidths implements ColumnTypeProvider {
    
    @Override
    public final int getColumnType(int col) {
		switch (col)
		{
				case 0 : 
				{
						return 20;
				}

				default : 
				{
						return 1;
				}
		}
    }
}
