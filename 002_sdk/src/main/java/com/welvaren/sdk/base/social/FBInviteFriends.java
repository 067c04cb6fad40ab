/*
 * Sends Facebook game requests to a chosen list of recipients. The host first calls init to store
 * the activity, recipient ids, message, CallbackManager and result callback on the shared
 * instance, and init sends an opening social log. inviteFriends then logs the user in if needed
 * and shows a GameRequestDialog. The dialog outcome goes to the callback and to further social
 * logs. Dialog results reach the registered callbacks only through the stored CallbackManager.
 */
package com.welvaren.sdk.base.social;

import android.app.Activity;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.welvaren.facebook.FBInviteFriendsCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FBInviteFriends {

    public Activity activity;

    public static FBInviteFriends mFBInviteFriends;

    public GameRequestDialog dialog;
    public CallbackManager callbackManager;

    public String message;
    /**
     * Recipient ids passed straight to GameRequestContent.setRecipients. init replaces this list
     * with the caller's list.
     */
    public List idsToInvite = new ArrayList<>();
    public FBInviteFriendsCallback callback;

    private AccessToken accesstoken;

    public static synchronized FBInviteFriends getInstance() {
        if (mFBInviteFriends == null) {
            mFBInviteFriends = new FBInviteFriends();
        }

        return mFBInviteFriends;

    }

    /**
     * Stores everything inviteFriends and the dialog callbacks later read, so it must run before
     * inviteFriends.
     */
    public void init(Activity activity, List idsToInvite, String message, CallbackManager CallbackManager, FBInviteFriendsCallback callback) {
        this.activity = activity;
        this.idsToInvite = idsToInvite;
        this.callback = callback;
        this.callbackManager = CallbackManager;
        this.message = message;

        FBLog.getInstance().sendSocialLog(activity, "social_share", "1", "1", "0", "0", "0");
    }

    /**
     * A null recipient list shows a toast. An empty list does nothing at all, and neither callback
     * method is called. If login is needed, the same checks run after it succeeds; login cancel or
     * error is ignored.
     */
    public void inviteFriends() {
        if (AccessToken.getCurrentAccessToken() == null) {
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    if (idsToInvite == null) {
                        Toast.makeText(activity, "invalid friends list!", Toast.LENGTH_SHORT).show();
                    } else if (idsToInvite.size() > 0) {
                        showDialogWithoutNotificationBar(idsToInvite, message);
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException exception) {
                }
            });
            LoginManager.getInstance().logInWithReadPermissions(
                    activity,
                    Arrays.asList("public_profile", "user_friends"));
        } else if (idsToInvite == null) {
            Toast.makeText(activity, "invalid friends list!", Toast.LENGTH_SHORT).show();
        } else if (idsToInvite.size() > 0) {
            showDialogWithoutNotificationBar(idsToInvite, message);
        }
    }

    /**
     * Runs only with an access token, and otherwise silently returns. Each call builds and
     * registers a new dialog, which also replaces the one kept in the dialog field.
     */
    public void showDialogWithoutNotificationBar(final List list, String message) {
        accesstoken = AccessToken.getCurrentAccessToken();
        if (accesstoken != null) {
            GameRequestContent content = new GameRequestContent.Builder()
                    .setRecipients(list)
                    .setMessage(message)
                    .build();
            GameRequestDialog requestDialog = new GameRequestDialog(activity);
            dialog = requestDialog;
            requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
                @Override
                public void onSuccess(GameRequestDialog.Result result) {
                    if (callback != null) {
                        callback.onSuccess();
                    }

                    // On success, the social log carries the recipient count, for example "3" for
                    // three ids, and the last argument "1".
                    FBLog.getInstance().sendSocialLog(activity, "social_share", "1", "1", "1", list.size() + "", "1");
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onFail();
                    }

                    // Cancel and error both report onFail and send the same log, with the last
                    // argument "2".
                    FBLog.getInstance().sendSocialLog(activity, "social_share", "1", "1", "1", "0", "2");
                }

                @Override
                public void onError(FacebookException error) {
                    if (callback != null) {
                        callback.onFail();
                    }

                    FBLog.getInstance().sendSocialLog(activity, "social_share", "1", "1", "1", "0", "2");
                }
            });
            dialog.show(content);
            // This log is sent right after the dialog is shown, before the user responds, with the
            // last argument "0".
            FBLog.getInstance().sendSocialLog(activity, "social_share", "1", "1", "1", "0", "0");
        }

    }
}
