/*
 * Bridges string-named overseas calls from the game layer to the Welvaren SDK singleton and turns
 * the SDK's answers back into SsjjFNParams results. init fills a static list of supported names,
 * isSurportApi checks names against it, and invoke moves each call onto the UI thread before
 * dispatching it by exact name to one private handler. Handlers read their inputs under hw_param_
 * keys and call the SDK, and most of them map an SDK code of 0 to FN code 1 and any other code to
 * 0. The Facebook calls all pass the same static FNAdapterHW.mCallbackManager, and several
 * handlers never call the listener back.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter;
import com.welvaren.facebook.FBFriend;
import com.welvaren.facebook.FBGetFriendsListCallback;
import com.welvaren.facebook.FBInviteFriendsCallback;
import com.welvaren.facebook.FBLeaderBoardsFriendsCallback;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.Welvaren;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 海外特殊接口实现
 */
public abstract class FNSpecialAdapterHW extends SsjjFNSpecialAdapter {
    private final String tag = "FNSpecialAdapterHaiwai";

    /**
     * Static, so every instance and every subclass reads and appends to one shared list; the
     * static block leaves it empty until init runs.
     */
    protected static ArrayList<String> funcNameList;

    static {
        funcNameList = new ArrayList<String>();
    }

    /**
     * Returns the live list rather than a copy, so changes made by a caller are seen by
     * isSurportApi.
     */
    public static ArrayList<String> getFuncNameList() {
        return funcNameList;
    }

    /**
     * Exact, case-sensitive string match against the registered names; before init has run it
     * returns false for every name.
     */
    @Override
    public boolean isSurportApi(String api) {
        return funcNameList.contains(api);
    }

    /**
     * Each call appends all 19 names again, since add does not check for names already present;
     * contains answers the same whether a name occurs once or several times.
     */
    @Override
    public void init(Activity act, SsjjFNAdapter adapter) {
        super.init(act, adapter);
        funcNameList.add("hw_api_bindTempAccount");
        funcNameList.add("hw_api_uploadHeadImage");
        funcNameList.add("hw_api_getHeadImage");
        funcNameList.add("hw_api_getFBFriendList");
        funcNameList.add("hw_api_inviteFBfriends");
        funcNameList.add("hw_api_storePraiseGuide");
        funcNameList.add("hw_api_getFBfriendListWithAppInstall");
        funcNameList.add("hw_api_googleService_connect");
        funcNameList.add("hw_api_googleService_showLeaderboards");
        funcNameList.add("hw_api_googleService_showAchievements");
        funcNameList.add("hw_api_googleService_unLockAchievement");
        funcNameList.add("hw_api_googleService_submitLeaderboardScore");
        funcNameList.add("hw_api_googleService_disconnect");
        funcNameList.add("hw_api_googleService_checkConnect");
        funcNameList.add("hw_api_isRewardedVideoAvailable");
        funcNameList.add("hw_api_showRewardedVideo");
        funcNameList.add("hw_api_logFinishGuideFFA");
        funcNameList.add("hw_api_logFinishGuideSURVIVAL");
        funcNameList.add("hw_api_getFBUserInfo");
    }

