// Stands in for the IDE's message formatter over a resource bundle.
package oracle.javatools.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class FormatBundle
{
  private final ResourceBundle _bundle;

  public FormatBundle(ResourceBundle bundle)
  {
    _bundle = bundle;
  }

  public String get(String key, Object[] args)
  {
    return MessageFormat.format(_bundle.getString(key), args);
  }
}
