package oracle.mds.resource;

import java.io.Serializable;

import java.text.MessageFormat;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A message key and the bundle that holds its text. The bundle keeps, next to the text under the
 * bare key, its attributes under the key with a suffix (".MSGID", ".CAUSE", ".ACTION", ...).
 */
public abstract class MDSResourceKey
  implements Serializable
{
  /**
   * @param msgKey the key of the message in the bundle
   * @param kind   the kind of key (0 for error keys)
   * @param bundle the bundle that holds the text
   */
  protected MDSResourceKey(String msgKey, int kind, MDSResourceBundle bundle)
  {
    mKey = msgKey;
    mKind = kind;
    mBundle = bundle;
  }

  public String getKey()
  {
    return mKey;
  }

  public MDSResourceBundle getResourceBundle()
  {
    return mBundle;
  }

  /**
   * @return the message id (such as MDS-00174), or null if the bundle names none
   */
  public String getMessageId()
  {
    // Always read in the default locale; null when the bundle or the id entry is missing.
    return getString(mKey + ".MSGID", Locale.getDefault());
  }

  /**
   * The text of the key, formatted with the arguments and led by its message id. When the bundle
   * or the key is missing the key itself stands for the text, followed by the arguments.
   */
  public String getMessage(Object[] args, Locale locale)
  {
    String text = getString(mKey, locale);
    if (text == null)
    {
      // Fallback: key PARSE_FAIL with args {"a.xml", "bad"} gives "PARSE_FAIL [a.xml, bad]"; with
      // no args it gives just "PARSE_FAIL".
      StringBuilder sb = new StringBuilder(mKey);
      if (args != null && args.length > 0)
      {
        sb.append(' ');
        for (int i = 0; i < args.length; i++)
        {
          sb.append(i == 0 ? "[" : ", ").append(args[i]);
        }
        sb.append(']');
      }
      return sb.toString();
    }
    // With no arguments the text is returned as stored, so {0} and doubled quotes stay literal.
    String msg = (args == null || args.length == 0) ? text :
      new MessageFormat(text, locale).format(args);
    String msgId = getString(mKey + ".MSGID", locale);
    return msgId == null ? msg : msgId + ": " + msg;
  }

  @Override
  public String toString()
  {
    return mKey;
  }

  private String getString(String key, Locale locale)
  {
    try
    {
      // Uses this class's loader, so the bundle classes must be visible to it. A missing bundle
      // and a missing key both give null.
      return ResourceBundle.getBundle(mBundle.getBundleName(), locale,
                                      MDSResourceKey.class.getClassLoader()).getString(key);
    }
    catch (MissingResourceException mre)
    {
      return null;
    }
  }

  private final String mKey;
  private final int mKind;
  private final MDSResourceBundle mBundle;

  private static final long serialVersionUID = 1L;
}
