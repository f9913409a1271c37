// Stands in for the controller's metadata service: reads the application's unbounded task flow
// (/WEB-INF/adfc-config.xml: view activities with their pages and input page parameters, and
// control flow rules) once and answers lookups on it.
package oracle.adf.controller.metadata;

import java.io.InputStream;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.controller.metadata.model.Activity;
import oracle.adf.controller.metadata.model.TaskFlowDefinition;

import org.w3c.dom.Document;

public class MetadataService {
    /** The document that holds the application's unbounded task flow. */
    public static final String ADFC_CONFIG = "/WEB-INF/adfc-config.xml";
    private static final String KEY = MetadataService.class.getName();

    private final TaskFlowDefinition mAdfPageFlow;

    public MetadataService(TaskFlowDefinition adfPageFlow) {
        mAdfPageFlow = adfPageFlow;
    }

    /** The service of the running application, read on first use and kept in application scope. */
    public static MetadataService getInstance() {
        ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
        MetadataService service = (MetadataService) ec.getApplicationMap().get(KEY);
        if (service == null) {
            service = new MetadataService(read(ec));
            ec.getApplicationMap().put(KEY, service);
        }
        return service;
    }

    private static TaskFlowDefinition read(ExternalContext ec) {
        try (InputStream in = ec.getResourceAsStream(ADFC_CONFIG)) {
            if (in == null) {
                return new TaskFlowDefinition(ADFC_CONFIG, null);
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = factory.newDocumentBuilder().parse(in);
            return new TaskFlowDefinition(ADFC_CONFIG, doc.getDocumentElement());
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + ADFC_CONFIG, e);
        }
    }

    public TaskFlowDefinition getAdfPageFlow() {
        return mAdfPageFlow;
    }

    public Activity getActivity(ActivityId activityId) {
        return mAdfPageFlow.getActivities().get(activityId);
    }
}
