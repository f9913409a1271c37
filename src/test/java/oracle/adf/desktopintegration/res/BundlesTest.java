/*
 * Loads each family's base bundle for English and checks that the class found is the base class
 * itself. For each listed translation it then checks that a locale-suffixed class was found and
 * that every one of its keys exists in the base. Two English texts are spot-checked at the end.
 */
package oracle.adf.desktopintegration.res;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

/**
 * The translated bundles load for their locales and hold only keys of their base bundle, which
 * answers for English.
 */
class BundlesTest
{
  /**
   * Each row is a base name followed by language tags. Locale.forLanguageTag turns "zh-CN" into
   * language zh and country CN, so the lookup tries base_zh_CN, then base_zh.
   */
  static final String[][] FAMILIES = {
    {"oracle.adf.desktopintegration.res.ServletBundle", "de", "hr", "ja", "zh-CN"},
    {"oracle.adf.desktopintegration.res.ServletErrorResources", "cs", "hr", "pt", "tr", "zh-CN"},
    {"oracle.adf.desktopintegration.res.FilterBundle", "hr"},
    {"oracle.adf.desktopintegration.res.FilterErrorResources", "hr"},
    {"oracle.adf.desktopintegration.internal.view.backing.res.InputLovBundle", "hr"},
    {"oracle.adf.workbookcomposer.model.res.bundles.ModelResourceBundle", "de", "fr-CA", "hr", "he", "no", "sk"},
    {"oracle.adf.workbookcomposer.view.res.bundles.PageResourceBundle", "de", "fr-CA", "hr", "sk"},
  };

  @Test
  void translatedBundlesLoadAndBaseAnswersForEnglish()
  {
    for (String[] family : FAMILIES)
    {
      ResourceBundle base = ResourceBundle.getBundle(family[0], Locale.ENGLISH);
      // When no _en class exists, getBundle falls back to the default locale's candidates before
      // the base, so this catches a translation answering for English.
      assertEquals(family[0], base.getClass().getName());
      for (int i = 1; i < family.length; i++)
      {
        ResourceBundle translated = ResourceBundle.getBundle(family[0], Locale.forLanguageTag(family[i]));
        assertTrue(translated.getClass().getName().startsWith(family[0] + "_"), family[i]);
        // keySet also covers the parent chain, so keys inherited from the base pass trivially;
        // only keys the translation adds itself are really checked.
        for (String key : translated.keySet())
          assertTrue(base.containsKey(key), family[0] + " lacks " + key);
      }
    }
    ResourceBundle page = ResourceBundle.getBundle(FAMILIES[6][0], Locale.ENGLISH);
    // Attributes sit under the key plus a ".MSGID" suffix, the same layout MDSResourceKey reads.
    assertEquals("56000", page.getString("WARNING_CANNOT_DELETE_WORKSHEET_DIALOG.MSGID"));
    assertEquals("Not available", ResourceBundle.getBundle(FAMILIES[0][0], Locale.ENGLISH).getString("WELCOME_UNVAILABLE"));
  }
}
