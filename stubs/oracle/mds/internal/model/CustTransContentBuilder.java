// Stand-in for the metadata content model machinery: a customization document builder followed
// by the builder of its translation.
package oracle.mds.internal.model;

public class CustTransContentBuilder
  extends CompositeContentBuilder
{
  public CustTransContentBuilder(CustDocBuilder custBuilder, TranslationDocBuilder transBuilder)
  {
    super(custBuilder, transBuilder);
  }
}
