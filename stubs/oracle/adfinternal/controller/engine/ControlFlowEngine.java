// Stands in for the controller's control flow engine: finds the control flow case of an action
// outcome from the current view activity of the unbounded task flow and goes to its view.
package oracle.adfinternal.controller.engine;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.faces.application.NavigationCase;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

import oracle.adf.controller.metadata.ActivityId;
import oracle.adf.controller.metadata.MetadataService;
import oracle.adf.controller.metadata.model.Activity;
import oracle.adf.controller.metadata.model.ControlFlowCase;
import oracle.adf.controller.metadata.model.TaskFlowDefinition;
import oracle.adf.controller.metadata.model.View;
import oracle.adfinternal.controller.state.AdfcContext;

public class ControlFlowEngine {
    private static final ControlFlowEngine INSTANCE = new ControlFlowEngine();

    public static ControlFlowEngine getInstance() {
        return INSTANCE;
    }

    /** Goes to the view the matching case names; false when no case of the flow matches. */
    public boolean performControlFlow(AdfcContext adfcContext, String fromAction, String outcome) {
        MetadataService metadata = MetadataService.getInstance();
        ControlFlowCase flowCase = findCase(metadata.getAdfPageFlow(), fromAction, outcome);
        if (flowCase == null)
            return false;
        Activity target = metadata.getActivity(flowCase.getToActivityId());
        if (target == null || !"view".equals(target.getType()))
            return false;
        FacesContext context = FacesContext.getCurrentInstance();
        UIViewRoot viewRoot = context.getApplication().getViewHandler()
                                     .createView(context, ((View) target.getMetadataObject()).getPage());
        context.setViewRoot(viewRoot);
        context.renderResponse();
        adfcContext.getCurrentRootViewPort().setViewActivityId(target.getId());
        return true;
    }

    public NavigationCase getNavigationCase(AdfcContext adfcContext, String fromAction, String outcome) {
        TaskFlowDefinition flow = MetadataService.getInstance().getAdfPageFlow();
        ControlFlowCase flowCase = findCase(flow, fromAction, outcome);
        return flowCase == null ? null : toNavigationCase(flow, flowCase);
    }

    /** The cases of the flow by the page they start from ("*" for any). */
    public Map<String, Set<NavigationCase>> getNavigationCases() {
        TaskFlowDefinition flow = MetadataService.getInstance().getAdfPageFlow();
        Map<String, Set<NavigationCase>> cases = new LinkedHashMap<String, Set<NavigationCase>>();
        for (ControlFlowCase flowCase : flow.getControlFlowCases()) {
            NavigationCase navCase = toNavigationCase(flow, flowCase);
            if (navCase != null) {
                String from = navCase.getFromViewId();
                if (!cases.containsKey(from))
                    cases.put(from, new HashSet<NavigationCase>());
                cases.get(from).add(navCase);
            }
        }
        return cases;
    }

    /** A case from the current view activity comes before a wildcard case. */
    private ControlFlowCase findCase(TaskFlowDefinition flow, String fromAction, String outcome) {
        String current = currentActivityId(flow);
        ControlFlowCase wildcard = null;
        for (ControlFlowCase flowCase : flow.getControlFlowCases()) {
            if (flowCase.matches(current, fromAction, outcome)) {
                if (!"*".equals(flowCase.getFromActivityId()))
                    return flowCase;
                if (wildcard == null)
                    wildcard = flowCase;
            }
        }
        return wildcard;
    }

    private String currentActivityId(TaskFlowDefinition flow) {
        UIViewRoot viewRoot = FacesContext.getCurrentInstance().getViewRoot();
        String viewId = viewRoot == null ? null : viewRoot.getViewId();
        for (Activity activity : flow.getActivities().values()) {
            if ("view".equals(activity.getType()) && viewId != null &&
                viewId.equals(((View) activity.getMetadataObject()).getPage()))
                return activity.getId().getLocalActivityId();
        }
        return null;
    }

    private NavigationCase toNavigationCase(TaskFlowDefinition flow, ControlFlowCase flowCase) {
        Activity target = flow.getActivities().get(flowCase.getToActivityId());
        if (target == null || !"view".equals(target.getType()))
            return null;
        String fromViewId = "*";
        if (!"*".equals(flowCase.getFromActivityId())) {
            Activity from = flow.getActivities().get(new ActivityId(flowCase.getToActivityId().getDocumentName(),
                                                                    flowCase.getFromActivityId()));
            if (from != null && "view".equals(from.getType()))
                fromViewId = ((View) from.getMetadataObject()).getPage();
        }
        return new NavigationCase(fromViewId, flowCase.getFromAction(), flowCase.getFromOutcome(), null,
                                  ((View) target.getMetadataObject()).getPage(), null, false, false);
    }
}
