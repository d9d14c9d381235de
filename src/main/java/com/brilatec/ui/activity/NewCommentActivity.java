/*
 * Shows a paged list of comments for the id passed in the launch intent, and lets a logged-in user
 * post a comment, reply to a comment or reply to a reply through one bottom popup editor. onCreate
 * binds the views, builds the popup once, then reads the intent extras and either shows the empty
 * layout or requests page 1. Scrolling the NestedScrollView to its bottom requests the page held
 * in nextPage and appends it to commentList; a nextPage of -1 shows the end label instead. The
 * reply hooks fill toUid, itemid, itemuid and viewHolder, which the send button reads to choose
 * which CommentManager call to make.
 */
package com.brilatec.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.util.ToastU;

import com.brilatec.ui.R;
import com.brilatec.ui.adapter.updateadapter.CommentNewAdapter;
import com.brilatec.ui.adapter.updateadapter.CommentReplyAdapter;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerCommentBean;
import com.brilatec.ui.managers.CommentManager;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.view.BasePopupWindow;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.ResizeRelativeLayout;

import java.util.List;

/**
 * Implements OnDismissListener so that every close of the popup editor runs onDismiss, which
 * undoes the keyboard, window alpha and orientation changes made when it opened.
 */
public class NewCommentActivity extends CommentBaseActivity implements PopupWindow.OnDismissListener {
    private ImageView back;

