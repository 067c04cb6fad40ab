package com.welvaren.sdk.base.login;

/**
 * Listener type of LoginManager's bindListener.
 */
public interface AccountBindListener {
}
