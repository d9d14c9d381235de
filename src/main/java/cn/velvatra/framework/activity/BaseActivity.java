package cn.velvatra.framework.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * 框架 Activity 的基类.
 */
public class BaseActivity extends AppCompatActivity {
}
