// Stand-in: the BI engine's XML writer: writes elements and attributes, escaped, to a writer.
package oracle.dss.presutil;

import java.io.IOException;
import java.io.Writer;

public class XMLWriter
{
  /**
   * @param encoding the encoding named in an XML declaration; null writes none
   */
  public XMLWriter(Writer out, String encoding)
  {
    _out = out;
    _encoding = encoding;
  }

  public void startElement(String name) throws IOException
  {
    _closeStart();
    if (!_declared && _encoding != null)
      _out.write("<?xml version=\"1.0\" encoding=\"" + _encoding + "\"?>\n");
    _declared = true;
    _out.write('<');
    _out.write(name);
    _open = true;
  }

  public void writeAttribute(String name, String value) throws IOException
  {
    _out.write(' ');
    _out.write(name);
    _out.write("=\"");
    _out.write(value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"));
    _out.write('"');
  }

  public void endElement(String name) throws IOException
  {
    if (_open)
      _out.write("/>");
    else
      _out.write("</" + name + ">");
    _open = false;
  }

  public void flush() throws IOException
  {
    _closeStart();
    _out.flush();
  }

  private void _closeStart() throws IOException
  {
    if (_open)
      _out.write('>');
    _open = false;
  }

  private final Writer _out;
  private final String _encoding;
  private boolean _declared;
  private boolean _open;
}
