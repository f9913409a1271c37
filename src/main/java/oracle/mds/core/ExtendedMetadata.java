package oracle.mds.core;

import java.util.Iterator;

import oracle.mds.naming.DocumentName;
import oracle.mds.naming.MOName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The extended metadata (MDX) of a metadata object: a document of further metadata about it,
 * kept apart from the object's own document.
 */
public abstract class ExtendedMetadata
{
  /**
   * @param mdxDocument the MDX document read, null when there is none yet
   */
  public static ExtendedMetadata create(MOName moName, DocumentName mdxName,
                                        Document mdxDocument, MDSObjectContent content,
                                        boolean mutable)
  {
    return new ExtendedMetadataImpl(moName, mdxName, mdxDocument, mutable);
  }

  /**
   * Null when no MDX document was read; EMPTY_MDX also gives null.
   */
  public abstract Document getMDXDocument();

  public abstract DocumentName getMDXDocumentName();

  /**
   * @return the entries of the extended metadata: the elements under the MDX document's root
   */
  public abstract Iterator<Element> iterator();

  /**
   * The value given to create, fixed for the object's lifetime.
   */
  public abstract boolean isMutable();

  /**
   * @return flag bits; 8 marks MDX made for a mutable object that has no MDX document yet
   */
  public abstract int getModifiers();

  /**
   * Replaces all bits; to add one, pass getModifiers() | 8 rather than 8 alone.
   */
  public abstract void setModifiers(int modifiers);

  /** No extended metadata. */
  public static final ExtendedMetadata EMPTY_MDX = new ExtendedMetadataImpl.EmptyExtendedMetadata();
}
