package unnamed;

/**
 * A group (agency) of hotel bookings: its id and name. Two agencies are equal when their ids are,
 * so a reloaded combo can select the same agency again; a new one has id 0.
 */
public final class Agency {
    public int id;
    public String name = "";

    public Agency() {
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof Agency && ((Agency) obj).id == id;
    }

    @Override
    public final int hashCode() {
        return id;
    }

    @Override
    public final String toString() {
        return name;
    }
}
