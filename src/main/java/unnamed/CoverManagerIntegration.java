/*
 * Implements ReservationGateway against the CoverManager service using URL templates and
 * credentials read from a config file at construction. Command calls (the seated check, the
 * walk-in and closing with a ticket) send a DTO to a URL built by buildUrl, with the headers from
 * buildHeaders, then parse the buffered reply. They treat resp == 1 as success, and a failed send
 * yields false or null. Read calls fill an AlephFormatter template with dates and credentials,
 * send it, and map the parsed DTOs to Reservation or RemoteTable. Config is set once in the
 * constructor and read by every call.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.restaurant.modules.tablereservationsintegrations.covermanager.Config;
import ro.ixsanix.restaurant.modules.tablereservationsintegrations.covermanager.dto.command.Seated;
import ro.ixsanix.restaurant.modules.tablereservationsintegrations.covermanager.dto.command.Ticket;
import ro.ixsanix.restaurant.modules.tablereservationsintegrations.covermanager.dto.command.WalkIn;
import ro.ixsanix.restaurant.modules.tablereservationsintegrations.covermanager.dto.response.ReservationResponseItem;
import ro.ixsanix.restaurant.modules.tablereservationsintegrations.covermanager.dto.response.ReservationResponseWrapper;
import ro.ixsanix.restaurant.modules.tablereservationsintegrations.covermanager.dto.response.SeatedResponse;
import ro.ixsanix.restaurant.modules.tablereservationsintegrations.covermanager.dto.response.TicketResponse;
import ro.ixsanix.restaurant.modules.tablereservationsintegrations.covermanager.dto.response.WalkInResponse;
import ro.ixsanix.restaurant.modules.tablereservationsintegrations.covermanager.dto.tables.RemoteTablesWrapper;
import ro.ixsanix.restaurant.modules.tablereservationsintegrations.covermanager.dto.tables.Table;
import ro.ixsanix.restaurant.modules.tablereservationsintegrations.covermanager.dto.tables.Zone;
import ro.ixsanix.restaurant.modules.tablereservationsintegrations.ddd.Reservation;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

/**
 * Table reservation integration with the CoverManager service
 * 
 */
public final class CoverManagerIntegration implements ReservationGateway {

    private Config config = null;

    public CoverManagerIntegration(String globalConfig) {
        // Reads the whole file named by globalConfig and parses it into a Config; every URL, the
        // API key, the host, the restaurant slug and the date format come from this one object.
        config = NumberParser.parse(FileUtils.readFileToString(globalConfig), Config.class);
    }

    @Override
    public final boolean isSeatedByRemote(Reservation reservation) {
        // Delegates with the reservation's remote id; no other field of the local Reservation is
        // used.
        return isRemoteReservationSeated(reservation.getRemoteReservationId());
    }

