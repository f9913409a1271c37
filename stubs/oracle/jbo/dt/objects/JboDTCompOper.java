// Stand-in for a comparison operator that a view criteria item defines itself: its name,
// description, SQL form and operand counts, its script expression when it has one.
package oracle.jbo.dt.objects;

import oracle.jbodt.common.ResourceOwner;

public class JboDTCompOper
{
  protected final String mName;
  protected final String mDescription;
  protected final String mOper;
  protected final int mMinCardinality;
  protected final int mMaxCardinality;
  protected JboScriptExpression mExpression;

  public JboDTCompOper(String name, int toDo, ResourceOwner owner, String desc, String oper,
                       int minCardinality, int maxCardinality, String expression)
  {
    mName = name;
    mDescription = desc;
    mOper = oper;
    mMinCardinality = minCardinality;
    mMaxCardinality = maxCardinality;
    if (expression != null && expression.length() > 0)
      mExpression = new JboScriptExpression(owner instanceof JboNamedObject ? (JboNamedObject) owner : null, expression);
  }

  public String getName()
  {
    return mName;
  }

  public String getDescription()
  {
    return mDescription != null ? mDescription : mName;
  }

  public String getOper()
  {
    return mOper;
  }

  public int getMinCardinality()
  {
    return mMinCardinality;
  }

  /** How many operands the operator takes. */
  public int getMaxCardinality()
  {
    return mMaxCardinality;
  }

  public JboScriptExpression getScriptExpression()
  {
    return mExpression;
  }
}
