/*
 * Shows a frameless, translucent dialog that lists the courses related to a game and lets the user
 * tick courses to save as favorites. onCreateView builds the views and starts the course request.
 * courseListener then fills the adapter and reveals the list, or closes the dialog when the result
 * is empty or the request fails. Row clicks and the save-all label both change the adapter's
 * checkedStates and keep CourseChoosenListener.allChoosen and the label text in step. The cancel
 * icon runs commitAndDissmis, which stores the ticked ids through the shared dao, sends them in
 * one request and marks them synced when that request answers.
 */
package com.brilatec.ui.librarys.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velvatra.http.HttpCallback;
import cn.velvatra.http.HttpManager;
import cn.velvatra.http.HttpRequest;

import com.brilatec.ui.R;
import com.brilatec.ui.dao.FavoriteCourseDao;
import com.brilatec.ui.beans.AddFavBeans;
import com.brilatec.ui.beans.CourseBean;
import com.brilatec.ui.fragment.adapter.GameCourseListAdapter;
import cn.velvatra.http.parsers.GsonParser;
import com.brilatec.ui.main.BrilatecApplication;

import java.util.ArrayList;

public class GameRelatedCoursesDialog extends DialogFragment {

    public static final String TAG = "GameRelatedCoursesDialog";

    /**
     * Shared by every instance of the dialog and created only once, when the first view is built.
     */
    static FavoriteCourseDao dao;
    private ImageView ivCancel;
    RelativeLayout rootContainer;
    ProgressBar loadingProgressBar;
    TextView tvSaveCollection;

    GameCourseListAdapter gameRelatedCourseAdapter;
    ListView lvCousers;

