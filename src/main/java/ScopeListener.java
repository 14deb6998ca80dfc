/**
 * Callback that is notified with the newly selected SAP scope.
 */
public interface ScopeListener
{
    public void scopeChanged (SAP_Scope scope);
}
