// Stand-in for the design-time entity attribute: a persistent attribute of an entity object
// (a column of its table), or one computed by a SQL expression, or transient.
package oracle.jbo.dt.objects;

import oracle.jbo.mom.xml.DefWriter;

public class JboEntityAttr extends JboAttribute
{
  protected String sqlExpression;

  public JboEntityAttr()
  {
  }

  public JboEntity getOwningEntity()
  {
    return owningObject instanceof JboEntity ? (JboEntity) owningObject : null;
  }

  public String getSQLExpression()
  {
    return sqlExpression;
  }

  public void setSQLExpression(String expr)
  {
    sqlExpression = expr;
  }

  /** Computed by a SQL expression in the entity's query rather than read from a column. */
  public static boolean isCalculatedAttr(JboEntityAttr attr)
  {
    return !attr.isPersistent() && attr.sqlExpression != null;
  }

  public void writeContents(DefWriter writer)
  {
    super.writeContents(writer);
    if (sqlExpression != null)
      writer.writeString("SQLExpression", sqlExpression);
  }
}
