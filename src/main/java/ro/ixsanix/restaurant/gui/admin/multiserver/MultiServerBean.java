package ro.ixsanix.restaurant.gui.admin.multiserver;

/**
 * One remote server of the multi-server list: its identity (name, ip, port) from the setting
 * "multiServers", and the figures it reports on /system/multiservergetdata. The figures are set
 * from the xml attributes of the same names (valTura, valTotala, ultimaInchidere, noteDeschise,
 * valNoteDeschise, nrLiniiUserLog) through the setters.
 */
public class MultiServerBean {
    private String name;
    private String ip;
    private int port;
    private double valTura;
    private double valTotala;
    private String ultimaInchidere;
    private int noteDeschise;
    private double valNoteDeschise;
    private int nrLiniiUserLog;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getIp() {
        return ip;
    }

    public final void setIp(String ip) {
        this.ip = ip;
    }

    public final int getPort() {
        return port;
    }

    public final void setPort(int port) {
        this.port = port;
    }

    /**
     * "name: ip:port", as the first column of the list shows it.
     */
    public final String getServerDetails() {
        return name + ": " + ip + ":" + port;
    }

    public final double getValTura() {
        return valTura;
    }

    public final void setValTura(double valTura) {
        this.valTura = valTura;
    }

    public final double getValTotala() {
        return valTotala;
    }

    public final void setValTotala(double valTotala) {
        this.valTotala = valTotala;
    }

    public final String getUltimaInchidere() {
        return ultimaInchidere;
    }

    public final void setUltimaInchidere(String ultimaInchidere) {
        this.ultimaInchidere = ultimaInchidere;
    }

    public final int getNoteDeschise() {
        return noteDeschise;
    }

    public final void setNoteDeschise(int noteDeschise) {
        this.noteDeschise = noteDeschise;
    }

    public final double getValNoteDeschise() {
        return valNoteDeschise;
    }

    public final void setValNoteDeschise(double valNoteDeschise) {
        this.valNoteDeschise = valNoteDeschise;
    }

    public final int getNrLiniiUserLog() {
        return nrLiniiUserLog;
    }

    public final void setNrLiniiUserLog(int nrLiniiUserLog) {
        this.nrLiniiUserLog = nrLiniiUserLog;
    }
}
