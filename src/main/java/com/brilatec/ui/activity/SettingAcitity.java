/*
 * Settings screen with a custom action bar titled "设置" and five text buttons handled by one
 * onClick by view id. Update shows the progress dialog and runs UpdateTask. Delete asks for
 * confirmation in a dialog, version and feedback go to their helpers, and share sends plain text
 * through a chooser. deleteDirectory and deleteDirectoryContents remove a directory tree
 * recursively. The delete dialog's listeners receive this activity.
 */
package com.brilatec.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilatec.ui.R;
import com.brilatec.ui.beans.UserBean;
import com.brilatec.ui.fragment.FeedbackHelper;
import com.brilatec.ui.fragment.VersionHelper;
import com.brilatec.ui.main.BackButtonListener;
import com.brilatec.ui.main.BaseActivity2;

import java.io.File;


public class SettingAcitity extends BaseActivity2 implements View.OnClickListener{

	private LinearLayout backLayout = null;
	private TextView titleText = null;
	private View actionBarView;

	private TextView feedbackButton;
	private TextView shareButton ;
	private TextView updateButton;
	private TextView versionButton;
	private TextView deleteButton ;

	public ProgressDialog progressDialog;
	UserBean user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_menu_right);
		setupActionBar();
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("正在检查更新");
		feedbackButton = (TextView) findViewById(R.id.right_bt_feedback);
		shareButton  = (TextView) findViewById(R.id.right_bt_share);
		updateButton = (TextView) findViewById(R.id.right_bt_update);
		versionButton = (TextView) findViewById(R.id.right_bt_version);
		deleteButton = (TextView) findViewById(R.id.right_bt_delete);
		feedbackButton.setOnClickListener(this);
		shareButton .setOnClickListener(this);
		updateButton.setOnClickListener(this);
		versionButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}


	/**
	 * The custom view is set before ll_return and the title text are looked up, so both can be
	 * found in it.
	 */
	private void setupActionBar() {
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_tab_bg));
		actionBarView = LayoutInflater.from(SettingAcitity.this).inflate(
				R.layout.activity_brilatec_action_bar_content, null);
		getSupportActionBar().setCustomView(actionBarView);

		backLayout = (LinearLayout) findViewById(R.id.ll_return);
		backLayout.setOnClickListener(new BackButtonListener(this));

		titleText = (TextView) findViewById(R.id.actionBar_Logo_Text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("设置");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.right_bt_update:
				// The dialog is shown before the task starts; the task receives this activity
				// twice, once as the activity and once as the click listener.
				progressDialog.show();
				new UpdateTask(SettingAcitity.this,this).execute();
				break;
			case R.id.right_bt_delete:
				showDeleteDialog();
				break;
			case R.id.right_bt_version:
				VersionHelper.show(this);
				break;
			case R.id.right_bt_share:
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_TEXT, "我发现了很棒的移动学习应用——乐知学苑！" +
								"有了她，等车时跟着史玉柱学营销，坐地铁时跟着马云学领导力，甚至上厕所都在跟王石学管理充电！" +
								"从此无聊的碎片时间变得有价值，商界大佬及各行业专家的智慧让我每天都在悄悄地进步。" +
								"你来试试看 http://m.courseapp.example" );
				intent.putExtra( Intent.EXTRA_SUBJECT, "我发现很好的乐知学苑客户端软件" );
				intent.setType("text/plain");
				// Wrapping the intent in a chooser lets the user pick the target app each time.
				startActivity(Intent.createChooser(intent, "请选择分享方式"));
				break;
			case  R.id.right_bt_feedback:
				FeedbackHelper.open(this);
				break;
		}

	}

	/**
	 * Empties the directory first and then deletes it, because File.delete fails on a directory
	 * that still has entries. Any exception is printed and ignored.
	 */
	public void deleteDirectory(String directoryPath){
		try {
			deleteDirectoryContents(directoryPath);
			File file = new File(directoryPath);
			file.delete();
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	public void deleteDirectoryContents(String path){
		File myFilePath = new File(path);

		// Returns at once for a missing path or a plain file, so only directories are walked.
		if(!myFilePath.exists() || !myFilePath.isDirectory())
			return;

		String fileArray[] = myFilePath.list();

		for(int i = 0;i < fileArray.length;i++){
			File childFile;
			// Adds a separator only when the path lacks one; for example, "/a/" and "/a" both give
			// "/a/b" for the child "b".
			if(path.endsWith(File.separator))
				childFile = new File(path + fileArray[i]);
			else
				childFile = new File(path + File.separator + fileArray[i]);
			if(childFile.isFile()){
				childFile.delete();
			}
			// Subdirectories are emptied recursively and then removed, with their paths joined by
			// "/".
			if(childFile.isDirectory()){
				deleteDirectoryContents(path + "/" + fileArray[i]);
				deleteDirectory(path+"/"+fileArray[i]);
			}
		}

	}


	public void showDeleteDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("警告");
		builder.setMessage("删除课程将不可恢复，谨慎使用");
		builder.setPositiveButton("确定删除", new DeleteConfirmListener(this));
		builder.setNegativeButton(R.string.cancel, new DeleteCancelListener(this));
		builder.create().show();
	}


	Handler handler = new HandlerImpl(this);


}
