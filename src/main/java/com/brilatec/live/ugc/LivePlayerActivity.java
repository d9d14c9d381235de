/*
 * Adds live comments and keyboard handling to the video screen from BaseVideoActivity. Tapping the
 * saying button opens a bottom PopupWindow with the comment box and forces the soft keyboard open.
 * A global-layout listener on the decor view detects when the keyboard opens or closes, then lifts
 * and shrinks mContentFl above it, or restores its saved bottom margin and height. Sent and
 * fetched comments are appended to the shared mList that the message adapter displays, and
 * comLastId advances to the newest entry. Player errors and stream completion query the broadcast
 * status, which then either reloads the stream or shows an end dialog.
 */
package com.brilatec.live.ugc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.velvatra.framework.dialog.MsgDialog;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.util.ToastU;

import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.StringBean;
import com.brilatec.ui.beans.updatebeans.VideoLiveCommentBean;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.LimitEditText;
import com.brilatec.ui.view.ResizeRelativeLayout;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.List;

/**
 * Registered as the comment popup's own dismiss listener, so closing the popup by any route can
 * put the layout back.
 */
public class LivePlayerActivity extends BaseVideoActivity implements PopupWindow.OnDismissListener {
    private int keypadHeight;
    /**
     * Only receiver of keyboard visibility changes. addOnSoftKeyBoardVisibleListener sets it, and
     * it must be set before the global layout listener runs, because onGlobalLayout calls it
     * directly.
     */
    private IKeyBoardVisibleListener listener;
    private View mContentView;


    /**
     * acitulayVisiable is true when the keyboard is judged open. windowBottom is the height in
     * pixels that the decor view loses to the visible frame.
     */
    interface IKeyBoardVisibleListener {
        void onSoftKeyBoardVisible(boolean acitulayVisiable, int windowBottom);
    }

    public static final String LIVEID = "live_id";
    public static final String DETAIL_URL = "detail_url";
    private PopupWindow mEditMenuWindow;
    /**
     * Bottom margin of mContentFl read in initFloatData. The keyboard callbacks compare against it
     * to tell whether the content is currently lifted, so it must be captured before any keyboard
     * adjustment.
     */
    private int mOriginBottomParams;
    private int mMenuOpenedHeight;
    private LimitEditText mSendingEt;
    private ImageButton mSendingIb;
    private ImageButton mSayingBtn;
    /**
     * Height in dp given back to mContentFl when the keyboard closes. While the keyboard is open
     * the height is 100 dp instead.
     */
    private final int CONTENT_FRAMELAYOUT_HEIGHT = 185;

    /**
     * Static, so all instances share it. It is set true in onResume and false in onDestroy.
     */
    public static boolean isAlive = false; // 当前activity是否存在
    public static final String TAG = "LivePlayerActivity";

    @Override
    public void initFloatView() {
        super.initFloatView();
        mSayingBtn = (ImageButton) findViewById(R.id.btn_saying);
        initCommentEditLayout(mInflater);
        mUserNameTv.setMaxEms(6);

    }

    @Override
    protected void onResume() {
        super.onResume();
        isAlive = true;
    }