    private TextView tv_title;
    private RelativeLayout normal_loading;
    private TextView loading_end;
    private RelativeLayout rl_loading;
    private RecyclerView ryv_commentlist;
    private NestedScrollView nsv_commentlist;
    private RelativeLayout rl_no_comment;
    private ImageView iv_bottom_toworite;
    /**
     * Defaults to true, so a missing ISHAVECOMMENTS extra still leads to the first page request.
     */
    private boolean ishavecomments = true;
    public static final String ISHAVECOMMENTS = "ISHAVECOMMENTS";
    private String id;
    public static final String SOURCETYPE = "SOURCETYPE";
    private CommentNewAdapter commentAdapter;
    private String sourceType;
    List<DMediaPlayerCommentBean.CommentListBean.CommentNewBean> commentList;
    private DMediaPlayerCommentBean.CommentListBean commentListBean;
    /**
     * Page number from the last response: 0 until the first page arrives, a positive value for the
     * next page to fetch, and -1 when the scroll listener should show the end label.
     */
    private int nextPage = 0;
    private View rootView;
    private PopupWindow mEditMenuWindow;
    /**
     * Empty or null means a new top-level comment; otherwise it is the id passed to a reply hook
     * and used as the reply target.
     */
    private String toUid;
    private TextView tv_cancle;
    private EditText mEt_menu;
    private boolean mIsKeyboardOpened;  //键盘是否弹出
    /**
     * Popup height recorded on the first resize that shrinks it; 0 means nothing has been recorded
     * yet.
     */
    private int mMenuOpenedHeight;
    private TextView send_comment;
    /**
     * Non-empty only after replyReplyComment; at send time it selects the reply-to-reply call.
     */
    private String itemid;
    private String itemuid;
    private CommentNewAdapter.ViewHolder viewHolder;
    private CommentReplyAdapter commentReplyAdapter;
    /**
     * True from just before a page request is sent until either of its callbacks runs, so repeated
     * bottom-of-scroll events don't send the same page twice.
     */
    private boolean isLoadingPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_comment);
        // Used as the anchor when the popup editor is shown at the bottom of the window.
        rootView = this.getWindow().getDecorView().getRootView();
        initView();
        // The popup is created once here and reused for every new comment and every reply.
        initCommentEditLayout(getLayoutInflater());
        loadData();
    }

    private void loadData() {
        id = getIntent().getStringExtra("id");
        Log.i("TAG", "loadData" + id);
        sourceType = getIntent().getStringExtra(SOURCETYPE);
        ishavecomments = getIntent().getBooleanExtra(ISHAVECOMMENTS, true);
        // With no comments the empty layout is shown and no request is made; nextPage stays 0, so
        // scrolling never pages.
        if (!ishavecomments) {
            tv_title.setText("评论");
            nsv_commentlist.setVisibility(View.GONE);
            rl_no_comment.setVisibility(View.VISIBLE);
            rl_loading.setVisibility(View.GONE);
        } else {
            initCommentlistData();
        }
    }

    /**
     * Shared by the back and write buttons; the switch picks the action by view id.
     */
    private View.OnClickListener onDoubleOnClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.back:

                    finish();
                    break;
                case R.id.iv_bottom_toworite:


                    addComment();

                    break;

            }
        }
    };

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        back = (ImageView) findViewById(R.id.back);
        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        ryv_commentlist = (RecyclerView) findViewById(R.id.ryv_commentlist);
        nsv_commentlist = (NestedScrollView) findViewById(R.id.nsv_commentlist);
        rl_no_comment = (RelativeLayout) findViewById(R.id.rl_no_comment);
        iv_bottom_toworite = (ImageView) findViewById(R.id.iv_bottom_toworite);
        normal_loading = (RelativeLayout) findViewById(R.id.normal_loading);
        loading_end = (TextView) findViewById(R.id.loading_end);
        // The loading layout stays up until the first page request fails or returns a getE() of
        // "9999".
        rl_loading.setVisibility(View.VISIBLE);
        back.setOnClickListener(onDoubleOnClickListener);
        iv_bottom_toworite.setOnClickListener(onDoubleOnClickListener);
        nsv_commentlist.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View contentView = v.getChildAt(0);
                // The bottom is reached when the visible height plus the scroll offset equals the
                // child's full height, for example 800 + 1200 == 2000.
                if (v.getHeight() + v.getScrollY() == contentView.getHeight()) {
                    Log.e("TAG", "滑动到底部，开启分页，nextPage:" + nextPage);
                    normal_loading.setVisibility(View.VISIBLE);

                    // Any other value, such as 0 before the first page, leaves only the spinner
                    // shown and sends nothing.
                    if (nextPage > 0) {
                        if (!isLoadingPage) {
                            getCommentlistDataByPage(nextPage);
                        }
                    } else if (nextPage == -1) {
                        normal_loading.setVisibility(View.INVISIBLE);
                        loading_end.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void addComment() {
        //填写评论
        if (YoumiRoomUserManager.getInstance().isLogin()) {
            // Portrait is locked while the editor is open; onDismiss sets the orientation back to
            // sensor.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // A null toUid makes the send button post a top-level comment; a leftover itemid is
            // never read because toUid is tested first.
            toUid = null;
            clickTopSend(null);
            backgroundAlpha(1.0f);
        } else {
            LoginUtil.getInstance().showLoginView(this);
        }
    }

    //    普通回复
    @Override
    public void replyComment(String name, String id, CommentNewAdapter.ViewHolder holder) {
        // Targets the given comment id and clears itemid and itemuid, so the send button takes the
        // plain reply branch and passes holder on to CommentManager.
        Log.e("TAG", "replyComment(String name, String id, CommentReplyAdapter commentReplyAdapter)");
        if (YoumiRoomUserManager.getInstance().isLogin()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            toUid = id;
            itemid = null;
            itemuid = null;
            viewHolder = holder;
            clickTopSend(name);
            backgroundAlpha(1.0f);

        } else {
            LoginUtil.getInstance().showLoginView(this);
        }
    }

    //    回复回复
    @Override
    public void replyReplyComment(String name, String id, String mItemid, String itemuid, CommentNewAdapter.ViewHolder holder) {

        // Sets all three ids, so a non-empty mItemid makes the send button take the reply-to-reply
        // branch.
        if (YoumiRoomUserManager.getInstance().isLogin()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            toUid = id;
            itemid = mItemid;
            this.itemuid = itemuid;
            this.viewHolder = holder;
            clickTopSend(name);
            backgroundAlpha(1.0f);

        } else {
            LoginUtil.getInstance().showLoginView(this);
        }
    }

    private void initCommentEditLayout(LayoutInflater inflater) {
        View menuLayout = inflater.inflate(R.layout.new_column_comment, null);
        tv_cancle = (TextView) menuLayout.findViewById(R.id.tv_cancle);
        send_comment = (TextView) menuLayout.findViewById(R.id.send_comment);
        mEt_menu = (EditText) menuLayout.findViewById(R.id.write_comment_edittext);

        mEditMenuWindow = new BasePopupWindow(this);
        mEditMenuWindow.setContentView(menuLayout);
        mEditMenuWindow.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        mEditMenuWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        mEditMenuWindow.setAnimationStyle(R.style.popwindow_showstyle);
        mEditMenuWindow.setTouchable(true);
        // Focusable so the EditText inside the popup can take keyboard input.
        mEditMenuWindow.setFocusable(true);
        mEditMenuWindow.setOutsideTouchable(false);
        mEditMenuWindow.update();
        // Every dismissal, whether by send, cancel or the toggle in clickTopSend, goes through
        // onDismiss.
        mEditMenuWindow.setOnDismissListener(this);
        mEt_menu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The send text takes the main colour whenever the box holds any character, even
                // only spaces; the click handler still rejects text that is blank after trimming.
                int length = mEt_menu.getText().length();
                if (length > 0) {
                    send_comment.setTextColor(getResources().getColor(R.color.main_color));
                } else {
                    send_comment.setTextColor(getResources().getColor(R.color.font_color_999999));

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        send_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("TAG", "send_comment.setOnClickListener.onClick().toUid:" + toUid);
                Log.i("TAG", "send_comment.setOnClickListener.onClick().id:" + id);
                //发布评论
                if (TextUtils.isEmpty(mEt_menu.getText().toString().trim())) {
                    ToastU.showShort(NewCommentActivity.this, "说点什么吧！");
                } else {
//                    上传评论
                    if (TextUtils.isEmpty(toUid)) {
                        // A top-level comment uses the trimmed text together with sourceType and
                        // this screen's id.
                        CommentManager.getInstance().addComment(NewCommentActivity.this, sourceType, id, mEt_menu.getText().toString().trim());

                    } else {
//                        回复评论
                        if (TextUtils.isEmpty(itemid)) {
                            // Both reply branches pass the text as typed, along with the
                            // viewHolder stored by the reply hook.
                            CommentManager.getInstance().replyComment(NewCommentActivity.this, toUid, mEt_menu.getText().toString(), viewHolder);
                        } else {
//                            回复的回复
                            CommentManager.getInstance().replyReplyComment(NewCommentActivity.this, toUid, itemid, itemuid, viewHolder, mEt_menu.getText().toString());
                        }
                    }

                    // After any send call the editor is closed, which runs onDismiss, and the box
                    // is emptied so the next open starts blank.
                    closeButtomSend();
                    mEt_menu.setText("");
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses, so any typed text stays in the box for the next open.
                closeButtomSend();
            }
        });

        listenerKeyBoardState(menuLayout);
    }

    private void clickTopSend(String name) {
        //全屏下方编辑按钮
        if (mEditMenuWindow.isShowing()) {
            mEditMenuWindow.dismiss();
        } else {
            // The keyboard is requested before the popup is shown; the hint names the reply target
            // when one is given and otherwise shows the general prompt.
            showKeyBoard();
            mEditMenuWindow.showAtLocation(rootView.getRootView(), Gravity.BOTTOM, 0, 0);
            mEt_menu.requestFocus();
            mEt_menu.setFocusableInTouchMode(true);
            if (!TextUtils.isEmpty(name)) {
                mEt_menu.setHint("回复" + name);
            } else {
                mEt_menu.setHint("有何高见，畅所欲言！");
            }
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;

        getWindow().setAttributes(lp);

        // Only exactly 1 clears the dim flag; any other alpha, such as 0.5, adds it. Every call in
        // this class passes 1.0.
        if (1f == bgAlpha) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    private void listenerKeyBoardState(View menuLayout) {
        ResizeRelativeLayout mMenuLayout = (ResizeRelativeLayout) menuLayout.findViewById(R.id.menu_layout);
        mMenuLayout.setOnResizeRelativeListener(new ResizeRelativeLayout.OnResizeRelativeListener() {
            @Override
            public void OnResizeRelative(int w, int h, int oldw, int oldh) {
                // Worked case: the height drops from 800 to 400, so 400 is recorded and the
                // keyboard counts as open; a later resize back to 800 is neither smaller nor <=
                // 400, so it counts as closed; a resize that stays at 400 counts as open.
                mIsKeyboardOpened = false;
                if ((h < oldh) && (oldh > 0) && (mMenuOpenedHeight == 0)) {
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
     * 当用户取消输入时
     */
    private void closeButtomSend() {
        mEditMenuWindow.dismiss();
    }

    @Override
    public void refreshCommentList() {
        // Reloads from page 1, which replaces commentList and resets nextPage from the new
        // response.
        initCommentlistData();
    }


    public void initCommentlistData() {
        Log.i("TAG", "initCommentlistData" + id);
        if (!TextUtils.isEmpty(id)) {

            // Always asks for page 1; the p query value is the page number.
            String url = String.format("http://comments.example/api8/commentlist?from=%s&albumid=%s&p=%s", "album", id, 1);
            GetRequest<DMediaPlayerCommentBean> commentRequest = new GetRequest<>(url, GsonParser.class, DMediaPlayerCommentBean.class, new AbstractRequest.Listener<DMediaPlayerCommentBean>() {

                @Override
                public void onResult(AbstractRequest<DMediaPlayerCommentBean> request, DMediaPlayerCommentBean resp) {
                    // Only a getE() of "9999" updates the screen. Any other value leaves the
                    // loading view as it is.
                    if (resp.getE().equals("9999")) {
                        rl_loading.setVisibility(View.GONE);
                        commentListBean = resp.getR();
                        // Replaces the list, so any pages loaded earlier are dropped.
                        commentList = commentListBean.getRecord();
                        Log.i("TAG", "commentListBean.getPage():" + commentListBean.getPage().toString());
                        // Drives the scroll listener: a positive value is fetched next and -1
                        // shows the end label.
                        nextPage = commentListBean.getPage().getNext();
                        nsv_commentlist.setVisibility(View.VISIBLE);
                        rl_no_comment.setVisibility(View.GONE);
                        tv_title.setText(commentListBean.getTotalnum() + "条评论");
                        //填充数据
                        paddinCommentData(commentList);

                    }
                }

                @Override
                public void onError(AbstractRequest<DMediaPlayerCommentBean> requet, int statusCode, String body) {
                    rl_loading.setVisibility(View.GONE);
                    ToastU.showShort(NewCommentActivity.this, "评论加载失败");
                }
            });
            commentRequest.go();
        } else {
            ToastU.showShort(this, "请求评论数据的id为空");
        }
    }


    public void getCommentlistDataByPage(int page) {
        //        page是当前请求的页数
        if (!TextUtils.isEmpty(id)) {

            String url = String.format("http://comments.example/api8/commentlist?from=%s&albumid=%s&p=%s", "album", id, page);
            GetRequest<DMediaPlayerCommentBean> commentRequest = new GetRequest<>(url, GsonParser.class, DMediaPlayerCommentBean.class, new AbstractRequest.Listener<DMediaPlayerCommentBean>() {

                @Override
                public void onResult(AbstractRequest<DMediaPlayerCommentBean> request, DMediaPlayerCommentBean resp) {
                    isLoadingPage = false;
                    if (resp.getE().equals("9999")) {
                        normal_loading.setVisibility(View.INVISIBLE);
                        commentListBean = resp.getR();
                        nextPage = commentListBean.getPage().getNext();
                        // Appends to the list created by the first page; paging can only start
                        // after the first-page response sets nextPage above 0, so commentList is
                        // already set here.
                        commentList.addAll(commentListBean.getRecord());
                        //填充数据
                        paddinCommentData(commentList);

                    }
                }

                @Override
                public void onError(AbstractRequest<DMediaPlayerCommentBean> requet, int statusCode, String body) {
                    isLoadingPage = false;
                    normal_loading.setVisibility(View.INVISIBLE);
                    ToastU.showShort(NewCommentActivity.this, "评论加载失败");
                }
            });
            // Set just before sending and cleared in both callbacks, so a failed page can be
            // requested again on the next bottom scroll.
            isLoadingPage = true;
            commentRequest.go();
        } else {
            ToastU.showShort(this, "请求评论数据的id为空");
        }
    }


    private void paddinCommentData(List<DMediaPlayerCommentBean.CommentListBean.CommentNewBean> commentList) {

        // An empty list leaves the current adapter in place; otherwise a new adapter and layout
        // manager are built over the whole list on each call.
        if (!commentList.isEmpty()) {
            ryv_commentlist.setFocusable(false);
            commentAdapter = new CommentNewAdapter(this, commentList);
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            ryv_commentlist.setLayoutManager(mLinearLayoutManager);
            ryv_commentlist.setAdapter(commentAdapter);
            // Nested scrolling is turned off so the list scrolls with the outer NestedScrollView,
            // whose listener does the paging.
            ryv_commentlist.setNestedScrollingEnabled(false);

        }
    }

    @Override
    public void onDismiss() {
        hideKeyBoard();
        backgroundAlpha(1.0f);
        // Undoes the portrait lock set when the editor was opened.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

    }

    private void hideKeyBoard() {
        //隐藏键盘 在全屏的情况下需要对键盘的显示与隐藏进行模式的切换。
        // toggleSoftInput flips the keyboard state, so it is called only while the keyboard is
        // showing.
        if (mIsKeyboardOpened) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            mIsKeyboardOpened = false;
        }
        // The popup's soft-input state is switched to always hidden here, and showKeyBoard
        // switches it back to visible before the next show.
        mEditMenuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mEditMenuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    private void showKeyBoard() {
        //  显示键盘 在全屏的情况下需要对键盘的显示与隐藏进行模式的切换。
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        // The keyboard is forced up here, and hideKeyBoard later toggles it down only if the
        // resize listener saw it open.
        mEditMenuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mEditMenuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

}
