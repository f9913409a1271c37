package oracle.jbo.domain;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * A large object value kept in memory as bytes: read through an input stream, written through an
 * output stream whose bytes become the value when it is closed or flushed.
 */
public abstract class BaseLobDomain implements DomainInterface, Serializable
{
  private static final long serialVersionUID = 1L;

  protected byte[] mBytes = new byte[0];
  /**
   * Not serialized, and only the latest stream is kept for closeInputStream.
   */
  private transient InputStream mInputStream;

  protected BaseLobDomain()
  {
  }

  protected BaseLobDomain(byte[] bytes)
  {
    // The bytes are copied, so later changes to the caller's array do not alter the value. Null
    // gives an empty value.
    mBytes = bytes == null ? new byte[0] : bytes.clone();
  }

  /**
   * Readies the value to be written or bound through the connection. The bytes are held in
   * memory and bound as they are, so nothing has to be written ahead.
   */
  public void prepareForDML(java.sql.Connection conn)
  {
  }

  public Object getData()
  {
    return toByteArray();
  }

  public byte[] toByteArray()
  {
    // A copy, so callers cannot change the value through the returned array.
    return mBytes.clone();
  }

  public long getLength()
  {
    return mBytes.length;
  }

  /** A new stream over the value; it is kept until closeInputStream. */
  public InputStream getInputStream()
  {
    // Reads the array current at this call. Writes replace the array rather than changing it, so
    // this stream keeps the old bytes.
    mInputStream = new ByteArrayInputStream(mBytes);
    return mInputStream;
  }

  public void closeInputStream()
  {
    if (mInputStream != null)
    {
      try
      {
        mInputStream.close();
      }
      catch (IOException ex)
      {
        // a stream over bytes does not fail to close
      }
      mInputStream = null;
    }
  }

  /** A stream whose bytes, as they are written, become the value. */
  public OutputStream getOutputStream()
  {
    return new ByteArrayOutputStream()
    {
      public synchronized void write(int b)
      {
        super.write(b);
        // The value becomes every byte written to this stream so far. A new stream starts empty,
        // so its first write drops the previous value.
        mBytes = toByteArray();
      }

      public synchronized void write(byte[] b, int off, int len)
      {
        super.write(b, off, len);
        mBytes = toByteArray();
      }
    };
  }
}
