package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;

import java.util.ArrayList;

public class FNTestDialog extends FNDialog {
    private final String tag = "fnsdk";
    protected LinearLayout mFuncView;
    private View.OnClickListener mOnClick;

    public FNTestDialog(Context context) {
        super(context);
    }

    @Override
    protected int getResId() {
        return 0;
    }

    @Override
    protected void inflate() {
        ScrollView scrollView = new ScrollView(context);
        LinearLayout view = new LinearLayout(context);
        view.setBackgroundColor(Color.WHITE);
        view.setOrientation(LinearLayout.VERTICAL);
        initClickListener();
        // one button per special API, tagged with its function name
        for (String funcName : FNSpecialAdapterHW.getFuncNameList()) {
            Button button = new Button(context);
            button.setText(funcName);
            button.setTag(funcName);
            button.setOnClickListener(mOnClick);
            LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lParam.gravity = Gravity.CENTER;
            view.addView(button, lParam);
        }
        mFuncView = view;
        FrameLayout.LayoutParams fParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        scrollView.addView(mFuncView, fParam);
        this.view = scrollView;
    }

    private void initClickListener() {
        mOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(tag, "onClick");
                if (v.getTag() != null) {
                    String funcName = (String) v.getTag();
                    Log.i(tag, "click funcName: " + funcName);

                    if ("hw_api_openCustomerServices".equals(funcName)) {
                        openCustomerServices();
                    } else if ("hw_api_bindTempAccount".equals(funcName)) {
                        bindTempAccount();
                    } else if ("hw_api_uploadHeadImage".equals(funcName)) {
                        uploadHeadImage();
                    } else if ("hw_api_getHeadImage".equals(funcName)) {
                        getHeadImage();
                    } else if ("hw_api_getFBFriendList".equals(funcName)) {
                        getFBfriendsList();
                    } else if ("hw_api_inviteFBfriends".equals(funcName)) {
                        inviteFBfriends();
                    } else if ("hw_api_getFBUserInfo".equals(funcName)) {
                        getFBUserInfo();
                    } else if ("hw_api_storePraiseGuide".equals(funcName)) {
                        storePraiseGuide();
                    } else if ("hw_api_getFBfriendListWithAppInstall".equals(funcName)) {
                        getFBfriendListWithAppInstall();
                    } else if ("hw_api_logAccountEvent".equals(funcName)) {
                        logLoginEvent();
                    } else if ("hw_api_logPaySuccess".equals(funcName)) {
                        logPaySuccess();
                    } else if ("hw_api_logloadStartBeforeLogin".equals(funcName)) {
                        logloadStartBeforeLogin();
                    } else if ("hw_api_logloadFinishBeforeLogin".equals(funcName)) {
                        logloadFinishBeforeLogin();
                    } else if ("hw_api_logClickEnterLog".equals(funcName)) {
                        logClickEnterGame();
                    } else if ("hw_api_logRoleLoginLog".equals(funcName)) {
                        logRoleLogin();
                    } else if ("hw_api_googleService_connect".equals(funcName)) {
                        googleServiceConnect();
                    } else if ("hw_api_googleService_showLeaderboards".equals(funcName)) {
                        googleServiceShowLeaderboards();
                    } else if ("hw_api_googleService_showAchievements".equals(funcName)) {
                        googleServiceShowAchievements();
                    } else if ("hw_api_googleService_unLockAchievement".equals(funcName)) {
                        googleServiceUnLockAchievement();
                    } else if ("hw_api_googleService_submitLeaderboardScore".equals(funcName)) {
                        googleServiceSubmitLeaderboardScore();
                    } else if ("hw_api_googleService_disconnect".equals(funcName)) {
                        googleServiceDisconnect();
                    } else if ("hw_api_googleService_checkConnect".equals(funcName)) {
                        googleServiceCheckConnect();
                    } else if ("hw_api_selectLanguage".equals(funcName)) {
                        selectLanguage();
                    } else if ("hw_api_isRewardedVideoAvailable".equals(funcName)) {
                        api_isRewardedVideoAvailable();
                    } else if ("hw_api_showRewardedVideo".equals(funcName)) {
                        api_showRewardedVideo();
                    } else if ("hw_api_logFinishGuideFFA".equals(funcName)) {
                        api_logFinishGuideFFA();
                    } else if ("hw_api_logFinishGuideSURVIVAL".equals(funcName)) {
                        api_logFinishGuideSURVIVAL();
                    }
                }
            }
        };
    }

    @Override
    protected void release() {
        super.release();
        mOnClick = null;
    }

    @Override
    protected void onBackPressed() {
        dismiss();
    }


    private void openCustomerServices() {
        SsjjFNParams param = new SsjjFNParams();
        param.put("hw_param_serverId", "999");// 玩家的区服id
        param.put("hw_param_roleId", "99990001");// 玩家的角色id
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_openCustomerServices", param, null);
    }

    private void bindTempAccount() {
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_bindTempAccount", null, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if (code == 1) {
                    String userName = data.get("hw_param_bind_username");
                    String timestamp = data.get("hw_param_bind_timestamp");
                    String suid = data.get("hw_param_bind_suid");
                    String suidSignStr = data.get("hw_param_bind_suidSignStr");
                    Log.i(tag, "bind success, userName: " + userName + " , timestamp: " + timestamp + " , suid: " + suid + " , suidSignStr: " + suidSignStr);
                    Toast.makeText(context, "bind success", Toast.LENGTH_LONG).show();
                } else if (code == 0) {
                    Log.i(tag, "bind failure: " + msg);
                    Toast.makeText(context, "bind failure", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void uploadHeadImage() {
        SsjjFNParams params = new SsjjFNParams();
        SsjjFNSDK.getInstance().invoke((Activity) context, "pickImageFromLocal", params, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if (code == 0) {
                    String path = data.get("outputPath");
                    SsjjFNParams param = new SsjjFNParams();
                    param.put("hw_param_imagePath", path);// 要上传的头像路径
                    SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_uploadHeadImage", param, new SsjjFNListener() {
                        @Override
                        public void onCallback(int code, String msg, SsjjFNParams data) {
                            if (code == 1) {
                                String imageId = data.get("hw_param_imageId");
                                String imageUrl = data.get("hw_param_imageUrl");
                                Log.i(tag, "upload success，imageId: " + imageId + " , imageUrl: " + imageUrl);
                                Toast.makeText(context, "upload success", Toast.LENGTH_LONG).show();
                            } else if (code == 0) {
                                Log.i(tag, "upload failure: " + msg);
                                Toast.makeText(context, "upload failure", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }


        });
    }

    private void getHeadImage() {
        SsjjFNParams param = new SsjjFNParams();
        param.put("hw_param_imageId", "999");// 头像id
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_getHeadImage", param, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if (code == 1) {
                    Log.i(tag, "getHeadImage success");
                    Object imageData = data.getObj("hw_param_imageData");
                } else if (code == 0) {
                    Log.i(tag, "getHeadImage failure: " + msg);
                }
            }
        });
    }

    private void getFBfriendsList() {
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_getFBFriendList", null, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if (code == 1) {
                    ArrayList<SsjjFNParams> friendList = (ArrayList<SsjjFNParams>) data.getObj("hw_param_fb_friendlist");// 获取好友列表
                    for (SsjjFNParams friend : friendList) {
                        String id = friend.get("hw_param_fb_friend_id");
                        String fbName = friend.get("hw_param_fb_friend_fbName");
                        String imageURL = friend.get("hw_param_fb_friend_imageUrl");
                        String userId = friend.get("hw_param_fb_friend_userId");
                        String userName = friend.get("hw_param_fb_friend_userName");
                        Log.i(tag, "id: " + id + " ," + "fbName: " + fbName + " ," + "imageURL: " + imageURL + " ,"
                                + "userId: " + userId + " ," + "userName" + userName);
                    }
                    Log.i(tag, "getFriendList success");
                } else if (code == 0) {
                    Log.i(tag, "getFriendList failure: " + msg);
                    Toast.makeText(context, "getFriendList failure", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void inviteFBfriends() {
        ArrayList<String> inviteIdList = new ArrayList<>();
        inviteIdList.add("");// 邀请id列表
        SsjjFNParams param = new SsjjFNParams();
        param.putObj("hw_param_idsToInvite", inviteIdList);
        param.put("hw_param_inviteDoc", "你好啊，测试FB邀请好友。");
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_inviteFBfriends", param, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if (code == 1) {
                    Log.i(tag, "invite fbfriend success");
                } else if (code == 0) {
                    Log.i(tag, "invite fbfriend failure: " + msg);
                    Toast.makeText(context, "invite failure", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void getFBUserInfo() {
        SsjjFNParams param = new SsjjFNParams();
        param.put("hw_param_fb_user_id", "");// fb id
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_getFBUserInfo", param, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if (code == 1) {
                    String id = data.get("hw_param_fb_user_id");
                    String imageUrl = data.get("hw_param_fn_user_imageUrl");
                    String name = data.get("hw_param_fn_user_name");
                    Log.i(tag, "getUserInfo success");
                    Log.i(tag, "id: " + id);
                    Log.i(tag, "imageUrl: " + imageUrl);
                    Log.i(tag, "name: " + name);
                } else if (code == 0) {
                    Log.i(tag, "getUserInfo failure: " + msg);
                    Toast.makeText(context, "getUserInfo failure", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void storePraiseGuide() {
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_storePraiseGuide", null, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if (code == 1) {
                    Log.i(tag, "success");
                } else if (code == 0) {
                    Log.i(tag, "failure: " + msg);
                }
            }
        });
    }

    private void getFBfriendListWithAppInstall() {
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_getFBfriendListWithAppInstall", null, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if (code == 1) {
                    ArrayList<SsjjFNParams> friendList = (ArrayList<SsjjFNParams>) data.getObj("hw_param_fb_friendlist");// 获取好友列表
                    for (SsjjFNParams friend : friendList) {
                        String id = friend.get("hw_param_fb_friend_id");
                        String fbName = friend.get("hw_param_fb_friend_fbName");
                        String imageURL = friend.get("hw_param_fb_friend_imageUrl");
                        String userId = friend.get("hw_param_fb_friend_userId");
                        String userName = friend.get("hw_param_fb_friend_userName");
                        Log.i(tag, "id: " + id + " ," + "fbName: " + fbName + " ," + "imageURL: " + imageURL + " ,"
                                + "userId: " + userId + " ," + "userName" + userName);
                    }
                    Log.i(tag, "getFriendList success");
                } else if (code == 0) {
                    Log.i(tag, "getFriendList failure: " + msg);
                    Toast.makeText(context, "getFriendList failure", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void logLoginEvent() {
        SsjjFNParams param = new SsjjFNParams();
        param.put("hw_param_loginType", "login");// login登入，register注册
        param.put("hw_param_loginType", "register");// login登入，register注册
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_logAccountEvent", param, null);
    }

    private void logPaySuccess() {
        SsjjFNParams param = new SsjjFNParams();
        param.put("hw_param_log_money", "10");// 用户充值
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_logPaySuccess", param, null);
    }

    private void logloadStartBeforeLogin() {
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_logloadStartBeforeLogin", null, null);
    }

    private void logloadFinishBeforeLogin() {
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_logloadFinishBeforeLogin", null, null);
    }

    private void logClickEnterGame() {
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_logClickEnterLog", null, null);
    }

    private void logRoleLogin() {
        SsjjFNParams param = new SsjjFNParams();
        param.put("hw_param_log_roleName", "全能战士");// 角色名
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_logRoleLoginLog", param, null);
    }

    private void googleServiceConnect() {
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_googleService_connect", null, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if (code == 1) {
                    Log.i(tag, "connect success");
                    Toast.makeText(context, "connect success", Toast.LENGTH_LONG).show();
                } else {
                    Log.i(tag, "connect failure");
                    Toast.makeText(context, "connect failure", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void googleServiceShowLeaderboards() {
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_googleService_showLeaderboards", null, null);
    }

    private void googleServiceShowAchievements() {
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_googleService_showAchievements", null, null);
    }

    private void googleServiceUnLockAchievement() {
        SsjjFNParams param = new SsjjFNParams();
        param.put("hw_param_google_achievementId", "123456");// 成就id
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_googleService_unLockAchievement", param, null);
    }

    private void googleServiceSubmitLeaderboardScore() {
        SsjjFNParams param = new SsjjFNParams();
        param.put("hw_param_google_leaderboardId", "123456");// 排行榜id
        param.put("hw_param_google_score", "123456");// 分数
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_googleService_submitLeaderboardScore", param, null);
    }

    private void googleServiceDisconnect() {
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_googleService_disconnect", null, null);
    }

    private void googleServiceCheckConnect() {
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_googleService_checkConnect", null, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if (code == 1) {
                    Log.i(tag, "Connected");
                } else {
                    Log.i(tag, "Not connect");
                }
            }
        });
    }

    private void selectLanguage() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final CharSequence[] charSequences = new CharSequence[]{"cn", "th",
                "en"};
        builder.setTitle("ok")
                .setItems(charSequences,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                LogUtil.i("select which: " + which);
                                String language = "";
                                switch (which) {
                                    case 0:
                                        language = "cn";
                                        break;
                                    case 1:
                                        language = "th";
                                        break;
                                    case 2:
                                        language = "en";
                                        break;

                                    default:
                                        break;
                                }
                                SsjjFNParams params = new SsjjFNParams();
                                params.put("hw_param_language_type", language);
                                SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_selectLanguage", params, null);
                            }
                        }).show();
    }

    private void api_isRewardedVideoAvailable() {
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_isRewardedVideoAvailable", null, new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams data) {
                if (code == 1) {
                    Log.i(tag, "video available");
                } else {
                    Log.i(tag, "video not available");
                }
            }
        });
    }

    private void api_showRewardedVideo() {

        IntegrationHelper.validateIntegration((Activity) context);

        IronSource.setAdaptersDebug(true);

        SsjjFNParams params = new SsjjFNParams();
        params.put("hw_param_video_placementName", "treasurebox");
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_showRewardedVideo", params,
                new SsjjFNListener() {
                    @Override
                    public void onCallback(int code, String msg, SsjjFNParams data) {
                        if (code == 1) {
                            Log.i(tag, "video play success");
                            String placementName = data.get("hw_param_video_placementName");
                            String placementId = data.get("hw_param_video_placementId");
                            String rewardName = data.get("hw_param_video_rewardName");
                            String rewardAmount = data.get("hw_param_video_rewardAmount");
                            Log.i(tag, "placementName: " + placementName + " ,placementId: " + placementId);
                        } else {
                            Log.i(tag, "video play failed!");
                        }
                    }
                });
    }

    private void api_logFinishGuideFFA() {
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_logFinishGuideFFA", null, null);
    }

    private void api_logFinishGuideSURVIVAL() {
        SsjjFNSpecial.getInstance().invoke((Activity) context, "hw_api_logFinishGuideSURVIVAL", null, null);
    }


}
