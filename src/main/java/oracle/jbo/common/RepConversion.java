package oracle.jbo.common;

/**
 * Converts between bytes and their hexadecimal text.
 */
public class RepConversion
{
  private static final char[] HEX = "0123456789ABCDEF".toCharArray();

  /** The bytes as upper-case hexadecimal digits, two per byte. */
  public static String bArray2String(byte[] bytes)
  {
    if (bytes == null)
    {
      return null;
    }
    char[] out = new char[bytes.length * 2];
    for (int i = 0; i < bytes.length; i++)
    {
      // The & 0xF drops the sign bits that >> carries in from negative bytes, so (byte) 0xAB gives
      // "AB".
      out[2 * i] = HEX[(bytes[i] >> 4) & 0xF];
      out[2 * i + 1] = HEX[bytes[i] & 0xF];
    }
    return new String(out);
  }
}
