/*
 * Stand-in for Google Play services' Scope (Play services are not served here): an OAuth scope by its name.
 */
package com.google.android.gms.common.api;

public final class Scope {
	private final String name;

	public Scope(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
