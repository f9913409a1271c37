package oracle.adfinternal.view.faces.renderkit.rich.resource;

import java.util.ListResourceBundle;

/**
 * Texts of the rich renderers that are not skin texts: screen reader labels and tips.
 */
public class RichBundle extends ListResourceBundle
{
  @Override
  protected Object[][] getContents()
  {
    return _CONTENTS;
  }

  private static final Object[][] _CONTENTS =
  {
    {"af_link.ARIA_SELECTED_STATE", "selected"},
    {"af_button.POPUP_INFO", "Opens a popup"},
    {"af_commandToolbarButton.POPUP_INFO", "Opens a popup"},
    {"af_inputDate.DIALOG_INFO", "Opens a date picker"},
  };
}
