/*
 * Creates a new Billing object for the given billing type on every call.
 */
package android.support.v4.a;

import com.solsatra.android2d.iap.billings.Billing;

/**
 * Makes the Billing for a billing type.
 */
public final class a_2
{
	public static Billing a(int billingType)
	{
		return new Billing(billingType);
	}
}
