package oracle.jbo.mom.xml;

import oracle.jbo.mom.DefinitionManager;
import oracle.xml.parser.v2.DTD;
import oracle.xml.parser.v2.XMLParseException;

/**
 * Parses the definitions' documents of a definition manager.
 */
public class DefXMLParser
{
  private final DefinitionManager mDefMgr;

  public DefXMLParser(DefinitionManager defMgr)
  {
    mDefMgr = defMgr;
  }

  /** The document type of the name. Definitions are read without validation against it. */
  public static DTD getJboDTD(String dtdName) throws XMLParseException
  {
    // A new DTD object is built on every call; nothing is cached.
    return new DTD(dtdName);
  }
}
