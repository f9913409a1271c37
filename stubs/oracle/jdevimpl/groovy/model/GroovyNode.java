// Stands in for the IDE's node of a Groovy source file, with its text buffer.
package oracle.jdevimpl.groovy.model;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import oracle.ide.model.Node;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.buffer.TextBuffer;

public class GroovyNode extends Node
{
  private TextBuffer _buffer;
  private int _holds;

  /** The file's text; each acquire is matched by a release. */
  public synchronized TextBuffer acquireTextBuffer()
  {
    if (_buffer == null)
    {
      try (InputStream in = URLFileSystem.openInputStream(getURL()))
      {
        _buffer = new TextBuffer(new String(in.readAllBytes(), StandardCharsets.UTF_8));
      }
      catch (IOException e)
      {
        _buffer = new TextBuffer("");
      }
    }
    _holds++;
    return _buffer;
  }

  public synchronized void releaseTextBuffer()
  {
    if (_holds > 0 && --_holds == 0)
      _buffer = null;
  }
}
