// Stands in for the IDE's refactoring message bundle, whose messages are read by number.
package oracle.jdeveloper.resource;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class RefactoringArb extends ListResourceBundle
{
  private static final Object[][] CONTENTS =
  {
    { "60", "Move {0}" },
  };

  @Override
  protected Object[][] getContents()
  {
    return CONTENTS;
  }

  public static String getString(int key)
  {
    return ResourceBundle.getBundle(RefactoringArb.class.getName()).getString(String.valueOf(key));
  }
}
