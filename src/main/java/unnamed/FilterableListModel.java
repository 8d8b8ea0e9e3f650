package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * Combo box model over a list of items that shows only the items whose text matches a filter:
 * the text contains the filter (search by any part) or starts with it, ignoring case.
 */
public class FilterableListModel<T> extends AbstractListModel<T> implements ComboBoxModel<T> {

	private static final long serialVersionUID = 1L;

	private List<Object> items = new ArrayList<Object>();
	private List<Object> visible = new ArrayList<Object>();
	private Object selected;
	private String filterText = "";
	/** true: an item matches when its text contains the filter; false: when it starts with it. */
	boolean searchByAny = true;

	public FilterableListModel() {
	}

	public FilterableListModel(Collection items) {
		setItems(items);
	}

	/** Replaces the items; the current filter is applied to them. */
	public void setItems(Collection newItems) {
		items = new ArrayList<Object>();
		if (newItems != null) {
			items.addAll(newItems);
		}
		filter(filterText);
	}

	public void setData(Collection newItems) {
		setItems(newItems);
	}

	public void setClients(Collection newItems) {
		setItems(newItems);
	}

	public void setRows(Collection newItems) {
		setItems(newItems);
	}

	/** Shows only the items matching the text; an empty text shows all. */
	public void filter(String text) {
		filterText = text == null ? "" : text.trim().toLowerCase();
		List<Object> result = new ArrayList<Object>();
		for (Object item : items) {
			if (matches(item)) {
				result.add(item);
			}
		}
		int oldSize = visible.size();
		visible = result;
		if (oldSize > 0) {
			fireIntervalRemoved(this, 0, oldSize - 1);
		}
		if (!visible.isEmpty()) {
			fireIntervalAdded(this, 0, visible.size() - 1);
		}
	}

	private boolean matches(Object item) {
		if (filterText.length() == 0) {
			return true;
		}
		String text = String.valueOf(item).toLowerCase();
		return searchByAny ? text.contains(filterText) : text.startsWith(filterText);
	}

	/** The items now shown. */
	List<Object> getVisibleItems() {
		return new ArrayList<Object>(visible);
	}

	@Override
	public int getSize() {
		return visible.size();
	}

	@Override
	public T getElementAt(int index) {
		return index >= 0 && index < visible.size() ? (T) visible.get(index) : null;
	}

	@Override
	public void setSelectedItem(Object item) {
		if (item == null ? selected != null : !item.equals(selected)) {
			selected = item;
			fireContentsChanged(this, -1, -1);
		}
	}

	@Override
	public Object getSelectedItem() {
		return selected;
	}
}
