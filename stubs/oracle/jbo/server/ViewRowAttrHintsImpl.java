// Stand-in for the attribute hints of a view row: the hints are the properties of the attribute
// definition (the control type is the default, 0).
package oracle.jbo.server;

import java.util.HashMap;
import oracle.jbo.common.DefLocaleContext;

import oracle.jbo.AttributeHints;

public class ViewRowAttrHintsImpl implements AttributeHints
{
  private AttributeDefImpl mAttrDef;

  public ViewRowAttrHintsImpl()
  {
  }

  /** Hints read from the attribute definition's properties. */
  public ViewRowAttrHintsImpl(AttributeDefImpl attrDef)
  {
    mAttrDef = attrDef;
  }

  public HashMap getAllHints(DefLocaleContext defLocaleContext)
  {
    return null;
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

  /** The property of that name of the attribute; the control type's number for CONTROLTYPE. */
  public java.lang.String getHint(oracle.jbo.LocaleContext p0, java.lang.String p1)
  {
    if (ATTRIBUTE_CTL_TYPE.equals(p1))
      return String.valueOf(getControlType(p0));
    Object value = mAttrDef == null ? null : mAttrDef.getProperty(p1);
    return value == null ? null : value.toString();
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
