// Stand-in for the attribute hints of a view criteria row.
package oracle.jbo.server;

import oracle.jbo.AttributeHints;

public class ViewCriteriaRowAttrHintsImpl implements AttributeHints
{
  private final oracle.jbo.AttributeDef mAttr;
  private final oracle.jbo.ViewCriteriaRow mRow;
  private final oracle.jbo.ViewCriteria mCriteria;

  /**
   * The hints of an attribute as a criteria row of the criteria shows it.
   */
  public ViewCriteriaRowAttrHintsImpl(oracle.jbo.AttributeDef attr, oracle.jbo.ViewCriteriaRow row, oracle.jbo.ViewCriteria criteria)
  {
    mAttr = attr;
    mRow = row;
    mCriteria = criteria;
  }


  public java.lang.String getDisplayHint(oracle.jbo.LocaleContext p0)
  {
    return null;
  }

  public java.lang.String getPayloadHint(oracle.jbo.LocaleContext p0)
  {
    return null;
  }

  public int getControlType(oracle.jbo.LocaleContext p0)
  {
    return 0;
  }

  public int getDisplayWidth(oracle.jbo.LocaleContext p0)
  {
    return 0;
  }

  public int getDisplayHeight(oracle.jbo.LocaleContext p0)
  {
    return 0;
  }

  public java.lang.String getHint(oracle.jbo.LocaleContext p0, java.lang.String p1)
  {
    return null;
  }

  public boolean hasFormatInformation(oracle.jbo.LocaleContext p0)
  {
    return false;
  }

  public java.lang.String getFormattedAttribute(oracle.jbo.AttributeList p0, oracle.jbo.LocaleContext p1)
  {
    return null;
  }

  public java.lang.Object parseFormattedAttribute(java.lang.String p0, oracle.jbo.LocaleContext p1)
  {
    return null;
  }

  public boolean displayInShortForm(oracle.jbo.LocaleContext p0)
  {
    return false;
  }

  public java.lang.String getFormat(oracle.jbo.LocaleContext p0)
  {
    return null;
  }

  public oracle.jbo.format.Formatter getFormatter(oracle.jbo.LocaleContext p0)
  {
    return null;
  }

  public java.lang.String getFormatterClassName(oracle.jbo.LocaleContext p0)
  {
    return null;
  }

  public java.lang.String getLocaleName(oracle.jbo.LocaleContext p0, java.lang.String p1)
  {
    return null;
  }

  public java.lang.String[][] getCompOpers(oracle.jbo.LocaleContext p0)
  {
    return null;
  }

  public boolean isAutoSubmit(oracle.jbo.LocaleContext p0)
  {
    return false;
  }

  public double getFieldOrder(oracle.jbo.LocaleContext p0)
  {
    return 0;
  }

  public java.lang.String getCategory(oracle.jbo.LocaleContext p0)
  {
    return null;
  }

  public java.lang.String getLOVName()
  {
    return null;
  }

  /**
   * Always null in this stub, and the attribute, row and criteria given to the constructor are
   * never read; the runtime hints return the attribute's label.
   */
  public java.lang.String getLabel(oracle.jbo.LocaleContext p0)
  {
    return null;
  }

  public java.lang.String getTooltip(oracle.jbo.LocaleContext p0)
  {
    return null;
  }

  public java.lang.String getHintValue(oracle.jbo.LocaleContext p0, java.lang.String p1)
  {
    return null;
  }

}
