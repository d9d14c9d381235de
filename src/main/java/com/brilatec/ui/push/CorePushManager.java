/*
 * Central push handling: it reports the device's push registration id to the server, binds or
 * clears the JPush alias and tag on login and logout, and turns a tapped push's type, url and id
 * into an activity launch. The vendor is chosen by Utils.isHuawei and then Utils.isXiaomi, and
 * Huawei and Xiaomi devices skip all alias, tag and notice work. onLogin calls registerPushId
 * itself, so callers need not call both. onPushRoute keeps no state of its own; it reads
 * BrilatecApplication's mainActivity and topActivity to decide whether to start the home screen
 * and whether to finish or reuse the current screen.
 */
package com.brilatec.ui.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.velvatra.account.manager.UserManager;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.util.URLCoderUtils;

import com.brilatec.live.LiveVodPlayActivity;
import com.brilatec.ui.activity.HomeMainActivity;
import com.brilatec.ui.activity.NewYoumiMediaPlayerActivity;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.activity.YouZanActivity;
import com.brilatec.ui.beans.updatebeans.JPushRegistBean;
import com.brilatec.ui.fragment.ActivityDetailFragment;
import com.brilatec.ui.fragment.WebFragment;
import com.brilatec.ui.fragment.audio.VariousAudioFragment;
import com.brilatec.ui.fragment.audiolive.AudioLiveDetailsFragment;
import com.brilatec.ui.fragment.column.ColumnNavigationFragment;
import com.brilatec.ui.fragment.column.VariousColumnFragment;
import com.brilatec.ui.fragment.secondpage.AudioColumnListFragment;
import com.brilatec.ui.fragment.secondpage.LeaderClassRoomListFragment;
import com.brilatec.ui.fragment.secondpage.OfflineMovementListFragment;
import com.brilatec.ui.fragment.secondpage.QualityCourseListFragment;
import com.brilatec.ui.fragment.secondpage.QualitySpecialListFragment;
import com.brilatec.ui.main.BrilatecApplication;
import com.brilatec.ui.managers.NoticeManager;
import com.brilatec.ui.util.CacheUtil;
import com.brilatec.ui.util.TagAliasOperatorHelper;
import com.brilatec.ui.util.Utils;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 推送统一的管理类
 */
public class CorePushManager {

    /**
     * Lazily created single instance; the private constructor leaves getInstance as the only way
     * to obtain one.
     */
    private static CorePushManager corePushManager;

