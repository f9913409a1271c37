/*
 * Holds extended metadata as the MDX document it was given, with its names and mutability fixed
 * when it is built and a modifier word that can be changed later. Its entries are read from the
 * root's direct child elements each time iterator is called.
 */
package oracle.mds.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.mds.naming.DocumentName;
import oracle.mds.naming.MOName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Extended metadata held as its MDX document.
 */
class ExtendedMetadataImpl
  extends ExtendedMetadata
{
  ExtendedMetadataImpl(MOName moName, DocumentName mdxName, Document mdxDocument, boolean mutable)
  {
    mMOName = moName;
    mMDXName = mdxName;
    mDocument = mdxDocument;
    mMutable = mutable;
  }

  public Document getMDXDocument()
  {
    return mDocument;
  }

  public DocumentName getMDXDocumentName()
  {
    return mMDXName;
  }

  public Iterator<Element> iterator()
  {
    List<Element> entries = new ArrayList<Element>();
    // A null document, or one without a root element, gives an empty iterator rather than failing,
    // as EMPTY_MDX does.
    if (mDocument != null && mDocument.getDocumentElement() != null)
    {
      // Only direct children of the root are taken, in document order; text, comments and deeper
      // elements are skipped.
      for (Node n = mDocument.getDocumentElement().getFirstChild(); n != null;
           n = n.getNextSibling())
        if (n instanceof Element)
          entries.add((Element)n);
    }
    // A fresh list is built on each call, so removing through the iterator leaves the document
    // untouched.
    return entries.iterator();
  }

  public boolean isMutable()
  {
    return mMutable;
  }

  public int getModifiers()
  {
    return mModifiers;
  }

  public void setModifiers(int modifiers)
  {
    mModifiers = modifiers;
  }

  @Override
  public String toString()
  {
    return "ExtendedMetadata(" + mMOName + ", " + mMDXName + ")";
  }

  /**
   * Extended metadata without a document.
   */
  static class EmptyExtendedMetadata
    extends ExtendedMetadataImpl
  {
    EmptyExtendedMetadata()
    {
      super(null, null, null, false);
    }
  }

  private final MOName mMOName;
  private final DocumentName mMDXName;
  private final Document mDocument;
  private final boolean mMutable;
  private int mModifiers;
}
