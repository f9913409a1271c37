package oracle.jbo.mom.xml;

/**
 * Parses definition XML documents.
 */
public class DefXMLParser
{
}