    private CorePushManager() {

    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static CorePushManager getInstance() {
        if (corePushManager == null) {
            synchronized (CorePushManager.class) {
                if (corePushManager == null) {
                    corePushManager = new CorePushManager();
                }
            }
        }
        return corePushManager;
    }

    /**
     * 上传PushId
     *
     * @param context
     */
    public void registerPushId(Context context) {
        String pushId;
        String channel;
        // Channel codes sent to the server: Huawei sends "2" with the id cached under "hwPush",
        // Xiaomi sends "3" with the MiPush reg id, and every other device sends "1" with the JPush
        // registration id. Huawei is checked first, so a device passing both checks reports as
        // Huawei.
        if (Utils.isHuawei()) {
            channel = "2";
            pushId = CacheUtil.getString(context, "hwPush");
        } else if (Utils.isXiaomi()) {
            channel = "3";
            // A null reg id becomes the empty string, so the emptiness check below skips the
            // upload instead of sending "null".
            pushId = MiPushClient.getRegId(context) == null ? "" : MiPushClient.getRegId(context);
        } else {
            channel = "1";
            pushId = JPushInterface.getRegistrationID(context);
        }
        // With no id yet (null or empty, for example when nothing is cached under "hwPush")
        // nothing is sent; the next call, such as the one in onLogin, tries again.
        if (!TextUtils.isEmpty(pushId)) {
            Log.e("push", "pushId:" + pushId + "channel:" + channel);
            // The push id is URL-encoded because vendor ids may contain characters not allowed in
            // a query string; the channel is one of the fixed digit strings above and goes in
            // unchanged.
            String url = String.format("http://push.example/Jpushapi/add?pushid=%s&channel=%s", URLCoderUtils.URLEncoder(pushId), channel);
            // GsonParser turns the response into a JPushRegistBean, which is only logged; onError
            // is empty, so a failed upload goes unreported.
            GetRequest<JPushRegistBean> request = new GetRequest<JPushRegistBean>(url, GsonParser.class, JPushRegistBean.class, new AbstractRequest.Listener<JPushRegistBean>() {
                @Override
                public void onResult(AbstractRequest<JPushRegistBean> request, JPushRegistBean jPushRegistBean) {
                    Log.e("jPushRegistBean", "jPushRegistBean=" + jPushRegistBean);
                }

                @Override
                public void onError(AbstractRequest<JPushRegistBean> requet, int statusCode, String body) {

                }
            });
            request.go();
        }
    }

    /**
     * 登陆后上传别名和标签
     *
     * @param context
     */
    public void onLogin(Context context) {
        // The push id is sent on every vendor, while the alias, tag and notice steps below run
        // only on JPush devices.
        registerPushId(context);
        if (!Utils.isHuawei() && !Utils.isXiaomi()) {
            // UserManager's current user must be non-null here because its uid and identity are
            // read directly. Both calls use action code 2, and the boolean picks alias (true) or
            // tag (false).
            TagAliasOperatorHelper.getInstance().init(context);
            //别名
            TagAliasOperatorHelper.getInstance().onTagAliasAction(2, UserManager.getInstance().getUser().getUid(), true);
            //标签
            TagAliasOperatorHelper.getInstance().onTagAliasAction(2, UserManager.getInstance().getUser().getIdentity(), false);
            //加载通知列表
            NoticeManager.getInstance().loadNotice();
        }
    }

    /**
     * 注销的监听
     *
     * @param context
     */
    public void onLoginOut(Context context) {
        if (!Utils.isHuawei() && !Utils.isXiaomi()) {
            // Mirrors onLogin on JPush devices: action code 3 with empty values for both alias and
            // tag, then the notice list is reloaded for the logged-out state. No push id is sent,
            // and nothing at all happens on Huawei or Xiaomi devices.
            TagAliasOperatorHelper.getInstance().init(context);
            //别名
            TagAliasOperatorHelper.getInstance().onTagAliasAction(3, "", true);

            //标签
            TagAliasOperatorHelper.getInstance().onTagAliasAction(3, "", false);
            //加载空白的通知列表
            NoticeManager.getInstance().loadNoticeLoginOut();
        }
    }


    public void onPushRoute(Context context, String type, String url, String id) {
        // When the app has no main activity, for example after a cold start from a notification,
        // the home screen is started first so the target page opens on top of it. This happens
        // even if the type later turns out to be unknown.
        if (BrilatecApplication.mainActivity == null) {
            Intent in = new Intent();
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            in.setClass(context, HomeMainActivity.class);
            context.startActivity(in);
        }

        Class clazz = null;
        Class fragmentClazz = null;
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is needed because context may be a non-activity context, such as
        // a receiver or the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Integer.valueOf throws NumberFormatException for a null or non-numeric type, and nothing
        // here catches it. Cases that open BrilatecContainerActivity set fragmentClazz to the page
        // it should host; cases that open a standalone activity leave it null. The extra keys
        // differ from case to case, e.g. "detail_url", "detailurl" and "keyDetailURL".
        switch (Integer.valueOf(type)) {
            case 1:
                clazz = BrilatecContainerActivity.class;
                fragmentClazz = WebFragment.class;
                // Type 1 passes the same url under two keys, WEBURL and web_detailurl.
                intent.putExtra("WEBURL", url);
                intent.putExtra("web_detailurl", url);
                break;
            case 2:
                clazz = NewYoumiMediaPlayerActivity.class;
                intent.putExtra("id", id);
                // The type is passed on as the original string, not the parsed int.
                intent.putExtra("type", type);
                intent.putExtra("key.detaiurl", url);
                break;
            case 12:
                clazz = BrilatecContainerActivity.class;
                fragmentClazz = VariousColumnFragment.class;
                intent.putExtra("variousid", id);
                intent.putExtra("detail_url", url);
                break;
            case 16:
                clazz = BrilatecContainerActivity.class;
                fragmentClazz = AudioLiveDetailsFragment.class;
                intent.putExtra("liveId", id);
                intent.putExtra("detail_url", url);
                break;
            case 50:  //新专栏
                clazz = BrilatecContainerActivity.class;
                fragmentClazz = ColumnNavigationFragment.class;
                intent.putExtra("detailurl", url);
                break;
            case 23:  //现场
                clazz = NewYoumiMediaPlayerActivity.class;
                intent.putExtra("id", id);
                intent.putExtra("type", type);
                intent.putExtra("key.detaiurl", url);
                break;
            case 59:  //线下活动
                clazz = BrilatecContainerActivity.class;
                fragmentClazz = OfflineMovementListFragment.class;
                intent.putExtra("detail_url", url);
                break;
            case 55://有赞页面url
                clazz = YouZanActivity.class;
                intent.putExtra("indexUrl", url);
                break;
            case 56:
                clazz = BrilatecContainerActivity.class;
                fragmentClazz = ActivityDetailFragment.class;
                intent.putExtra("keyDetailURL", url);
                break;
            case 17:   //视频
                clazz = LiveVodPlayActivity.class;
                intent.putExtra("live_id", id);
                intent.putExtra("detail_url", url);
                break;
            case 18:   //预约
                // Type 18 passes only live_id, whereas type 17 also passes detail_url.
                clazz = LiveVodPlayActivity.class;
                intent.putExtra("live_id", id);
                break;

            // 1001 has no body and falls into 13, so type "1001" and type "13" both open
            // VariousAudioFragment with the url under detail_url; 14 and 15 do the same in
            // separate cases.
            case 1001:
            case 13:   //单集
                clazz = BrilatecContainerActivity.class;
                fragmentClazz = VariousAudioFragment.class;
                intent.putExtra("detail_url", url);
                break;
            case 14:   //时间线
                clazz = BrilatecContainerActivity.class;
                fragmentClazz = VariousAudioFragment.class;
                intent.putExtra("detail_url", url);
                break;
            case 15:   //时间线
                clazz = BrilatecContainerActivity.class;
                fragmentClazz = VariousAudioFragment.class;
                intent.putExtra("detail_url", url);
                break;
            case 101: //精品视频
                clazz = BrilatecContainerActivity.class;
                fragmentClazz = QualityCourseListFragment.class;
                intent.putExtra("detail_url", url);
                break;
            case 102: //大咖讲堂
                clazz = BrilatecContainerActivity.class;
                fragmentClazz = LeaderClassRoomListFragment.class;
                intent.putExtra("detail_url", url);
                break;
            case 103: //听课
                clazz = BrilatecContainerActivity.class;
                fragmentClazz = AudioColumnListFragment.class;
                intent.putExtra("detail_url", url);
                break;
            case 104: //精品专题
                clazz = BrilatecContainerActivity.class;
                fragmentClazz = QualitySpecialListFragment.class;
                intent.putExtra("detail_url", url);
                break;
            default:
                break;
        }
        // 未知的推送类型没有可跳转的页面
        if (clazz == null) {
            return;
        }
        // topActivity may be null, for example when nothing is in the foreground; then nothing is
        // finished or reused and a new activity is always started.
        Activity activity = BrilatecApplication.getInstance().topActivity;

        if (activity != null) {
            // When both sides are the container, it is finished only if it already hosts the same
            // fragment; a push for a different page opens on top of it instead.
            if (activity instanceof BrilatecContainerActivity && BrilatecContainerActivity.class.equals(clazz)) {
                BrilatecContainerActivity ua = (BrilatecContainerActivity) activity;
                // Every case that picks BrilatecContainerActivity also sets fragmentClazz, so it is
                // not null here. The two containers match only when they host the same fragment.
                if (fragmentClazz.getSimpleName().equals(ua.simpleName)) {
                    activity.finish();
                }
            } else {
                // For other targets the simple class names are compared, and a match means the
                // user is already on that kind of page.
                String name = activity.getClass().getSimpleName();
                if (name.equals(clazz.getSimpleName())) {
                    // The player is reused in place: its id, source type and detail url are
                    // overwritten, initDetailsData reloads it, and the return skips starting a
                    // second player. Any other matching activity is finished so that the new one
                    // replaces it instead of stacking a duplicate.
                    if (activity instanceof NewYoumiMediaPlayerActivity) {
                        NewYoumiMediaPlayerActivity ac = (NewYoumiMediaPlayerActivity) activity;
                        ac.id = id;
                        ac.mSourceType = type;
                        ac.detailUrl = url;
                        ac.initDetailsData();
                        return;
                    }
                    activity.finish();
                }
            }
        }
        // Example: type "59" arrives here with BrilatecContainerActivity, gets
        // OfflineMovementListFragment under key.fragmentClass and keeps the url under detail_url.
        // Only container launches carry the fragment class, which tells the container which page
        // to host.
        intent.setClass(context, clazz);
        if (clazz.equals(BrilatecContainerActivity.class))
            intent.putExtra("key.fragmentClass", fragmentClazz);
        context.startActivity(intent);
    }
}
