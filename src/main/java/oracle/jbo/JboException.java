/*
 * Carries a message code and its parameters, which a helper object looks up and formats, plus a
 * list of detail objects whose Throwable entries count as chained exceptions. Each constructor
 * creates the helper. Every code, parameter, detail, severity and message call is passed to it.
 * getMessage and getLocalizedMessage both resolve text for the JVM's default locale. They fall
 * back to the plain RuntimeException message when the helper yields none. Properties and the
 * source object are kept beside the helper, apart from its message state.
 */
package oracle.jbo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.jbo.common.JboExHelperLocalized;
import oracle.jbo.common.JboExceptionHelper;
import oracle.jbo.common.JboMessage;
import oracle.jbo.common.ResourceBundleDef;

/**
 * The framework's exception: a message code looked up in a message bundle and formatted with
 * parameters, with the exceptions that caused it or came with it as details.
 */
public class JboException extends RuntimeException implements JboMessage
{
  private static final long serialVersionUID = 1L;

  private JboExceptionHelper mHelper;
  /**
   * Created on the first setProperty, so getProperty returns null for every key until then.
   */
  private Map<Object, Object> mProperties;
  private boolean mNeedsEntityToVOMapping;
  /**
   * Set only by the Class-based constructors; the ResourceBundleDef and plain-message constructors
   * leave it null.
   */
  private Class mResourceClass;

  public JboException(String msg)
  {
    super(msg);
    mHelper = new JboExceptionHelper(this, msg, null, null);
  }

  public JboException(String msg, String errorCode, Object[] params)
  {
    super(msg);
    mHelper = new JboExceptionHelper(this, msg, errorCode, params);
  }

  public JboException(Throwable cause)
  {
    super(cause);
    // The cause's message becomes the base message and the cause itself the only detail, so
    // getExceptions returns it.
    mHelper = new JboExceptionHelper(this, cause == null ? null : cause.getMessage(), null, null);
    if (cause != null)
    {
      mHelper.setDetails(new Object[] { cause });
    }
  }

  public JboException(Class resBundleClass, String errorCode, Object[] params)
  {
    // The error code is passed as the RuntimeException message; getMessage uses it only when the
    // helper produces no localized text.
    super(errorCode);
    mResourceClass = resBundleClass;
    // The result of processHelper, not the object just constructed, is what is kept as the helper.
    mHelper = new JboExHelperLocalized(this, resBundleClass, errorCode, params).processHelper();
  }

  public JboException(ResourceBundleDef resBundleDef, String errorCode, Object[] params)
  {
    super(errorCode);
    mHelper = new JboExHelperLocalized(this, resBundleDef, errorCode, params).processHelper();
  }

  public JboException(Class resBundleClass, String errorCode, Object[] params, Exception[] details)
  {
    this(resBundleClass, errorCode, params);
    // Runs after the helper exists and replaces whatever details it already holds with the given
    // array.
    setExceptions(details);
  }

  protected JboExceptionHelper getHelper()
  {
    return mHelper;
  }

  protected void setHelper(JboExceptionHelper helper)
  {
    mHelper = helper;
  }

  /** The message bundle class the message was looked up in, or null. */
  public Class getResourceClass()
  {
    return mResourceClass;
  }

  public String getProductCode()
  {
    return "JBO";
  }

  public String getErrorCode()
  {
    return mHelper.getErrorCode();
  }

  /**
   * Transient, so the source is dropped when the exception is serialized.
   */
  private transient Object mSource;

  /** The object the exception is about (a definition, a view object or row set, ...). */
  public void setSource(Object source)
  {
    mSource = source;
  }

  public Object getSource()
  {
    return mSource;
  }

  public Object[] getErrorParameters()
  {
    return mHelper.getErrorParameters();
  }

  public void setErrorParameters(Object[] params)
  {
    mHelper.setErrorParameters(params);
  }

  public Object[] getDetails()
  {
    return mHelper.getDetails();
  }

  public void setDetails(Object[] details)
  {
    mHelper.setDetails(details);
  }

  public int getSeverity()
  {
    return mHelper.getSeverity();
  }

  public void setSeverity(int severity)
  {
    mHelper.setSeverity(severity);
  }

  public boolean isWarning()
  {
    return getSeverity() == SEVERITY_WARNING;
  }

  public void setAppendCodes(boolean b)
  {
    mHelper.setAppendCodes(b);
  }

  /** The details that are exceptions. */
  public Throwable[] getExceptions()
  {
    List<Throwable> list = new ArrayList<>();
    // Relies on getDetails returning an array; non-Throwable details are skipped, so details {ex,
    // "note"} give {ex}.
    for (Object o : getDetails())
    {
      if (o instanceof Throwable)
      {
        list.add((Throwable) o);
      }
    }
    return list.toArray(new Throwable[list.size()]);
  }

  public void setExceptions(Throwable[] exceptions)
  {
    setDetails(exceptions);
  }

  public void addToExceptions(Throwable ex)
  {
    addToDetails(ex);
  }

  public void addToDetails(Object detail)
  {
    Object[] old = getDetails();
    // Copies into an array one longer, so each call costs time proportional to the number of
    // details already held.
    Object[] details = new Object[old.length + 1];
    System.arraycopy(old, 0, details, 0, old.length);
    details[old.length] = detail;
    setDetails(details);
  }

  public boolean hasPeerExceptions()
  {
    return getExceptions().length > 0;
  }

  public Object getProperty(Object key)
  {
    return mProperties == null ? null : mProperties.get(key);
  }

  public void setProperty(Object key, Object value)
  {
    if (mProperties == null)
    {
      mProperties = new HashMap<>();
    }
    mProperties.put(key, value);
  }

  public boolean getNeedsEntityToVOMapping()
  {
    return mNeedsEntityToVOMapping;
  }

  public void setNeedsEntityToVOMapping(boolean b)
  {
    mNeedsEntityToVOMapping = b;
  }

  public String getBaseMessage()
  {
    return mHelper.getBaseMessage();
  }

  public String getLocalizedBaseMessage(Locale l)
  {
    return mHelper.getLocalizedBaseMessage(l);
  }

  public String getLocalizedMessage(Locale l)
  {
    String msg = mHelper.getLocalizedMessage(l);
    // When the helper has no text for the locale, the message given at construction (or the error
    // code) is returned.
    return msg != null ? msg : super.getMessage();
  }

  @Override
  public String getLocalizedMessage()
  {
    return getLocalizedMessage(Locale.getDefault());
  }

  @Override
  public String getMessage()
  {
    return getLocalizedMessage(Locale.getDefault());
  }
}
