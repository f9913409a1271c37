// Stand-in for the base of design-time validation rules: a named rule with the error message it
// reports.
package oracle.jbodt.common;

public class BaseValidator
{
  protected String mName;
  protected String mErrorMessage;

  public String getName()
  {
    return mName;
  }

  public void setName(String name)
  {
    mName = name;
  }

  public String getErrorMessage()
  {
    return mErrorMessage;
  }

  public void setErrorMessage(String message)
  {
    mErrorMessage = message;
  }
}
