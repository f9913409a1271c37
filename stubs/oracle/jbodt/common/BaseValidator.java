// Stand-in for the base of design-time validation rules: a named rule with the error message it
// reports.
package oracle.jbodt.common;

import oracle.jbo.dt.objects.JboNamedObject;

public class BaseValidator extends JboNamedObject
{
  protected String mErrorMessage;

  public String getErrorMessage()
  {
    return mErrorMessage;
  }

  public void setErrorMessage(String message)
  {
    mErrorMessage = message;
  }
}
