package oracle.mds.naming;

/**
 * The name of a document in the metadata repository. Customization documents live in an "mdssys"
 * package and end in ".xml"; MDX documents (extended metadata of a base document) end in ".rdf"
 * and name their base document by the rest of their name.
 */
public final class DocumentName
  extends MOName
{
  private DocumentName(String absoluteName)
  {
    super(absoluteName);
  }

  /**
   * @param absoluteName the document's absolute name, such as /a/b/c.xml
   */
  public static DocumentName create(String absoluteName)
    throws ReferenceException
  {
    String name = checkAbsolute(absoluteName);
    // checkAbsolute accepts the root "/", which names a package rather than a document, so it is
    // refused here.
    if ("/".equals(name))
    {
      throw new InvalidReferenceException(name);
    }
    return new DocumentName(name);
  }

  /**
   * @param packageName the absolute name of the package holding the document
   * @param localName   the name of the document in that package
   */
  public static DocumentName create(String packageName, String localName)
    throws ReferenceException
  {
    // join rejects an empty local name or one containing "/", and checks the package, so the
    // result is never the root.
    return new DocumentName(join(packageName, localName));
  }

  /**
   * @return true for the name of an MDX document
   */
  public boolean isMDXName()
  {
    // The match is case-sensitive: "/a.RDF" is not an MDX name.
    return getAbsoluteName().endsWith(MDX_EXTENSION);
  }

  /**
   * @return the name of the base document of an MDX document (the name without ".rdf"); for
   *         other documents this name itself
   */
  public DocumentName getBaseDocumentName()
  {
    if (!isMDXName())
    {
      return this;
    }
    String abs = getAbsoluteName();
    // Strips ".rdf", for example "/a/b.xml.rdf" becomes "/a/b.xml". The result bypasses create, so
    // it is not checked again.
    return new DocumentName(abs.substring(0, abs.length() - MDX_EXTENSION.length()));
  }

  private static final String MDX_EXTENSION = ".rdf";
}
