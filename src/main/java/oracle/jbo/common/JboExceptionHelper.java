/*
 * Keeps the pieces of one message (base text, error code, positional or named parameters, details,
 * severity, code prefixing) and turns them into the text a JboMessage shows. getLocalizedMessage
 * chooses named-token formatting when a parameter map is set and MessageFormat over the positional
 * parameters otherwise, then prefixes the codes. processHelper and getLocalizedBaseMessage return
 * this helper and the stored text unchanged; subclasses can override them.
 */
package oracle.jbo.common;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;

/**
 * Holds what a JboMessage is made of (base message, code, parameters, details, severity) and
 * formats it; JboExHelperLocalized takes the base message from a message bundle instead.
 */
public class JboExceptionHelper implements Serializable
{
  private static final long serialVersionUID = 1L;

  protected JboMessage mEx;
  protected String mBaseMsg;
  private String mErrorCode;
  private Object[] mParams;
  private Map mParamsMap;
  private Object[] mDetails = new Object[0];
  private int mSeverity = JboMessage.SEVERITY_ERROR;
  private boolean mAppendCodes = true;

  public JboExceptionHelper(JboMessage ex, String baseMsg, String errorCode, Object[] params)
  {
    this(ex, baseMsg, errorCode, params, null);
  }

  public JboExceptionHelper(JboMessage ex, String baseMsg, String errorCode, Object[] params,
                            Map paramsMap)
  {
    mEx = ex;
    mBaseMsg = baseMsg;
    mErrorCode = errorCode;
    mParams = params;
    mParamsMap = paramsMap;
  }

  public String getErrorCode()
  {
    return mErrorCode;
  }

  public Object[] getErrorParameters()
  {
    return mParams;
  }

  public void setErrorParameters(Object[] params)
  {
    mParams = params;
  }

  public Map getErrorParametersMap()
  {
    return mParamsMap;
  }

  public void setErrorParametersMap(Map map)
  {
    mParamsMap = map;
  }

  public Object[] getDetails()
  {
    return mDetails;
  }

  public void setDetails(Object[] details)
  {
    // Null becomes an empty array, matching the field's initial value, so getDetails never returns
    // null.
    mDetails = details == null ? new Object[0] : details;
  }

  public int getSeverity()
  {
    return mSeverity;
  }

  public void setSeverity(int severity)
  {
    mSeverity = severity;
  }

  public boolean isAppendCodes()
  {
    return mAppendCodes;
  }

  public void setAppendCodes(boolean b)
  {
    mAppendCodes = b;
  }

  public String getBaseMessage()
  {
    return mBaseMsg;
  }

  public String getLocalizedBaseMessage(Locale l)
  {
    return mBaseMsg;
  }

  public JboExceptionHelper processHelper()
  {
    return this;
  }

  /**
   * The formatted message, with the product and error codes before it ("JBO-25058: ...") when
   * codes are appended and there is a code.
   */
  public String getLocalizedMessage(Locale l)
  {
    // A set parameter map wins even when positional parameters are also set, and the named path
    // below does not pass the array on.
    String msg = (mParamsMap != null)
                 ? getErrorMsgWithNamedTokens(l, mParamsMap, mParams)
                 : getErrorMsg(l, mParams);
    if (mAppendCodes && mErrorCode != null)
    {
      String product = mEx != null ? mEx.getProductCode() : null;
      // Product "JBO" with code "25058" gives "JBO-25058: text"; with no JboMessage or no product
      // code, the result is "25058: text".
      return (product != null ? product + "-" : "") + mErrorCode + ": " + msg;
    }
    return msg;
  }

  protected String getErrorMsg(Locale l, Object[] params)
  {
    // With no parameters the base text is returned as is, so its braces and quotes are not parsed.
    if (mBaseMsg == null || params == null || params.length == 0)
    {
      return mBaseMsg;
    }
    try
    {
      // Single quotes are doubled first so MessageFormat keeps them as text instead of opening a
      // quoted span: "can't use {0}" with "X" gives "can't use X".
      return new MessageFormat(mBaseMsg.replace("'", "''"),
                               l == null ? Locale.getDefault() : l).format(params);
    }
    catch (IllegalArgumentException ex)
    {
      // A malformed pattern, such as an unclosed brace, makes MessageFormat throw
      // IllegalArgumentException, and the unformatted base text is returned instead.
      return mBaseMsg;
    }
  }

  protected String getErrorMsgWithNamedTokens(Locale l, Map<String, Object> params,
                                              Object[] paramsArray)
  {
    return StringManager.getLocalizedStringFromResourceDef(null, mBaseMsg, null, l, params);
  }
}
