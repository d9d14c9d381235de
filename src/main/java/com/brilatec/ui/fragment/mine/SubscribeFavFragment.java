/*
 * Shows the user's favourite and subscription records as a paged, pull-to-refresh list, and lets
 * the user select and delete records in an edit mode. onCreateView binds the views, installs the
 * list's click, long-click and touch handlers, and starts the first page fetch. getInfo fetches
 * one page and either replaces or appends to mList depending on isRefresh, which the refresh and
 * load-more listeners set before calling it. The fragment and its adapter share the same mList,
 * and selection lives on each record's select flag; index counts the selected records and
 * isSelectAll tracks the check-all button. Deletion removes the selected records locally first,
 * then posts their ids to the server.
 */
package com.brilatec.ui.fragment.mine;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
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
import com.brilatec.ui.beans.updatebeans.SubscribeFavBean;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;
import com.brilatec.ui.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SubscribeFavFragment extends BaseConstantFragment {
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
    private SubscribeFavAdapter adapter;
    /**
     * Page last requested. A successful reply overwrites it with the server's current page, and
     * pull-to-refresh resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Total pages from the last successful reply. Load-more fetches only while currentPage is
     * below it, so before any reply (value 0) it never pages.
     */
    private int totalPage = 0;
    /**
     * Read by getInfo's callback: true clears mList before adding the page, false appends to it.
     * The refresh and load-more listeners set it just before they fetch.
     */
    private boolean isRefresh = true;
    private List<SubscribeFavBean.RBean.RecordBean> mList;
    private static final int MYLIVE_MODE_CHECK = 0;// 查看模式
    private static final int MYLIVE_MODE_EDIT = 1;// 编辑模式
    /**
     * Mirrors the adapter's own mode copy. updataEditMode toggles it, and a long press forces it
     * to edit.
     */
    private int mEditMode = MYLIVE_MODE_CHECK;
    private boolean isSelectAll = false;
    /**
     * Decides whether a list tap selects a record or opens it. It is set together with mEditMode.
     */
    private boolean editorStatus = false;//是否处于编辑状态
    /**
     * Number of records whose select flag is true, kept in step by hand on each selection path.
     * For example, with 3 records, selecting 2 gives index 2 and a delete label ending in (2).
     */
    private int index = 0;
    /**
     * Sent with the delete request: "1" when check-all had selected everything, otherwise "2".
     */
    private String deletetype = "1";
    /**
     * Reused buffer for the comma-joined delete ids; it is cleared at the start of each delete.
     */
    private StringBuilder deleteId = new StringBuilder();
    private FragmentContainerActivity containerActivity;
    /**
     * Y position of the last touch event seen, used to tell the scroll direction.
     */
    private float lastY;
    private boolean isFirstClick;
    /**
     * While true, upward finger moves no longer hide the container's floating UI.
     */
    private boolean NewPageisOpen;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. ButterKnife then fills every @InjectView field, so nothing
        // above this point can use those views.
        View view = inflater.inflate(R.layout.fragment_watch_recorder, null);
        ButterKnife.inject(this, view);
        tvTitle.setText("收藏/预约");
        mList = new ArrayList<>();
        // The loading overlay stays up until the first fetch returns, whether it succeeds or
        // fails.
        rlLoading.setVisibility(View.VISIBLE);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap toggles the record's select flag and updates index; outside
                // edit mode the tap opens the record.
                if (editorStatus) {
                    SubscribeFavBean.RBean.RecordBean mRecordBean = mList.get(position);
                    boolean select = mRecordBean.isSelect();
                    //第一次点击某个栏目
                    if (!select) {
                        index++;
                        mRecordBean.setSelect(true);
                        // Reaching the list size means every row is selected, so the check-all
                        // button flips. For example, with 3 rows, the third selection sets
                        // isSelectAll.
                        if (index == mList.size()) {
                            isSelectAll = true;
                            tvCheckAll.setText("取消全选");
                        }
                    } else {
                        //再次点击
                        mRecordBean.setSelect(false);
                        index--;
                        // Any deselection breaks "all selected", so the flag and the label are
                        // reset unconditionally.
                        isSelectAll = false;
                        tvCheckAll.setText("全选");
                    }
                    // The label and colour follow the count: the plain label in the idle colour at
                    // zero, otherwise the label with the count in the active colour.
                    if (index == 0) {
                        tvDelete.setText("删除");
                        tvDelete.setTextColor(Color.parseColor("#facd6c"));
                    } else {
                        tvDelete.setText("删除(" + index + ")");
                        tvDelete.setTextColor(Color.parseColor("#ff864b"));
                    }
                    if (index > 0) {
                        tvDelete.setEnabled(true);
                    }
                    // setData with the same list only triggers notifyDataSetChanged, so the rows
                    // redraw their select icons.
                    adapter.setData(mList);
                } else {
                    SubscribeFavBean.RBean.RecordBean recordBean = mList.get(position);
                    jumpKindsOfPages(recordBean);
                }
            }


        });
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside edit mode, a long press enters edit mode and selects the pressed row in
                // one step. In edit mode it does nothing, but returning true still consumes the
                // press, so no click follows.
                if (!editorStatus) {
                    mEditMode = MYLIVE_MODE_EDIT;
                    tvEdit.setText("取消");
                    rlBottom.setVisibility(View.VISIBLE);
                    editorStatus = true;
                    // Pull-to-refresh stays off while editing; updataEditMode turns it back on
                    // when leaving edit mode.
                    refreshLayout.setEnabled(false);

                    SubscribeFavBean.RBean.RecordBean recordBean = mList.get(position);
                    recordBean.setSelect(true);
                    index++;
                    tvDelete.setTextColor(Color.parseColor("#ff864b"));
                    tvDelete.setText("删除(" + index + ")");
                    if (index > 0) {
                        tvDelete.setEnabled(true);
                    }
                    adapter.setEditMode(mEditMode);
                    adapter.setData(mList);
                }
                return true;
            }
        });
        // The first fetch runs with currentPage 1 and isRefresh true, so its reply replaces the
        // empty list.
        getInfo();
        initRefreshLayout();

        // The cast requires the host activity to be a FragmentContainerActivity. The touch
        // listener below shows or hides that activity's floating UI.
        containerActivity = (FragmentContainerActivity) getActivity();
        containerActivity.globalFloatUiInit("");
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // lastY is reset on each ACTION_DOWN, or when isFirstClick is set, so a new
                // gesture is not compared with the previous gesture's last position.
                if (isFirstClick || event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastY = event.getY();
                    isFirstClick = false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        float moveY = event.getY();
                        Log.e("moveY_START", "moveY=" + moveY + "lasty=" + lastY);
                        // A smaller Y means the finger moved up, which hides the floating UI
                        // unless NewPageisOpen is set; any other move shows it.
                        if (moveY < lastY) {
                            if (!NewPageisOpen) {
                                containerActivity.homeFloatUIVisibily(false);
                            }
                        } else {
                            containerActivity.homeFloatUIVisibily(true);
                        }
                        lastY = moveY;
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the ListView, so scrolling and item clicks
                // still work.
                return false;
            }
        });
        return view;
    }

    private void initRefreshLayout() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                isRefresh = false;
                // Load-more fetches the next page only while pages remain. For example, at page 2
                // of 3 it requests page 3; at page 3 of 3 it just stops the loading indicator.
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
                // A refresh restarts at page 1 and marks the reply to replace mList.
                isRefresh = true;
                currentPage = 1;
                getInfo();
            }
        });
    }

    private void getInfo() {
        // The page number goes in the query string; the reply's page data, not this value, decides
        // the next page.
        String url = String.format("http://api.example/favalbum/favlistApi?p=%s", currentPage);
        GetRequest<SubscribeFavBean> request = new GetRequest<>(url, GsonParser.class, SubscribeFavBean.class, new AbstractRequest.Listener<SubscribeFavBean>() {
            @Override
            public void onResult(AbstractRequest<SubscribeFavBean> request, SubscribeFavBean subsc) {
                // After onDestroyView, ButterKnife.reset has nulled the views, so a reply that
                // arrives later is dropped here.
                if (refreshLayout == null) {
                    return;
                }
                // Only a reply whose e field equals "9999" is treated as carrying records. Any
                // other code shows the reply's m message and the reload overlay.
                if ("9999".equals(subsc.getE())) {
                    if (isRefresh) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (rlLoading.isShown()) {
                        rlLoading.setVisibility(View.GONE);
                    }
                    // Paging state is taken from the server, so currentPage and totalPage always
                    // reflect the last reply that carried records.
                    currentPage = subsc.getR().getPage().getCurrentpage();
                    totalPage = subsc.getR().getPage().getTotalpage();
                    List<SubscribeFavBean.RBean.RecordBean> record = subsc.getR().getRecord();
                    if (isRefresh) {
                        refreshLayout.setRefreshing(false);
                        mList.clear();
                    } else {
                        refreshLayout.setLoading(false);
                    }
                    //当点击编辑的时候，数据刷新true全选变为全选，重新来进行判断
                    if (editorStatus && record.size() > 0) {
                        tvCheckAll.setText("全选");
                        isSelectAll = false;
                    }
                    mList.addAll(record);
                    // The adapter is created on the first reply that carries records; later
                    // replies reuse it with the same list.
                    if (adapter == null) {
                        adapter = new SubscribeFavAdapter(getActivity());
                        adapter.setData(mList);
                        listview.setAdapter(adapter);
                    } else {
                        adapter.setData(mList);
                    }
                    // The edit button is offered only while there are records.
                    if (mList.isEmpty()) {
                        tvEdit.setVisibility(View.GONE);
                    } else {
                        tvEdit.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Both indicators are stopped because either a refresh or a load-more may have
                    // started this request.
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    ToastU.showShort(getActivity(), subsc.getM());
                    if (rlLoading.isShown()) {
                        rlLoading.setVisibility(View.GONE);
                    }
                    rlReload.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(AbstractRequest<SubscribeFavBean> requet, int statusCode, String body) {
                // Views are null-checked here because reset may already have run when the error
                // arrives.
                if (rlLoading != null && rlLoading.isShown()) {
                    rlLoading.setVisibility(View.GONE);
                }
                if (rlReload != null) {
                    rlReload.setVisibility(View.VISIBLE);
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                }
            }
        });
        request.go();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_check_all, R.id.tv_edit, R.id.tv_delete, R.id.iv_net_error})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back finishes the whole host activity.
                getActivity().finish();
                break;
            case R.id.tv_check_all://全选
                selectAllMain();
                break;
            case R.id.tv_edit:
                updataEditMode();
                break;
            case R.id.tv_delete://单击删除
                deleteItems();
                break;
            case R.id.iv_net_error:
                if (rlReload.isShown()) {
                    rlReload.setVisibility(View.GONE);
                }
                // Retry hides the reload overlay, shows the loading overlay and refetches with
                // whatever currentPage and isRefresh were last set.
                rlLoading.setVisibility(View.VISIBLE);
                getInfo();
                break;
        }
    }

    private void deleteItems() {
        // With nothing selected, the delete button only disables itself. Otherwise a confirmation
        // dialog is shown first.
        if (index == 0) {
            tvDelete.setEnabled(false);
        } else {
            //正常删除
            View view = View.inflate(getActivity(), R.layout.delete_dialog, null);
            TextView tvDialogTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
            TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
            TextView tv_commit = (TextView) view.findViewById(R.id.tv_commit);
            tv_message.setText("确定清除该账号下的收藏/订阅记录么?");
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.show();
            // The dialog is not cancelable, so it closes only through its two buttons.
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
                    // Confirm runs the whole delete (local removal plus request) before closing
                    // the dialog.
                    goToDelete();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 开始删除
     */
    private void goToDelete() {
        deleteId.setLength(0);
        int index1 = mList.size();
        // Walks from the end so that removing a record never shifts one not yet visited. For
        // example, with rows A, B, C, D and B and D selected, D and then B are removed, and
        // deleteId becomes ",idD,idB".
        for (int i = index1; i > 0; i--) {
            SubscribeFavBean.RBean.RecordBean thisRecordBean = mList.get(i - 1);
            if (thisRecordBean.isSelect()) {
                String delid = thisRecordBean.getDelid();
                deleteId.append("," + delid);
                mList.remove(thisRecordBean);
                index--;
            }
        }
        // substring(1) drops the leading comma, giving "idD,idB". deleteItems reaches this method
        // only when index is above zero.
        String ids = deleteId.substring(1);
        // index is zeroed after the loop's decrements, and the label reset, since nothing remains
        // selected.
        index = 0;
        tvDelete.setTextColor(Color.parseColor("#facd6c"));
        tvDelete.setText("删除");
        // The bottom bar hides once the list is empty; edit mode itself is left on.
        if (mList.size() == 0) {
            rlBottom.setVisibility(View.GONE);
        }
        adapter.setData(mList);
        // isSelectAll picks deletetype here, so it still holds its value from before the delete.
        if (isSelectAll) {
            deletetype = "1";
        } else {
            deletetype = "2";
        }
        // The records are already gone locally before this request runs; the reply only produces a
        // toast.
        PostRequest<DeleteRecorderBean> request = new PostRequest<>("http://api.example/favalbum/removefavlistApi", GsonParser.class, DeleteRecorderBean.class, new AbstractRequest.Listener<DeleteRecorderBean>() {
            @Override
            public void onResult(AbstractRequest<DeleteRecorderBean> request, DeleteRecorderBean deleteRecorderBean) {
                if ("9999".equals(deleteRecorderBean.getE())) {
                    ToastU.showShort(getActivity(), "删除成功!");
                } else {
                    ToastU.showShort(getActivity(), deleteRecorderBean.getM());
                }
            }

            @Override
            public void onError(AbstractRequest<DeleteRecorderBean> requet, int statusCode, String body) {

            }
        });
        request.addParam("ids", ids);
        request.addParam("deletetype", deletetype);
        request.go();

    }

    private void selectAllMain() {
        // Does nothing until a reply has created the adapter.
        if (adapter != null) {
            // Toggles between all and none. Selecting all sets index to the list size, so 5 rows
            // give a delete label ending in (5); clearing sets index to 0 and disables delete.
            if (!isSelectAll) {
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setSelect(true);
                }
                index = mList.size();
                tvDelete.setEnabled(true);
                tvDelete.setTextColor(Color.parseColor("#ff864b"));
                tvDelete.setText("删除(" + index + ")");
                tvCheckAll.setText("取消全选");
                isSelectAll = true;
            } else {
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setSelect(false);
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

    private void updataEditMode() {

        // Flips between the two modes. Entering edit mode hides the floating UI and turns
        // pull-to-refresh off; leaving it restores both and clears every selection through
        // clearAll.
        mEditMode = (mEditMode == MYLIVE_MODE_CHECK ? MYLIVE_MODE_EDIT
                : MYLIVE_MODE_CHECK);
        if (mEditMode == MYLIVE_MODE_EDIT) {
            tvEdit.setText("取消");
            rlBottom.setVisibility(View.VISIBLE);
            tvDelete.setTextColor(Color.parseColor("#facd6c"));
            containerActivity.homeFloatUIVisibily(false);
            editorStatus = true;
            refreshLayout.setEnabled(false);
        } else {
            tvEdit.setText("编辑");
            rlBottom.setVisibility(View.GONE);
            editorStatus = false;
            refreshLayout.setEnabled(true);
            containerActivity.homeFloatUIVisibily(true);
            clearAll();
        }
        // The adapter keeps its own copy of the mode, so it must be told on every toggle.
        adapter.setEditMode(mEditMode);
    }

    /**
     * Resets all selection state and labels and unselects each record, so index and isSelectAll
     * agree with the flags again.
     */
    private void clearAll() {
        index = 0;
        tvDelete.setTextColor(Color.parseColor("#facd6c"));
        tvDelete.setText("删除");
        isSelectAll = false;
        tvCheckAll.setText("全选");
        for (int i = 0; i < mList.size(); i++) {
            SubscribeFavBean.RBean.RecordBean recordBean = mList.get(i);
            recordBean.setSelect(false);
        }
        adapter.setData(mList);
    }

    /**
     * Opens the record's target page by passing its type, id, detail url and purchase flag to
     * InstanceUI.jumpPage, with an empty string and false for the two other arguments.
     */
    private void jumpKindsOfPages(SubscribeFavBean.RBean.RecordBean recordBean) {

        String id = recordBean.getId();
        String type = recordBean.getType();
        String detailurl = recordBean.getDetailurl();
        recordBean.getTitle();
        boolean isbuy = recordBean.isbuy();
        InstanceUI.jumpPage(getActivity(), type, id, "", detailurl, isbuy, false);
    }

    /**
     * 自己的Adapter
     */
    private class SubscribeFavAdapter extends BaseAdapter {
        /**
         * Separate from the fragment's mEditMode; only setEditMode changes it.
         */
        int mEditMode = MYLIVE_MODE_CHECK;
        private FragmentActivity activity;
        /**
         * Holds the fragment's own list reference, not a copy, so the fragment's additions and
         * removals appear after notifyDataSetChanged.
         */
        private List<SubscribeFavBean.RBean.RecordBean> mList;

        public SubscribeFavAdapter(FragmentActivity activity) {
            this.activity = activity;
        }

        public void setData(List<SubscribeFavBean.RBean.RecordBean> list) {
            this.mList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // setData must run before this is used; the fragment calls it before giving the
            // adapter to the list.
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
            ViewHolder holder;
            // Rows are recycled: a new view caches its children in a ViewHolder stored as its tag,
            // and a reused view reads that holder back.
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
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Spacer views show only above the first row and below the last. Both branches set
            // visibility because a recycled row may still carry the other state.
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

            SubscribeFavBean.RBean.RecordBean recordBean = mList.get(position);
            // The select icon appears only in edit mode, showing the selected or unselected
            // drawable according to the record's flag.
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
            // Glide shows the placeholder until the cover image has loaded into the row.
            Glide.with(activity).load(recordBean.getLimage())
                    .placeholder(R.drawable.image_youmi_ft)
                    .into(holder.riv_image);
            // The VIP badge is hidden when the record has no viplogo url.
            if (TextUtils.isEmpty(recordBean.getViplogo())) {
                holder.iv_viplogo.setVisibility(View.GONE);
            } else {
                holder.iv_viplogo.setVisibility(View.VISIBLE);
                Glide.with(activity).load(recordBean.getViplogo()).into(holder.iv_viplogo);
            }
            // A sourcetype of "1" shows the video tag and "2" shows the audio tag; any other value
            // hides the tag.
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
            holder.tv_subtitle.setText(recordBean.getFavdate());
            holder.tv_total.setText(recordBean.getTotalnum());
            return convertView;
        }

        /**
         * 设置编辑模式
         */
        public void setEditMode(int editMode) {
            mEditMode = editMode;
            // Rebinds the visible rows so the select icons appear or vanish at once.
            notifyDataSetChanged();
        }

        /**
         * Caches a row's child views so a recycled row needs no findViewById calls.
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
        }
    }
}
