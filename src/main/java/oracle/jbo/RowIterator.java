package oracle.jbo;

import java.util.Enumeration;

/**
 * Walks over rows and works on the row at its current place and on its range.
 */
public interface RowIterator extends NavigatableRowIterator, VariableManagerOwner
{
  /** Iteration modes: the last range page may be partial or filled up from earlier rows. */
  public static final int ITER_MODE_LAST_PAGE_PARTIAL = 0;
  public static final int ITER_MODE_LAST_PAGE_FULL = 1;

  /** Slots of the current row. */
  public static final int SLOT_VALID = 0;
  public static final int SLOT_BEFORE_FIRST = 1;
  public static final int SLOT_AFTER_LAST = 2;
  public static final int SLOT_DELETED = 3;
  public static final int SLOT_BEYOND_LAST = 4;

  public int getFetchedRowCount();
  public int getRowCount();
  public Row getRow(Key key);
  /**
   * nvp gives the attribute names and initial values of the new row.
   */
  public Row createAndInitRow(AttributeList nvp);
  public Row createRow();
  public void insertRow(Row row);
  public void removeCurrentRow();
  public void removeCurrentRowFromCollection();
  public Row removeCurrentRowAndRetain();
  public void insertRowAtRangeIndex(int index, Row row);
  public Enumeration enumerateRowsInRange();
  /**
   * This is also declared in NavigatableRowIterator, and both declarations name one method.
   */
  public Row[] findByKey(Key key, int maxNumOfRows);
  public RowIterator findByAltKey(String keyName, Key key, int maxNumOfRows, boolean skipWhere);
  public RowIterator findByViewCriteria(ViewCriteria criteria, int maxNumOfRows, int queryMode);
  public Key createKey(AttributeList nvp);
  public Row[] findByEntity(int eRowHandle, int maxNumOfRows);
  public void setRowValidation(boolean flag);
  public boolean isRowValidation();
  public int getIterMode();
  /**
   * mode takes ITER_MODE_LAST_PAGE_PARTIAL or ITER_MODE_LAST_PAGE_FULL.
   */
  public void setIterMode(int mode);
}