    /**
     * Returns at once; the handler runs later on the UI thread, or right away if the caller is
     * already on it, as runOnUiThread does.
     */
    @Override
    public void invoke(final Activity act, final String funcName, final SsjjFNParams params, final SsjjFNListener listener) {
        //各接口均在主线程中执行
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Names are compared with the literal first, so a null funcName matches nothing
                // and no NPE occurs; an unknown name also falls through every branch, and the
                // listener is never called.
                if ("hw_api_bindTempAccount".equals(funcName)) {
                    bindTempAccount(act, listener);
                }
                else if ("hw_api_uploadHeadImage".equals(funcName)) {
                    uploadHeadImage(act, params, listener);
                }
                else if ("hw_api_getHeadImage".equals(funcName)) {
                    getHeadImage(act, params, listener);
                }
                else if ("hw_api_getFBFriendList".equals(funcName)) {
                    getFBfriendsList(act, params, listener);
                }
                else if ("hw_api_inviteFBfriends".equals(funcName)) {
                    inviteFBfriends(act, params, listener);
                }
                else if ("hw_api_storePraiseGuide".equals(funcName)) {
                    storePraiseGuide(act, params, listener);
                }
                else if ("hw_api_getFBfriendListWithAppInstall".equals(funcName)) {
                    getFBfriendListWithAppInstall(act, params, listener);
                }
                else if ("hw_api_googleService_connect".equals(funcName)) {
                    googleServiceConnect(act, params, listener);
                }
                else if ("hw_api_googleService_showLeaderboards".equals(funcName)) {
                    googleServiceShowLeaderboards(act, params, listener);
                }
                else if ("hw_api_googleService_showAchievements".equals(funcName)) {
                    googleServiceShowAchievements(act, params, listener);
                }
                else if ("hw_api_googleService_unLockAchievement".equals(funcName)) {
                    googleServiceUnLockAchievement(act, params, listener);
                }
                else if ("hw_api_googleService_submitLeaderboardScore".equals(funcName)) {
                    googleServiceSubmitLeaderboardScore(act, params, listener);
                }
                else if ("hw_api_googleService_disconnect".equals(funcName)) {
                    googleServiceDisconnect(act, params, listener);
                }
                else if ("hw_api_googleService_checkConnect".equals(funcName)) {
                    googleServiceCheckConnect(act, params, listener);
                }
                else if ("hw_api_isRewardedVideoAvailable".equals(funcName)) {
                    isRewardedVideoAvailable(act, params, listener);
                }
                else if ("hw_api_showRewardedVideo".equals(funcName)) {
                    showRewardedVideo(act, params, listener);
                }
                else if ("hw_api_logFinishGuideFFA".equals(funcName)) {
                    logFinishGuideFFA(act, params, listener);
                }
                else if ("hw_api_logFinishGuideSURVIVAL".equals(funcName)) {
                    logFinishGuideSURVIVAL(act, params, listener);
                }
                else if ("hw_api_getFBUserInfo".equals(funcName)) {
                    getFBUserInfo(act, params, listener);
                }
            }
        });
    }

    /**
     * 临时账号绑定
     *
     * @param activity
     * @param listener
     */
    private void bindTempAccount(final Activity activity, final SsjjFNListener listener) {
        // The SDK reports success as code 0, while the FN listener gets 1 for success and 0 for
        // failure; the same inversion recurs in most handlers below.
        Welvaren.getInstance().bindTmpAccount(activity, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
                if (code == 0) {
                    String userName = data.get("username");
                    String timestamp = data.get("timestamp");
                    String suid = data.get("suid");
                    String suidSignStr = data.get("suidSignStr");
                    // The toast is shown whether or not a listener was given, so the user sees the
                    // outcome even when the caller ignores it.
                    Toast.makeText(activity, "bind success！", Toast.LENGTH_LONG).show();

                    if (listener != null) {
                        SsjjFNParams retData = new SsjjFNParams();
                        retData.put("hw_param_bind_username", userName);
                        retData.put("hw_param_bind_timestamp", timestamp);
                        retData.put("hw_param_bind_suid", suid);
                        retData.put("hw_param_bind_suidSignStr", suidSignStr);

                        listener.onCallback(1, "bind success", retData);
                    }
                } else {
                    Toast.makeText(activity, "bind fail", Toast.LENGTH_LONG).show();
                    if (listener != null) {
                        SsjjFNParams retData = new SsjjFNParams();
                        // On failure the SDK's msg is dropped; the listener always gets the fixed
                        // text and an empty params object.
                        listener.onCallback(0, "bind fail", retData);
                    }
                }
            }
        });
    }

    /**
     * 上传玩家图片
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void uploadHeadImage(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        // A missing hw_param_imagePath key is passed to the SDK as whatever params.get returns;
        // nothing is checked here.
        String imagePath = params.get("hw_param_imagePath");
        Welvaren.getInstance().uploadImage(imagePath, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
                LogUtil.i("上传结果，code: " + code + " ,msg: " + msg);
                if (code == 0) {
                    String imageId = data.get("imageId");
                    String imageUrl = data.get("url");
                    LogUtil.i("上传成功，imageId: " + imageId + " ,imageUrl: " + imageUrl);
                    if (listener != null) {
                        SsjjFNParams retData = new SsjjFNParams();
                        retData.put("hw_param_imageId", imageId);
                        retData.put("hw_param_imageUrl", imageUrl);
                        // On success the message is empty and the result carries only the two keys
                        // hw_param_imageId and hw_param_imageUrl.
                        listener.onCallback(1, "", retData);
                    }
                } else {
                    if (listener != null) {
                        SsjjFNParams retData = new SsjjFNParams();
                        // Concatenating with "" turns a null msg into the text "null" rather than
                        // passing null on.
                        listener.onCallback(0, "" + msg, retData);
                    }
                }
            }
        });
    }

    /**
     * 获取玩家头像
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void getHeadImage(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        String imageId = params.get("hw_param_imageId");
        Welvaren.getInstance().getImage(activity, imageId, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, final String msg, final SsjjHaiWaiParams data) {
                if (code == 0) {
                    // Posting to the main looper makes the listener run on the main thread
                    // whatever thread the SDK used for its callback; msg and data are final so the
                    // Runnable can capture them.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The image is passed through as an untyped object under
                            // hw_param_imageData; the caller has to cast it to the type the SDK
                            // stored under imageData.
                            Object bitMapObj = data.getObj("imageData");

                            if (listener != null) {
                                SsjjFNParams retData = new SsjjFNParams();
                                retData.putObj("hw_param_imageData", bitMapObj);
                                listener.onCallback(1, msg, retData);
                            }
                        }
                    });
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            if (listener != null) {
                                SsjjFNParams retData = new SsjjFNParams();
                                listener.onCallback(0, msg, retData);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取FB好友列表
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void getFBfriendsList(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {

        // Shares the static callback manager held by FNAdapterHW, which has to be set up there
        // before this runs.
        Welvaren.getInstance().getFBfriendsList(activity, FNAdapterHW.mCallbackManager, new FBGetFriendsListCallback() {
            @Override
            public void ongetListSuccess(ArrayList array) {

                // Unchecked assignment from a raw list: a non-FBFriend element would only fail
                // with ClassCastException inside the for loop below.
                ArrayList<FBFriend> list = array;

                ArrayList<SsjjFNParams> friendList = new ArrayList<SsjjFNParams>();
                LogUtil.i("friendList size is " + list.size());
                for (FBFriend friend : list) {
                    String id = friend.id;
                    String fbName = friend.fbName;
                    String imageURL = friend.imageURL;
                    String userId = friend.userId;
                    String userName = friend.userName;

                    LogUtil.i("id: " + id
                            + " ,fbName: " + fbName
                            + " ,imageURL: " + imageURL
                            + " ,userId: " + userId
                            + " ,userName" + userName);

                    // Each friend becomes its own SsjjFNParams with five string keys; for example,
                    // two friends give a two-element list, with one params object per friend.
                    SsjjFNParams user = new SsjjFNParams();
                    user.put("hw_param_fb_friend_id", friend.id);
                    user.put("hw_param_fb_friend_fbName", friend.fbName);
                    user.put("hw_param_fb_friend_imageUrl", friend.imageURL);
                    user.put("hw_param_fb_friend_userId", friend.userId);
                    user.put("hw_param_fb_friend_userName", friend.userName);
                    friendList.add(user);
                }

                if (listener != null) {
                    SsjjFNParams retData = new SsjjFNParams();
                    // The list goes in as an object, not a string, so callers must read it with
                    // getObj and cast it to a list of SsjjFNParams.
                    retData.putObj("hw_param_fb_friendlist", friendList);
                    listener.onCallback(1, "", retData);
                }
            }

            @Override
            public void ongetListNull() {
                if (listener != null) {
                    SsjjFNParams retData = new SsjjFNParams();
                    listener.onCallback(0, "", retData);
                }
            }

            @Override
            public void ongetListError() {
                if (listener != null) {
                    SsjjFNParams retData = new SsjjFNParams();
                    listener.onCallback(0, "", retData);
                }
            }
        });
    }

    /**
     * 邀请好友
     *
     * @param activity
     * @param params
     * @param listener
     */
    @SuppressWarnings("unchecked")
    private void inviteFBfriends(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        ArrayList<String> idsToInvite = null; // 好友列表:String
        try {
            // The cast checks only that the object is an ArrayList; because of erasure, its
            // elements are not checked to be strings here. A value of another type throws
            // ClassCastException, which is caught and leaves idsToInvite null.
            idsToInvite = (ArrayList<String>) params.getObj("hw_param_idsToInvite");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing, wrongly typed or empty id list is reported as a failure.
        if (idsToInvite == null || idsToInvite.size() == 0) {
            LogUtil.i("idsToInvite is null");
            if (listener != null) {
                listener.onCallback(0, "", new SsjjFNParams());
            }
            return;
        }
        LogUtil.i("idsToInvite is not null");

        // May be absent; the SDK receives whatever params.get returns for hw_param_inviteDoc.
        String inviteDoc = params.get("hw_param_inviteDoc");
        // Reached only with at least one id; the SDK callbacks carry no data, so both outcomes
        // send an empty params object.
        Welvaren.getInstance().inviteFBfriends(activity, idsToInvite, inviteDoc, FNAdapterHW.mCallbackManager, new FBInviteFriendsCallback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    SsjjFNParams retData = new SsjjFNParams();
                    listener.onCallback(1, "", retData);
                }
            }

            @Override
            public void onFail() {
                if (listener != null) {
                    SsjjFNParams retData = new SsjjFNParams();
                    listener.onCallback(0, "", retData);
                }
            }
        });
    }

    /**
     * 记录点击好评
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void storePraiseGuide(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        // The params argument is not read; only the SDK outcome matters, with its msg forwarded on
        // failure.
        Welvaren.getInstance().storePraiseGuide(activity, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
                if (code == 0) {
                    if (listener != null) {
                        SsjjFNParams retData = new SsjjFNParams();
                        listener.onCallback(1, "", retData);
                    }
                } else {
                    if (listener != null) {
                        SsjjFNParams retData = new SsjjFNParams();
                        listener.onCallback(0, "" + msg, retData);
                    }
                }
            }
        });
    }

    /**
     * 获取已安装应用的FB好友列表
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void getFBfriendListWithAppInstall(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        // Same conversion as getFBfriendsList, including the same keys in each friend entry, but
        // the SDK call and its callback type differ.
        Welvaren.getInstance().getFBfriendsListWithAppInstall(activity, FNAdapterHW.mCallbackManager, new FBLeaderBoardsFriendsCallback() {
            @Override
            public void ongetListSuccess(ArrayList array) {

                ArrayList<FBFriend> list = array;

                ArrayList<SsjjFNParams> friendList = new ArrayList<SsjjFNParams>();
                LogUtil.i("friendList size is " + list.size());
                for (FBFriend friend : list) {
                    String id = friend.id;
                    String fbName = friend.fbName;
                    String imageURL = friend.imageURL;
                    String userId = friend.userId;
                    String userName = friend.userName;

                    LogUtil.i("id: " + id
                            + " ,fbName: " + fbName
                            + " ,imageURL: " + imageURL
                            + " ,userId: " + userId
                            + " ,userName" + userName);

                    SsjjFNParams user = new SsjjFNParams();
                    user.put("hw_param_fb_friend_id", friend.id);
                    user.put("hw_param_fb_friend_fbName", friend.fbName);
                    user.put("hw_param_fb_friend_imageUrl", friend.imageURL);
                    user.put("hw_param_fb_friend_userId", friend.userId);
                    user.put("hw_param_fb_friend_userName", friend.userName);
                    friendList.add(user);
                }

                if (listener != null) {
                    SsjjFNParams retData = new SsjjFNParams();
                    retData.putObj("hw_param_fb_friendlist", friendList);
                    listener.onCallback(1, "", retData);
                }
            }

            @Override
            public void ongetListNull() {
                if (listener != null) {
                    SsjjFNParams retData = new SsjjFNParams();
                    listener.onCallback(0, "", retData);
                }
            }

            @Override
            public void ongetListError() {
                if (listener != null) {
                    SsjjFNParams retData = new SsjjFNParams();
                    listener.onCallback(0, "", retData);
                }
            }
        });
    }

    /**
     * google 登录
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void googleServiceConnect(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        // The shared googleServiceListener converts the connect outcome, so connect and
        // checkConnect report in the same way.
        Welvaren.getInstance().connectGoogleService(activity, googleServiceListener(listener));
    }

    /**
     * 查看排行榜
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void googleServiceShowLeaderboards(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        // Fire-and-forget: no result comes back to the caller, and the listener argument is
        // ignored.
        Welvaren.getInstance().showGoogleLeaderboards(activity);
    }

    /**
     * 查看成就
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void googleServiceShowAchievements(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        // Also fire-and-forget; the listener is never called.
        Welvaren.getInstance().showGoogleAchievements(activity);
    }

    /**
     * 解锁成就
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void googleServiceUnLockAchievement(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        // The achievement id goes to the SDK unchecked, and no callback reports whether the unlock
        // succeeded.
        Welvaren.getInstance().unlockGoogleAchievement(activity, params.get("hw_param_google_achievementId"));
    }

    /**
     * 提交排行榜积分
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void googleServiceSubmitLeaderboardScore(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        long score;
        try {
            // The value must be a plain integer string: "1500" parses to 1500L, while "15.5", an
            // empty string or a missing key (null) throws NumberFormatException.
            score = Long.parseLong(params.get("hw_param_google_score"));
        } catch (Exception e) {
            LogUtil.i("score is not a number: " + params.get("hw_param_google_score"));
            // A bad score is only logged; nothing is submitted and the listener is not called, so
            // the caller gets no failure signal.
            return;
        }
        // The leaderboard id is read only after the score has parsed, and no result is reported.
        Welvaren.getInstance().submitGoogleLeaderboardScore(activity, params.get("hw_param_google_leaderboardId"), score);
    }

    /**
     * google 退出登录
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void googleServiceDisconnect(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        // No callback; a caller that needs the resulting state can ask through
        // hw_api_googleService_checkConnect.
        Welvaren.getInstance().disconnectGoogleService();
    }

    /**
     * 查询是否google登录
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void googleServiceCheckConnect(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        // Unlike connect, this call takes no activity; the answer reaches the listener
        // asynchronously through the shared wrapper.
        Welvaren.getInstance().checkGoogleServiceConnect(googleServiceListener(listener));
    }

    /**
     * The Play Games answers (SDK 0 connected, 1 not) as FN codes 1 and 0.
     */
    private SsjjHaiWaiListener googleServiceListener(final SsjjFNListener listener) {
        return new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
                if (listener != null) {
                    // The SDK message is forwarded with "" prepended, so a null msg reaches the
                    // caller as the text "null".
                    listener.onCallback(code == 0 ? 1 : 0, "" + msg, new SsjjFNParams());
                }
            }
        };
    }

    /**
     * FB用户信息
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void getFBUserInfo(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        // The user id is taken from the same hw_param_fb_user_id key that the result uses for the
        // id it returns.
        Welvaren.getInstance().getFBUserInfo(activity, params.get("hw_param_fb_user_id"), FNAdapterHW.mCallbackManager, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
                // With no listener there is nothing to report, so the JSON is not even parsed.
                if (listener == null) {
                    return;
                }
                SsjjFNParams retData = new SsjjFNParams();
                if (code == 0) {
                    try {
                        // Any exception, whether from a malformed string or a missing userInfo
                        // value, is caught below and becomes a failure whose message is the
                        // exception text.
                        JSONObject userInfo = new JSONObject(data.get("userInfo"));
                        retData.put("hw_param_fb_user_id", userInfo.optString("id"));
                        // optString returns an empty string for a missing key, so a reply without
                        // picture or name still counts as success, with empty values. The result
                        // keys here use the fn spelling.
                        retData.put("hw_param_fn_user_imageUrl", userInfo.optString("picture"));
                        retData.put("hw_param_fn_user_name", userInfo.optString("name"));
                        listener.onCallback(1, "", retData);
                        return;
                    } catch (Exception e) {
                        // Replacing msg lets the single failure path below report the parse error
                        // instead of the SDK's message.
                        msg = e.toString();
                    }
                }
                // Reached for any nonzero SDK code and for a parse failure; in both cases the
                // caller gets code 0 and no data.
                listener.onCallback(0, "" + msg, new SsjjFNParams());
            }
        });
    }

    /**
     * 检测视频广告是否准备就绪，如已准备就绪，可播放
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void isRewardedVideoAvailable(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        // Synchronous query: the answer comes back within this call, and the listener is called
        // before the method returns.
        boolean ret = Welvaren.getInstance().isRewardedVideoAvailable();
        if (null != listener) {
            listener.onCallback(ret ? 1 : 0, "", new SsjjFNParams());
        }
    }

    /**
     * 展示视频广告
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void showRewardedVideo(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        // With null params nothing happens at all: the SDK is not called and the listener never
        // hears back.
        if (params != null) {
            LogUtil.i("showRewardedVideo");
            String placementName = params.get("hw_param_video_placementName");
            // The placement name may be absent; it is passed to the SDK as read.
            Welvaren.getInstance().showRewardedVideo(placementName, new SsjjHaiWaiListener() {
                        @Override
                        public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
                            if (null != listener) {
                                if (0 == code) {
                                    // This local shadows the method's params argument; it is a
                                    // fresh object for the result, and the caller's input is left
                                    // unchanged.
                                    SsjjFNParams params = new SsjjFNParams();
                                    params.put("hw_param_video_placementName", data.get("placementName"));
                                    params.put("hw_param_video_placementId", data.get("placementId"));
                                    params.put("hw_param_video_rewardName", data.get("rewardName"));
                                    params.put("hw_param_video_rewardAmount", data.get("rewardAmount"));
                                    listener.onCallback(1, "", params);
                                } else {
                                    // Any nonzero code gives code 0 with an empty message and no
                                    // reward fields.
                                    listener.onCallback(0, "", new SsjjFNParams());
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * 海外FFA游戏引导完成
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void logFinishGuideFFA(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        // Sends a fixed event name to the SDK; there is no result and the listener is ignored.
        Welvaren.getInstance().eventLog(activity, "finish guide FFA");
    }

    /**
     * 海外SURVIVAL游戏引导完成
     *
     * @param activity
     * @param params
     * @param listener
     */
    private void logFinishGuideSURVIVAL(final Activity activity, SsjjFNParams params, final SsjjFNListener listener) {
        // Same as logFinishGuideFFA except for the event name string.
        Welvaren.getInstance().eventLog(activity, "finish guide SURVIVAL");
    }

}
