// Stand-in for the distributed cache product's XML document (com.tangosol.run.xml.XmlDocument).
package com.tangosol.run.xml;

/**
 * The root element of a parsed XML document.
 */
public interface XmlDocument
  extends XmlElement
{
}
