/*
 * Wraps bytes as a binary large object value that is compared, hashed and printed by content. The
 * bytes live in the base class's mBytes, which the constructor and the base class's output stream
 * replace.
 */
package oracle.jbo.domain;

/**
 * A binary large object value.
 */
public class BlobDomain extends BaseLobDomain implements BlobDomainInterface
{
  private static final long serialVersionUID = 1L;

  public BlobDomain()
  {
  }

  public BlobDomain(byte[] bytes)
  {
    super(bytes);
  }

  public byte[] getBytes(long pos, int length)
  {
    // pos counts from 1: with pos 1 and length 3 on five bytes, indexes 0 to 2 are copied, and a
    // length reaching past the end is cut at mBytes.length.
    int from = (int) (pos - 1);
    int to = Math.min(mBytes.length, from + length);
    return java.util.Arrays.copyOfRange(mBytes, from, to);
  }

  public boolean equals(Object o)
  {
    return o instanceof BlobDomain && java.util.Arrays.equals(mBytes, ((BlobDomain) o).mBytes);
  }

  public int hashCode()
  {
    return java.util.Arrays.hashCode(mBytes);
  }

  /** The bytes as hexadecimal digits. */
  public String toString()
  {
    StringBuilder sb = new StringBuilder(mBytes.length * 2);
    for (byte b : mBytes)
    {
      sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
    }
    return sb.toString();
  }
}
