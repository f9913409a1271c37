// Stands in for the session's binding context: reads the application's data bindings
// (DataBindings.cpx on the class path: the page map and the page definition usages) and holds the
// binding container of each page definition used in the session.
package oracle.adf.model;

import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.model.binding.DCBindingContainer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BindingContext implements Serializable {
    private static final long serialVersionUID = 1L;
    /** The session attribute that holds the binding context. */
    public static final String CONTEXT_ID = "data";
    /** The data bindings file, on the class path. */
    public static final String CPX = "DataBindings.cpx";

    private final Map<String, String> mPageMap = new HashMap<String, String>();
    private final Map<String, String> mUsages = new HashMap<String, String>();
    private final Map<String, DCBindingContainer> mContainers = new HashMap<String, DCBindingContainer>();

    /** The binding context of the application's data bindings, or null when it has none. */
    public static BindingContext load(ClassLoader loader) {
        try (InputStream in = loader.getResourceAsStream(CPX)) {
            if (in == null)
                return null;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
            BindingContext context = new BindingContext();
            read(root, "pageMap", "path", "usageId", context.mPageMap);
            read(root, "pageDefinitionUsages", "id", "path", context.mUsages);
            return context;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + CPX, e);
        }
    }

    private static void read(Element root, String section, String key, String value, Map<String, String> into) {
        NodeList sections = root.getElementsByTagName(section);
        for (int i = 0; i < sections.getLength(); i++) {
            NodeList pages = ((Element) sections.item(i)).getElementsByTagName("page");
            for (int j = 0; j < pages.getLength(); j++) {
                Element page = (Element) pages.item(j);
                into.put(page.getAttribute(key), page.getAttribute(value));
            }
        }
    }

    /** The binding container of the page definition the page map names for a page, or null. */
    public DCBindingContainer findBindingContainerByPath(String path) {
        String usageId = mPageMap.get(path);
        return usageId == null ? null : findBindingContainer(usageId);
    }

    public synchronized DCBindingContainer findBindingContainer(String usageId) {
        DCBindingContainer container = mContainers.get(usageId);
        if (container == null && mUsages.containsKey(usageId)) {
            container = new DCBindingContainer(usageId, mUsages.get(usageId));
            mContainers.put(usageId, container);
        }
        return container;
    }
}
