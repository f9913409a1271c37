package oracle.adfinternal.view.faces.bi.renderkit.resource;

import java.util.ListResourceBundle;

/**
 * Log and error messages of the data visualization renderers, by message number.
 */
public class RichBundle extends ListResourceBundle
{
  @Override
  protected Object[][] getContents()
  {
    return _CONTENTS;
  }

  /**
   * Keys are message numbers as strings. {0} in 6001 is filled with the type that has no
   * converter.
   */
  private static final Object[][] _CONTENTS =
  {
    {"6000", "The data of the pivot table could not be read."},
    {"6001", "No converter could be created for the type {0}."},
    {"8000", "The cells of the pivot table could not be rendered."},
  };
}
