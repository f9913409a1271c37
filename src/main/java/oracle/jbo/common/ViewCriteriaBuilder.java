/*
 * Turns a simple where clause of AND-joined conditions into view criteria with one row holding one
 * item per condition, and rejects any condition it cannot parse.
 */
package oracle.jbo.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;

/**
 * Builds view criteria from a where clause of conditions "Attr op value" joined by AND, each
 * value a literal (quoted string or number) or a bind variable (:name).
 */
public class ViewCriteriaBuilder
{
  /**
   * Groups: the attribute name; the operator, with LIKE in any case; and the value, which is a
   * quoted string with '' escapes, a :bind variable, or a bare token such as 42 or -1.5.
   */
  private static final Pattern sCondition =
    Pattern.compile("\\s*(\\w+)\\s*(<=|>=|<>|!=|=|<|>|(?i:LIKE))\\s*('(?:[^']|'')*'|:\\w+|[-\\w.]+)\\s*");

  private final ViewObject mViewObject;
  private final boolean mIgnoreNullBindVarValues;

  public ViewCriteriaBuilder(ViewObject vo, boolean ignoreNullBindVarValues)
  {
    mViewObject = vo;
    mIgnoreNullBindVarValues = ignoreNullBindVarValues;
  }

  public ViewCriteria buildViewCriteria(String criteriaName, String whereClause)
  {
    ViewCriteria vc = mViewObject.createViewCriteria();
    vc.setName(criteriaName);
    ViewCriteriaRow row = vc.createViewCriteriaRow();
    // Splits on AND only where an even number of quotes follows, that is, outside string literals:
    // "Name = 'A AND B' AND Sal > 100" gives two conditions.
    for (String cond : whereClause.split("(?i)\\s+AND\\s+(?=(?:[^']*'[^']*')*[^']*$)"))
    {
      Matcher m = sCondition.matcher(cond);
      if (!m.matches())
      {
        throw new IllegalArgumentException("Unsupported condition: " + cond);
      }
      ViewCriteriaItem item = row.ensureCriteriaItem(m.group(1));
      item.setOperator(m.group(2).toUpperCase());
      String value = m.group(3);
      if (value.startsWith(":"))
      {
        item.setValue(value);
        item.setIsBindVarValue(0, true);
        item.setProperty("IgnoreNullBindVarValue", Boolean.valueOf(mIgnoreNullBindVarValues));
      }
      else
      {
        // 'O''Neil' becomes O'Neil; bare tokens such as numbers are kept as strings.
        item.setValue(value.startsWith("'") ? value.substring(1, value.length() - 1).replace("''", "'") : value);
      }
    }
    vc.addElement(row);
    return vc;
  }
}
