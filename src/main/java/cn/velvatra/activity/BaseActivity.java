package cn.velvatra.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * 旧版 Activity 的基类.
 */
public class BaseActivity extends AppCompatActivity {
}
