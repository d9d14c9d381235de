/*
 * Shows one comment thread with its replies: the top comment's detail and the first page of
 * replies load as soon as the screen is created, and more replies load when the scroll view
 * reaches its bottom. The top comment and each reply carry a like toggle that calls
 * CommentManager. Reply actions open a bottom popup editor and send through CommentManager, with
 * the keyboard shown or hidden alongside it. The thread id from the intent, replyList, nextPage
 * and the reply target fields (itemid, itemUid) are shared by the network callbacks, the scroll
 * listener and the click handlers. Replies are rendered by the inner adapter from that shared
 * list.
 */
package com.brilatec.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.util.ToastU;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.CommentDetailBean;
import com.brilatec.ui.beans.updatebeans.CommentDetailReplyListBean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerCommentBean;
import com.brilatec.ui.managers.CommentManager;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.view.BasePopupWindow;
import com.brilatec.ui.view.CircleImageView;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.ResizeRelativeLayout;

import java.util.List;

/**
 * As the popup's dismiss listener, this activity restores the keyboard state, window dimming and
 * orientation whenever the reply editor closes, whichever path closed it.
 */
public class CommentDetialActivity extends CommentBaseActivity implements PopupWindow.OnDismissListener {
    private ImageView back;
    //加载
    private RelativeLayout rl_loading;
    //评论详情部分
    private RecyclerView ryv_commentreplylist;
    private TextView tv_reply_count;
    /**
     * Thread id read from the intent extra "id" in loadData; every request URL and every sent
     * reply uses it, and an empty value makes each request method stop with a toast.
     */
    private String id;
    private NestedScrollView nsv_commentlist;
    //无评论
    private RelativeLayout rl_no_comment;
    //加载更多
    private RelativeLayout normal_loading;
    //加载已结束
    private TextView loading_end;
    //数据部分
    private DMediaPlayerCommentBean.CommentListBean.CommentNewBean commentNewBean;

    private CircleImageView userhead_imageview;
    private TextView username_textview;
    private TextView content_textview;
    private TextView time_textview;
    private TextView tv_count_dianzan;
    private TextView tv_reply;
    private RelativeLayout rl_dianzan;
    private ImageView iv_dianzan;


    /**
     * Set by the first-page load and appended to by each later page; the adapter reads this field
     * directly, so whatever list it holds is what the RecyclerView shows.
     */
    private List<DMediaPlayerCommentBean.CommentListBean.CommentNewBean.CommentReplyBean> replyList;
    private CommentDetialReplyAdapter commentDetialReplyAdapter;
    //用于评论列表分页的页码
    private int nextPage = 0;
    /**
     * True from the moment a page request is sent until its result or error returns, so repeated
     * bottom events do not send the same page twice.
     */
    private boolean isLoadingPage;
    /**
     * Sent as the pagenum query value, so each request asks for 10 replies.
     */
    private int pageNum = 10;

    //键盘评论
    private TextView tv_bottom_toworite;
    //输入框部分
    private EditText mEt_menu;
    /**
     * Written by the popup layout's resize callback and read by hideKeyBoard, which toggles the
     * keyboard only while this is true.
     */
    private boolean mIsKeyboardOpened;
    /**
     * First shrunken height seen by the resize callback; it stays 0 until the popup layout first
     * gets smaller, and later resizes compare against it.
     */
    private int mMenuOpenedHeight;
    private PopupWindow mEditMenuWindow;
    //取消
    private TextView tv_cancle;
    private TextView send_comment;
    private View rootView;//最外层布局

