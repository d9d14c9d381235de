/*
 * Shows and keeps current the comment stream for a broadcast inside its hosting play activity.
 * Each resume reloads the whole list, pull-to-refresh prepends older comments, and a handler polls
 * every 10 seconds to append newer ones, unless the broadcast info reports state "3". The fields
 * id, comFirstId and comLastId are the cursors sent to the server, shared by every request, so
 * each response must update them before the next call goes out. A throttled send button posts the
 * typed text, and a touch listener registered with the activity hides the keyboard when a press
 * lands outside the input row.
 */
package com.brilatec.live;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velvatra.framework.fragment.BaseFragment;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.util.ToastU;

import com.jakewharton.rxbinding2.view.RxView;
import com.brilatec.ui.R;
import com.brilatec.ui.adapter.updateadapter.VideoLiveCommentAdapter;
import com.brilatec.ui.beans.LiveInfoBean;
import com.brilatec.ui.beans.updatebeans.VideoLiveCommentBean;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.view.LimitEditText;
import com.brilatec.ui.view.RefreshLayout;
import com.brilatec.ui.view.ResizeRelativeLayout;

import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the click listener for the login tip and as the dismiss listener for the edit popup.
 */
public class VideoPlayMessageFragment extends BaseFragment implements View.OnClickListener, PopupWindow.OnDismissListener {
    private View rootView;
    private TextView tv_login_tip;
    private ListView listview;
    private RelativeLayout rl_bottom;
    private LinearLayout rl_input_text;
    private RefreshLayout refreshLayout;
    private VideoLiveCommentAdapter adapter;
    //没有评论时显示的背景
    private RelativeLayout rl_center;


