// Stand-in for the maker's driver description of a changed row.
package oracle.jdbc.dcn;

import oracle.sql.ROWID;

/**
 * One changed row: how it changed and its row id.
 */
public interface RowChangeDescription
{
  public enum RowOperation { INSERT, UPDATE, DELETE }

  public RowOperation getRowOperation();

  public ROWID getRowid();
}
