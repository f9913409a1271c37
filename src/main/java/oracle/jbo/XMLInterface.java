package oracle.jbo;

import java.util.HashMap;
import oracle.xml.parser.v2.XSLStylesheet;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes an object (and its rows, to depthCount levels of detail) as XML and reads it back.
 */
public interface XMLInterface
{
  /** Options of writeXML, to be combined. */
  public static final long XML_OPT_ALL_ROWS = 0x1;
  /**
   * Each option is its own bit, so they combine by OR: XML_OPT_ALL_ROWS | XML_OPT_CHANGES_ONLY is
   * 0x9.
   */
  public static final long XML_OPT_LIMIT_RANGE = 0x2;
  public static final long XML_OPT_ASSOC_CONSISTENT = 0x4;
  public static final long XML_OPT_CHANGES_ONLY = 0x8;

  public Node writeXML(int depthCount, long options);
  public Node writeXML(int depthCount, long options, XSLStylesheet xslt);
  public void readXML(Element elem, int depthCount);
  public void readXML(Element elem, int depthCount, XSLStylesheet xslt);
  public Node writeXML(long options, HashMap voAttrMap);
  public Node writeXML(long options, HashMap voAttrMap, XSLStylesheet xslt);
}
