package oracle.adfdtinternal.model.ide.security.objects;

import java.util.ResourceBundle;

/**
 * Texts of the pages the security wizard generates, by number: 0-3 the login page (title, user
 * name, password, button), 4-5 the error page (title, message), 6-7 the welcome page.
 */
public class Res extends java.util.ListResourceBundle
{
  /**
   * Keys are the decimal form of the numbers given to getString, e.g. getString(5) reads "5".
   */
  private static final Object[][] CONTENTS = {
    { "0", "Login" }, { "1", "User Name" }, { "2", "Password" }, { "3", "Log In" },
    { "4", "Login Error" }, { "5", "The user name or password is not valid." },
    { "6", "Welcome" }, { "7", "You are logged in." },
  };

  protected Object[][] getContents()
  {
    return CONTENTS;
  }

  public static String getString(int key)
  {
    // An unknown number throws MissingResourceException.
    return ResourceBundle.getBundle(Res.class.getName()).getString(String.valueOf(key));
  }
}
