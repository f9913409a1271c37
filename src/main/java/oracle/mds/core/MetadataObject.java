package oracle.mds.core;

import java.util.List;

import oracle.mds.mopart.MOPart;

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

  /**
   * @return the key of the object as read, to ask the session later whether it has changed
   */
  MOKey getMOKey();

  MOReference getReference();

  /**
   * @return the object the client keeps with this object's content under the key, or null
   */
  Object getClientObject(Object key);

  /**
   * getClientObject gives back what is kept here under the same key.
   */
  void setClientObject(Object key, Object clientObject);

  /**
   * Clears what is kept under this key only.
   */
  void clearClientObjects(Object key);

  /**
   * @return the documents that make up the object: its base document, then its customizations
   */
  List<MOPart> getRequestedParts();
}
