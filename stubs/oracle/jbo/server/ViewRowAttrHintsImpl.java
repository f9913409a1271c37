// Stand-in for the attribute hints of a view row.
package oracle.jbo.server;

import java.util.HashMap;
import oracle.jbo.common.DefLocaleContext;

import oracle.jbo.AttributeHints;

public abstract class ViewRowAttrHintsImpl implements AttributeHints
{

  public HashMap getAllHints(DefLocaleContext defLocaleContext)
  {
    return null;
  }
}
