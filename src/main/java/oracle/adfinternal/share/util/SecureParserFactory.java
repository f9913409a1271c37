package oracle.adfinternal.share.util;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Parsers for XML from outside the application: no document type declarations, so no external
 * entities are fetched.
 */
public class SecureParserFactory
{
  public static DocumentBuilder getDocumentBuilder()
    throws ParserConfigurationException
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
    // Any document with a DOCTYPE is rejected with an exception, so no DTD or external entity is
    // read. A parser without this feature throws ParserConfigurationException here.
    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    factory.setExpandEntityReferences(false);
    // Elements are then matched by namespace URI and local name, not by their prefixed names.
    factory.setNamespaceAware(true);
    return factory.newDocumentBuilder();
  }
}
