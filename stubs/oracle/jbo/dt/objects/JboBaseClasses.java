// Stand-in for the design-time JboBaseClasses of the business-components model.
package oracle.jbo.dt.objects;

public class JboBaseClasses
{

  // FIELD VIEW_RUNTIME  (JboView.java:11259)
  // FIELD VIEW_RUNTIME_CLIENT_ROW_SUPERCLASS  (JboView.java:12075)
  // FIELD VIEW_RUNTIME_CLIENT_SUPERCLASS  (JboView.java:12010)
  // FIELD VIEW_RUNTIME_COLL  (JboView.java:11271)
  // FIELD VIEW_RUNTIME_DEF  (JboView.java:5155)
  // FIELD VIEW_RUNTIME_DSCOLL  (JboView.java:11269)
  // FIELD VIEW_RUNTIME_MSGBUNDLE  (JboView.java:8246)
  // FIELD VIEW_RUNTIME_ROW_INTF  (JboView.java:7491)
  // FIELD VIEW_RUNTIME_VO_INTF  (JboView.java:7315)
  // FIELD ViewObjBase  (JdvExprCompileContext.java:243)
  // FIELD ViewRowBase  (JboView.java:5044)
}
