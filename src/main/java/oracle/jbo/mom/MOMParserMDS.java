package oracle.jbo.mom;

/**
 * Reads definitions through the metadata services. The metadata store of this application is its
 * class path, so the documents are read as the class path reader reads them.
 */
public class MOMParserMDS extends MOMParserNonMDS
{
  public MOMParserMDS(DefinitionManager defMgr)
  {
    // Adds nothing: documents are opened exactly as MOMParserNonMDS opens them.
    super(defMgr);
  }
}
