/*
 * Keeps numbered data-binding messages as a list bundle; format loads it, looks up the number's
 * decimal text and fills the placeholders.
 */
package oracle.adfdtinternal.model.ide.resource;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Messages of the data-binding design time in the IDE, by number.
 */
public class AdfModelIdeRes extends ListResourceBundle
{
  private static final Object[][] _CONTENTS =
  {
    { "169", "The project {0} that defines the data control is not in the workspace; project {1} gets no dependency on it." },
  };

  @Override
  protected Object[][] getContents()
  {
    return _CONTENTS;
  }

  public static String format(int key, Object[] args)
  {
    // For key 169, args[0] and args[1] become {0} and {1}.
    return MessageFormat.format(ResourceBundle.getBundle(AdfModelIdeRes.class.getName()).getString(String.valueOf(key)), args);
  }
}
