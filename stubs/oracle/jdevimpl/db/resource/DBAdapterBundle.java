// Stands in for the IDE's database adapter messages.
package oracle.jdevimpl.db.resource;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class DBAdapterBundle extends ListResourceBundle
{
  private static final Object[][] CONTENTS = {
    { "ERROR_NO_ENCRYPTION", "The property {0} could not be encrypted and is not saved." },
    { "ERROR_INVALID_SUBTYPE", "Unknown connection type: {0}" },
  };

  protected Object[][] getContents()
  {
    return CONTENTS;
  }

  public static String format(String key, Object[] args)
  {
    return MessageFormat.format(ResourceBundle.getBundle(DBAdapterBundle.class.getName()).getString(key), args);
  }
}
