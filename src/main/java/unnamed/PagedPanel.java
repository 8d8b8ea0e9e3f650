/*
 * Builds a paged, drill-down button browser. The top row holds an optional start button followed
 * by one breadcrumb button per level entered. Below it, a << button, the item grid and a >> button
 * share a row, and an empty filler takes the remaining height. The listener classes read and write
 * the package-visible fields, and the constructor clicks start so that level 0 is loaded and shown
 * before it returns.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

public final class PagedPanel
    extends JPanel {

  ItemLoader dataProvider;

  int currentLevel;

  int fontSize, currentPage, maxPages;
  private int itemsPerLine, linesPerPage;

  private boolean showStartButton;
  private boolean html;

  Vector currentData;

  JPanel topPanel;
  private JPanel bottomPanel;
  public JButton start;

  /**
   * Shared with the top panel's first row; ItemClickListener advances its gridx so each new
   * breadcrumb lands in the next column.
   */
  GridBagConstraints topConstraints;

  /**
   * Set when an item click found no deeper items; the page listeners then decrement currentLevel
   * once and clear the flag.
   */
  public boolean clickMadeInCurrentPage;

  public PagedPanel(final ItemLoader dataProvider, final int fontSize,
                    final boolean showStartButton, final int itemsPerLine,
                    final int linesPerPage, final boolean html) {
    super();
    //init pager
    this.currentPage = 0;
    this.maxPages = 0;

    this.dataProvider = dataProvider;
    this.fontSize = fontSize;
    this.showStartButton = showStartButton;

    this.itemsPerLine = itemsPerLine;
    this.linesPerPage = linesPerPage;
    this.html = html;

    this.setLayout(new GridBagLayout());

    /**
     * create layout
     *
     */
    final GridBagConstraints layout;

    layout = new GridBagConstraints();
    layout.fill = GridBagConstraints.BOTH;
    layout.anchor = GridBagConstraints.NORTH;
    layout.insets = new Insets(0, 0, 0, 0);
    layout.weightx = 1;
    layout.weighty = 0;
    layout.gridx = 0;
    layout.gridy = 0;
    layout.gridwidth = 3;
    this.topPanel = new JPanel(new GridBagLayout());
    GridBagConstraints flowLayout = new GridBagConstraints();
    flowLayout.fill = GridBagConstraints.HORIZONTAL;
    flowLayout.anchor = GridBagConstraints.NORTH;
    flowLayout.insets = new Insets(2, 2, 2, 2);
    flowLayout.weightx = 1.0;
    flowLayout.weighty = 0.0D;
    flowLayout.gridx = 0;
    //add only the START button
    this.start = new JButton(UiStrings.start);
    this.start.setFont(new Font(null, Font.BOLD, this.fontSize));
    this.start.addActionListener(new StartListener(this));
    // The start button and its listener are created even when hidden, because the constructor
    // clicks it to load level 0.
    if (this.showStartButton) {
      this.topPanel.add(start, flowLayout);
    }
    // gridx is still 0 here; ItemClickListener increments it before each add, so the first
    // breadcrumb goes to column 1.
    this.topConstraints = flowLayout;
    add(this.topPanel, layout);

    /**
     * add pager row
     */
    layout.gridwidth = 1;
    layout.gridy++;
    layout.weighty = 0.0D;
    layout.weightx = 0.0D;

    layout.gridx = 0;
    layout.fill = GridBagConstraints.VERTICAL;
    JButton button;
    button = new JButton("<<");
    button.addActionListener(new PreviousPageListener(this));
    add(button, layout);

    layout.gridx++;
    layout.weightx = 1.0D;
    layout.fill = GridBagConstraints.BOTH;
    //add the items panel
    this.bottomPanel = new JPanel(new GridBagLayout());
    //initialise level
    this.currentLevel = 0; //SectionLevel : ROOT level
    add(this.bottomPanel, layout);

    layout.gridx++;
    layout.weightx = 0.0D;
    layout.fill = GridBagConstraints.VERTICAL;
    button = new JButton(">>");
    button.addActionListener(new NextPageListener(this));
    add(button, layout);

    /**
     * add Empty area at SOUTH
     */
    layout.fill = GridBagConstraints.BOTH;
    layout.gridy++;
    layout.gridx = 0;
    layout.weightx = 1.0D;
    layout.weighty = 1.0D;
    layout.gridwidth = 3;
    add(new JPanel(), layout);
    //fire the PROPER section data set
    this.start.doClick();
  }

 

  /**
   * Redraws the item grid with the slice of items that belongs to the given page, filling
   * itemsPerLine columns per row. With null items it only records the page number and leaves the
   * grid and currentData untouched.
   */
  final void showPage(final Vector items, final int page) {
    this.currentPage = page;
    if (items == null) {
      return;
    }
    this.bottomPanel.removeAll();
    final GridBagConstraints layout;

    layout = new GridBagConstraints();
    layout.fill = java.awt.GridBagConstraints.BOTH;
    layout.anchor = java.awt.GridBagConstraints.NORTH;
    layout.insets = new Insets(1, 1, 1, 1);
    layout.weightx = 1.0;
    layout.weighty = 0.0D;
    layout.gridheight = 1;
    layout.gridwidth = 1;
    layout.gridy = 0;
    layout.gridx = 0;

    final int theLevel = this.currentLevel + 1;

    // Slice bounds: with 4 items per line and 2 lines, page 1 covers indices 8 to 15, cut short at
    // the end of items.
    for (int i = this.currentPage * this.linesPerPage * this.itemsPerLine;
         i < items.size() && i < (this.currentPage + 1) * this.linesPerPage * this.itemsPerLine;
         i++) {
      final SelectableItem item;
      item = (SelectableItem) items.elementAt(i);
      String text;
      if(html)
        text = "<html><center>" + item.toString() + "</center></html>";
      else
        text = item.toString();
      JButton button;
      button = new JButton(text);
      button.setFont(new Font(null, Font.BOLD, this.fontSize));
      //
      if (item.getColor() != null) {
        button.setBackground(item.getColor());
        int newColor;
        newColor = UiUtils.invertColor(item.getColor()).getRGB();
        button.setForeground(new Color(newColor));
      }
      button.addActionListener(new ItemClickListener(this, theLevel, item));
      this.bottomPanel.add(button, layout);

      layout.gridx += 1;
      if (layout.gridx == this.itemsPerLine) {
        layout.gridx = 0;
        layout.gridy += 1;
      }
    }

    // Kept for the pager listeners; with 8 items per page, 17 items give maxPages 16 / 8 = 2, and
    // an empty list gives 0.
    this.currentData = items;
    // index of the last page that holds items
    this.maxPages = Math.max(0, this.currentData.size() - 1) / (this.itemsPerLine * this.linesPerPage);
    // Hiding and showing the panel again makes Swing lay out and repaint the rebuilt grid.
    this.bottomPanel.setVisible(false);
    this.bottomPanel.setVisible(true);
  }




}
