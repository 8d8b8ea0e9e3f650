/*
 * Receives the label of the option the user picked, once per choice.
 */
package unnamed;

abstract class ChoiceCallback {
	public abstract void onChoice(String label);
}
