/*
 * Checks MDS exception messages. One test uses reflection to check every public static
 * MDSExceptionKey constant whose bundle is the core or persistence errors bundle: its key must
 * have text and an MSGID starting with "MDS-" in the root-locale bundle. The other test checks the
 * message, resource name and id of a DeleteNotSupportedException.
 */
package oracle.mds.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.mds.naming.PackageName;
import oracle.mds.resource.MDSResourceBundle;

import org.junit.jupiter.api.Test;

class MDSMessagesTest
{
  @Test
  void everyCoreAndPersistenceKeyHasItsTextAndId() throws Exception
  {
    int checked = 0;
    for (Field f : MDSExceptionKey.class.getFields())
    {
      // Skips instance fields and static fields of any other type.
      if (!Modifier.isStatic(f.getModifiers()) || f.getType() != MDSExceptionKey.class)
        continue;
      MDSExceptionKey key = (MDSExceptionKey)f.get(null);
      MDSResourceBundle b = key.getResourceBundle();
      if (b != MDSResourceBundle.MDS_CORE_ERRORS && b != MDSResourceBundle.MDS_PERSISTENCE_ERRORS)
        continue;
      // Locale.ROOT loads the base bundle, so the machine's default locale does not change the
      // result.
      ResourceBundle rb = ResourceBundle.getBundle(b.getBundleName(), Locale.ROOT);
      assertTrue(rb.containsKey(key.getKey()), key.getKey());
      assertTrue(rb.getString(key.getKey() + ".MSGID").startsWith("MDS-"), key.getKey());
      checked++;
    }
    // The loop must have checked more than 100 keys, so finding no constants at all fails instead
    // of passing.
    assertTrue(checked > 100);
  }

  @Test
  void deleteNotSupportedPutsThePackageFirst() throws Exception
  {
    PackageName pkg = PackageName.createPackageName("/oracle/apps");
    DeleteNotSupportedException e = new DeleteNotSupportedException(
      MDSExceptionKey.DELETE_NOT_SUPPORTED_FOR_STORE, pkg, new String[] { "FileStore" });
    // The package name fills the first slot of the message and the store type from the array fills
    // the next, after the MDS-02748 id.
    assertEquals("MDS-02748: Package /oracle/apps cannot be deleted from store type FileStore.",
                 e.getMessage());
    assertEquals(pkg, e.getResourceName());
    assertEquals("MDS-02748", e.getMessageId());
  }
}