    private PopupWindow mEditMenuWindow;
    private LimitEditText et_input;
    private TextView tv_leavenumber;
    private Button  btn_comfirm;
    /**
     * Query value for the comment endpoint: "2" is sent when fetching from the first-known id
     * (initial load and pull-to-refresh), "1" when polling past the last-known id.
     */
    private String direction="2";
    /**
     * Cursor sent by pull-to-refresh; it is reset to "0" by getInfo and then set to the first
     * comment's id after each load.
     */
    private String id="0";
    private String state ="1";
    private String liveId;
    private int currentPage=1;
    private String commId="0";
    /**
     * A LinkedList so older pages can be pushed on the front and newer comments on the back; the
     * adapter is handed this same list.
     */
    private LinkedList<VideoLiveCommentBean.RCommentBean.CommentRecord> mList = new LinkedList<VideoLiveCommentBean.RCommentBean.CommentRecord>();
    /**
     * Height recorded on the first shrink of the menu layout; 0 means no keyboard-open height has
     * been seen yet.
     */
    private int mMenuOpenedHeight;
    private boolean mIsKeyboardOpened;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up and wired before liveId is read, because initRefresh and getdata
        // rely on them.
        rootView=inflater.inflate(R.layout.fragment_video_play_message,null);
        initView(rootView);
        // The host is cast to LiveVodPlayActivity, so this fragment can only be attached to that
        // activity.
        liveId= ((LiveVodPlayActivity)getActivity()).LIVE_ID;
        initRefresh();
        getdata();
        ((LiveVodPlayActivity)getActivity()).registerMyOnTouchListener(onTouchListener);
        return rootView;
    }

    /**
     * Asks for the broadcast's info once to decide whether polling should run; with an empty
     * liveId nothing is requested and polling never starts here.
     */
    private void getdata() {
        if (!TextUtils.isEmpty(liveId)){
            String url = String.format("http://api.live.example/Telecast/gettelecastplayApi?id=%s", liveId);
            GetRequest<LiveInfoBean> request = new GetRequest<>(url, GsonParser.class, LiveInfoBean.class, new AbstractRequest.Listener<LiveInfoBean>() {
                @Override
                public void onResult(AbstractRequest<LiveInfoBean> request, LiveInfoBean liveInfoBean) {
                    state = liveInfoBean.getR().getState();
                    // State "3" clears every pending handler message, so no comment polling is
                    // queued.
                    if ("3".equals(state)){
                        //结束 移除
                        handler.removeCallbacksAndMessages(null);
                    }else if (isAdded()) {
                        // isAdded guards against queuing a poll after the fragment has been
                        // detached while the request was in flight.
                        handler.sendEmptyMessageDelayed(UPDATACOMMENT,10000);
                    }
                }

                @Override
                public void onError(AbstractRequest<LiveInfoBean> requet, int statusCode, String body) {
                }
            });
            request.go();
        }
    }

    /**
     * A pull sets direction to "2" and calls refreshInfo, which sends the current id (the first
     * comment's id) to fetch the page before it.
     */
    private void initRefresh() {
        refreshLayout.setColorSchemeColors(getResources().getColor(cn.velvatra.pay.R.color.main_color));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                direction = "2";
                refreshInfo();
            }
        });
    }

    private void refreshInfo() {
        String url = String.format("http://api.live.example/telecomment/getcommentApi?toid=%s&direction=%s&id=%s"
                , liveId, direction,id);
        GetRequest<VideoLiveCommentBean> request = new GetRequest<VideoLiveCommentBean>(url, GsonParser.class, VideoLiveCommentBean.class, new AbstractRequest.Listener<VideoLiveCommentBean>() {
            @Override
            public void onResult(AbstractRequest<VideoLiveCommentBean> request, VideoLiveCommentBean videoLiveCommentBean) {
                VideoLiveCommentBean.RCommentBean rCommentBean = videoLiveCommentBean.getR();
                List<VideoLiveCommentBean.RCommentBean.CommentRecord> record = rCommentBean.getRecord();
                if (record.size()==0){
                }
                // An empty list takes the page as-is and jumps to its last row.
                if (mList.size()==0){
                    mList.addAll(record);
                    adapter.setData(mList);
                    listview.setSelection(mList.size()-1);
                }else{
                    // Reversing and then pushing each item on the front keeps the page's own
                    // order. For example, with the list [C, D] and a page [A, B]: reversed to [B,
                    // A], adding B gives [B, C, D], then A gives [A, B, C, D].
                    Collections.reverse(record);
                    for (int i = 0; i < record.size(); i++) {
                        mList.addFirst(record.get(i));
                    }
                    adapter.setData(mList);
                    // Selecting index record.size() keeps the previously first comment at the top,
                    // so the view does not jump when older rows appear above it.
                    listview.setSelection(record.size());
                    rl_center.setVisibility(View.GONE);
                }
                // Both cursors are refreshed from the list ends; id then points at the oldest
                // comment for the next pull.
                if (mList.size()>0){
                    comLastId = mList.getLast().getId();
                    comFirstId = mList.getFirst().getId();
                    id = comFirstId;
                    rl_center.setVisibility(View.GONE);
                }
                refreshLayout.setRefreshing(false);
            }
            @Override
            public void onError(AbstractRequest<VideoLiveCommentBean> requet, int statusCode, String body) {
                refreshLayout.setRefreshing(false);
            }
        });
        request.go();
    }
    private static final int UPDATACOMMENT = 1;
    /**
     * Each UPDATACOMMENT message fetches newer comments, removes any pending UPDATACOMMENT, and
     * queues the next one in 10 seconds.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATACOMMENT:
                    updatacomment();
                   handler.removeMessages(UPDATACOMMENT);
                    handler.sendEmptyMessageDelayed(UPDATACOMMENT,10000);
                    break;
            }
        };
    };
    private String comLastId="0";
    private String comFirstId="0";
    /**
     * Fetches comments after comLastId with direction "1" and appends them; this also sets the
     * shared direction field to "1".
     */
    private void updatacomment() {
        direction ="1";
            String url = String.format("http://api.live.example/telecomment/getcommentApi?toid=%s&direction=%s&id=%s"
                    , liveId, direction,comLastId);
            GetRequest<VideoLiveCommentBean> request = new GetRequest<VideoLiveCommentBean>(url, GsonParser.class, VideoLiveCommentBean.class, new AbstractRequest.Listener<VideoLiveCommentBean>() {
                @Override
                public void onResult(AbstractRequest<VideoLiveCommentBean> request, VideoLiveCommentBean videoLiveCommentBean) {
                    List<VideoLiveCommentBean.RCommentBean.CommentRecord> record = videoLiveCommentBean.getR().getRecord();
                    if (record.size()==0){
                    }else {
                        for (int i = 0; i < record.size(); i++) {
                            mList.addLast(record.get(i));
                        }
                        adapter.setData(mList);
                        rl_center.setVisibility(View.GONE);

                        if (mList.size()>0){
                            int lastVisiblePosition = listview.getLastVisiblePosition();
                            // Counts how many rows lie past the last visible one. For example,
                            // with 23 rows and a last visible position of 19, the result is 3, so
                            // the list jumps to the end; at position 10 it would be 12, so the
                            // reader's place is kept.
                            int section = mList.size() - lastVisiblePosition - 1;
                            if(section>=0&&section<5){
                                listview.setSelection(mList.size()-1);
                            }
                        }
                    }
                    if (mList.size()>0){
                        // Advancing comLastId makes the next poll ask only for comments newer than
                        // the ones just appended.
                        comLastId = mList.getLast().getId();
                        rl_center.setVisibility(View.GONE);
                    }
                    // Schedules the next poll from the response as well as from handleMessage.
                    if (isAdded()) {
                        handler.sendEmptyMessageDelayed(UPDATACOMMENT,10000);
                    }
                }
                @Override
                public void onError(AbstractRequest<VideoLiveCommentBean> requet, int statusCode, String body) {
                }
            });
            request.go();
    }

    /**
     * Binds every view this fragment reads, attaches the character counter to the input, and hands
     * the adapter the shared mList.
     */
    private void initView(View rootView) {
        tv_login_tip = (TextView) rootView.findViewById(R.id.tv_login_tip);
        listview = (ListView) rootView.findViewById(R.id.listview);
        rl_bottom = (RelativeLayout) rootView.findViewById(R.id.rl_bottom);
        rl_input_text = (LinearLayout) rootView.findViewById(R.id.rl_input_text);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        //没有评论时显示的背景
        rl_center = (RelativeLayout) rootView.findViewById(R.id.rl_center);
        et_input = (LimitEditText) rootView.findViewById(R.id.et_input);
        et_input.addTextChangedListener(mTextChangedListener);
        tv_leavenumber = (TextView) rootView.findViewById(R.id.tv_leavenumber);
        btn_comfirm = (Button) rootView.findViewById(R.id.btn_comfirm);
        // throttleFirst passes only the first tap in each one-second window, so repeated taps
        // cannot post the same text twice.
        RxView.clicks(btn_comfirm).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                String comment = et_input.getText().toString();
                // Whitespace-only input counts as empty and only shows a prompt.
                if (TextUtils.isEmpty(comment.trim())){
                    ToastU.showShort(getActivity(),"说点什么吧！");
                }else {
                    showComment(comment);
                    et_input.setText("");
                    // Sending restarts the 10-second poll timer so the next fetch comes a full
                    // interval after the post.
                    handler.removeMessages(UPDATACOMMENT);
                    handler.sendEmptyMessageDelayed(UPDATACOMMENT,10000);
                }
            }
        });
        tv_login_tip.setOnClickListener(this);
        adapter = new VideoLiveCommentAdapter(getActivity());
        adapter.setData(mList);
        listview.setAdapter(adapter);
    }

    private String commenttype="2";
    private String heart="1";
    private void showComment(final String comment) {
        // The comment text is URI-encoded for the query string, and comLastId is sent with it.
        String url =String.format("http://api.live.example/telecomment/addcommentApi?toid=%s&attach=%s&id=%s&commenttype=%s"
                ,liveId,Uri.encode(comment),comLastId,commenttype);
        GetRequest<VideoLiveCommentBean> request = new GetRequest<VideoLiveCommentBean>(url, GsonParser.class, VideoLiveCommentBean.class, new AbstractRequest.Listener<VideoLiveCommentBean>() {
            @Override
            public void onResult(AbstractRequest<VideoLiveCommentBean> request, VideoLiveCommentBean videoLiveCommentBean) {
                String e = videoLiveCommentBean.getE();
                // Only an "e" value of "9999" is handled as success; any other value shows the
                // server's "m" message as a toast.
                if (!"9999".equals(e)){
                    String m = videoLiveCommentBean.getM();
                    Toast.makeText(getActivity(), m, Toast.LENGTH_SHORT).show();
                }else {
                    List<VideoLiveCommentBean.RCommentBean.CommentRecord> record = videoLiveCommentBean.getR().getRecord();
                    btn_comfirm.setClickable(true);
                    if (record.size()==0){
                        return;
                    }else {
                        for (int i = 0; i < record.size(); i++) {
                            mList.addLast(record.get(i));
                        }
                        adapter.setData(mList);
                        // After a successful post the list jumps to the end, and comLastId moves
                        // past the records the server returned so polling does not fetch them
                        // again.
                        listview.setSelection(mList.size()-1);
                        comLastId = mList.getLast().getId();
                        rl_center.setVisibility(View.GONE);

                    }
                }
            }
            @Override
            public void onError(AbstractRequest<VideoLiveCommentBean> requet, int statusCode, String body) {
                ToastU.showShort(getActivity(), "评论发送失败，请重试");
                // The text is restored only if the field is still empty, so anything typed since
                // the send is not overwritten.
                if (et_input.getText().length() == 0) {
                    et_input.setText(comment);
                    et_input.setSelection(et_input.getText().length());
                }
            }
        });
        request.go();
    }

    /**
     * Infers keyboard visibility from size changes of the popup's menu layout. The first shrink
     * records that height; after that, any shrink or any height at or below the recorded one
     * counts as open.
     */
    private void listenerKeyBoardState(View menuLayout) {
        ResizeRelativeLayout mMenuLayout = (ResizeRelativeLayout) menuLayout.findViewById(R.id.menu_layout);
        mMenuLayout.setOnResizeRelativeListener(new ResizeRelativeLayout.OnResizeRelativeListener() {
            @Override
            public void OnResizeRelative(int w, int h, int oldw, int oldh) {
                /**
                 * 判断键盘弹出/隐藏状态
                 */
                mIsKeyboardOpened = false;
                if (h < oldh && oldh > 0 && mMenuOpenedHeight == 0) {
                    mMenuOpenedHeight = h;
                }
                if (h < oldh) {
                    mIsKeyboardOpened = true;
                } else if (h <= mMenuOpenedHeight && mMenuOpenedHeight != 0) {
                    mIsKeyboardOpened = true;
                }
            }
        });
    }

    /**
     * 获取信息
     */
   private void getInfo(){
       // Resetting both cursors makes this a full reload from the start rather than a page
       // relative to the loaded comments.
       direction="2";
       id="0";
       String url =String.format("http://api.live.example/telecomment/getcommentApi?toid=%s&direction=%s&id=%s"
               ,liveId,direction,id);
       GetRequest<VideoLiveCommentBean> request = new GetRequest<VideoLiveCommentBean>(url, GsonParser.class, VideoLiveCommentBean.class, getCommentListener);
       request.go();
   }

    private AbstractRequest.Listener<VideoLiveCommentBean> getCommentListener = new AbstractRequest.Listener<VideoLiveCommentBean>() {
        @Override
        public void onResult(AbstractRequest<VideoLiveCommentBean> request, VideoLiveCommentBean videoLiveCommentBean) {
            VideoLiveCommentBean.RCommentBean rCommentBean = videoLiveCommentBean.getR();
            List<VideoLiveCommentBean.RCommentBean.CommentRecord> record = rCommentBean.getRecord();
               // Clearing first makes the reload replace the whole list, so its branch adds every
               // record and selects the last row.
               mList.clear();
            // 获取的信息为空，显示无评论背景
            if (record.size() == 0) {
                // An empty result shows the no-comments background; any non-empty list hides it
                // again below.
                rl_center.setVisibility(View.VISIBLE);
            }

            if (mList.size() == 0) {
                mList.addAll(record);
                adapter.setData(mList);
                listview.setSelection(mList.size() - 1);
            } else {
                Collections.reverse(record);
                for (int i = 0; i < record.size(); i++) {
                    mList.addFirst(record.get(i));
                }
                adapter.setData(mList);
                listview.setSelection(0);
                rl_center.setVisibility(View.GONE);
            }

            if (mList.size()>0){
                comLastId = mList.getLast().getId();
                comFirstId = mList.getFirst().getId();
                id = comFirstId;
                rl_center.setVisibility(View.GONE);
            }
            refreshLayout.setRefreshing(false);
        }
        @Override
        public void onError(AbstractRequest<VideoLiveCommentBean> requet, int statusCode, String body) {
            refreshLayout.setRefreshing(false);
        }
    };

       private TextWatcher mTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the length from the field instead of the callback arguments, then updates the
            // "n/140" counter and greys out and disables the send button when the field is empty.
            int size = et_input.getText().length();
            if(size<=0){
                tv_leavenumber.setText("0/" + "140");
                btn_comfirm.setBackgroundResource(R.drawable.button_send_graystate);
                btn_comfirm.setClickable(false);
            }else{
                btn_comfirm.setBackgroundResource(R.drawable.button_send_green);
                btn_comfirm.setClickable(true);

                tv_leavenumber.setText(size + "/" + "140");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void scrollBottom() {
        // With transcript mode ALWAYS_SCROLL and stacking from the bottom, the list stays pinned
        // to its newest row as data changes.
        listview.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL); //滚动到最底部
        listview.setStackFromBottom(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged-out users see the login bar in place of the input row; the check runs on every
        // resume, so it updates after returning from login.
        if (!YoumiRoomUserManager.getInstance().isLogin()){
            rl_bottom.setVisibility(View.VISIBLE);
            rl_input_text.setVisibility(View.GONE);
        }else {
            rl_bottom.setVisibility(View.GONE);
            rl_input_text.setVisibility(View.VISIBLE);
        }
        // Each resume reloads the full comment list.
        getInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_tip:
                if (!YoumiRoomUserManager.getInstance().isLogin()){
                    showLogin();
                }
                break;
        }
    }

    /**
     * Toggles the edit popup: a showing popup is dismissed, otherwise the keyboard is requested
     * and the popup is shown at the bottom of rootView.
     */
    private void showSoftKeyBoard() {
        if (mEditMenuWindow.isShowing()) {
            mEditMenuWindow.dismiss();
        } else {
            showKeyBoard();
            mEditMenuWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    private void showKeyBoard() {
        InputMethodManager m = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        m.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        // ADJUST_RESIZE lets the popup shrink when the keyboard opens, which is what the resize
        // listener reads.
        mEditMenuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mEditMenuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    private void hideKeyBoard() {
        InputMethodManager m = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        m.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        mEditMenuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mEditMenuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    private void showLogin() {
        LoginUtil.getInstance().showLoginView(getActivity());
    }

    @Override
    public void onDismiss() {
        // 正在显示键盘就隐藏键盘
        if (mIsKeyboardOpened) {
            hideKeyBoard();
        }
        // Dismissing the popup hands screen orientation back to the sensor.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every queued message stops polling once the fragment is destroyed; the touch
        // listener is unregistered for the same reason.
        handler.removeCallbacksAndMessages(null);
        ((LiveVodPlayActivity)getActivity()).unregisterMyOnTouchListener(onTouchListener);
    }
    /**
     * 输入法工具
     */
    private InputMethodManager imm;
    private void switchSoftInput(Boolean isShow){
        imm = (InputMethodManager) getActivity(). getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow){
            imm.showSoftInput(et_input, 0);
        }else{
            imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0); //隐藏键盘
        }
    }
    /**
     * Called by the activity for each touch event. A press inside the input or send button returns
     * true to consume it; a press elsewhere hides the keyboard and lets the event continue.
     */
    private LiveVodPlayActivity.MyOnTouchListener onTouchListener = new LiveVodPlayActivity.MyOnTouchListener(){
        @Override
        public boolean onTouch(MotionEvent ev) {
            boolean bool = false;
            switch ( ev.getAction() ){
                case MotionEvent.ACTION_DOWN:
                    boolean touchEditText =  isTouchView( filterViewByIds() , ev );
                    if ( touchEditText ){
                        //拦截事件传递,从而屏蔽ListView、GridView等任何滚动事件
                        bool = true;
                    }else{
                        switchSoftInput(false);
                    }
                    break;
            }
            return bool;
        }
    };
    /**
     * 触摸位置是否View坐标
     */
    public boolean isTouchView( View[] views , MotionEvent ev ){
        // A null or empty array is treated as no hit.
        if ( views == null || views.length == 0) return false;
        int[] location = new int[2];
        for ( View view : views ){
            view.getLocationOnScreen(location );
            int x = location[0];
            int y = location[1];
            // Strict comparisons mean a touch exactly on a view's edge is not counted as inside.
            // The event's x and y are compared with each view's on-screen position.
            if ( ev.getX() > x && ev.getX() < (x + view.getWidth())
                    && ev.getY() > y && ev.getY() < (y + view.getHeight()) ){
                return true;
            }
        }
        return false;
    }
    /**
     * 屏蔽触摸事件的View
     */
    public View[] filterViewByIds(){
        // The views whose area keeps the keyboard open when touched.
        View[] views = new View[]{
                et_input,btn_comfirm
        };
        return views;
    }
    /**
     * 清除EditText焦点判断
     */
    public void clearViewFocus( View v , int... ids ){
        // Clears focus only when v's id matches one of ids; a null view or an empty id list does
        // nothing.
        if ( v == null || ids == null || ids.length <= 0 ) return ;
        for ( int id : ids ){
            if ( v.getId() == id ){
                v.clearFocus( );
                break;
            }
        }
    }

    /**
     * 当前焦点是否屏蔽的EditText
     */
    public boolean isFocusEditText( View v , int... ids ){
        boolean focused = false;
        // Returns true only for an EditText whose id appears in ids; any other view returns false.
        if (v instanceof EditText) {
            EditText tmp_et = (EditText) v;
            for ( int id : ids ){
                if ( tmp_et.getId( ) == id ){
                    focused = true;
                    break;
                }
            }
        }
        return focused;
    }
}
