package oracle.mds.mopart;

import oracle.mds.multitenancy.ServiceId;
import oracle.mds.naming.DocumentName;
import oracle.mds.persistence.PDocument;

/**
 * A document that contributes to a metadata object: the base document, or one of its
 * customization, translation or extended metadata documents.
 */
public interface MOPart
{
  /**
   * The name of this document itself, which for non-base parts differs from the metadata object's
   * name.
   */
  DocumentName getDocumentName();

  /**
   * @return the tenant the document belongs to
   */
  ServiceId getServiceId();

  /**
   * @return the document as read from its store, null if it was not read from a store
   */
  PDocument getPDocument();

  MOPartType getPartType();

  /**
   * The roles a document plays for a metadata object.
   */
  enum MOPartType
  {
    BASE,
    CUSTOMIZATION,
    TRANSLATION,
    /**
     * These are the ".rdf" MDX documents, named after their base document.
     */
    EXTENDED_METADATA
  }
}
