// Stands in for the business components data control: a data control over an application module,
// made from the module's definition (package.Name.xml): its database (Database JDBCURL) and its
// view object usages (ViewUsage Name, ViewObjectName).
package oracle.adf.model.bc4j;

import java.io.InputStream;
import java.io.Serializable;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.model.binding.DCDataControl;
import oracle.jbo.ApplicationModule;
import oracle.jbo.server.ApplicationModuleImpl;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DCJboDataControl extends DCDataControl {
    private final ApplicationModuleImpl mAm = new ApplicationModuleImpl();

    protected DCJboDataControl(String name) {
        super(name);
    }

    /** The data control over a new application module of the definition of the given full name. */
    public DCJboDataControl(String name, String amDefName) {
        super(name);
        try (InputStream in = Thread.currentThread().getContextClassLoader()
                                    .getResourceAsStream(amDefName.replace('.', '/') + ".xml")) {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            Element db = (Element) root.getElementsByTagName("Database").item(0);
            mAm.connect(db.getAttribute("JDBCURL"));
            NodeList usages = root.getElementsByTagName("ViewUsage");
            for (int i = 0; i < usages.getLength(); i++) {
                Element usage = (Element) usages.item(i);
                mAm.createViewObject(usage.getAttribute("Name"), usage.getAttribute("ViewObjectName"));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot make application module " + amDefName, e);
        }
    }

    public Object getDataProvider() {
        return mAm;
    }

    public ApplicationModule getApplicationModule() {
        return mAm;
    }

    public boolean isTransactionDirty() {
        return mAm.getTransaction().isDirty();
    }

    public void commitTransaction() {
        mAm.getTransaction().commit();
    }

    public void rollbackTransaction() {
        mAm.getTransaction().rollback();
    }

    public Serializable createSnapshot() {
        return null;
    }

    public void restoreSnapshot(Serializable snapshot) {
    }

    /** Drops the state the application module keeps for the request: it keeps none here. */
    public void resetState() {
    }
}
