/*
 * Lets code that holds only this interface reach the BillingManager its implementer keeps.
 */
package cyralia.com.vna.common;

/**
 * Gives access to the activity's billing manager.
 */
public interface BillingProvider {
    BillingManager getBillingManager();
}
