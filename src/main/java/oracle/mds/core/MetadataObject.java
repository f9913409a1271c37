package oracle.mds.core;

import org.w3c.dom.Document;

/**
 * A metadata object: a document of the repository as the session sees it, with its
 * customizations applied.
 */
public interface MetadataObject
{
  /**
   * @return the object's name, the absolute name of its document
   */
  String getName();

  /**
   * @return the object's content
   */
  MOContent getMOContent();

  /**
   * @return the object's content as a DOM document
   */
  Document getDocument();
}
