// Stands in for the IDE's environment preferences.
package oracle.ide.config;

import java.nio.charset.Charset;

public class EnvironOptions
{
  private String _encoding = Charset.defaultCharset().name();
  private boolean _saveBeforeCompile = true;

  public String getEncoding()
  {
    return _encoding;
  }

  public void setEncoding(String encoding)
  {
    _encoding = encoding;
  }

  public boolean getSaveBeforeCompile()
  {
    return _saveBeforeCompile;
  }

  public void setSaveBeforeCompile(boolean save)
  {
    _saveBeforeCompile = save;
  }
}
