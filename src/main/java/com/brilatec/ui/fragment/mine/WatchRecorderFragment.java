/*
 * Shows the user's paged watch history in a list, with pull-to-refresh, load-more, and an edit
 * mode for deleting several rows at once. getInfo fetches the page in currentPage and either
 * replaces mList (refresh) or appends to it (load-more), then passes mList to the inner adapter.
 * The adapter draws each record and shows check marks only in edit mode. Selection is stored in
 * each record's select flag, index counts the selected rows and isSelectAll drives the check-all
 * label; the item-click, long-click, check-all, edit-toggle and delete paths must keep these three
 * in step. Deleting removes the selected rows from the list first, then posts their delid values
 * to the server.
 */
package com.brilatec.ui.fragment.mine;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.PostRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.util.ToastU;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.FragmentContainerActivity;
import com.brilatec.ui.beans.updatebeans.DeleteRecorderBean;
import com.brilatec.ui.beans.updatebeans.WatchRecorderBean;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;
import com.brilatec.ui.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 观看记录
 */

public class WatchRecorderFragment extends BaseConstantFragment {
    /**
     * Created on the first successful page so it can be given mList; any code that may run before
     * then must null-check it.
     */
    private WatchRecorderAdapter adapter;
    /**
     * Page number that getInfo requests, starting at 1. Each successful response overwrites it
     * with the page the server reports.
     */
    private int currentPage = 1;
    /**
     * Stays zero until the first page arrives, so a load-more before then only stops the
     * indicator, because 1 < 0 is false.
     */
    private int totalPage = 0;
    /**
     * True for the first load and for pull-to-refresh, false for load-more. The response reads it
     * to decide whether to clear mList and which indicator to stop.
     */
    private boolean isRefresh = true;
    private static final int MYLIVE_MODE_CHECK = 0;    // 查看模式
    private static final int MYLIVE_MODE_EDIT = 1;     // 编辑模式
    /**
     * Set together with editorStatus by updataEditMode and the long-click handler; the adapter
     * keeps its own copy through setEditMode.
     */
    private int mEditMode = MYLIVE_MODE_CHECK;
    private FragmentContainerActivity containerActivity;
    private boolean isSelectAll = false;// 是否全选
    /**
     * While true, scrolling up does not hide the host's floating UI.
     */
    private boolean NewPageisOpen;
    private boolean editorStatus = false;
    /**
     * Count of selected records, shown on the delete button; for example, three selected gives
     * 删除(3).
     */
    private int index = 0;
    /**
     * Sent with each delete request. goToDelete sets it just before building the request: "1" when
     * isSelectAll is true, otherwise "2".
     */
    private String deletetype = "1";
    /**
     * Reused buffer for comma-prefixed delid values; goToDelete empties it at the start of each
     * delete.
     */
    private StringBuilder deleteId = new StringBuilder();
    private boolean isFirstClick;
    /**
     * Y of the previous touch event, compared with the next move to tell the scroll direction.
     */
    private float lastY;
    /**
     * Shared with the adapter: setData stores this same reference, so removals and select flags
     * set here are what the list draws after notifyDataSetChanged.
     */
    private List<WatchRecorderBean.RBean.RecordBean> mList;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_edit)
    TextView tvEdit;
    @InjectView(R.id.rl_topbar)
    RelativeLayout rlTopbar;
    @InjectView(R.id.listview)
    ListView listview;
    @InjectView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @InjectView(R.id.rl_loading)
    RelativeLayout rlLoading;
    @InjectView(R.id.iv_net_error)
    ImageView ivNetError;
    @InjectView(R.id.rl_reload)
    RelativeLayout rlReload;
    @InjectView(R.id.tv_check_all)
    TextView tvCheckAll;
    @InjectView(R.id.tv_delete)
    TextView tvDelete;
    @InjectView(R.id.rl_bottom)
    LinearLayout rlBottom;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_watch_recorder, null);
        // Must run before any injected field below is touched, or they are still null.
        ButterKnife.inject(this, view);
        tvTitle.setText("观看记录");

        // Created before getInfo so the response has a list to add to.
        mList = new ArrayList<>();
        // The loading overlay stays up until the first response or error hides it.
        rlLoading.setVisibility(View.VISIBLE);


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap toggles that row's selection; otherwise it opens the record's
                // page.
                if (editorStatus == true) {
                    WatchRecorderBean.RBean.RecordBean recordBean = mList.get(position);
                    boolean select = recordBean.isSelect();
                    if (select == false) {
                        // Selecting raises index, and when it reaches the list size every row is
                        // selected. For example, at 5 of 5 the check-all label switches to its
                        // cancel text.
                        index++;
                        recordBean.setSelect(true);
                        if (index == mList.size()) {
                            isSelectAll = true;
                            tvCheckAll.setText("取消全选");
                        }
                    } else {
                        // Deselecting any row ends the select-all state.
                        recordBean.setSelect(false);
                        index--;
                        isSelectAll = false;
                        tvCheckAll.setText("全选");
                    }

                    // When index is 0 the plain label and idle color come back; otherwise the
                    // count is shown, for example index 2 gives 删除(2).
                    if (index == 0) {
                        tvDelete.setText("删除");
                        tvDelete.setTextColor(Color.parseColor("#facd6c"));
                    } else {
                        tvDelete.setText("删除(" + index + ")");
                        tvDelete.setTextColor(Color.parseColor("#ff864b"));
                    }
                    // Enabled here; deleteItems disables it when tapped with nothing selected, and
                    // check-all disables it when everything is deselected.
                    if (index > 0) {
                        tvDelete.setEnabled(true);
                    }

                    //更新Check选择
                    adapter.setData(mList);
                } else {

                    // Outside edit mode the tapped record goes to jumpKindsOfPages.
                    WatchRecorderBean.RBean.RecordBean recordBean = mList.get(position);
                    jumpKindsOfPages(recordBean);

                }

            }
        });
        // A long press outside edit mode turns edit mode on and selects the pressed row. In edit
        // mode it changes nothing, but returning true still consumes the press.
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //转编辑模式
                if (editorStatus == false) {
                    mEditMode = MYLIVE_MODE_EDIT;
                    tvEdit.setText("取消");
                    rlBottom.setVisibility(View.VISIBLE);
                    editorStatus = true;
                    // Turning off pull-to-refresh while editing keeps a reload from clearing mList
                    // while index still counts selections.
                    refreshLayout.setEnabled(false);
                    WatchRecorderBean.RBean.RecordBean recordBean = mList.get(position);
                    recordBean.setSelect(true);
                    index++;

                    tvDelete.setTextColor(Color.parseColor("#ff864b"));
                    tvDelete.setText("删除(" + index + ")");
                    if (index > 0) {
                        tvDelete.setEnabled(true);
                    }

                    // setEditMode makes the adapter show check marks, and setData redraws with the
                    // new selection.
                    adapter.setEditMode(mEditMode);
                    adapter.setData(mList);

                }
                return true;
            }
        });
        // First fill: currentPage is 1 and isRefresh is true, so the response replaces mList.
        getInfo();
        initRefreshLayout();
        // The hosting activity must be a FragmentContainerActivity, or this cast throws.
        containerActivity = (FragmentContainerActivity) getActivity();
        containerActivity.globalFloatUiInit("");
        // Tracks vertical finger movement to show or hide the host's floating UI. Moving up
        // (smaller y) hides it unless NewPageisOpen is set; moving down or staying level shows it.
        // Returning false leaves the event to the ListView, so scrolling and item clicks still
        // work.
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each ACTION_DOWN resets the baseline, so a new gesture is not compared with
                // where the last one ended.
                if (isFirstClick || event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastY = event.getY();
                    isFirstClick = false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        float moveY = event.getY();
                        if (moveY < lastY) {
                            if (!NewPageisOpen) {
                                containerActivity.homeFloatUIVisibily(false);
                            }
                        } else {
                            containerActivity.homeFloatUIVisibily(true);
                        }
                        // The baseline moves on every step, so direction is judged step by step.
                        // For example, y 300 then 280 hides the UI, and then 290 shows it again.
                        lastY = moveY;
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        return view;
    }

    private void getInfo() {
        // The page number goes into the query, so the caller must set currentPage first: 1 for
        // refresh, incremented for load-more.
        String url = String.format("http://api.example/studylog/getloglistApi?p=%s", currentPage);
        GetRequest<WatchRecorderBean> request = new GetRequest<>(url, GsonParser.class, WatchRecorderBean.class, new AbstractRequest.Listener<WatchRecorderBean>() {
            @Override
            public void onResult(AbstractRequest<WatchRecorderBean> request, WatchRecorderBean watchRecorderBean) {
                // A null refreshLayout means onDestroyView has already reset the views, so the
                // callback returns before touching any of them.
                if (refreshLayout == null) {
                    return;
                }
                String e = watchRecorderBean.getE();
                // Only the "9999" code is treated as a page of records. Any other code shows the
                // server's message m and the reload view.
                if ("9999".equals(e)) {
                    if (isRefresh) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (rlLoading.isShown()) {
                        rlLoading.setVisibility(View.GONE);
                    }
                    // The paging counters come from the server. For example, currentpage 2 with
                    // totalpage 4 allows two more loads.
                    currentPage = watchRecorderBean.getR().getPage().getCurrentpage();
                    totalPage = watchRecorderBean.getR().getPage().getTotalpage();
                    List<WatchRecorderBean.RBean.RecordBean> record = watchRecorderBean.getR().getRecord();
                    // A refresh clears the old rows before adding the new ones; load-more appends
                    // after them.
                    if (isRefresh) {
                        refreshLayout.setRefreshing(false);
                        mList.clear();
                    } else {
                        refreshLayout.setLoading(false);
                    }

                    //获取到数据默认为非全选
                    if (editorStatus == true && record.size() > 0) {
                        tvCheckAll.setText("全选");
                        isSelectAll = false;
                    }
                    mList.addAll(record);
                    // The first successful response creates and attaches the adapter; later ones
                    // only rebind the same list.
                    if (adapter == null) {
                        adapter = new WatchRecorderAdapter(getActivity());
                        adapter.setData(mList);
                        listview.setAdapter(adapter);
                    } else {
                        adapter.setData(mList);
                    }
                    // The edit button is hidden when there are no rows to edit.
                    if (mList.isEmpty()) {
                        tvEdit.setVisibility(View.GONE);
                    } else {
                        tvEdit.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastU.showShort(getActivity(), watchRecorderBean.getM());
                    if (rlLoading.isShown()) {
                        rlLoading.setVisibility(View.GONE);
                    }
                    // Both indicators are stopped here because this branch does not check
                    // isRefresh.
                    rlReload.setVisibility(View.VISIBLE);
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                }
            }

            @Override
            public void onError(AbstractRequest<WatchRecorderBean> requet, int statusCode, String body) {
                // Each view is checked on its own because ButterKnife.reset nulls all of them.
                // mList is left as it was.
                if (refreshLayout != null) {
                    if (isRefresh) {
                        refreshLayout.setRefreshing(false);
                    } else {
                        refreshLayout.setLoading(false);
                    }
                }
                if (rlLoading != null && rlLoading.isShown()) {
                    rlLoading.setVisibility(View.GONE);
                }
                if (rlReload != null) {
                    rlReload.setVisibility(View.VISIBLE);
                }
            }
        });
        request.go();
    }


    /**
     * Draws the rows of mList. It holds the fragment's list by reference plus its own mEditMode
     * copy, so both must be passed in through setData and setEditMode.
     */
    private class WatchRecorderAdapter extends BaseAdapter {
        private List<WatchRecorderBean.RBean.RecordBean> mList;
        int mEditMode = MYLIVE_MODE_CHECK;
        private FragmentActivity activity;

        public WatchRecorderAdapter(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // setData must run before the adapter is attached, since getCount reads mList
            // directly.
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A recycled row reuses the holder stored in its tag, so each branch below must set
            // every view's state explicitly instead of relying on defaults.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.watch_recorder_item, null);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                holder.riv_image = (RatioImageView) convertView.findViewById(R.id.riv_image);
                holder.iv_viplogo = (ImageView) convertView.findViewById(R.id.iv_viplogo);
                holder.iv_tag = (ImageView) convertView.findViewById(R.id.iv_tag);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
                holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
                holder.topview = convertView.findViewById(R.id.topview);
                holder.bottomview = convertView.findViewById(R.id.bottomview);
                holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Spacer views show only above the first row and below the last; a one-row list shows
            // both.
            if (position == 0) {
                holder.topview.setVisibility(View.VISIBLE);
            } else {
                holder.topview.setVisibility(View.GONE);
            }
            if (position == mList.size() - 1) {
                holder.bottomview.setVisibility(View.VISIBLE);
            } else {
                holder.bottomview.setVisibility(View.GONE);
            }
            final WatchRecorderBean.RBean.RecordBean recordBean = mList.get(position);
            // Check marks show only in edit mode, and the image is chosen from the record's select
            // flag.
            if (mEditMode == MYLIVE_MODE_CHECK) {
                holder.iv_select.setVisibility(View.GONE);
            } else {
                holder.iv_select.setVisibility(View.VISIBLE);
                if (recordBean.isSelect()) {
                    holder.iv_select.setImageResource(R.drawable.icon_yixuanze);
                } else {
                    holder.iv_select.setImageResource(R.drawable.icon_weixuanze);
                }
            }
            // The placeholder shows while the image loads, and this request replaces whatever
            // image the recycled row held.
            Glide.with(activity).load(recordBean.getImage()).placeholder(R.drawable.image_youmi_ft).into(holder.riv_image);
            if (TextUtils.isEmpty(recordBean.getViplogo())) {
                holder.iv_viplogo.setVisibility(View.GONE);
            } else {
                holder.iv_viplogo.setVisibility(View.VISIBLE);
                Glide.with(activity).load(recordBean.getViplogo()).into(holder.iv_viplogo);
            }
            // A sourcetype of "1" shows the video tag and "2" the audio tag; any other value hides
            // the tag.
            if ("1".equals(recordBean.getSourcetype())) {
                holder.iv_tag.setVisibility(View.VISIBLE);
                holder.iv_tag.setImageResource(R.drawable.tag_video);
            } else if ("2".equals(recordBean.getSourcetype())) {
                holder.iv_tag.setVisibility(View.VISIBLE);
                holder.iv_tag.setImageResource(R.drawable.tag_audio);
            } else {
                holder.iv_tag.setVisibility(View.GONE);
            }
            holder.tv_title.setText(recordBean.getTitle());
            holder.tv_subtitle.setText(recordBean.getPercent());
            holder.tv_total.setText(recordBean.getTotalnum());


            return convertView;
        }

        /**
         * Both setters redraw every visible row through notifyDataSetChanged.
         */
        public void setEditMode(int editMode) {
            mEditMode = editMode;
            notifyDataSetChanged();
        }

        /**
         * Stores the reference itself, so later changes to the fragment's list show up after the
         * next notifyDataSetChanged.
         */
        public void setData(List<WatchRecorderBean.RBean.RecordBean> mList) {
            this.mList = mList;
            notifyDataSetChanged();

        }

        /**
         * Holds the row's child views so recycled rows skip findViewById.
         */
        class ViewHolder {
            ImageView iv_select;
            RatioImageView riv_image;
            ImageView iv_viplogo;
            ImageView iv_tag;
            TextView tv_title;
            TextView tv_subtitle;
            TextView tv_total;
            View topview;
            View bottomview;
            RelativeLayout rl_content;
        }
    }

    private void jumpKindsOfPages(WatchRecorderBean.RBean.RecordBean recordBean) {
        String itemId = recordBean.getId();
        String itemType = recordBean.getType();
        String shareUrl = recordBean.getDetailurl();
        recordBean.getTitle();
        boolean isbuy = recordBean.isIsbuy();

        // Navigation is handed to InstanceUI.jumpPage with the record's type, id, detail URL and
        // purchase flag.
        InstanceUI.jumpPage(getActivity(), itemType, itemId, "", shareUrl, isbuy, false);
    }

    /**
     * Sets up the two paging gestures. Load-more moves to the next page only while currentPage is
     * below totalPage, and refresh starts again from page 1.
     */
    private void initRefreshLayout() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                isRefresh = false;
                // For example, currentPage 3 with totalPage 3 only stops the loading indicator and
                // sends no request.
                if (currentPage < totalPage) {
                    currentPage++;
                    getInfo();
                } else {
                    refreshLayout.setLoading(false);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // isRefresh must be set before getInfo, because the response reads it to decide
                // whether to clear mList.
                isRefresh = true;
                currentPage = 1;
                getInfo();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views, which the request callbacks check before they touch the UI.
        ButterKnife.reset(this);
    }

    /**
     * One handler for the five clickable views, chosen by view id; the injector's listeners also
     * call it.
     */
    @OnClick({R.id.iv_back, R.id.tv_edit, R.id.tv_delete, R.id.iv_net_error, R.id.tv_check_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.tv_check_all:
                //全选
                selectAllMain();
                break;
            case R.id.tv_edit:
                updataEditMode();
                break;
            case R.id.tv_delete:
                //点击删除时，判断index,进行提示；
                deleteItems();

                break;
            case R.id.iv_net_error:
                // Retry hides the reload view, shows the loading overlay and fetches currentPage
                // again with whatever isRefresh was last set to.
                if (rlReload.isShown()) {
                    rlReload.setVisibility(View.GONE);
                }
                rlLoading.setVisibility(View.VISIBLE);
                getInfo();
                break;
        }

    }

    private void deleteItems() {
        // With nothing selected it only disables the button. Otherwise it asks for confirmation in
        // a dialog, and only the confirm button runs goToDelete.
        if (index == 0) {
            tvDelete.setEnabled(false);
        } else {
            final View view = View.inflate(getActivity(), R.layout.delete_dialog, null);
            TextView tvDialogTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView tvDialogMessage = (TextView) view.findViewById(R.id.tv_message);
            TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
            TextView tv_commit = (TextView) view.findViewById(R.id.tv_commit);

            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.show();
            // Back presses and taps outside do not close the dialog; only its two buttons do.
            dialog.setCancelable(false);
            tv_cancle.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    dialog.dismiss();
                }
            });
            tv_commit.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    //处理删除，同时更新index
                    goToDelete();
                    dialog.dismiss();
                }
            });
        }

    }

    //处理删除事件，同时更新index
    private void goToDelete() {
        // 只提交本次选中的记录
        deleteId.setLength(0);
        //删除item,删除index-1；
        for (int i = mList.size(); i > 0; i--) {
            // Walking backwards keeps the positions not yet visited valid while rows are removed.
            // Each delid is appended with a leading comma: selected ids 4 then 7 in list order
            // give ",7,4", and substring(1) below turns that into "7,4".
            WatchRecorderBean.RBean.RecordBean recordBean = mList.get(i - 1);
            if (recordBean.isSelect() == true) {
                String delid = recordBean.getDelid();
                deleteId.append("," + delid);
                mList.remove(recordBean);
                index = index - 1;
            }
        }

        //去掉字符串第一个“，”
        String ids = deleteId.substring(1);
        // The selection count goes back to zero because every selected row has been removed.
        index = 0;
        tvDelete.setTextColor(Color.parseColor("#facd6c"));
        tvDelete.setText("删除");

        //判断处理完集合里面的数据条数为0时，底部栏自动隐藏
        // An emptied list hides the bottom bar, but edit mode stays on.
        if (mList.isEmpty()) {
            rlBottom.setVisibility(View.GONE);
        }
        // The list is redrawn before the request is sent, so the rows disappear even if the server
        // call later fails.
        adapter.setData(mList);
        // The value depends on isSelectAll at the moment of deleting: "1" after select-all, "2"
        // for a partial selection.
        if (isSelectAll == true) {
            deletetype = "1";
        } else {
            deletetype = "2";
        }
        //网络请求
        PostRequest<DeleteRecorderBean> request = new PostRequest<>("http://api.example/studylog/dellogByidsApi", GsonParser.class, DeleteRecorderBean.class, new AbstractRequest.Listener<DeleteRecorderBean>() {
            @Override
            public void onResult(AbstractRequest<DeleteRecorderBean> request, DeleteRecorderBean deleteRecorderBean) {
                // Either result only shows a toast and mList is not reloaded, so a failed delete
                // keeps the rows hidden until the next refresh.
                String e = deleteRecorderBean.getE();
                if ("9999".equals(e)) {
                    ToastU.showShort(getActivity(), deleteRecorderBean.getR());
                } else {
                    ToastU.showShort(getActivity(), deleteRecorderBean.getM());
                }
            }

            @Override
            public void onError(AbstractRequest<DeleteRecorderBean> requet, int statusCode, String body) {
                ToastU.showShort(getActivity(), "删除失败");
            }
        });
        // ids is the comma-joined delid list without its leading comma.
        request.addParam("ids", ids);
        request.addParam("deletetype", deletetype);
        request.go();
    }

    /**
     * Toggles every row between all selected and none, sets index to the list size or to zero, and
     * updates both labels. It does nothing before the adapter exists.
     */
    private void selectAllMain() {
        if (adapter != null) {

            if (isSelectAll == false) {
                for (int i = 0; i < mList.size(); i++) {
                    WatchRecorderBean.RBean.RecordBean recordBean = mList.get(i);
                    recordBean.setSelect(true);
                }
                // For example, 8 rows give index 8 and the label 删除(8).
                index = mList.size();
                tvDelete.setEnabled(true);
                tvDelete.setTextColor(Color.parseColor("#ff864b"));
                tvDelete.setText("删除(" + index + ")");
                tvCheckAll.setText("取消全选");
                isSelectAll = true;
            } else {
                for (int i = 0; i < mList.size(); i++) {
                    WatchRecorderBean.RBean.RecordBean recordBean = mList.get(i);
                    recordBean.setSelect(false);
                }
                index = 0;
                tvDelete.setEnabled(false);
                tvDelete.setTextColor(Color.parseColor("#facd6c"));
                tvDelete.setText("删除");
                tvCheckAll.setText("全选");
                isSelectAll = false;
            }
            adapter.setData(mList);
        }
    }

    /**
     * Switches between view mode and edit mode. Entering edit mode turns off pull-to-refresh and
     * hides the host's floating UI. Leaving it clears every selection through clearAll and turns
     * both back on.
     */
    private void updataEditMode() {
        mEditMode = (mEditMode == MYLIVE_MODE_CHECK) ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;
        if (mEditMode == MYLIVE_MODE_EDIT) {
            tvEdit.setText("取消");
            tvDelete.setTextColor(Color.parseColor("#facd6c"));
            rlBottom.setVisibility(View.VISIBLE);
            editorStatus = true;
            refreshLayout.setEnabled(false);
            containerActivity.homeFloatUIVisibily(false);
        } else {
            tvEdit.setText("编辑");
            rlBottom.setVisibility(View.GONE);
            editorStatus = false;
            refreshLayout.setEnabled(true);
            //更新Check选择、清空复选框、index重置为0
            clearAll();
            containerActivity.homeFloatUIVisibily(true);
        }
        // The adapter can still be null if no page has loaded yet.
        if (adapter != null) {
            adapter.setEditMode(mEditMode);
        }
    }

    /**
     * Resets the selection to none. It skips adapter.setData while the adapter is still null.
     */
    private void clearAll() {
        index = 0;
        tvDelete.setTextColor(Color.parseColor("#facd6c"));
        tvDelete.setText("删除");
        isSelectAll = false;
        tvCheckAll.setText("全选");
        // Every row's select flag is cleared so recycled rows draw unchecked when edit mode comes
        // back.
        for (int i = 0; i < mList.size(); i++) {
            WatchRecorderBean.RBean.RecordBean recordBean1 = mList.get(i);
            recordBean1.setSelect(false);
        }
        if (adapter != null) {
            adapter.setData(mList);
        }
    }
}
