/*
 * Column type provider giving type 7 to column index 1 and type 1 to all other indices.
 */
package unnamed;

final class TicketTypeMapperAlt implements ColumnTypeProvider {
  @Override
  public int getColumnType(int index) {
    int type = 1;
    switch (index) {
      case 1:
        type = 7;
        break;
      default:
        type = 1;
        break;
    }
    return type;
  }
}
