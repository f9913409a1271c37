// Stand-in for the attribute hints of a view row: the hints are the properties of the attribute
// definition (control type, display width and height 0 when it has none).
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
    return _number(ATTRIBUTE_CTL_TYPE);
  }

  public int getDisplayWidth(oracle.jbo.LocaleContext p0)
  {
    return _number(ATTRIBUTE_CTL_DISPLAYWIDTH);
  }

  public int getDisplayHeight(oracle.jbo.LocaleContext p0)
  {
    return _number(ATTRIBUTE_CTL_DISPLAYHEIGHT);
  }

  /** The property of that name of the attribute; the numeric hints as numbers. */
  public java.lang.String getHint(oracle.jbo.LocaleContext p0, java.lang.String p1)
  {
    if (ATTRIBUTE_CTL_TYPE.equals(p1) || ATTRIBUTE_CTL_DISPLAYWIDTH.equals(p1) || ATTRIBUTE_CTL_DISPLAYHEIGHT.equals(p1))
      return String.valueOf(_number(p1));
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

  /** The attribute's label (its name without one). */
  public java.lang.String getLabel(oracle.jbo.LocaleContext p0)
  {
    return mAttrDef == null ? null : mAttrDef.getLabel(p0);
  }

  public java.lang.String getTooltip(oracle.jbo.LocaleContext p0)
  {
    return null;
  }

  public java.lang.String getHintValue(oracle.jbo.LocaleContext p0, java.lang.String p1)
  {
    return null;
  }

  /** A numeric hint: the attribute's property of that name, 0 without one. */
  private int _number(String name)
  {
    Object value = mAttrDef == null ? null : mAttrDef.getProperty(name);
    return value == null ? 0 : Integer.parseInt(value.toString());
  }
}
