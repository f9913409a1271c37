/*
 * Exercises the technology registry once an IDE host has started with this class's loader:
 * dependency and dependent lookups over technologies declared in manifests, the extension that
 * owns a technology, scope membership, and counted registration. keys turns TechId arrays into
 * sets of keys so that order doesn't matter in the comparisons.
 */
package oracle.ide.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import oracle.ide.IdeHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TechnologyRegistryTest
{
  @BeforeAll
  static void startIde() throws Exception
  {
    IdeHost.start(TechnologyRegistryTest.class.getClassLoader(), new PrintStream(System.out));
  }

  private static Set<String> keys(TechId[] ids)
  {
    Set<String> keys = new HashSet<String>();
    for (TechId id : ids)
      keys.add(id.getKey());
    return keys;
  }

  @Test
  void manifestTechnologiesResolveTheirDependencyClosure()
  {
    TechnologyRegistry registry = TechnologyRegistry.getInstance();
    TechId faces = registry.getTechId("ADFFaces");
    // The full closure is expected: exactly ADFm, Java and XML, no more.
    assertEquals(new HashSet<String>(Arrays.asList("ADFm", "Java", "XML")), keys(registry.getDependenciesFor(faces)));
    // containsAll, since other technologies may also depend on XML.
    assertTrue(keys(registry.getDependentsFor(registry.getTechId("XML"))).containsAll(Arrays.asList("ADFbc", "ADFm", "ADFFaces")));
    assertTrue(registry.getTechnologiesOfExtension("webapp.ide").contains("ADFbc"));
    assertEquals(Arrays.asList("webapp.ide"), Arrays.asList(registry.getOwningExtensionIds(faces)));
  }

  @Test
  void scopeHoldsOnlyItsOwnKeysAndRegistrationIsCounted()
  {
    TechnologyRegistry registry = TechnologyRegistry.getInstance();
    TechnologyScope scope = new TechnologyScope("ADFm");
    assertTrue(registry.getTechId("ADFm").isInScope(scope));
    // A scope holds only its own keys, so Java is outside one made of ADFm.
    assertFalse(registry.getTechId("Java").isInScope(scope));

    registry.registerTechnology("Tmp", "Tmp", "", "webapp.ide");
    // The same key registered twice counts twice: one unregister leaves it present, and only the
    // second removes it.
    registry.registerTechnology("Tmp", "Other", "", "webapp.ide");
    registry.unregisterTechnology("Tmp");
    assertTrue(registry.containsTechKey("Tmp"));
    registry.unregisterTechnology("Tmp");
    assertFalse(registry.containsTechKey("Tmp"));
  }
}
