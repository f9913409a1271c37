// Stand-in for a converter interface of later Trinidad releases (not in the served 2.2.1): a
// converter that also gives its spreadsheet (MSO) number format and the value adjusted to it.
package org.apache.myfaces.trinidad.convert;

import javax.faces.context.FacesContext;

public interface MsoFormatter
{
  public String getMsoFormat(FacesContext context);

  public String getMsoAdjustedValue(Object value, String msoFormat, FacesContext context);
}
