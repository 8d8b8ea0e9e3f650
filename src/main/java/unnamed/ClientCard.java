package unnamed;

import java.util.Date;

/**
 * A client's promotion card (coupon): a row of carduri_clienti, the card code range from card to
 * cardStop tied to a client and a promotion, with the holder's details.
 * The callers read the same data under several field names (the table model,
 * the import rows, the tablet server and the exports each use their own), so each name is a field
 * here; PromotionsImpl fills them all when it reads a card.
 */
public class ClientCard {
	// card row
	public int id;
	public int cardId;
	public int clientId;
	public int promotionId;
	public int type;
	public String card;
	public String cardStart;
	public String startCode;
	public String code;
	public String cardCode;
	public String cardStop;
	public String cardstop;
	public String endCode;
	public String codSync;
	public Date dateAdded;

	// promotion
	public String promoName;
	public String promotion;
	public String promotionCode;

	// holder
	public String holderName;
	public String name;
	public String nume;
	public String clientName;
	public Object client;
	public String address = "";
	public boolean isCompany;
	public Boolean societate;
	public String companyCui;
	public String cui;
	public String companyJ;
	public String j;
	public int expiryDays;
	public Integer nrZileScadenta;

	public ClientCard() {
	}

	@Override
	public String toString() {
		String holder = holderName != null ? holderName : (name != null ? name : clientName);
		String from = card != null ? card : (cardStart != null ? cardStart : code);
		return (holder == null ? "" : holder + " ") + (from == null ? "" : from)
				+ (cardStop == null || cardStop.equals(from) ? "" : " - " + cardStop)
				+ (promoName == null ? "" : " (" + promoName + ")");
	}
}
