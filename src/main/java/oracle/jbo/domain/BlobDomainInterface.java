/*
 * The operations a large object value offers: stream access, a copy of its bytes, and readying for
 * a database write.
 */
package oracle.jbo.domain;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;

/**
 * A binary large object value.
 */
public interface BlobDomainInterface
{
  public InputStream getInputStream();

  public OutputStream getOutputStream();

  public byte[] toByteArray();

  public void prepareForDML(Connection conn);
}
