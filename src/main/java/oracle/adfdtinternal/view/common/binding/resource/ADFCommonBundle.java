package oracle.adfdtinternal.view.common.binding.resource;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Messages of the data-binding design time shared by its page contexts.
 */
public class ADFCommonBundle extends ListResourceBundle
{
  private static final Object[][] CONTENTS = {
    { "BINDING_CONTEXT_SHOULD_NOT_BE_NULL", "The binding context must not be null." },
  };

  protected Object[][] getContents()
  {
    return CONTENTS;
  }

  public static String get(String key)
  {
    // The key is the message name itself; an unknown key throws MissingResourceException.
    return ResourceBundle.getBundle(ADFCommonBundle.class.getName()).getString(key);
  }
}
