// Stands in for the controller's task flow definition: its activities and control flow rules.
package oracle.adf.controller.metadata.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.controller.metadata.ActivityId;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TaskFlowDefinition {
    private final Map<ActivityId, Activity> mActivities = new LinkedHashMap<ActivityId, Activity>();
    private final List<ControlFlowCase> mCases = new ArrayList<ControlFlowCase>();

    /** Reads the activities and rules below the root element; a null root gives an empty flow. */
    public TaskFlowDefinition(String documentName, Element root) {
        if (root == null)
            return;
        // This stub makes activities only of view elements, while the controller's task flows also
        // hold other activity types, such as method calls and routers.
        for (Element view : children(root, "view")) {
            ActivityId id = new ActivityId(documentName, view.getAttribute("id"));
            mActivities.put(id, new Activity(id, "view", new View(view)));
        }
        for (Element rule : children(root, "control-flow-rule")) {
            String from = text(rule, "from-activity-id");
            for (Element flowCase : children(rule, "control-flow-case")) {
                mCases.add(new ControlFlowCase(from == null ? "*" : from, text(flowCase, "from-action"),
                                               text(flowCase, "from-outcome"),
                                               new ActivityId(documentName, text(flowCase, "to-activity-id"))));
            }
        }
    }

    public Map<ActivityId, Activity> getActivities() {
        return Collections.unmodifiableMap(mActivities);
    }

    public List<ControlFlowCase> getControlFlowCases() {
        return Collections.unmodifiableList(mCases);
    }

    static List<Element> children(Element parent, String name) {
        List<Element> result = new ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && name.equals(((Element) node).getTagName()))
                result.add((Element) node);
        }
        return result;
    }

    static String text(Element parent, String name) {
        List<Element> found = children(parent, name);
        return found.isEmpty() ? null : found.get(0).getTextContent().trim();
    }
}
