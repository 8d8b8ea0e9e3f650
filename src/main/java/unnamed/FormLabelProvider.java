/*
 * Supplies PersonFormPanel's contact-field labels and its default citizenship and nationality
 * texts.
 */
package unnamed;

public interface FormLabelProvider {
	public String getTelFixLabel();
	public String getFaxLabel();
	public String getEmailLabel();
	public String getWebLabel();
	public String getTelMobilLabel();
	public String getPjLabel();
	public String getNationalityLabel();
	public String getCitizenshipLabel();
}
