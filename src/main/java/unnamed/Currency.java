package unnamed;

public final class Currency implements Comparable {
    public int nm_index;
    public String nm_name;
    public boolean nm_pinned;
    public Double nm_score;
    public static int NONE = -1;
    /** A row of the valute table: id, denumire, principala and paritate. */
    public int id;
    public String name;
    public boolean principal;
    public double parity;
    public Currency() {}
    public Currency(String name, boolean pinned, Double score) {
      this.nm_name = name;
      this.nm_pinned = pinned;
      this.nm_score = score;
   }
   public final String toString() {
      return nm_name != null ? nm_name : name;
    }
    /**
     * Equal only when index, name, pinned flag and score all match; rows of the valute table (no
     * name-match fields) are equal by id.
     */
    public final boolean equals(Object obj) {
      if (this.nm_name == null) {
        return obj instanceof Currency && ((Currency) obj).nm_name == null && ((Currency) obj).id == this.id;
      }
      if (obj instanceof Currency) {
        Currency other = (Currency)obj;
        boolean indexEquals = this.nm_index == other.nm_index;
        if (indexEquals) {
          boolean nameEquals = this.nm_name.equals(other.nm_name);
          if (nameEquals) {
            boolean pinnedEquals = this.nm_pinned == other.nm_pinned;
            if (pinnedEquals) {
              boolean scoreEquals = this.nm_score.equals(other.nm_score);
              if (scoreEquals) {
                return true;
              }
            }
          }
        }
      }
      return false;
    }
    public final int compareTo(Object obj) {
      if (obj instanceof Currency) {
        Currency other = (Currency)obj;
        // A pinned item sorts before an unpinned one.
        // Otherwise names compare ignoring case.
        if (this.nm_pinned != other.nm_pinned) {
          return this.nm_pinned ? -1 : 1;
        } else {
          return this.nm_name.compareToIgnoreCase(other.nm_name);
        }
      }
      // A non-Currency argument also gives -1.
      return -1;
    }
  }
