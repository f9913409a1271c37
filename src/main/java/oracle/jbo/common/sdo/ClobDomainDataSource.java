package oracle.jbo.common.sdo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.activation.DataSource;

import oracle.jbo.domain.ClobDomain;

/**
 * Reads and writes a ClobDomain as bytes in a charset (UTF-8 when none is given).
 */
public class ClobDomainDataSource implements DataSource
{
  private final ClobDomain mClob;
  private final Charset mCharset;
  private InputStream mInputStream;
  private String mContentType;

  public ClobDomainDataSource(ClobDomain clob, Charset charset)
  {
    mClob = clob;
    // A null charset means UTF-8, for reading and writing alike.
    mCharset = charset != null ? charset : StandardCharsets.UTF_8;
  }

  public String getContentType()
  {
    return mContentType;
  }

  public void setContentType(String contentType)
  {
    mContentType = contentType;
  }

  public InputStream getInputStream()
  {
    // A new stream over the text as it is now; text set later is not seen by a stream already
    // handed out.
    mInputStream = new ByteArrayInputStream(mClob.toString().getBytes(mCharset));
    return mInputStream;
  }

  public String getName()
  {
    return mClob.toString();
  }

  /** Bytes written in the charset become the text of the ClobDomain as they are written. */
  public OutputStream getOutputStream()
  {
    return new ByteArrayOutputStream()
    {
      public synchronized void write(int b)
      {
        super.write(b);
        // Each write decodes all bytes written so far and replaces the whole text. A new stream
        // starts empty, so its first write drops the old text. UTF-8 "é" written one byte at a
        // time reads as a replacement character until the second byte arrives.
        mClob.setText(new String(toByteArray(), mCharset));
      }

      public synchronized void write(byte[] b, int off, int len)
      {
        super.write(b, off, len);
        mClob.setText(new String(toByteArray(), mCharset));
      }
    };
  }
}
