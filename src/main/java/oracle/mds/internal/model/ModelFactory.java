package oracle.mds.internal.model;

import org.w3c.dom.Document;

/**
 * Makes the content model of a document.
 */
public interface ModelFactory
{
  /**
   * Takes a parsed DOM document; the result is what builders pass between them.
   */
  ModelDocument createModelDocument(Document document);
}
