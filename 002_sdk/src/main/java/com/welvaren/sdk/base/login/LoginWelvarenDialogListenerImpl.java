/*
 * Bridges a third-party dialog's callbacks to LoginManager. On success it tracks a guest-bind or
 * login event depending on LoginManager.currentPage, then passes the Bundle into onLoginSuccess as
 * the fallback result with type 5. Cancel, error and exception are forwarded to the manager's
 * dialogListener only when one is set.
 */
package com.welvaren.sdk.base.login;

import android.os.Bundle;

import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.EventTracker;

public class LoginWelvarenDialogListenerImpl
  implements WelvarenDialogListener
{
  final LoginManager manager;

  public LoginWelvarenDialogListenerImpl(LoginManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onCancel()
  {
    if (this.manager.dialogListener != null)
      this.manager.dialogListener.onCancel();
  }

  @Override
  public void onComplete(Bundle bundle)
  {

	if(LoginManager.currentPage == LoginFormPanel.PAGE_TEMP_BIND){
		EventTracker.track(LoginManager.appContext, "guest_04", "guest_fb_bind_succeed", "");
	}else{
		EventTracker.track(LoginManager.appContext, "login_101", "login_fb_succeed", "");
	}
    // Type 5 is not 2, so the session goes into the secondary slot, and it is neither 7 nor 8, so
    // the username is not saved by LastAccountSaver.
    this.manager.onLoginSuccess(5, null, bundle);
  }

  @Override
  public void onError(DialogError error)
  {
    if (this.manager.dialogListener != null)
      this.manager.dialogListener.onError(error);
  }

  @Override
  public void onWelvarenException(WelvarenException exception)
  {
    if (this.manager.dialogListener != null)
      this.manager.dialogListener.onWelvarenException(exception);
  }
}
