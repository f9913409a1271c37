/*
 * Declares navigation over rows: stepping and jumping the current row, and sizing, scrolling and
 * indexing a range of rows. Most setters return an int or boolean result rather than void.
 */
package oracle.jbo;

/**
 * Moves the current place of an iterator over rows and its range.
 */
public interface NavigatableRowIterator
{
  public Row next();
  public Row previous();
  public Row first();
  public Row last();
  public void reset();
  public boolean hasNext();
  public boolean hasPrevious();
  public Row getCurrentRow();
  public int getCurrentRowIndex();
  public int getCurrentRowSlot();
  public boolean setCurrentRow(Row row);
  public int getRangeSize();
  public int setRangeSize(int size);
  public int getRangeStart();
  public int setRangeStart(int start);
  public int scrollRange(int amount);
  public int scrollRangeTo(Row row, int index);
  public boolean setCurrentRowAtRangeIndex(int index);
  public Row getRowAtRangeIndex(int index);
  public int getRangeIndexOf(Row row);
  public int getRowCountInRange();
  public boolean isRangeAtBottom();
  public boolean isRangeAtTop();
  public Row[] getAllRowsInRange();
  /**
   * RowIterator, which extends this interface, redeclares this method with the same signature.
   */
  public Row[] findByKey(Key key, int maxNumOfRows);
}
