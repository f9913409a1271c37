package oracle.jbo.domain;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A binary large object value.
 */
public interface BlobDomainInterface
{
  public InputStream getInputStream();

  public OutputStream getOutputStream();

  public byte[] toByteArray();
}
