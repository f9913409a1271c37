// Stands in for the IDE Java compiler's source storage: a named unit of bytes that can be opened and read.
package oracle.ojc.interfaces;

import java.io.IOException;

public interface Storage
{
  /** The storage's file name, e.g. "Rule.bcs". */
  String getName();

  /** The storage's full path. */
  String getPath();

  void open() throws IOException;

  /** The whole content; the storage must be open. */
  byte[] read() throws IOException;

  void close();
}
