package oracle.adfinternal.view.faces.renderkit.rich;

import java.util.Date;

import javax.faces.context.FacesContext;

/**
 * A date converter that shows the user an example of its pattern: the input date hands it a date
 * the user could pick, and reads the pattern back as the field's placeholder.
 */
public interface ExampleDateCustomization
{
  /**
   * The date arrives here before getExamplePattern reads the pattern back for display.
   */
  void setExampleDate(FacesContext context, Date exampleDate);

  String getExamplePattern(FacesContext context);
}
