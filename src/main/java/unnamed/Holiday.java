package unnamed;

/**
 * A non-working day of the timesheet (pontaj) period, handed to PontajDataSource.loadRows with the
 * rows to register.
 */
public final class Holiday {
}
