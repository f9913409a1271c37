/*
 * Keeps a row address as bytes read as ASCII text. Equality and hashing go by the bytes, and the
 * String constructor and toString convert with US-ASCII.
 */
package oracle.jbo.domain;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The database address of a row, kept as its bytes.
 */
public class RowID implements DomainInterface, Serializable
{
  private static final long serialVersionUID = 1L;

  private final byte[] mBytes;

  public RowID(byte[] bytes)
  {
    // Cloning here, and again in getBytes, keeps callers' arrays from changing the stored address.
    mBytes = bytes.clone();
  }

  public RowID(String value)
  {
    // Characters outside ASCII are encoded as '?' bytes.
    mBytes = value.getBytes(StandardCharsets.US_ASCII);
  }

  public Object getData()
  {
    return toString();
  }

  public byte[] getBytes()
  {
    return mBytes.clone();
  }

  public boolean equals(Object o)
  {
    return o instanceof RowID && Arrays.equals(mBytes, ((RowID) o).mBytes);
  }

  public int hashCode()
  {
    return Arrays.hashCode(mBytes);
  }

  public String toString()
  {
    return new String(mBytes, StandardCharsets.US_ASCII);
  }
}
