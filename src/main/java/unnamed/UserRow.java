/*
 * One user in the PDA users grid; selectedColumn holds the checked column, with 0 meaning none.
 */
package unnamed;

/**
 * Table row
 * 
 */
public final class UserRow {

    public int selectedColumn;

    public String userName;

    public int userId;
}
