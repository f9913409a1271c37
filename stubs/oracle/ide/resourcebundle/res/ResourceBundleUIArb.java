// Stands in for the IDE's resource bundle UI messages, read by number.
package oracle.ide.resourcebundle.res;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class ResourceBundleUIArb extends ListResourceBundle
{
  private static final Object[][] CONTENTS =
  {
    { "1", "Select Text Resource" },
  };

  @Override
  protected Object[][] getContents()
  {
    return CONTENTS;
  }

  public static String getString(int key)
  {
    return ResourceBundle.getBundle(ResourceBundleUIArb.class.getName()).getString(String.valueOf(key));
  }
}
