package oracle.adf.share.security;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.adf.share.security.resource.ADFSecurityMessageBundle;

/**
 * Unchecked failure of a security operation. The message is the text of the key in the
 * security message bundle, with the parameters filled in.
 */
public class ADFSecurityRuntimeException extends RuntimeException
{
  private final String mKey;

  public ADFSecurityRuntimeException(String key, Throwable cause)
  {
    super(getText(key, null), cause);
    mKey = key;
  }

  public ADFSecurityRuntimeException(String key, Object[] params)
  {
    super(getText(key, params));
    mKey = key;
  }

  public String getKey()
  {
    return mKey;
  }

  private static String getText(String key, Object[] params)
  {
    // The key must exist in the bundle: a missing one throws MissingResourceException from the
    // constructor.
    String text = ResourceBundle.getBundle(ADFSecurityMessageBundle.class.getName()).getString(key);
    // Without parameters the text is used as written, so MessageFormat quoting rules apply only
    // when parameters are given.
    return params == null ? text : MessageFormat.format(text, params);
  }
}
