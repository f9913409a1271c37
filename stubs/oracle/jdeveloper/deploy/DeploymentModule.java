// Stands in for the IDE's deployment module: the entries of one archive, with their contents.
package oracle.jdeveloper.deploy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.net.URLFileSystem;

public class DeploymentModule
{
  private final Map<String, ArchiveEntry> _entries = new LinkedHashMap<String, ArchiveEntry>();
  private final Map<ArchiveEntry, byte[]> _written = new LinkedHashMap<ArchiveEntry, byte[]>();

  public synchronized ArchiveEntry getEntryByName(String path)
  {
    return _entries.get(path);
  }

  public synchronized void addContents(ArchiveEntry entry)
  {
    _entries.put(entry.getPath(), entry);
  }

  public synchronized List<ArchiveEntry> getEntries()
  {
    return new ArrayList<ArchiveEntry>(_entries.values());
  }

  /** The entry's content: what was written to it, else its source. */
  public synchronized InputStream openInputStream(ArchiveEntry entry) throws IOException
  {
    byte[] bytes = _written.get(entry);
    if (bytes != null)
      return new ByteArrayInputStream(bytes);
    if (entry.getSource() == null)
      return new ByteArrayInputStream(new byte[0]);
    return URLFileSystem.openInputStream(entry.getSource());
  }

  /** Replaces the entry's content with what is written, once the stream is closed. */
  public OutputStream openOutputStream(ArchiveEntry entry)
  {
    return new ByteArrayOutputStream()
    {
      @Override
      public void close()
      {
        synchronized (DeploymentModule.this)
        {
          _written.put(entry, toByteArray());
        }
      }
    };
  }
}
