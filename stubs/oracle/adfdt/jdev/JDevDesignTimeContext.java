// Stands in for the IDE's data-binding design-time context of an XML file open in the IDE.
package oracle.adfdt.jdev;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlContext;
import oracle.ide.Context;

public class JDevDesignTimeContext extends ADFDesignTimeContext
{
  private final XmlContext _xmlContext;

  public JDevDesignTimeContext(XmlContext xmlContext)
  {
    _xmlContext = xmlContext;
  }

  public XmlContext getXmlContext()
  {
    return _xmlContext;
  }

  /** The IDE context of the file (an empty one for a file outside the IDE). */
  public Context getIdeContext()
  {
    return _xmlContext instanceof JDevXmlContext ? ((JDevXmlContext) _xmlContext).createContext() : new Context();
  }
}
