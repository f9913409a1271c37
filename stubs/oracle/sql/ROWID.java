// Stand-in for the maker's driver row id type; holds the bytes of a java.sql.RowId.
package oracle.sql;

import java.nio.charset.StandardCharsets;
import java.sql.RowId;

/**
 * The address of a row in its table.
 */
public class ROWID
{
  private final byte[] mBytes;

  public ROWID(byte[] bytes)
  {
    mBytes = bytes.clone();
  }

  public ROWID(String value)
  {
    mBytes = value.getBytes(StandardCharsets.US_ASCII);
  }

  public ROWID(RowId rowId)
  {
    this(rowId.getBytes());
  }

  public byte[] getBytes()
  {
    return mBytes.clone();
  }

  public String stringValue()
  {
    return new String(mBytes, StandardCharsets.US_ASCII);
  }

  public boolean equals(Object o)
  {
    return o instanceof ROWID && java.util.Arrays.equals(mBytes, ((ROWID) o).mBytes);
  }

  public int hashCode()
  {
    return java.util.Arrays.hashCode(mBytes);
  }

  public String toString()
  {
    return stringValue();
  }
}
