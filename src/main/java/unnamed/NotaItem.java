package unnamed;

/**
 * The no-argument constructor makes an empty placeholder note with all fields null.
 */
public final class NotaItem {


    public String firstName;//prenume
    public String lastName;//nume
    public String phone;//telefon
    public String email;//email
    public String fax;//fax
    public String website;//website, adresa de internet


    public boolean placeholder = false;//daca e placeholder, avem o nota goala
    public boolean company;//daca e companie

    public NotaItem(final String firstName, final String lastName,
                    final String phone, final String email, final String fax,
                    final String website, final boolean company) {

        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.email = email;
        this.fax = fax;
        this.website = website;
        this.company = company;
    }

    public NotaItem() {
        placeholder = true;
    }

}
