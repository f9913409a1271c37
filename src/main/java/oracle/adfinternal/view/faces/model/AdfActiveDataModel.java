package oracle.adfinternal.view.faces.model;

/**
 * The active data model of a binding: what pushes the binding's changes to a component.
 */
public interface AdfActiveDataModel {
}
