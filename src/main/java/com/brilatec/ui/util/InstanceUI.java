/*
 * Static navigation helpers that each build an explicit Intent and start a screen from the given
 * Activity or Context. Most target BrilatecContainerActivity and name the fragment to host in the
 * "key.fragmentClass" extra, with data such as "detail_url" alongside. The others start dedicated
 * player, chat, store or book activities directly. The two jumpPage overloads turn a string type
 * code into one of these calls. The only state kept is the public static string constants and URL
 * fields.
 */
package com.brilatec.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.velvatra.framework.util.ToastU;

import com.ixleria.StartActivity;
import com.brilatec.live.LiveVodPlayActivity;
import com.brilatec.live.PlayBackListFragment;
import com.brilatec.live.ugc.LivePlayerActivity;
import com.brilatec.live.ugc.VodPlayerActivity;
import com.brilatec.ui.activity.LiveChatRoomActivity;
import com.brilatec.ui.activity.NewYoumiMediaPlayerActivity;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.activity.YouZanActivity;
import com.brilatec.ui.fragment.ActivityDetailFragment;
import com.brilatec.ui.fragment.OfflineActivityFragment;
import com.brilatec.ui.fragment.PurchasedFragment;
import com.brilatec.ui.fragment.QiFuDingDanWebFragment;
import com.brilatec.ui.fragment.WebFragment;
import com.brilatec.ui.fragment.X5WebFragment;
import com.brilatec.ui.fragment.audio.VariousAudioFragment;
import com.brilatec.ui.fragment.audiolive.AudioLiveDetailsFragment;
import com.brilatec.ui.fragment.column.ColumnNavigationFragment;
import com.brilatec.ui.fragment.column.VariousColumnFragment;
import com.brilatec.ui.fragment.mine.SubscribeFavFragment;
import com.brilatec.ui.fragment.mine.WatchRecorderFragment;
import com.brilatec.ui.fragment.secondpage.AudioColumnListFragment;
import com.brilatec.ui.fragment.secondpage.CategoryListFragment;
import com.brilatec.ui.fragment.secondpage.LeaderClassRoomListFragment;
import com.brilatec.ui.fragment.secondpage.OfflineMovementListFragment;
import com.brilatec.ui.fragment.secondpage.QualityCourseListFragment;
import com.brilatec.ui.fragment.secondpage.QualitySpecialListFragment;

public class InstanceUI {

    /**
     * Type codes matched by the jumpPage overloads. They are strings, so matching uses equals on
     * the content, and a code such as "1001" must arrive exactly as written.
     */
    public static final String EBOOK = "22";
    public static final String VIDEOPLAYALBUM = "2";
    public static final String VIDEOCOLUMNDETAILS = "12";
    public static final String AUDIOALBUM = "13";
    public static final String AUDIOSPECIAL = "14";
    public static final String AUDIOCOLUMN = "15";
    public static final String AUDIOLIVE = "16";
    public static final String PGCLIVE = "17";
    public static final String UGCLIVE = "18";
    public static final String VIDEOPLAYSPECIAL = "23";
    public static final String ACTIVITY = "1";
    public static final String YOUZANSHOP = "55";
    public static final String ZIXUNPAGE = "70";
    public static final String COLUMNNAVIGATIONLIST = "50";
    public static final String OFFLINEMOVEMENTLIST = "59";
    public static final String QUALITYCOURSELIST = "101";
    public static final String LEADERCLASSROOMLIST = "102";
    public static final String QUALITYSPECIALLIST = "104";
    public static final String LIVEPLAYBACKLIST = "51";
    public static final String ALREADYBOUGHT = "52";
    public static final String BROWSINGHISTORY = "53";
    public static final String MINEENSHRINE = "54";
    public static final String OFFLINEACTIVITY = "56";
    public static final String CATEGORYLIST = "57";
    public static final String AUDIOCOLUMNLIST = "103";
    public static final String DAILYLISTENING = "1001";


    /**
     * Not final, so any caller can replace these URLs at runtime. Later payJewel and goAgreement
     * calls then open the new value.
     */
    public static String PAYJEWELURL = "http://v.example/mobile/vip";

    public static String USER_AGREEMENT_HTML = "http://v.example/static/2019/webpage/index.html#/viewProtocols?view=doc1";
    public static String PRIVACY_AGREEMENT_HTML = "http://v.example/static/2019/webpage/index.html#/viewProtocols?view=doc2";
    public static String USE_AGREEMENT_HTML = "";

