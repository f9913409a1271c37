package oracle.jbo.server;

/**
 * Keys an effective-dated query collection by its parameters; the effective date is the value of
 * the "SysEffectiveDateBindVar" parameter (binding style 2), or the first value.
 */
public class EffectiveDateFilterRange extends RowFilterKey
{
  static final String EFF_DT_VAR_NAME = "SysEffectiveDateBindVar";

  public EffectiveDateFilterRange(ViewObjectImpl vo, Object[] paramValues, int bindingStyle)
  {
    super(vo, paramValues, bindingStyle);
  }

  public Object getEffectiveDate()
  {
    if (isNull())
      return null;
    if (mBindingStyle == 2)
    {
      // With named parameters, the first pair named SysEffectiveDateBindVar gives the date.
      for (Object p : mParamValues)
      {
        if (p instanceof Object[] && EFF_DT_VAR_NAME.equals(((Object[])p)[0]))
          return ((Object[])p)[1];
      }
      // Null when no pair has that name.
      return null;
    }
    // With positional parameters, the date must be the first value.
    return mParamValues[0];
  }
}
