// Stand-in for the distributed cache product's XML element (com.tangosol.run.xml.XmlElement).
package com.tangosol.run.xml;

import java.util.List;

/**
 * An element of an XML document: its name, text and child elements.
 */
public interface XmlElement
{
  String getName();

  /**
   * @return the element's text
   */
  String getString();

  /**
   * Replaces the element's text.
   */
  void setString(String value);

  /**
   * @return the trimmed text of the named child element, "" when there is none
   */
  String getSafeString(String childName);

  /**
   * @return the element at a path of child names separated by "/", or null
   */
  XmlElement findElement(String path);

  /**
   * @return the child elements in document order
   */
  List getElementList();
}
