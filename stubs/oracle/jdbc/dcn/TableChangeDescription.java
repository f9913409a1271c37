// Stand-in for the maker's driver description of a changed table.
package oracle.jdbc.dcn;

import java.util.EnumSet;

/**
 * What changed in one table, and in which rows.
 */
public interface TableChangeDescription
{
  public enum TableOperation { ALL_ROWS, INSERT, UPDATE, DELETE, ALTER, DROP }

  public String getTableName();

  public EnumSet<TableOperation> getTableOperations();

  public RowChangeDescription[] getRowChangeDescription();
}
