/*
 * Declares read-only access to one field: its value in many typed forms (text, numbers, bytes,
 * dates, decimals), its flags, labels, position and visibility, and links to a sibling reader and
 * a child value.
 */
package unnamed;

import java.math.BigDecimal;
import java.sql.Timestamp;

public interface FieldReader {
	public int getCode();
	
	public FieldReader getSibling();
	
	public int getCount();
	
	public int getLength();
	
	public String[] getLabels();
	
	public boolean isEnabled();
	
	public boolean isVisible();

	public boolean isRequired();
	
	public boolean isEmpty();
	
	public int getIndex();

	public String getText();
	
	public boolean isNullable();
	
	public char getSymbol();

	public byte getFlags();
	
	public byte[] getBytes();
	
	public short getShortValue();
	
	public int getPosition();
	
	public long getTimestampMillis();
	
	public float getRatio();
	
	public double getAmount();
	
	public Timestamp getDate();
	
	public BigDecimal getDecimal();
	
	public boolean isActive();
	
	public FieldValue getChild();
}
