package com.welvaren.sdk.base.netcheck;

/**
 * Result of a DNS lookup: HostResolver.PROCEED when the host resolved, else "0".
 */
public interface ResolveCallback {
	/**
	 * Any result other than HostResolver.PROCEED means a failed lookup.
	 */
	void onResolved(String result);
}
