/*
 * Orders report lines by note descending, with null treated as empty, and then by volume
 * descending; equal lines compare as zero, so note "b" comes before "a".
 */
package unnamed;

import java.util.Comparator;

public final class NameThenValueComparator implements Comparator {

	@Override
	public final int compare(Object o1, Object o2)
	{
		ProductDocument	p1, p2;
		p1 = (ProductDocument)o1;
		p2 = (ProductDocument)o2;
		if(p1.equals(p2)) {
			return 0;
		}
		String note1 = p1.note;
		String	note2 = p2.note;
		note1 = (note1 == null) ? "" : note1;
		note2 = (note2 == null) ? "" : note2;
		// The operands are reversed to get the descending order.
		int cmp = note2.compareTo(note1);
		if(cmp == 0){
			cmp = Double.compare(p2.volume, p1.volume);
		}
		return cmp;
	}
	
}
