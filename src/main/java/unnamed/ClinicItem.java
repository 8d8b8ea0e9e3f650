package unnamed;

/**
 * A clinic doctor (medic) as read by ClinicaService.getStaffList: name, function, workplace,
 * phones and address. The two-string constructor makes a filter entry such as "toti", which has
 * no database id (-1). Lists and combos show the name followed by the first name.
 */
public final class ClinicItem {
  public int id;
  public String nume;
  public String prenume;
  public String functie;
  public String locMunca;
  public String telefon;
  public String telefonMobil;
  public String adresa;
  public int specializareId;
  public String firstName;
  public String lastName;

  public ClinicItem(String nume, String prenume) {
    this(nume, prenume, null, null, null, null, null, -1, -1);
  }

  public ClinicItem(String nume, String prenume, String functie, String locMunca, String telefon,
      String telefonMobil, String adresa, int id, int specializareId) {
    this.nume = nume;
    this.prenume = prenume;
    this.functie = functie;
    this.locMunca = locMunca;
    this.telefon = telefon;
    this.telefonMobil = telefonMobil;
    this.adresa = adresa;
    this.id = id;
    this.specializareId = specializareId;
    this.firstName = prenume;
    this.lastName = nume;
  }

  @Override public final String toString() {
    if (prenume == null || prenume.length() == 0) {
      return nume;
    }
    return nume + " " + prenume;
  }
}
