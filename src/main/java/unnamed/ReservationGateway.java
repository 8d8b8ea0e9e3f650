package unnamed;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import ro.ixsanix.restaurant.modules.tablereservationsintegrations.ddd.Reservation;

/**
 * Contract between the POS and a remote table reservation service; every remote call may throw
 * IOException.
 */
public interface ReservationGateway {
    /**
     * Verifica daca rezervarea este asezata (seated) de partea remote.
     */
    boolean isSeatedByRemote(Reservation reservation) throws IOException;

    /**
     * Verifica daca rezervarea remote cu id-ul dat este asezata (seated).
     */
    boolean isRemoteReservationSeated(String remoteReservationId) throws IOException;

    /**
     * Creeaza un remoteReservationId pentru walk in (fara rezervare efectiva), pe masa remote data.
     */
    String createWalkInReservationId(String remoteTableId) throws IOException;

    /**
     * Returneaza rezervarile pentru masa data, intre datele date
     */
    List<Reservation> getReservationsForTable(String remoteTableId, Date from, Date to) throws IOException;

    /**
     * Returneaza rezervarile pentru orice masa, intre datele date
     */
    List<Reservation> getReservations(Date from, Date to) throws IOException;

    /**
     * Marcheaza rezervarea remote ca fiind platita, closed
     */
    boolean closeReservation(String remoteReservationId) throws IOException;

    /**
     * Mesele remote ne ajuta la asociat masa locala de pos cu id-ul remote
     */
    List<RemoteTable> getRemoteTables() throws IOException;

    /**
     * Id-ul locatiei la serviciul remote.
     */
    String getRemoteLocationId();
}
