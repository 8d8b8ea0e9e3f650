package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Editable combo box that filters its FilterableListModel while the user types: after
 * minSearchChars characters (or on Enter only, when filterOnEnter is set) the list shows the
 * matching items and opens. Enter tells the enter listeners which items are visible. A typed
 * text that is not one of the items never becomes the selection.
 */
public class SearchComboBox<T> extends JComboBox<T> {

	private static final long serialVersionUID = 1L;

	/** Typed characters needed before the list is filtered. */
	public static int minSearchChars = 1;
	/** Filter only when Enter is pressed. */
	public static boolean filterOnEnter = false;

	/** Typed characters needed by this box; a negative value uses minSearchChars. */
	public int xcomboSearchMinCharsLocal = -1;

	public JTextField editorComp;
	private final FilterableListModel model;
	private final Vector<EnterListener> enterListeners = new Vector<EnterListener>();
	private boolean filtering = false;

	public SearchComboBox(FilterableListModel<T> model) {
		this(model, true);
	}

	public SearchComboBox(FilterableListModel<T> model, boolean searchByAny) {
		super(model);
		this.model = model;
		model.searchByAny = searchByAny;
		setEditable(true);
		editorComp = (JTextField) getEditor().getEditorComponent();
		editorComp.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				onKey(e);
			}
		});
	}

	private void onKey(KeyEvent e) {
		int code = e.getKeyCode();
		if (code == KeyEvent.VK_UP || code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ESCAPE
				|| code == KeyEvent.VK_TAB || code == KeyEvent.VK_SHIFT || code == KeyEvent.VK_CONTROL
				|| code == KeyEvent.VK_ALT || code == KeyEvent.VK_LEFT || code == KeyEvent.VK_RIGHT) {
			return;
		}
		String text = editorComp.getText();
		boolean enter = code == KeyEvent.VK_ENTER;
		if (enter || (!filterOnEnter && (text.length() >= minChars() || text.length() == 0))) {
			applyFilter(text);
		}
		if (enter) {
			List visibleItems = model.getVisibleItems();
			for (EnterListener l : new ArrayList<EnterListener>(enterListeners)) {
				l.onEnter(visibleItems);
			}
		}
	}

	private int minChars() {
		return xcomboSearchMinCharsLocal >= 0 ? xcomboSearchMinCharsLocal : minSearchChars;
	}

	private void applyFilter(final String text) {
		filtering = true;
		try {
			int caret = editorComp.getCaretPosition();
			model.filter(text);
			editorComp.setText(text);
			editorComp.setCaretPosition(Math.min(caret, text.length()));
		} finally {
			filtering = false;
		}
		if (isShowing() && model.getSize() > 0) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					if (isShowing()) {
						showPopup();
					}
				}
			});
		}
	}

	@Override
	public void setSelectedItem(Object item) {
		if (filtering) {
			return;
		}
		if (item == null) {
			// cleared for the next entry (keystouch after an add): the list shows all items again
			filtering = true;
			try {
				model.filter("");
			} finally {
				filtering = false;
			}
		} else if (item instanceof String) {
			// typed text: only one of the visible items may be selected
			List visibleItems = model.getVisibleItems();
			Object match = null;
			for (Object o : visibleItems) {
				if (String.valueOf(o).equalsIgnoreCase(((String) item).trim())) {
					match = o;
				}
			}
			if (match == null && visibleItems.size() == 1 && ((String) item).length() > 0) {
				match = visibleItems.get(0);
			}
			if (match == null && !visibleItems.contains(item)) {
				return;
			}
			if (match != null) {
				item = match;
			}
		}
		super.setSelectedItem(item);
	}

	public void addEnterListener(EnterListener listener) {
		enterListeners.add(listener);
	}

	/** Empties the typed text and shows all items again. */
	public void clearText() {
		applyFilter("");
	}

	/** Selects the typed text, so that typing replaces it. */
	public void selectEditorText() {
		editorComp.selectAll();
	}

	/** Called when the box gets the focus: the text is selected for replacing. */
	public void prepareFocus() {
		selectEditorText();
	}

	/** Shows all items again, keeping the selection, and selects the text. */
	public void refresh() {
		Object selected = getSelectedItem();
		applyFilter("");
		if (selected != null) {
			super.setSelectedItem(selected);
		}
		selectEditorText();
	}

	/** Applies the typed text again to the (possibly changed) items. */
	public void refreshItems() {
		applyFilter(editorComp.getText());
	}

	public void reloadItems() {
		refreshItems();
	}

	/** No item selected and no text. */
	public void clearSelection() {
		super.setSelectedItem(null);
		applyFilter("");
	}

	/** Back to the start: no selection, no text, all items. */
	public void reset() {
		clearSelection();
	}

	/** The ids (getId() or the id field) of the items now shown in the list. */
	public List<Integer> getVisibleIds() {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object item : model.getVisibleItems()) {
			Integer id = idOf(item);
			if (id != null) {
				ids.add(id);
			}
		}
		return ids;
	}

	private static Integer idOf(Object item) {
		if (item == null) {
			return null;
		}
		try {
			Method m = item.getClass().getMethod("getId");
			Object v = m.invoke(item);
			if (v instanceof Number) {
				return Integer.valueOf(((Number) v).intValue());
			}
		} catch (Exception e) {
			// no getId(): try the field
		}
		try {
			Field f = item.getClass().getField("id");
			Object v = f.get(item);
			if (v instanceof Number) {
				return Integer.valueOf(((Number) v).intValue());
			}
		} catch (Exception e) {
			// no id
		}
		return null;
	}
}