    /**
     * Name of the top comment's author, set when the detail loads and used in the editor hint when
     * replying to the thread itself.
     */
    private String toUsername;
    /**
     * Reply target: empty or null sends the text as a reply to the thread, a value sends it as a
     * reply to that reply with itemUid.
     */
    private String itemid;
    private String itemUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_comment_detail);
        // Stored as the anchor view for showing the reply popup at the bottom of the window.
        rootView = getWindow().getDecorView().getRootView();
        initView();
        // The popup editor is built before loadData so its views and listeners exist before any
        // network callback or tap can reach them.
        initCommentEditLayout(getLayoutInflater());
        loadData();
    }

    private void loadData() {
        // id has to be read before the two requests below, because both build their URL from it.
        id = getIntent().getStringExtra("id");
        initCommentDetailData();
        initCommentDetailReplyListData();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        //评论回复列表
        ryv_commentreplylist = (RecyclerView) findViewById(R.id.ryv_commentreplylist);
        tv_reply_count = (TextView) findViewById(R.id.tv_reply_count);
        nsv_commentlist = (NestedScrollView) findViewById(R.id.nsv_commentlist);
        rl_no_comment = (RelativeLayout) findViewById(R.id.rl_no_comment);
        normal_loading = (RelativeLayout) findViewById(R.id.normal_loading);
        loading_end = (TextView) findViewById(R.id.loading_end);

        userhead_imageview = (CircleImageView) findViewById(R.id.userhead_imageview);
        username_textview = (TextView) findViewById(R.id.username_textview);
        content_textview = (TextView) findViewById(R.id.content_textview);
        time_textview = (TextView) findViewById(R.id.time_textview);
        tv_count_dianzan = (TextView) findViewById(R.id.tv_count_dianzan);
        tv_reply = (TextView) findViewById(R.id.tv_reply);
        iv_dianzan = (ImageView) findViewById(R.id.iv_dianzan);
        rl_dianzan = (RelativeLayout) findViewById(R.id.rl_dianzan);

        //进来先加载
        rl_loading.setVisibility(View.VISIBLE);


        back.setOnClickListener(onDoubleOnClickListener);
        tv_reply.setOnClickListener(onDoubleOnClickListener);
        rl_dianzan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Taps before the detail response arrives do nothing, because commentNewBean is
                // still null then.
                if (commentNewBean == null) {
                    return;
                }
                Log.i("TAG", "评论点赞，评论id为:" + commentNewBean.getId());
                if (YoumiRoomUserManager.getInstance().isLogin()) {
                    // The tag holds the like state set from isSupport() when the detail loaded; it
                    // flips right after the CommentManager call, which receives the count and icon
                    // views to update.
                    if ((Boolean) iv_dianzan.getTag(R.id.iv_dianzan)) {
                        //banner评论取消点赞
                        CommentManager.getInstance().dissDianZan(CommentDetialActivity.this, commentNewBean.getId(), tv_count_dianzan, iv_dianzan);
                        iv_dianzan.setTag(R.id.iv_dianzan, false);
                    } else {
                        //banner评论点赞
                        CommentManager.getInstance().dianZan(CommentDetialActivity.this, commentNewBean.getId(), tv_count_dianzan, iv_dianzan);
                        iv_dianzan.setTag(R.id.iv_dianzan, true);
                    }

                } else {
                    LoginUtil.getInstance().showLoginView(CommentDetialActivity.this);
                }
            }
        });
        nsv_commentlist.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View contentView = v.getChildAt(0);
                // Bottom is reached when visible height plus scroll offset equals the child's
                // height, e.g. 800 + 1200 == 2000; one pixel short does not trigger.
                if (v.getHeight() + v.getScrollY() == contentView.getHeight()) {
                    Log.e("TAG", "滑动到底部，开启分页，nextPage:" + nextPage);
                    // The loading footer is shown on every bottom event, even when no request is
                    // sent.
                    normal_loading.setVisibility(View.VISIBLE);
                    // A page fetch runs on a bottom event while nextPage stays positive and no
                    // page request is pending. nextPage changes only when the response arrives.
                    if (nextPage > 0 && !isLoadingPage) {
                        // The response sets nextPage to the following page; the scroll listener
                        // treats -1 as the end, which swaps the footer for the end label.
                        getCommentDetailReplyListDataByPage(nextPage);
                    } else if (nextPage == -1) {
                        //分页结束
                        normal_loading.setVisibility(View.INVISIBLE);
                        loading_end.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * One double-tap-filtered listener serves the back button and both reply entry points; the
     * bottom input bar and the reply text both open the editor aimed at the top comment.
     */
    private View.OnClickListener onDoubleOnClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    CommentDetialActivity.this.finish();
                    break;
                case R.id.tv_reply:
                    replyComment(toUsername);
                    break;
                case R.id.tv_bottom_toworite:
                    replyComment(toUsername);
                    break;
            }
        }
    };

    //回复评论
    public void replyComment(String toUsername) {
        // Not logged in opens the login view instead of the editor.
        if (YoumiRoomUserManager.getInstance().isLogin()) {
            // Orientation is locked to portrait while the editor is open; onDismiss sets it back
            // to sensor.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Clearing itemid makes the send button post a reply to the thread rather than to an
            // earlier reply target.
            itemid = null;
            clickTopSend(toUsername);
            backgroundAlpha(1);
        } else {
            LoginUtil.getInstance().showLoginView(this);
        }

    }

    //回复评论的评论
    @Override
    public void replyReplyComment(String username, String id, String uid) {
        // Same flow as replyComment, but records the chosen reply's id and uid so the send button
        // takes the reply-to-reply path.
        if (YoumiRoomUserManager.getInstance().isLogin()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            itemid = id;
            itemUid = uid;
            clickTopSend(username);
            backgroundAlpha(1);
        } else {
            LoginUtil.getInstance().showLoginView(this);
        }

    }


    //类似微信键盘，显示其中布局的view
    private void initCommentEditLayout(LayoutInflater mFactory) {
        // Inflated without a parent because it becomes the popup's content view instead of part of
        // the activity layout.
        View view = mFactory.inflate(R.layout.new_column_comment, null);
        // The bottom input bar comes from the activity layout, while the cancel, send and text
        // fields come from the popup view.
        tv_bottom_toworite = (TextView) findViewById(R.id.tv_bottom_toworite);
        tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        send_comment = (TextView) view.findViewById(R.id.send_comment);
        mEt_menu = (EditText) view.findViewById(R.id.write_comment_edittext);

        // Focusable is needed so the EditText inside the popup can take keyboard input.
        mEditMenuWindow = new BasePopupWindow(this);
        mEditMenuWindow.setContentView(view);
        mEditMenuWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mEditMenuWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mEditMenuWindow.setAnimationStyle(R.style.popwindow_showstyle); // 动画效果
        mEditMenuWindow.setTouchable(true);// 设置touchable后外层的View才能监听到事件传递
        mEditMenuWindow.setFocusable(true);
        // With outside touches not closing the window, the editor closes only through cancel, send
        // or a second reply tap.
        mEditMenuWindow.setOutsideTouchable(false);// 防止点击外面区域关闭popwindow
        mEditMenuWindow.update();// 更新Popup状态
        // Every dismissal, whichever path caused it, runs onDismiss on this activity.
        mEditMenuWindow.setOnDismissListener(this);
        mEt_menu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send label color follows whether the field has any text: grey for an empty
                // field, the main color otherwise.
                int length = mEt_menu.getText().length();
                if (length <= 0) {
                    send_comment.setTextColor(getResources().getColor(R.color.font_color_999999));
                } else {
                    send_comment.setTextColor(getResources().getColor(R.color.main_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        tv_bottom_toworite.setOnClickListener(onDoubleOnClickListener);
        send_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "提交评论的id为:" + id);
                // Text made only of spaces counts as empty after trim and gets the prompt toast
                // instead of a request.
                if (TextUtils.isEmpty(mEt_menu.getText().toString().trim())) {
                    ToastU.showShort(CommentDetialActivity.this, "说点什么吧！");
                } else {
                    // Empty itemid means the editor was opened by replyComment, so the reply goes
                    // to the thread id; otherwise it targets the chosen reply.
                    if (TextUtils.isEmpty(itemid)) {
                        //回复该评论，评论banner
                        CommentManager.getInstance().replyComment(CommentDetialActivity.this, id, mEt_menu.getText().toString().trim());
                    } else {
                        //回复评论
                        CommentManager.getInstance().replyReplyComment(CommentDetialActivity.this, id, itemid, itemUid, mEt_menu.getText().toString().trim());
                    }

                    // Dismissing first runs onDismiss, which hides the keyboard and restores the
                    // window; the field is then cleared for the next reply.
                    closeButtomSend();
                    mEt_menu.setText("");
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeButtomSend();
            }
        });
        // Hooks the resize listener that keeps mIsKeyboardOpened current for hideKeyBoard.
        listenerKeyBoardState(view);
    }

    @Override
    public void refreshCommentList() {
        initCommentDetailReplyListData();
    }

    private void clickTopSend(String toUsername) {
        // Acts as a toggle: calling it while the editor is open closes it and hides the keyboard
        // instead of retargeting it.
        if (mEditMenuWindow.isShowing()) {
            mEditMenuWindow.dismiss();
            hideKeyBoard();
        } else {
            // The keyboard is forced on and the popup's soft-input mode set before the popup is
            // shown, so the window opens with the keyboard visible.
            showKeyBoard();
            mEditMenuWindow.showAtLocation(rootView.getRootView(), Gravity.BOTTOM, 0, 0);//显示输入框
            mEt_menu.requestFocus();
            mEt_menu.setFocusableInTouchMode(true);
            // The hint shows which user the reply goes to, e.g. "回复" followed by the name passed
            // in.
            mEt_menu.setHint("回复" + toUsername);
        }
    }

    /**
     * An alpha of 1 keeps the window opaque and clears the dim flag; any other value, e.g. 0.5,
     * both fades the window and adds the dim flag.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        this.getWindow().setAttributes(lp);
        if (1.0f == bgAlpha) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    private void listenerKeyBoardState(View view) {
        final ResizeRelativeLayout mMenuLayout = (ResizeRelativeLayout) view.findViewById(R.id.menu_layout);
        mMenuLayout.setOnResizeRelativeListener(new ResizeRelativeLayout.OnResizeRelativeListener() {

            @Override
            public void OnResizeRelative(int w, int h, int oldw, int oldh) {
                mIsKeyboardOpened = false;
                // Example: oldh 1200 and h 700 with nothing recorded stores 700 as the opened
                // height; oldh 0 on the first layout is skipped.
                if (h < oldh && (oldh > 0) && mMenuOpenedHeight == 0) {
                    mMenuOpenedHeight = h;

                }
                // Shrinking means the keyboard is up; a later resize at or below the stored height
                // (e.g. 700 <= 700) also counts as open, while 1200 leaves it false.
                if (h < oldh) {
                    mIsKeyboardOpened = true;
                } else if (h <= mMenuOpenedHeight && mMenuOpenedHeight != 0) {
                    mIsKeyboardOpened = true;
                }
            }
        });
    }

    /**
     * Dismissing triggers onDismiss, so keyboard and window restore happen there rather than here.
     */
    private void closeButtomSend() {
        mEditMenuWindow.dismiss();
    }


    /**
     * Fills the top comment section from the detail response; without an id it only shows a toast.
     */
    public void initCommentDetailData() {
        if (!TextUtils.isEmpty(id)) {
            String urlstr = String.format("http://v.service.example/thread/getDetailApi?id=%s", id);
            GetRequest<CommentDetailBean> request = new GetRequest<CommentDetailBean>(urlstr, GsonParser.class,
                    CommentDetailBean.class, new AbstractRequest.Listener<CommentDetailBean>() {
                @Override
                public void onResult(AbstractRequest<CommentDetailBean> request,
                                     CommentDetailBean commentDetailBean) {
                    // Only when getE() matches the fixed code are the views filled; any other code
                    // shows the getM() message.
                    if (commentDetailBean.getE().equals("9999")) {
                        rl_loading.setVisibility(View.GONE);
                        commentNewBean = commentDetailBean.getR();
                        // Saved here so later reply-to-thread taps can show the author in the
                        // editor hint.
                        toUsername = commentNewBean.getName();
                        Glide.with(CommentDetialActivity.this).load(commentNewBean.getAvatar()).dontAnimate().into(userhead_imageview);
                        username_textview.setText(commentNewBean.getName());
                        content_textview.setText(commentNewBean.getContent());
                        time_textview.setText(commentNewBean.getTime());
                        // getLikecount() is passed straight to setText, so the count is shown as
                        // the bean provides it.
                        tv_count_dianzan.setText(commentNewBean.getLikecount());
                        if (commentNewBean.isSupport()) {
                            iv_dianzan.setImageResource(R.drawable.iv_comment_dianzan_yes);
                        } else {
                            iv_dianzan.setImageResource(R.drawable.iv_comment_dianzan_no);
                        }
                        // Seeds the tag that the like click handler reads to decide between liking
                        // and unliking.
                        iv_dianzan.setTag(R.id.iv_dianzan, commentNewBean.isSupport());
                    } else {
                        ToastU.showShort(CommentDetialActivity.this, commentDetailBean.getM());
                    }
                }

                @Override
                public void onError(AbstractRequest<CommentDetailBean> requet, int statusCode,
                                    String body) {
                    // A failed request hides the loading overlay so the screen does not stay
                    // blocked.
                    rl_loading.setVisibility(View.GONE);
                    ToastU.showShort(CommentDetialActivity.this, "加载失败");
                }
            });
            request.go();
        } else {
            ToastU.showShort(this, "请求评论数据的id为空");
        }
    }

    //获取首页的评论列表
    public void initCommentDetailReplyListData() {
        // Always asks for page 1, so it serves both the first load and later refreshes.
        if (!TextUtils.isEmpty(id)) {
            String urlstr = String.format("http://v.service.example/reply/listApi?threadid=%s&pagenum=%s&p=%s", id, pageNum, 1);
            GetRequest<CommentDetailReplyListBean> request = new GetRequest<CommentDetailReplyListBean>(urlstr, GsonParser.class,
                    CommentDetailReplyListBean.class, new AbstractRequest.Listener<CommentDetailReplyListBean>() {
                @Override
                public void onResult(AbstractRequest<CommentDetailReplyListBean> request,
                                     CommentDetailReplyListBean commentDetailReplyListBean) {
                    if (commentDetailReplyListBean.getE().equals("9999")) {
                        // The server's next value drives paging: a positive number is fetched on
                        // the next bottom event, and -1 shows the end label.
                        nextPage = commentDetailReplyListBean.getR().getPage().getNext();
                        // The list reference is replaced, not merged, so a refresh drops earlier
                        // pages.
                        replyList = commentDetailReplyListBean.getR().getList();
                        //设置回复条数
                        tv_reply_count.setText(commentDetailReplyListBean.getR().getPage().getRows() + "条回复");

                        // For an empty first page the adapter is not created, only notified if it
                        // already exists.
                        if (replyList.size() > 0 || commentDetialReplyAdapter != null) {
                            // With one or more items, or an existing adapter, the list is shown or
                            // refreshed; the first empty response creates nothing.
                            paddinReplyListData();
                        }
                    } else {
                        ToastU.showShort(CommentDetialActivity.this, commentDetailReplyListBean.getM());
                    }
                }

                @Override
                public void onError(AbstractRequest<CommentDetailReplyListBean> requet, int statusCode,
                                    String body) {

                }
            });
            request.go();
        } else {
            ToastU.showShort(this, "请求评论数据的id为空");
        }

    }

    //评论列表-评论回复分页
    public void getCommentDetailReplyListDataByPage(int page) {
        if (!TextUtils.isEmpty(id)) {
            // Same endpoint as the first load with the page number from nextPage.
            String urlstr = String.format("http://v.service.example/reply/listApi?threadid=%s&pagenum=%s&p=%s", id, pageNum, page);
            // Set before the request starts, so a bottom event during the request skips fetching.
            isLoadingPage = true;
            GetRequest<CommentDetailReplyListBean> request = new GetRequest<CommentDetailReplyListBean>(urlstr, GsonParser.class,
                    CommentDetailReplyListBean.class, new AbstractRequest.Listener<CommentDetailReplyListBean>() {
                @Override
                public void onResult(AbstractRequest<CommentDetailReplyListBean> request,
                                     CommentDetailReplyListBean commentDetailReplyListBean) {
                    // Cleared before the code check, so a response with any code allows the next
                    // page attempt.
                    isLoadingPage = false;
                    if (commentDetailReplyListBean.getE().equals("9999")) {
                        rl_loading.setVisibility(View.INVISIBLE);
                        // nextPage updates even when the page is empty, so a -1 ends paging on the
                        // next bottom event.
                        nextPage = commentDetailReplyListBean.getR().getPage().getNext();
                        if (commentDetailReplyListBean.getR().getList().size() > 0) {
                            // Appended to the list from the first load, so the adapter's positions
                            // continue after the existing items.
                            replyList.addAll(commentDetailReplyListBean.getR().getList());
                            paddinReplyListData();
                        }
                    } else {
                        ToastU.showShort(CommentDetialActivity.this, commentDetailReplyListBean.getM());
                    }
                }

                @Override
                public void onError(AbstractRequest<CommentDetailReplyListBean> requet, int statusCode,
                                    String body) {
                    // Clearing the flag on error lets the next bottom event retry the same
                    // nextPage.
                    isLoadingPage = false;
                }
            });
            request.go();
        } else {
            ToastU.showShort(this, "请求评论数据的id为空");
        }

    }

    //初始化评论列表的可用数据
    private void paddinReplyListData() {
        // The adapter and layout manager are set up once; later calls only notify that the data
        // changed.
        if (commentDetialReplyAdapter == null) {
            // Not focusable, so the list does not take focus from the scroll view above it.
            ryv_commentreplylist.setFocusable(false);
            commentDetialReplyAdapter = new CommentDetialReplyAdapter();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CommentDetialActivity.this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            ryv_commentreplylist.setLayoutManager(linearLayoutManager);
            ryv_commentreplylist.setAdapter(commentDetialReplyAdapter);
            // With its own nested scrolling off, the outer NestedScrollView moves the whole page
            // and its scroll listener sees the bottom.
            ryv_commentreplylist.setNestedScrollingEnabled(false);//取消recylerview滑动
        } else {
            // A full data-set notify covers both a replaced list and appended items.
            commentDetialReplyAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDismiss() {
        hideKeyBoard();
        backgroundAlpha(1);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }


    private void hideKeyBoard() {

        // toggleSoftInput with SHOW_IMPLICIT flips the keyboard, which is why it is guarded by the
        // tracked open state.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state, so it is called only while the
        // keyboard is showing.
        if (mIsKeyboardOpened) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                    0);
            mIsKeyboardOpened = false;
        }
        //隐藏键盘时要使用原来的mode
        mEditMenuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The popup still needs the input method so the next showKeyBoard works within the same
        // window.
        mEditMenuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    private void showKeyBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED toggles the keyboard on when it is hidden.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        //弹出键盘时更换mode
        mEditMenuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mEditMenuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }


    //评论列表的数据适配器
    public class CommentDetialReplyAdapter extends RecyclerView.Adapter<CommentDetialReplyAdapter.ViewHolder> {
        /**
         * Builds reply rows from comment_reply_item and binds each to the entry at the same index
         * in replyList.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(CommentDetialActivity.this).inflate(R.layout.comment_reply_item, parent,
                    false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Each row's data comes from replyList at this position; the click handlers below
            // capture this bean.
            final DMediaPlayerCommentBean.CommentListBean.CommentNewBean.CommentReplyBean commentReplyBean = replyList.get(position);

            Glide.with(CommentDetialActivity.this).load(commentReplyBean.getAvatar()).dontAnimate().into(holder.userhead_imageview);
            holder.username_textview.setText(commentReplyBean.getUsername());
            holder.time_textview.setText(commentReplyBean.getTime());
            // A reply to a named user shows the name label and prefixes the content with a hidden
            // reply marker.
            if (!TextUtils.isEmpty(commentReplyBean.getTousername())) {
                holder.ll_tousername.setVisibility(View.VISIBLE);
                holder.tv_tousername.setText(commentReplyBean.getTousername() + ":");
                // The prefix length sets the span end; for tousername "Amy" the prefix "回复Amy:s"
                // is 7 chars, so chars 0–6 are hidden and the content follows.
                String suoJiString = "回复" + commentReplyBean.getTousername() + ":s";
                SpannableStringBuilder spanContent = new SpannableStringBuilder(suoJiString + commentReplyBean.getContent());
                //前缀文字设为透明色
                spanContent.setSpan(new ForegroundColorSpan(0),
                        0, suoJiString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Color 0 is fully transparent ARGB, so the prefix takes up space but does not
                // show, leaving room for the overlaid name label.
                holder.content_textview.setText(spanContent);

            } else {
                // INVISIBLE rather than GONE keeps the label's space in the row layout.
                holder.ll_tousername.setVisibility(View.INVISIBLE);
                holder.content_textview.setText(commentReplyBean.getContent());
            }

            holder.tv_count_dianzan.setText(commentReplyBean.getLikecount());
            if (commentReplyBean.isSupport()) {
                holder.iv_dianzan.setImageResource(R.drawable.iv_comment_dianzan_yes);
            } else {
                holder.iv_dianzan.setImageResource(R.drawable.iv_comment_dianzan_no);
            }
            // The row's like state lives in the icon's tag so the click handler can read it;
            // rebinding a recycled row resets it from the bean.
            holder.iv_dianzan.setTag(R.id.iv_dianzan, commentReplyBean.isSupport());

            //评论回复者的评论
            holder.tv_reply.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Opens the editor aimed at this reply's author, id and uid.
                    replyReplyComment(commentReplyBean.getUsername(), commentReplyBean.getId(), commentReplyBean.getUid());
                }
            });

            //评论点赞
            holder.rl_dianzan.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    Log.i("TAG", "评论点赞，评论id为:" + commentReplyBean.getId());
                    if (YoumiRoomUserManager.getInstance().isLogin()) {
                        // Same toggle as the top comment, but through the reply-specific like and
                        // unlike calls and the row's own views.
                        if ((Boolean) holder.iv_dianzan.getTag(R.id.iv_dianzan)) {
                            //评论取消点赞
                            CommentManager.getInstance().dissDianZanReply(CommentDetialActivity.this, commentReplyBean.getId(), holder.tv_count_dianzan, holder.iv_dianzan);
                            holder.iv_dianzan.setTag(R.id.iv_dianzan, false);
                        } else {
                            //评论点赞
                            CommentManager.getInstance().dianZanReply(CommentDetialActivity.this, commentReplyBean.getId(), holder.tv_count_dianzan, holder.iv_dianzan);
                            holder.iv_dianzan.setTag(R.id.iv_dianzan, true);
                        }

                    } else {
                        LoginUtil.getInstance().showLoginView(CommentDetialActivity.this);
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            // The count is read from the current replyList field, so it follows both replacement
            // and appends.
            return replyList.size();
        }

        /**
         * Holds the row views looked up once per inflated row, so rebinding does not search the
         * view tree again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView userhead_imageview;
            private TextView username_textview;
            private TextView tv_tousername;
            private TextView time_textview;
            private TextView content_textview;
            private TextView tv_count_dianzan;
            private TextView tv_reply;
            private RelativeLayout rl_dianzan;
            private ImageView iv_dianzan;

            private LinearLayout ll_tousername;


            public ViewHolder(View itemView) {
                super(itemView);
                userhead_imageview = (CircleImageView) itemView.findViewById(R.id.userhead_imageview);
                username_textview = (TextView) itemView.findViewById(R.id.username_textview);
                tv_tousername = (TextView) itemView.findViewById(R.id.tv_tousername);
                time_textview = (TextView) itemView.findViewById(R.id.time_textview);
                content_textview = (TextView) itemView.findViewById(R.id.content_textview);
                tv_count_dianzan = (TextView) itemView.findViewById(R.id.tv_count_dianzan);
                tv_reply = (TextView) itemView.findViewById(R.id.tv_reply);
                iv_dianzan = (ImageView) itemView.findViewById(R.id.iv_dianzan);
                ll_tousername = (LinearLayout) itemView.findViewById(R.id.ll_tousername);
                rl_dianzan = (RelativeLayout) itemView.findViewById(R.id.rl_dianzan);

            }
        }
    }


}