    public static void categoryList(Activity activity, String detailurl) {
        // Only a URL is passed, so the hosted list fragment has to load its content from
        // "detail_url" alone.
        Intent intent = new Intent(activity, BrilatecContainerActivity.class);
        intent.putExtra("key.fragmentClass", CategoryListFragment.class);
        intent.putExtra("detail_url", detailurl);
        activity.startActivity(intent);
    }

    //活动列表
    public static void offlineMovementList(Activity activity, String detailurl) {
        Intent intent = new Intent(activity, BrilatecContainerActivity.class);
        // TextUtils.isEmpty is true for both null and "". In that case the general activity
        // fragment is shown and no "detail_url" extra is set at all.
        if(TextUtils.isEmpty(detailurl)){
            intent.putExtra("key.fragmentClass", OfflineActivityFragment.class);
        }else{
            intent.putExtra("key.fragmentClass",OfflineMovementListFragment.class);
            intent.putExtra("detail_url", detailurl);
        }
        activity.startActivity(intent);
    }

    //专业课列表
    public static void qualitySpecialList(Activity activity, String detailurl) {
        Intent intent = new Intent(activity, BrilatecContainerActivity.class);
        intent.putExtra("key.fragmentClass", QualitySpecialListFragment.class);
        intent.putExtra("detail_url", detailurl);
        activity.startActivity(intent);
    }

    //耳朵听列表
    public static void audioColumnList(Activity activity, String detailurl) {
        Intent intent = new Intent(activity, BrilatecContainerActivity.class);
        intent.putExtra("key.fragmentClass", AudioColumnListFragment.class);
        intent.putExtra("detail_url", detailurl);
        activity.startActivity(intent);
    }

    //领袖课堂列表
    public static void leaderClassRoomList(Activity activity, String detailurl) {
        Intent intent = new Intent(activity, BrilatecContainerActivity.class);
        intent.putExtra("key.fragmentClass", LeaderClassRoomListFragment.class);
        intent.putExtra("detail_url", detailurl);
        activity.startActivity(intent);
    }

    //精品课list
    public static void qualityCourseList(Activity activity, String detailurl, String id) {
        // Unlike most helpers here, detailurl comes before id. jumpPage calls it with the
        // arguments in this order.
        Intent intent = new Intent(activity, BrilatecContainerActivity.class);
        intent.putExtra("key.fragmentClass", QualityCourseListFragment.class);
        intent.putExtra("detail_url", detailurl);
        intent.putExtra("category_id", id);
        activity.startActivity(intent);
    }

    //线下活动详情
    public static void offLineActivity(Activity activity, String activityTitle, String url, boolean isOver) {
        // Uses its own "key…" extra names rather than "detail_url", so the detail fragment reads
        // different keys from the list screens. jumpPage always passes an empty title.
        Intent i = new Intent(activity, BrilatecContainerActivity.class);
        i.putExtra("key.fragmentClass", ActivityDetailFragment.class);
        i.putExtra("keyActivityTitle", activityTitle);
        i.putExtra("keyDetailURL", url);
        i.putExtra("keyIsOver", isOver);
        activity.startActivity(i);
    }

    //去支付钻石
    public static void payJewel(Activity activity, String from) {
        // Opens the current PAYJEWELURL value in the X5 web page.
        x5Activity(activity, PAYJEWELURL);
    }


    //视频专栏
    public static void videoColumnDetails(Activity activity, String id, String detailUrl) {
        Intent intent = new Intent(activity, BrilatecContainerActivity.class);
        intent.putExtra("key.fragmentClass", VariousColumnFragment.class);
        // The id goes under "variousid", so the hosted fragment gets both an id and a URL.
        intent.putExtra("variousid", id);
        intent.putExtra("detail_url", detailUrl);
        activity.startActivity(intent);
    }

