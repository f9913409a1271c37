package oracle.adfinternal.view.faces.rewrite.config;

/**
 * Helpers: adf rewrite config parser.
 */
public final class AdfRewriteConfigParser
{
  private AdfRewriteConfigParser()
  {
  }
}
