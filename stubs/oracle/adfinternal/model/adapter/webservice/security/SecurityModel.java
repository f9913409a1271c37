// Stands in for the web service adapter's security settings (policies, credentials); none are
// applied to the calls here.
package oracle.adfinternal.model.adapter.webservice.security;

public class SecurityModel {
}
