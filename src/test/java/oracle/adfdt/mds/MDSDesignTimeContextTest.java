/*
 * Exercises MDSDesignTimeContext over an in-memory metadata store. The context reads a page's
 * document, finds or creates the page's page definition and registers the page with the binding
 * application. Each context gets a fresh session around a store whose documents come from a fixed
 * map and whose hasFeature answers with the writable flag. It also gets a binding context
 * initialized as DataBindings. The tests cover naming of new page definitions for pages in folders
 * and at the root, and the refusals for a missing document, a read-only store and a null binding
 * context.
 */
package oracle.adfdt.mds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import oracle.adf.model.BindingContext;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.model.objects.PageDefinitionUsage;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.MDSSession;
import oracle.mds.internal.persistence.PManagerImpl;
import oracle.mds.naming.DocumentName;
import oracle.mds.persistence.MetadataStore;
import oracle.mds.persistence.MetadataStoreFeature;

import org.junit.jupiter.api.Test;

import org.w3c.dom.Document;

class MDSDesignTimeContextTest
{
  /**
   * Documents are looked up by absolute name, and an unknown name yields null instead of a stream,
   * which is what gives /nowhere.jsf its null document. hasFeature returns the same flag whichever
   * feature is asked for.
   */
  private static MetadataStore store(final boolean writable)
  {
    final Map<String, String> docs = new HashMap<String, String>();
    docs.put("/flow/customer.xhtml", "<html title='customer'/>");
    docs.put("/app/orders/list.jsf", "<html title='orders'/>");
    return new MetadataStore()
    {
      public boolean hasFeature(MetadataStoreFeature feature)
      {
        return writable;
      }

      public InputStream readDocument(DocumentName name)
      {
        String xml = docs.get(name.getAbsoluteName());
        return xml == null ? null : new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
      }
    };
  }

  private static MDSSession session(boolean writable)
  {
    // The store is mounted at the root path, so every document name resolves against it.
    return new MDSSession(new MDSInstance(new PManagerImpl(Map.of("/", store(writable)))));
  }

  private static BindingContext bindings()
  {
    BindingContext bc = new BindingContext();
    // This name becomes the application's full name whenever the context is built without an
    // explicit application name.
    bc.initialize("DataBindings");
    return bc;
  }

  @Test
  void mappedPageGetsItsDocumentAndTheRuntimePageDefinition()
  {
    MDSDesignTimeContext ctx = new MDSDesignTimeContext(session(true), bindings(), "/flow/customer.xhtml");
    Document page = ctx.getViewDocument();
    assertEquals("customer", page.getDocumentElement().getAttribute("title"));
    page.getDocumentElement().setAttribute("title", "edited");
    // Editing the returned DOM and then getting the identical instance back shows that the context
    // keeps the document it first read rather than parsing it again.
    assertSame(page, ctx.getViewDocument());

    // No page definition exists until findOrCreatePageDefinition runs. Afterwards,
    // findPageDefinition returns that same object.
    assertNull(ctx.findPageDefinition());
    PageDefinition pd = ctx.findOrCreatePageDefinition();
    // For /flow/customer.xhtml the folder becomes the package with pageDefs appended, and the page
    // name gets a PageDef suffix: flow.pageDefs.customerPageDef.
    assertEquals("flow.pageDefs.customerPageDef", pd.getFullName());
    assertSame(pd, ctx.findPageDefinition());
  }

  @Test
  void unmappedPageGetsANewUsageAndPageDefinitionInItsApplication()
  {
    MDSDesignTimeContext ctx = new MDSDesignTimeContext(session(true), bindings(), "/app/orders/list.jsf");
    assertNull(ctx.findPageDefinition());
    PageDefinition pd = ctx.findOrCreatePageDefinition();
    // For /app/orders/list.jsf the path without its extension, with slashes turned into dots,
    // names the page definition. The page map entry and usage id use underscores instead:
    // app_orders_list.
    assertEquals("app.orders.list", pd.getFullName());
    assertEquals("DataBindings", ctx.findOrCreateApplication().getFullName());
    assertEquals("app_orders_list", ctx.findOrCreateApplication().findPageMapEntry("/app/orders/list.jsf"));
    PageDefinitionUsage usage = ctx.findOrCreateApplication().findPageDefinitionUsage("app_orders_list");
    assertEquals("app.orders.list", usage.getPath());
    assertSame(pd, ctx.findPageDefinition());

    // An explicit application name, here App, takes precedence over the binding context's
    // DataBindings name.
    MDSDesignTimeContext named = new MDSDesignTimeContext(session(true), bindings(), "App", "/app/orders/list.jsf");
    assertEquals("App", named.findOrCreateApplication().getFullName());

    // a page at the root: the usage is the page's name
    MDSDesignTimeContext root = new MDSDesignTimeContext(session(true), bindings(), "/home.jsf");
    assertEquals("home", root.findOrCreatePageDefinition().getFullName());
    assertEquals("home", root.findOrCreateApplication().findPageMapEntry("/home.jsf"));
  }

  @Test
  void missingReadOnlyAndWithoutBindingsAreRefused()
  {
    assertNull(new MDSDesignTimeContext(session(true), bindings(), "/nowhere.jsf").getViewDocument());
    MDSDesignTimeContext readOnly = new MDSDesignTimeContext(session(false), bindings(), "/flow/customer.xhtml");
    // The document exists, but the store reports no writable feature, so reading it throws instead
    // of returning null.
    assertThrows(IllegalStateException.class, readOnly::getViewDocument);
    // A null binding context is refused in the constructor itself, with this exact message.
    RuntimeException e = assertThrows(RuntimeException.class,
                                      () -> new MDSDesignTimeContext(session(true), null, "/flow/customer.xhtml"));
    assertEquals("The binding context must not be null.", e.getMessage());
  }
}
