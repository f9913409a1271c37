// Stand-in for the metadata content model machinery: the builder of a translation document of a
// metadata object, for one locale.
package oracle.mds.internal.model;

import java.util.Locale;

import oracle.mds.cust.CacheHint;
import oracle.mds.mopart.MOPart;

public class TranslationDocBuilder
  extends DefaultContentModelBuilder
{
  public TranslationDocBuilder(MOPart part, Locale locale)
  {
    super(part, CacheHint.MULTI_USER);
    mLocale = locale;
  }

  public Locale getLocale()
  {
    return mLocale;
  }

  private final Locale mLocale;
}