    public static void videoPlayAlbum(Activity activity, String id, String detailUrl) {
        // Goes straight to the player activity, not the container. The "type" extra is fixed at
        // "2", and videoPlaySpecial sends the same keys and values.
        final Intent intent = new Intent(activity, NewYoumiMediaPlayerActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", "2");
        // The key is spelled "key.detaiurl" and must match what the player activity reads.
        intent.putExtra("key.detaiurl", detailUrl);
        activity.startActivity(intent);
    }

    public static void videoPlaySpecial(Activity activity, String id, String detailUrl) {
        Intent intent = new Intent(activity, NewYoumiMediaPlayerActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", "2");
        intent.putExtra("key.detaiurl", detailUrl);
        activity.startActivity(intent);
    }

    public static void dailyListening(Activity activity, String detailUrl) {
        Intent intent = new Intent(activity, BrilatecContainerActivity.class);
        intent.putExtra("key.fragmentClass", VariousAudioFragment.class);
        intent.putExtra("detail_url", detailUrl);
        activity.startActivity(intent);
    }

    //有声专栏已购买
    public static void audioColumnBuy(Activity activity, String id, String detailUrl) {
        // Puts only the URL into the intent and drops the id, exactly as audioAlbum, audioSpecial,
        // audioColumnNoBuy and dailyListening do. All five open the same fragment with the same
        // extras.
        Intent intent = new Intent(activity, BrilatecContainerActivity.class);
        intent.putExtra("key.fragmentClass", VariousAudioFragment.class);
        intent.putExtra("detail_url", detailUrl);
        activity.startActivity(intent);
    }

    //有声专栏未购买
    public static void audioColumnNoBuy(Activity activity, String id, String detailUrl) {
        Intent intent = new Intent(activity, BrilatecContainerActivity.class);
        intent.putExtra("key.fragmentClass", VariousAudioFragment.class);
        intent.putExtra("detail_url", detailUrl);
        activity.startActivity(intent);
    }

    //有声专辑
    public static void audioAlbum(Activity activity, String id, String detailUrl) {
        Intent intent = new Intent(activity, BrilatecContainerActivity.class);
        intent.putExtra("key.fragmentClass", VariousAudioFragment.class);
        intent.putExtra("detail_url", detailUrl);
        activity.startActivity(intent);
    }

    //有声直播
    public static void audioLive(Activity activity, String id, String detailUrl) {
        Intent intent = new Intent(activity, BrilatecContainerActivity.class);
        // The live id goes under "liveId", a different key from the "live_id" used by the player
        // helpers below.
        intent.putExtra("key.fragmentClass", AudioLiveDetailsFragment.class);
        intent.putExtra("liveId", id);
        intent.putExtra("detail_url", detailUrl);
        activity.startActivity(intent);
    }

    //聊天室
    public static void audioLiveRoom(Activity activity, String id, String roomId, String detailUrl) {
        // Opens the chat room activity directly with both the detail id and the room id.
        Intent intent = new Intent(activity, LiveChatRoomActivity.class);
        intent.putExtra("detailsId", id);
        intent.putExtra("roomId", roomId);
        intent.putExtra("detail_url", detailUrl);
        activity.startActivity(intent);
    }

    //有声专题
    public static void audioSpecial(Activity activity, String id, String detailUrl) {
        Intent intent = new Intent(activity, BrilatecContainerActivity.class);
        intent.putExtra("key.fragmentClass", VariousAudioFragment.class);
        intent.putExtra("detail_url", detailUrl);
        activity.startActivity(intent);
    }

    //网页
    public static void activity(Activity activity, String webUrl, String detailUrl) {
        // Java picks this overload whenever the argument's static type is Activity, so no task
        // flag is ever added here.
        Intent intent = new Intent(activity, BrilatecContainerActivity.class);
        intent.putExtra("key.fragmentClass", WebFragment.class);
        intent.putExtra("WEBURL", webUrl);
        intent.putExtra("web_detailurl", detailUrl);
        activity.startActivity(intent);
    }

    //网页
    public static void activity(Context context, String webUrl, String detailUrl) {
        Intent intent = new Intent(context, BrilatecContainerActivity.class);
        intent.putExtra("key.fragmentClass", WebFragment.class);
        intent.putExtra("WEBURL", webUrl);
        intent.putExtra("web_detailurl", detailUrl);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an Application or Service. An Activity context keeps the new screen in
        // its current task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    //运营活动
    public static void x5Activity(Activity activity, String webUrl) {
        Intent intent = new Intent(activity, BrilatecContainerActivity.class);
        // Only "WEBURL" is set, with no "web_detailurl", so the X5 page has a single URL to work
        // from.
        intent.putExtra("key.fragmentClass", X5WebFragment.class);
        intent.putExtra("WEBURL", webUrl);
        activity.startActivity(intent);
    }

    public static void toZiXun(Activity mContext, String url) {
        Intent intent = new Intent(mContext, BrilatecContainerActivity.class);
        // Same shape as x5Activity, but a different web fragment hosts the page.
        intent.putExtra("key.fragmentClass", QiFuDingDanWebFragment.class);
        intent.putExtra("WEBURL", url);
        mContext.startActivity(intent);
    }

    //电子书
    public static void eBook(Activity activity, String bookUrl) {
        // Starts StartActivity directly. The book location is carried as "bookUrl".
        Intent intent = new Intent(activity, StartActivity.class);
        intent.putExtra("bookUrl",bookUrl);
        activity.startActivity(intent);
    }


    //ugc直播
    public static void ugcLive(Activity activity, String live_id) {
        // ugcLive and ugcVod send the same "live_id" extra but target different player activities.
        Intent intent = new Intent(activity, LivePlayerActivity.class);
        intent.putExtra("live_id", live_id);
        activity.startActivity(intent);
    }

    //ugc点播
    public static void ugcVod(Activity activity, String live_id) {
        Intent intent = new Intent(activity, VodPlayerActivity.class);
        intent.putExtra("live_id", live_id);
        activity.startActivity(intent);
    }

    //pgc点播直播
    public static void pgcLive(Activity activity, String live_id, String detailUrl) {
        // Besides "live_id", this player also receives "detail_url".
        Intent intent = new Intent(activity, LiveVodPlayActivity.class);
        intent.putExtra("live_id", live_id);
        intent.putExtra("detail_url", detailUrl);
        activity.startActivity(intent);
    }

    public static void columnNavigationList(Activity activity, String nav_position, String detailUrl) {
        Intent intent = new Intent(activity, BrilatecContainerActivity.class);
        // The URL key here is "detailurl", without the underscore that the other list screens use.
        intent.putExtra("key.fragmentClass", ColumnNavigationFragment.class);
        intent.putExtra("detailurl", detailUrl);
        // "999999", "-1", null and "" all map to position 0. Any other value must parse as an int,
        // or Integer.parseInt throws NumberFormatException before the activity starts. Example:
        // "3" gives 3, and "-1" gives 0.
        if("999999".equals(nav_position) || "-1".equals(nav_position) || TextUtils.isEmpty(nav_position)){
            intent.putExtra("nav_position", 0);
        }else{
            // The extra is stored as an int, not a string.
            intent.putExtra("nav_position", Integer.parseInt(nav_position));
        }
        activity.startActivity(intent);
    }

    public static void livePlayBackList(Activity activity) {
        // The four screens below need no arguments; each one only names its fragment class.
        Intent intent = new Intent(activity, BrilatecContainerActivity.class);
        intent.putExtra("key.fragmentClass", PlayBackListFragment.class);
        activity.startActivity(intent);
    }

    public static void alreadyBought(Activity activity) {
        Intent intent = new Intent(activity, BrilatecContainerActivity.class);
        intent.putExtra("key.fragmentClass", PurchasedFragment.class);
        activity.startActivity(intent);
    }

    public static void browsingHistory(Activity activity) {
        Intent intent = new Intent(activity, BrilatecContainerActivity.class);
        intent.putExtra("key.fragmentClass", WatchRecorderFragment.class);
        activity.startActivity(intent);
    }

    public static void mineEnshrine(Activity activity) {
        Intent intent = new Intent(activity, BrilatecContainerActivity.class);
        intent.putExtra("key.fragmentClass", SubscribeFavFragment.class);
        activity.startActivity(intent);
    }

    public static void youZan(Activity activity, String indexUrl) {
        Intent intent = new Intent(activity, YouZanActivity.class);
        // The "indexUrl" extra is left out when the URL is null or empty, so the store activity
        // can tell that no start page was given.
        if (!TextUtils.isEmpty(indexUrl)) {
            intent.putExtra("indexUrl", indexUrl);
        }
        activity.startActivity(intent);
    }

    /**
     * Each branch calls constant.equals(type), so a null type matches nothing and falls through to
     * the toast. The position argument is used only for the column navigation list, isbuy only for
     * AUDIOCOLUMN, and isOver only for OFFLINEACTIVITY. Example: type "15" with isbuy true calls
     * audioColumnBuy.
     */
    public static void jumpPage(Activity activity, String type, String id, String position, String detailurl, boolean isbuy, boolean isOver) {
        if (ACTIVITY.equals(type)) {
            //运营活动
            x5Activity(activity, detailurl);
        } else if (VIDEOPLAYALBUM.equals(type)) {
            //视频专辑
            videoPlayAlbum(activity, id, detailurl);
        } else if (VIDEOCOLUMNDETAILS.equals(type)) {
            //视频专栏
            videoColumnDetails(activity, id, detailurl);
        } else if (AUDIOALBUM.equals(type)) {
            //有声专辑
            audioAlbum(activity, id, detailurl);
        } else if (AUDIOSPECIAL.equals(type)) {
            //有声专题
            audioSpecial(activity, id, detailurl);
        } else if (AUDIOCOLUMN.equals(type)) {
            //有声专栏
            if (isbuy) {
                // The bought and not-bought helpers currently start the same fragment with the
                // same extras.
                audioColumnBuy(activity, id, detailurl);
            } else {
                audioColumnNoBuy(activity, id, detailurl);
            }
        } else if (AUDIOLIVE.equals(type)) {
            //有声直播
            audioLive(activity, id, detailurl);
        } else if (PGCLIVE.equals(type)) {
            //pgc点播直播
            pgcLive(activity, id, detailurl);
        } else if (VIDEOPLAYSPECIAL.equals(type)) {
            //视频专题
            videoPlaySpecial(activity, id, detailurl);
        } else if (YOUZANSHOP.equals(type)) {
            youZan(activity, detailurl);
        } else if (COLUMNNAVIGATIONLIST.equals(type)) {
            columnNavigationList(activity, position, detailurl);
        } else if (OFFLINEMOVEMENTLIST.equals(type)) {
            offlineMovementList(activity, detailurl);
        } else if (QUALITYCOURSELIST.equals(type)) {
            qualityCourseList(activity, detailurl, id);
        } else if (QUALITYSPECIALLIST.equals(type)) {
            qualitySpecialList(activity, detailurl);
        } else if(AUDIOCOLUMNLIST.equals(type)){
            audioColumnList(activity, detailurl);
        }else if (LEADERCLASSROOMLIST.equals(type)) {
            leaderClassRoomList(activity, detailurl);
        } else if (LIVEPLAYBACKLIST.equals(type)) {
            livePlayBackList(activity);
        } else if (ALREADYBOUGHT.equals(type)) {
            alreadyBought(activity);
        } else if (MINEENSHRINE.equals(type)) {
            mineEnshrine(activity);
        } else if (BROWSINGHISTORY.equals(type)) {
            browsingHistory(activity);
        } else if (OFFLINEACTIVITY.equals(type)) {
            // The title is passed as an empty string because none is available from the caller.
            offLineActivity(activity, "", detailurl, isOver);
        } else if (CATEGORYLIST.equals(type)) {
            categoryList(activity, detailurl);
        } else if(DAILYLISTENING.equals(type)){
            dailyListening(activity, detailurl);
        } else{
            // Any unrecognised code shows a long toast asking the user to update the app, and no
            // screen is started.
            ToastU.showLong(activity, "版本不支持，请更新版本");
        }
    }

    /**
     * Takes its arguments in a different order from the seven-argument overload: type, then
     * detailurl, then id. It handles only seven of those type codes, so a code such as "2" ends at
     * the toast here.
     */
    public static void jumpPage(Activity activity, String type, String detailurl, String id) {
        if (ACTIVITY.equals(type)) {
            //运营活动
            x5Activity(activity, detailurl);
        } else if (YOUZANSHOP.equals(type)) {
            //有赞有课
            youZan(activity, detailurl);
        } else if (OFFLINEMOVEMENTLIST.equals(type)) {
            //活动列表
            offlineMovementList(activity, detailurl);
        } else if (QUALITYCOURSELIST.equals(type)) {
            //课程列表
            qualityCourseList(activity, detailurl, id);
        } else if (QUALITYSPECIALLIST.equals(type)) {
            //专业课列表
            qualitySpecialList(activity, detailurl);
        } else if(AUDIOCOLUMNLIST.equals(type)){
            //耳朵里列表
            audioColumnList(activity, detailurl);
        }else if (LEADERCLASSROOMLIST.equals(type)) {
            //领袖课堂列表
            leaderClassRoomList(activity, detailurl);
        } else {
            // Same fallback toast as the other overload.
            ToastU.showLong(activity, "版本不支持，请更新版本");
        }
    }
}