    @Override
    public void initFloatData() {
        super.initFloatData();
        // Queues handler message 5 at once. Both send paths later cancel it and re-post it with a
        // 10-second delay.
        mHandler.sendEmptyMessage(5);
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3
        RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) mContentFl.getLayoutParams();
        // Baseline margin that every later resize compares against and restores.
        mOriginBottomParams = rParams.bottomMargin;

    }

    @Override
    public void initfloatListener() {
        super.initfloatListener();
        mSendingIb.setOnClickListener(this);
        mSayingBtn.setOnClickListener(this);
        mSendingEt.addTextChangedListener(mTextChangedListener);
        mContentView = findViewById(android.R.id.content);
        // On show, mContentFl is lifted only if it still has its original margin, so repeated show
        // events do not stack. It gets a height of 100 dp and a bottom margin of the keyboard
        // height minus the navigation bar height, so 900 px with a 120 px bar gives 780. On hide,
        // it acts only while the popup is showing.
        addOnSoftKeyBoardVisibleListener(this, new IKeyBoardVisibleListener() {
            @Override
            public void onSoftKeyBoardVisible(boolean acitulayVisiable, int windowBottom) {
                if (acitulayVisiable) {// 键盘显示
                    mIsKeyboardOpened = true;
                    RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) mContentFl.getLayoutParams();
                    if (rParams.bottomMargin == mOriginBottomParams) {
                        rParams.height = Utils.dip2px(100);
                        rParams.bottomMargin = windowBottom - getVirtualBarHeigh();
                        mContentFl.setLayoutParams(rParams);
                    }
                } else { // 键盘隐藏
                    if (mIsKeyboardOpened && mEditMenuWindow.isShowing()) {
                        // Set before dismiss because PopupWindow calls onDismiss from inside
                        // dismiss. The flag makes onDismiss skip its own keyboard hiding and
                        // restore, which this branch does itself.
                        isPopWindowDismiss = true;
                        mEditMenuWindow.dismiss();
                        mIsKeyboardOpened = false;
                        RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) mContentFl.getLayoutParams();
                        if (rParams.bottomMargin != mOriginBottomParams) {
                            rParams.height = Utils.dip2px(CONTENT_FRAMELAYOUT_HEIGHT);
                            rParams.bottomMargin = mOriginBottomParams;
                            mContentFl.setLayoutParams(rParams);
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_saying:
                showSoftKeyBoard();
                break;
            case R.id.ib_sending:
                if (!isNetworkConnected(this)) {
                    ToastU.showShort(this, "网络异常，请检查网络");
                    return;
                }
                String s = mSendingEt.getText().toString();
                // Text made only of spaces counts as empty, but the untrimmed string is what gets
                // sent.
                if (TextUtils.isEmpty(s.trim())) {
                    ToastU.showShort(this, "说点什么吧！");
                } else {
                    showComment(s);
                    mSendingEt.setText("");
                    // Any pending message 5 is removed first, so the 10-second timer restarts
                    // instead of a second message being queued.
                    if (mHandler.hasMessages(5)) {
                        mHandler.removeMessages(5);
                    }
                    mHandler.sendEmptyMessageDelayed(5, 10000);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        View root = getWindow().getDecorView();
        // Removes the listener added in addOnSoftKeyBoardVisibleListener so the decor view stops
        // calling into this finished activity.
        root.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        isAlive = false;
    }

    @Override
    public void viewVisible(boolean isShow) {
        super.viewVisible(isShow);
        // The saying button follows the visibility of the other floating controls.
        mSayingBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getNetComment() {
        direction = "1";
        String path = String.format("http://i.v.velvatra.cn/telecomment/getcommentApi?toid=%s&direction=%s&id=%s",
                mLiveId, direction, comLastId);
        GetRequest<VideoLiveCommentBean> request =
                new GetRequest<>(path, GsonParser.class, VideoLiveCommentBean.class, new AbstractRequest.Listener<VideoLiveCommentBean>() {
                    @Override
                    public void onResult(AbstractRequest<VideoLiveCommentBean> request, VideoLiveCommentBean videoLiveCommentBean) {
                        List<VideoLiveCommentBean.RCommentBean.CommentRecord> mCommentRecords =
                                videoLiveCommentBean.getR().getRecord();

                        if (mCommentRecords.size() != 0) {
                            for (int i = 0; i < mCommentRecords.size(); i++) {
                                mList.addLast(mCommentRecords.get(i));
                            }
                            mMessageAdapter.setData(mList);
                            mMessageView.smoothScrollToPosition(mMessageAdapter.getItemCount() - 1);
                        }
                        // Checked separately from the reply size, so comLastId also follows
                        // entries appended by other paths when this reply is empty.
                        if (mList.size() > 0) {
                            comLastId = mList.getLast().getId();
                        }
                    }

                    @Override
                    public void onError(AbstractRequest<VideoLiveCommentBean> requet, int statusCode, String body) {

                    }
                });
        request.go();
    }

    /**
     * Percent-encodes the comment in UTF-8 form encoding, so a space becomes "+" and "&" becomes
     * "%26" and cannot split the query. Every Java platform must support UTF-8, so the catch only
     * wraps the checked exception.
     */
    private static String encodeQueryParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sends str as the attach parameter along with comLastId and commenttype. Returned records are
     * appended and comLastId advanced, as in getNetComment. On failure the text is put back only
     * if the box is still empty, so text typed since is not overwritten, and the cursor moves to
     * its end.
     */
    private void showComment(final String str) {
        String path = String.format("http://i.v.velvatra.cn/telecomment/addcommentApi?toid=%s&attach=%s&id=%s&commenttype=%s",
                mLiveId, encodeQueryParam(str), comLastId, commenttype);
        Log.e("TAG", "url=" + path);
        GetRequest<VideoLiveCommentBean> request =
                new GetRequest<>(path, GsonParser.class, VideoLiveCommentBean.class, new AbstractRequest.Listener<VideoLiveCommentBean>() {
                    @Override
                    public void onResult(AbstractRequest<VideoLiveCommentBean> request, VideoLiveCommentBean videoLiveCommentBean) {
                        List<VideoLiveCommentBean.RCommentBean.CommentRecord> mCommentRecords =
                                videoLiveCommentBean.getR().getRecord();
                        mSendingIb.setClickable(true);
                        if (mCommentRecords.size() == 0) {
                            Log.e("TAG", "record的size=0");

                        } else {
                            Log.e("TAG", "record的size=" + mCommentRecords.size());
                            for (int i = 0; i < mCommentRecords.size(); i++) {
                                mList.addLast(mCommentRecords.get(i));
                            }
                            mMessageAdapter.setData(mList);
                            mMessageView.smoothScrollToPosition(mMessageAdapter.getItemCount() - 1);
                            comLastId = mList.getLast().getId();
                        }
                    }

                    @Override
                    public void onError(AbstractRequest<VideoLiveCommentBean> requet, int statusCode, String body) {
                        ToastU.showShort(LivePlayerActivity.this, "评论发送失败，请重试");
                        if (mSendingEt.getText().length() == 0) {
                            mSendingEt.setText(str);
                            mSendingEt.setSelection(mSendingEt.getText().length());
                        }
                    }
                });
        request.go();
    }

    /**
     * Forces the keyboard open and sets the popup to resize with it and to request the input
     * method, so its edit box sits above the keyboard. showSoftKeyBoard calls this just before
     * showing the popup.
     */
    private void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        mEditMenuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mEditMenuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    /**
     * Called from onDismiss when the popup closes while the keyboard was open. It also marks the
     * popup's keyboard state as always hidden.
     */
    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        mEditMenuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mEditMenuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }


    /**
     * Builds a focusable popup that spans the full width and is 50 dp tall, with this activity as
     * its dismiss listener. Touches outside it do not dismiss it. Its send button runs the same
     * checks as the ib_sending case in onClick.
     */
    private void initCommentEditLayout(LayoutInflater inflater) {
        menuLayout = inflater.inflate(R.layout.ugc_comment_write_layout, null);
        mEditMenuWindow = new PopupWindow(menuLayout, WindowManager.LayoutParams.MATCH_PARENT, Utils.dip2px(50), true);
        mEditMenuWindow.setBackgroundDrawable(getResources().getDrawable(cn.velvatra.pay.R.color.white));
        mEditMenuWindow.setTouchable(true);
        mEditMenuWindow.setFocusable(true);
        mEditMenuWindow.setOutsideTouchable(false);
        mEditMenuWindow.setOnDismissListener(this);
        mSendingEt = (LimitEditText) menuLayout.findViewById(R.id.et_sending);
        mSendingEt.addTextChangedListener(mTextChangedListener);
        mSendingIb = (ImageButton) menuLayout.findViewById(R.id.ib_sending);
        mSendingIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNetworkConnected(LivePlayerActivity.this)) {
                    ToastU.showShort(LivePlayerActivity.this, "网络异常，请检查网络");
                    return;
                }
                String s = mSendingEt.getText().toString();
                if (TextUtils.isEmpty(s.trim())) {
                    ToastU.showShort(LivePlayerActivity.this, "说点什么吧！");
                } else {
                    showComment(s);
                    mSendingEt.setText("");
                    if (mHandler.hasMessages(5)) {
                        mHandler.removeMessages(5);
                    }
                    mHandler.sendEmptyMessageDelayed(5, 10000);
                }
            }
        });
        listenerKeyBoardState(menuLayout);

    }

    /**
     * One-shot flag. It is true only between the dismiss called from the keyboard-hidden callback
     * and the onDismiss that this dismiss triggers.
     */
    private boolean isPopWindowDismiss = false;
    private View menuLayout;

    @Override
    public void onDismiss() {
        if (isPopWindowDismiss) {
            isPopWindowDismiss = false;
        } else if (mIsKeyboardOpened) {
            mIsKeyboardOpened = false;
            hideKeyBoard();
            RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) mContentFl.getLayoutParams();
            if (rParams.bottomMargin != mOriginBottomParams) {
                rParams.height = Utils.dip2px(CONTENT_FRAMELAYOUT_HEIGHT);
                rParams.bottomMargin = mOriginBottomParams;
                mContentFl.setLayoutParams(rParams);
            }
        }
    }


    /**
     * Ties the send button's icon and clickability to whether the edit box holds any text. It
     * reads the box itself rather than s.
     */
    private TextWatcher mTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int length = mSendingEt.getText().length();
            if (length <= 0) {
                mSendingIb.setImageResource(R.drawable.ugc_send);
                mSendingIb.setClickable(false);
            } else {
                mSendingIb.setImageResource(R.drawable.ugc_send_interactive);
                mSendingIb.setClickable(true);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void listenerKeyBoardState(View menuLayout) {
        ResizeRelativeLayout mMenuLayout = (ResizeRelativeLayout) menuLayout.findViewById(R.id.menu_layout);
        mMenuLayout.setOnResizeRelativeListener(new ResizeRelativeLayout.OnResizeRelativeListener() {
            @Override
            public void OnResizeRelative(int w, int h, int oldw, int oldh) {
            }
        });

    }

    /**
     * Toggles the popup. A second tap on the saying button dismisses it, and onDismiss then
     * handles the cleanup.
     */
    private void showSoftKeyBoard() {
        if (mEditMenuWindow.isShowing()) {
            mEditMenuWindow.dismiss();
        } else {

            showKeyBoard();
            mEditMenuWindow.showAtLocation(mRootFrameLayout, Gravity.BOTTOM, 0, 0);

        }
    }

    /**
     * Keyboard state from the previous layout pass. It starts false, so the first callback fires
     * only once the keyboard is actually open.
     */
    boolean isVisiableForLast;
    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0; //软件盘弹起后所占高度
    private int popKeyPadHeight;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mEditMenuWindow != null && mEditMenuWindow.isShowing()) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sent with every new comment as the commenttype query value.
     */
    private String commenttype = "2";

    //软键盘显示的监听
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    {
        // Instance initializer, so globalLayoutListener exists before
        // addOnSoftKeyBoardVisibleListener can register it.
        isVisiableForLast = false;
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View root = getWindow().getDecorView();
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                int displayHight = rect.bottom - rect.top;
                int hight = root.getHeight();
                int keypadHeight = hight - displayHight;
                // The keyboard counts as open when less than 80% of the decor height is visible. A
                // 1920 px root with 1100 px visible gives 0.57, so open, with a keypadHeight of
                // 820. A 1800 px frame gives 0.94, so closed. The listener fires only when the
                // state changes.
                boolean visible = ((double) displayHight / hight) < 0.8;
                if (visible != isVisiableForLast) {
                    if (visible) {
                        popKeyPadHeight = keypadHeight;

                    }
                    listener.onSoftKeyBoardVisible(visible, keypadHeight);
                }
                isVisiableForLast = visible;

            }
        };
    }

    /**
     * Stores a single listener, replacing any earlier one, and attaches the shared
     * globalLayoutListener to the given activity's decor view. onDestroy removes it from this
     * activity's own decor view.
     */
    public void addOnSoftKeyBoardVisibleListener(Activity activity, IKeyBoardVisibleListener listener_local) {
        View root = activity.getWindow().getDecorView();
        listener = listener_local;
        root.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

    }

    /**
     * Calls Display.getRealMetrics through reflection to get the full physical height, then
     * subtracts the usable height from getHeight. For example, 2040 minus 1920 gives 120. If the
     * lookup or invoke throws, the exception is printed and 0 is returned, so no bar offset is
     * applied.
     */
    public int getVirtualBarHeigh() {
        int vh = 0;
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            vh = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;

    }

    @Override
    protected boolean onKsyErrorListener(int what) {
        switch (what) {
            case -10004:
                getLivePlayStatus();
                break;
            case -1004:
                getLivePlayStatus();
                break;
            default:

                mVideoView.reload(mInfoBean.getStreamurl(), false);
                break;
        }
        return false;
    }

    @Override
    protected void onKsyCompleteListener() {
        getLivePlayStatus();
    }

    /**
     * Does nothing without a live id. When the e field equals "9999", a dialog is shown whose OK
     * button closes it and finishes the activity. Any other reply, or a request error, reloads
     * mInfoBean's stream URL.
     */
    public void getLivePlayStatus() {
        if (!TextUtils.isEmpty(mLiveId)) {
            String path = String.format("http://i.v.velvatra.cn/telecast/gettelecastStatusApi?id=%s", mLiveId);
            GetRequest<StringBean> req = new GetRequest<>(
                    path,
                    GsonParser.class, StringBean.class, new AbstractRequest.Listener<StringBean>() {
                @Override
                public void onResult(AbstractRequest<StringBean> request, final StringBean infoBean) {
                    if (infoBean.getE().equals("9999")) {
                        final MsgDialog dialog = new MsgDialog();
                        dialog.setPositiveButtonText(R.string.ok);
                        dialog.setMsg(R.string.live_play_end);
                        dialog.setPositiveButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // dismissAllowingStateLoss lets the dialog close even after the
                                // activity state has been saved.
                                dialog.dismissAllowingStateLoss();
                                finish();
                            }
                        });
                        dialog.show(getSupportFragmentManager(), "dialog");
                    } else {
                        mVideoView.reload(mInfoBean.getStreamurl(), false);
                    }
                }

                @Override
                public void onError(AbstractRequest<StringBean> requet, int statusCode, String body) {
                    mVideoView.reload(mInfoBean.getStreamurl(), false);
                }
            });
            req.go();
        }
    }
}
