package oracle.adfinternal.view.faces.bi.taglib.common;

import java.awt.Color;

import javax.el.ValueExpression;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.webapp.UIXComponentELTag;

/**
 * Base of the data visualization component tags: besides the property setters of its base, a
 * color attribute given as literal text is stored as a color, while an expression stays deferred.
 */
public abstract class AbstractDvtTag
  extends UIXComponentELTag
{
  protected void setColorProperty(FacesBean bean,
                                  PropertyKey key,
                                  ValueExpression expression)
  {
    if (expression == null)
      return;

    // Only literal text is converted here; an expression is kept and evaluated later.
    if (expression.isLiteralText())
    {
      Object value = expression.getExpressionString();
      // Literal text that does not start with '#' is stored as the string itself.
      if (((String) value).startsWith("#"))
      {
        String hex = (String) value;
        // Short form is doubled per digit: "#f80" becomes "#ff8800".
        if (hex.length() == 4)
          hex = "#" + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2) +
                hex.charAt(3) + hex.charAt(3);
        value = Color.decode(hex);
      }
      bean.setProperty(key, value);
    }
    else
    {
      bean.setValueExpression(key, expression);
    }
  }
}
