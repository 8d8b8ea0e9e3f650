package ro.ixsanix.restaurant.modules.tablereservationsintegrations.covermanager.dto.command;

/**
 * CoverManager command body that opens a walk-in reservation on a table: the restaurant slug,
 * the remote table id, the hour and the number of people.
 */
public class WalkIn {
    private String restaurant;
    private String table;
    private String hour;
    private String people;

    public WalkIn(String restaurant, String table, String hour, String people) {
        this.restaurant = restaurant;
        this.table = table;
        this.hour = hour;
        this.people = people;
    }
}
