// Stands in for the IDE compiler's storage over a Node: reads the node's file.
package oracle.jdeveloper.compiler;

import java.io.IOException;
import java.io.InputStream;

import oracle.ide.model.Node;
import oracle.ide.net.URLFileSystem;
import oracle.ojc.interfaces.Storage;

public class IdeStorage implements Storage
{
  private final Node _node;
  private InputStream _in;

  public IdeStorage(Node node)
  {
    _node = node;
  }

  public Node getNode()
  {
    return _node;
  }

  @Override
  public String getName()
  {
    return URLFileSystem.getFileName(_node.getURL());
  }

  @Override
  public String getPath()
  {
    return URLFileSystem.getPlatformPathName(_node.getURL());
  }

  @Override
  public void open() throws IOException
  {
    _in = URLFileSystem.openInputStream(_node.getURL());
  }

  @Override
  public byte[] read() throws IOException
  {
    if (_in == null)
      throw new IllegalStateException("Not open: " + getPath());
    return _in.readAllBytes();
  }

  @Override
  public void close()
  {
    try
    {
      if (_in != null)
        _in.close();
    }
    catch (IOException e)
    {
      // nothing left to release
    }
    _in = null;
  }
}
