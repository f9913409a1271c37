package oracle.adfinternal.view.faces.export;

/**
 * A cell's content kept for later writing: its text, and for formatted output the style class,
 * the number format and the value adjusted to it.
 */
class CellInfo
{
  /**
   * All fields are final and set once here; any of them may be null, nothing is checked.
   */
  CellInfo(String styleClass, String style, String formattedValue, String text)
  {
    this.styleClass = styleClass;
    this.style = style;
    this.formattedValue = formattedValue;
    this.text = text;
  }

  final String styleClass;
  final String style;
  final String formattedValue;
  final String text;
}