    /**
     * Read in onCreateView to build the course URL, so it must be set before the dialog's view is
     * created.
     */
    public String gameID;
    public Fragment ownerFragmeng;
    private String courseRelatedURL;
    /**
     * Started in onCreateView; its result goes to courseListener.
     */
    public HttpRequest<CourseBean.GameCourseBeanRequestData> coursesRequest;
    CourseChoosenListener choosenListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dailog_game_related_courses, null);
        loadingProgressBar = (ProgressBar) view.findViewById(R.id.loading_progress);
        // The spinner stays visible until courseListener receives a non-empty course list and
        // hides it.
        loadingProgressBar.setVisibility(View.VISIBLE);
        ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);
        rootContainer = (RelativeLayout) view.findViewById(R.id.center_container);
        tvSaveCollection = (TextView) view.findViewById(R.id.tv_save_collection);
        lvCousers = (ListView) view.findViewById(R.id.related_courses_listview);

        gameRelatedCourseAdapter = new GameCourseListAdapter();
        lvCousers.setAdapter(gameRelatedCourseAdapter);
        // A single instance is kept so the save-all label handler can read and reset its
        // allChoosen flag.
        choosenListener = new CourseChoosenListener();

        if (null == dao) {
            dao = new FavoriteCourseDao();
        }

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through the cancel icon is the path that commits the ticked courses as
                // favorites.
                commitAndDissmis();
            }
        });

        tvSaveCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle: when every row is ticked it clears all ticks, otherwise it
                // ticks every row, and the flag and label follow.
                if (choosenListener.allChoosen) {
                    ArrayList<Boolean> tmp = gameRelatedCourseAdapter.checkedStates;
                    for (int i = 0; i < tmp.size(); i++) {
                        tmp.set(i, false);
                    }
                    choosenListener.allChoosen = false;
                    tvSaveCollection.setText("一键加入收藏");
                } else {
                    ArrayList<Boolean> tmp = gameRelatedCourseAdapter.checkedStates;
                    for (int i = 0; i < tmp.size(); i++) {
                        tmp.set(i, true);
                    }
                    choosenListener.allChoosen = true;
                    tvSaveCollection.setText("已收藏");
                }
                // Without this the rows would keep showing their old checkbox states.
                gameRelatedCourseAdapter.notifyDataSetChanged();
            }
        });

        // game 3 uses the course list of game 2
        if ("3".equalsIgnoreCase(gameID)) {
            gameID = "2";
        }
        // For example, gameID "7" gives a URL ending in gameid=7, and a gameID of "3" has already
        // been replaced by "2" above.
        courseRelatedURL = String.format("http://courses.example/ClientApi/list?type=game&gameid=%s", gameID);
        coursesRequest = new HttpRequest<>(courseRelatedURL, GsonParser.class, CourseBean.GameCourseBeanRequestData.class, courseListener);
        HttpManager.getInstance().execute(coursesRequest);

        return view;
    }

    protected void commitAndDissmis() {
        // checkedStates and courses are read by the same index, so their entries must line up.
        ArrayList<Boolean> tmp = gameRelatedCourseAdapter.checkedStates;
        ArrayList<CourseBean> tmpCourses = gameRelatedCourseAdapter.courses;
        // No course list has arrived, so there is nothing to save.
        if (null == tmpCourses) {
            dismiss();
            return;
        }

        StringBuilder update = new StringBuilder();
        // Each ticked row's id is saved locally right away and appended with a comma, so ticked
        // ids 12 and 15 build "12,15,".
        for (int i = 0; i < tmp.size(); i++) {
            if (tmp.get(i)) {
                update.append(tmpCourses.get(i).getId()).append(",");
                dao.saveFavorite(tmpCourses.get(i).getId());
            }
        }

        // When nothing is ticked, no request is sent, but the dialog still closes.
        if (update.length() != 0) {
            // Drops the trailing comma, so "12,15," becomes "12,15".
            update.delete(update.length() - 1, update.length());
            String url = String.format("http://courses.example/ClientApi/putfav?id=%s", update.toString());
            HttpRequest<AddFavBeans.AddFavBeansRequestData> tmpquest = new HttpRequest<>(url, GsonParser.class, AddFavBeans.AddFavBeansRequestData.class, new HttpCallback.HttpListener<AddFavBeans.AddFavBeansRequestData>() {
                @Override
                public void onResult(HttpCallback<AddFavBeans.AddFavBeansRequestData> callback, AddFavBeans.AddFavBeansRequestData data) {
                    // Reads back the comma-joined ids stored as the tag, so "12,15" splits into 12
                    // and 15, and each one is marked synced in the dao.
                    String update = (String) callback.getTag();
                    String[] tmp = update.split(",");
                    if (null != tmp) {
                        for (String str : tmp) {
                            dao.markSynced(str);
                        }
                    }
                }

                @Override
                public void onError(HttpCallback<AddFavBeans.AddFavBeansRequestData> callback, int errorno, String error) {

                }
            });

            // the ids travel with the request so the callback can read them back
            tmpquest.setTag(update.toString());
            HttpManager.getInstance().execute(tmpquest);
        }
        dismiss();
    }

    private HttpCallback.HttpListener<CourseBean.GameCourseBeanRequestData> courseListener = new HttpCallback.HttpListener<CourseBean.GameCourseBeanRequestData>() {
        @Override
        public void onResult(HttpCallback<CourseBean.GameCourseBeanRequestData> callback, CourseBean.GameCourseBeanRequestData data) {
            // A missing or empty record list closes the dialog instead of showing an empty list.
            if (null != data && null != data.getRecord() && data.getRecord().size() > 0) {
                gameRelatedCourseAdapter.setData(data.getRecord());
                // Row clicks are handled only after data has arrived.
                lvCousers.setOnItemClickListener(choosenListener);
                // Caps the visible list at five rows: eight courses with 120 px rows give a 600 px
                // list that scrolls.
                if (data.getRecord().size() > 5) {
                    View listItem = gameRelatedCourseAdapter.getView(0, null, lvCousers);
                    listItem.measure(0, 0);//计算子项View的宽高
                    ViewGroup.LayoutParams params = lvCousers.getLayoutParams();
                    //计算ListView的实际高度
                    params.height = listItem.getMeasuredHeight() * 5 ;
                    lvCousers.setLayoutParams(params);
                }
                rootContainer.setVisibility(View.VISIBLE);
                loadingProgressBar.setVisibility(View.GONE);
            } else {
                dismiss();
            }
        }

        @Override
        public void onError(HttpCallback<CourseBean.GameCourseBeanRequestData> callback, int errorno, String error) {
            // Any failure of the course request shows a network-error toast and closes the dialog.
            Toast.makeText(BrilatecApplication.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
            dismiss();
        }
    };

    /**
     * Toggles the clicked row's tick and recomputes whether every row is ticked, so the save-all
     * label matches.
     */
    class CourseChoosenListener implements AdapterView.OnItemClickListener {
        public boolean allChoosen = false;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            gameRelatedCourseAdapter.toggle(position);
            ArrayList<Boolean> tmp = gameRelatedCourseAdapter.checkedStates;

            // Stops at the first unticked row; an empty list leaves allChoosen unchanged.
            for (int i = 0; i < tmp.size(); i++) {
                if (!tmp.get(i)) {
                    allChoosen = false;
                    break;
                } else {
                    allChoosen = true;
                }
            }

            if (allChoosen) {
                tvSaveCollection.setText("已收藏");
            } else {
                tvSaveCollection.setText("一键加入收藏");
            }
            gameRelatedCourseAdapter.notifyDataSetChanged();
        }
    }

}