    @Override
    public final boolean isRemoteReservationSeated(String remoteReservationId) {
        final String url = buildUrl(config.getSeatedURL());
        final Seated s = new Seated();
        s.setId_reserv(remoteReservationId);
        final StringBuffer resultBf = new StringBuffer();
        // The boolean reports whether sending succeeded, and the reply text is appended into
        // resultBf, so the buffer is parsed only when result is true.
        final boolean result = EFacturaSender.send(s, url, config.getDateFormat(), buildHeaders(), resultBf, 5000L);
        if (result) {
            final SeatedResponse response = NumberParser.parse(resultBf.toString(), SeatedResponse.class);
            // Only resp 1 counts as seated; any other value returns false, the same as a failed
            // send, so callers cannot tell a refusal from a send failure.
            if (response.getResp() == 1) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public final String createWalkInReservationId(String remoteTableId) {
        final String walkinUrl = buildUrl(config.getWalkInStep1URL());
        // Built from the restaurant slug and the remote table, stamped with the current time in
        // Formatters.TIME_FORMAT.
        final WalkIn w = new WalkIn(config.getRestaurantSlug(), remoteTableId, Formatters.TIME_FORMAT.format(new Date()), "1");
        final StringBuffer responseBuffer = new StringBuffer();
        final boolean result = EFacturaSender.send(w, walkinUrl, config.getDateFormat(), buildHeaders(), responseBuffer, 5000L);
        if (result) {
            final WalkInResponse wi = NumberParser.parse(responseBuffer.toString(), WalkInResponse.class);
            if (wi.getResp() == 1) {
                return wi.getId_reserv();
            } else {
                // A refused walk-in is logged with the whole response and falls through to null,
                // the same result as a failed send.
                Logger.logWarning(this, "walkin : cover result " + wi.toString());
            }
        }
        return null;
    }

    @Override
    public final List<Reservation> getReservationsForTable(String remoteTableId, Date from, Date to) {
        // The suffix template gets the table id in its tableid placeholder, and the result fills
        // idtablesuffix in the read URL; getReservations passes an empty suffix instead.
        return fetchReservations(AlephFormatter.str(config.getReservIdTableSuffix()).arg("tableid", remoteTableId).fmt(), from, to);
    }

    /**
     * Fetches reservations with status 1, 2 or 3; an empty suffix reads the reservations of all tables.
     * On a parse error returns an empty list.
     */
    private List<Reservation> fetchReservations(String restaurantTableSuffix, Date from, Date to) {
        // The one-argument send returns the reply text directly rather than a success flag, so the
        // reply is only checked when it is parsed below.
        final String resultMessage = EFacturaSender.send(AlephFormatter.str(config.getReadReservationsURL()).arg("idtablesuffix", restaurantTableSuffix)
                .arg("datestart", Formatters.DATE_FORMAT.format(from)).arg("dateend", Formatters.DATE_FORMAT.format(to)).arg("apikey", config.getApiKey())
                .arg("host", config.getHost()).arg("restaurantslug", config.getRestaurantSlug()).fmt());
        // Status arrives as a string. Integer.parseInt throws on a non-numeric status, and because
        // the stream runs inside the try, that throw reaches the catch and the whole read returns
        // empty. Example: statuses "1", "4" and "2" keep the first and third items.
        Predicate<ReservationResponseItem> cmStatusFilter = ri -> {
            final Integer cmState = Integer.valueOf(Integer.parseInt(ri.getStatus()));
            return ((cmState == 1) || (cmState == 2) || (cmState == 3));
        };
        try {
            final List<ReservationResponseItem> responses = NumberParser.parse(resultMessage, ReservationResponseWrapper.class).getReservs();
            // Each kept item is converted by LoggerFactory$1.reservationToDDD into a new list.
            return responses.stream().filter(cmStatusFilter).map(LoggerFactory$1::reservationToDDD).collect(Collectors.toList());
        } catch (Exception e) {
            System.err.println("Exception parsing result : GET result : " + resultMessage);
            e.printStackTrace();
            return new ArrayList<Reservation>();
        }
    }

    @Override
    public final List<Reservation> getReservations(Date from, Date to) {
        return fetchReservations("", from, to);
    }

    @Override
    public final List<RemoteTable> getRemoteTables() {
        //
        // get list of zones and tables and combine zones
        //
        final String mapResultString = EFacturaSender.send(AlephFormatter.str(config.getGetMapURL()).arg("date", Formatters.DATE_FORMAT.format(new Date()))
                .arg("apikey", config.getApiKey()).arg("host", config.getHost()).arg("restaurantslug", config.getRestaurantSlug()).fmt());
        final RemoteTablesWrapper rtw = NumberParser.parse(mapResultString, RemoteTablesWrapper.class);
        //
        // zone id to zone object
        //
        final Map<Integer, Zone> zoneIdToZone = rtw.getZones().stream().collect(Collectors.toMap(Zone::getId_zone, Function.identity(), (x, y) -> x));
        final List<RemoteTable> result = new ArrayList<>();
        for (final Table table : rtw.getTables()) {
            final RemoteTable rt = new RemoteTable();
            rt.tableId = String.valueOf(table.getId_table());
            rt.tableName = table.getName_table();
            // Every table's zone id must be in the zone list; a missing zone makes get return null
            // and getName throw.
            rt.zoneName = zoneIdToZone.get(table.getId_zone()).getName();
            result.add(rt);
        }
        return result;
    }

    @Override
    public final String getRemoteLocationId() {
        // A fixed identifier for this gateway, independent of the config.
        return "covermanager";
    }

    @Override
    public final boolean closeReservation(String remoteReservationId) {
        final String url = buildUrl(config.getSetTicketURL());
        final Ticket t = new Ticket();
        t.setId_reserv(remoteReservationId);
        final StringBuffer resultBf = new StringBuffer();
        final boolean result = EFacturaSender.send(t, url, config.getDateFormat(), buildHeaders(), resultBf, 5000L);
        if (result) {
            final TicketResponse response = NumberParser.parse(resultBf.toString(), TicketResponse.class);
            // Same rule as the seated check: only resp 1 means the ticket was accepted, and a
            // failed send also gives false.
            if (response.getResp() == 1) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    // fills the api key, host and restaurant slug into a configured URL
    private String buildUrl(String s) {
        return AlephFormatter.str(s).arg("apikey", config.getApiKey()).arg("host", config.getHost()).arg("restaurantslug", config.getRestaurantSlug()).fmt();
    }

    /**
     * The API key travels both as a URL placeholder, through buildUrl, and as this apikey header
     * on command calls.
     */
    private Map<String, String> buildHeaders() {
        final Map<String, String> headers = new HashMap<>();
        headers.put("apikey", config.getApiKey());
        headers.put("Accept", "*/*");
        return headers;
    }

}
