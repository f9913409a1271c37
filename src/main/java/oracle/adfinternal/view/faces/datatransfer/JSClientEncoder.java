package oracle.adfinternal.view.faces.datatransfer;

import oracle.adf.view.rich.datatransfer.ClientEncoder;

/**
 * The client encoder for values put into script text being built.
 */
public class JSClientEncoder extends ClientEncoder
{
  public String encodeCharSequence(CharSequence text)
  {
    return quote(text);
  }

  public void appendCharSequence(StringBuilder builder, CharSequence text)
  {
    builder.append(quote(text));
  }
}
