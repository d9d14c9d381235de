/*
 * Shows a blocking popup that promotes one product, read as a ProductBean from the
 * PAY_INTEREST_INFO extra. onCreate stores the product id through CacheUtil, binds every view in
 * initView, then initData picks one of five card layouts from the product_type string. initView
 * must run before initData, because initData uses the fields it fills. The confirm button opens
 * BrilatecContainerActivity with NewPayOrderDetailFragment and the order id, order type and spm
 * string, then finishes. Cancel only finishes. Back and home presses are consumed, and an exposure
 * event is logged on each onResume.
 */
package com.brilatec.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.OperationBean;
import com.brilatec.ui.fragment.pay.NewPayOrderDetailFragment;
import com.brilatec.ui.fragment.pay.PayTypeEvent;
import com.brilatec.ui.util.CacheUtil;
import com.brilatec.ui.view.GlideTopRoundTransform;
import com.brilatec.ui.view.RatioImageView;

public class PayInterestActivity extends Activity implements View.OnClickListener{

    /**
     * Set once in onCreate and read by initData and the confirm click; onCreate dereferences it at
     * once, so the intent must carry the extra.
     */
    private OperationBean.RBean.ProductBean product;
    public static final String PAY_INTEREST="pay_interest";
    public static final String PAY_INTEREST_INFO="pay_interest_info";


    private RelativeLayout rl_live_course;
    private TextView tv_type;
    private RatioImageView iv_image;
    private TextView tv_title;
    private TextView tv_sub_title;
    private TextView tv_sub_time;
    private TextView tv_price;
    private RatioImageView iv_album_image;
    private TextView tv_album_type;
    private TextView tv_album_title;
    private TextView tv_albumsub_title;
    private TextView tv_albumsub_time;
    private TextView tv_album_price;

    private RatioImageView iv_column;

    private RelativeLayout rl_ebook_layout;
    private TextView tv_ebook_type;
    private ImageView iv_ebook_image;
    private TextView tv_ebook_title;
    private TextView tv_ebooksub_title;
    private TextView tv_ebook_price;

    private Button btn_confirm;
    private ImageView iv_cancel;
    private RelativeLayout rl_album;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_interest);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        product= (OperationBean.RBean.ProductBean) getIntent().getSerializableExtra(PAY_INTEREST_INFO);
        // Records the product id under the PAY_INTEREST key.
        CacheUtil.putString(PayInterestActivity.this,PAY_INTEREST,product.getId());

        initView();
        initData();

    }

    /**
     * Views of the audio card, bound in initView and shown only when product_type is "19".
     */
    private RelativeLayout rl_audio;
    private TextView tv_audio_type;
    private TextView tv_audio_title;
    private TextView tv_audio_price;


    /**
     * Compares with the literal first, so a null product_type matches no branch and does not
     * throw. Each matching branch makes exactly one of the five containers visible and sets the
     * other four to GONE. For a type outside "16", "20", "21", "2", "12" and "19", no visibility
     * or text is set, and the layout's own defaults stay in place.
     */
    private void initData() {

        if ("16".equals(product.getProduct_type())) {
            // Within type "16", the "音频专题" label selects the album card, with its subtitle and
            // time hidden. Any other label shows only the column image.
            if ("音频专题".equals(product.getType())) {
                rl_album.setVisibility(View.VISIBLE);
                rl_ebook_layout.setVisibility(View.GONE);
                rl_live_course.setVisibility(View.GONE);
                iv_column.setVisibility(View.GONE);
                rl_audio.setVisibility(View.GONE);

                tv_album_type.setText("您感兴趣的" + product.getType());
                Glide.with(this).load(product.getImage()).placeholder(R.drawable.image_youmi_ft).into(iv_album_image);
                tv_album_title.setText(product.getTitle());
                tv_albumsub_title.setText(product.getShorttitle());
                tv_albumsub_title.setVisibility(View.GONE);
                tv_albumsub_time.setText(product.getTime());
                tv_albumsub_time.setVisibility(View.GONE);
                tv_album_price.setText(product.getPrice());
            } else {
                iv_column.setVisibility(View.VISIBLE);
                rl_live_course.setVisibility(View.GONE);
                rl_album.setVisibility(View.GONE);
                rl_ebook_layout.setVisibility(View.GONE);
                rl_audio.setVisibility(View.GONE);

                // The column card is image-only and uses GlideTopRoundTransform with argument 6;
                // no text views are filled for it.
                Glide.with(this).load(product.getImage()).transform(new GlideTopRoundTransform(this, 6)).placeholder(R.drawable.image_youmi_col).into(iv_column);

            }

        } else if ("20".equals(product.getProduct_type())) {
            rl_live_course.setVisibility(View.VISIBLE);
            iv_column.setVisibility(View.GONE);
            rl_album.setVisibility(View.GONE);
            rl_ebook_layout.setVisibility(View.GONE);
            rl_audio.setVisibility(View.GONE);

            // The live-course card is the only one that fills a title, subtitle, time and price,
            // all visible.
            tv_type.setText("您感兴趣的" + product.getType());
            Glide.with(this).load(product.getImage()).placeholder(R.drawable.image_youmi).into(iv_image);
            tv_title.setText(product.getTitle());
            tv_sub_title.setText(product.getShorttitle());
            tv_sub_time.setText(product.getTime());
            tv_price.setText(product.getPrice());
        } else if ("21".equals(product.getProduct_type())) {
            rl_ebook_layout.setVisibility(View.VISIBLE);
            rl_live_course.setVisibility(View.GONE);
            iv_column.setVisibility(View.GONE);
            rl_album.setVisibility(View.GONE);
            rl_audio.setVisibility(View.GONE);

            tv_ebook_type.setText("您感兴趣的" + product.getType());
            Glide.with(this).load(product.getImage()).placeholder(R.drawable.image_youmi_ft).into(iv_ebook_image);
            tv_ebook_title.setText(product.getTitle());
            tv_ebooksub_title.setText(product.getShorttitle());
            tv_ebook_price.setText(product.getPrice());
        }else if ("2".equals(product.getProduct_type())||"12".equals(product.getProduct_type())){
            rl_album.setVisibility(View.VISIBLE);
            rl_ebook_layout.setVisibility(View.GONE);
            rl_live_course.setVisibility(View.GONE);
            iv_column.setVisibility(View.GONE);
            rl_audio.setVisibility(View.GONE);

            tv_album_type.setText("您感兴趣的" + product.getType());
            Glide.with(this).load(product.getImage()).placeholder(R.drawable.image_youmi_ft).into(iv_album_image);
            tv_album_title.setText(product.getTitle());
            tv_albumsub_title.setText(product.getShorttitle());
            tv_albumsub_title.setVisibility(View.GONE);
            tv_albumsub_time.setText(product.getTime());
            tv_album_price.setText(product.getPrice());

        }else if ("19".equals(product.getProduct_type())){
            rl_album.setVisibility(View.GONE);
            rl_ebook_layout.setVisibility(View.GONE);
            rl_live_course.setVisibility(View.GONE);
            iv_column.setVisibility(View.GONE);
            rl_audio.setVisibility(View.VISIBLE);

            // The audio card has no image view; only the type, title and price are set.
            tv_audio_type.setText("您感兴趣的"+product.getType());
            tv_audio_title.setText(product.getTitle());
            tv_audio_price.setText(product.getPrice());

        }

    }

    private void initView() {
        rl_live_course = (RelativeLayout) findViewById(R.id.rl_live_course);
        tv_type = (TextView) findViewById(R.id.tv_type);
        iv_image = (RatioImageView) findViewById(R.id.iv_image);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
        tv_sub_time = (TextView) findViewById(R.id.tv_sub_time);
        tv_price = (TextView) findViewById(R.id.tv_price);

        rl_album = (RelativeLayout) findViewById(R.id.rl_album);
        tv_album_type = (TextView) findViewById(R.id.tv_album_type);
        iv_album_image = (RatioImageView) findViewById(R.id.iv_album_image);
        tv_album_title = (TextView) findViewById(R.id.tv_album_title);
        tv_albumsub_title = (TextView) findViewById(R.id.tv_albumsub_title);
        tv_albumsub_time = (TextView) findViewById(R.id.tv_albumsub_time);
        tv_album_price = (TextView) findViewById(R.id.tv_album_price);

        iv_column = (RatioImageView) findViewById(R.id.iv_column);

        rl_ebook_layout = (RelativeLayout) findViewById(R.id.rl_ebook_layout);
        tv_ebook_type = (TextView) findViewById(R.id.tv_ebook_type);
        iv_ebook_image = (ImageView) findViewById(R.id.iv_ebook_image);
        tv_ebook_title = (TextView) findViewById(R.id.tv_ebook_title);
        tv_ebooksub_title = (TextView) findViewById(R.id.tv_ebooksub_title);
        tv_ebook_price = (TextView) findViewById(R.id.tv_ebook_price);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);


        rl_audio= (RelativeLayout) findViewById(R.id.rl_audio);
        tv_audio_type= (TextView) findViewById(R.id.tv_audio_type);
        tv_audio_title= (TextView) findViewById(R.id.tv_audio_title);
        tv_audio_price= (TextView) findViewById(R.id.tv_audio_price);

        // Only the cancel icon and the confirm button are clickable; none of the cards get a
        // listener.
        iv_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        // Logged on every onResume, so coming back to this popup from another screen counts
        // another exposure.
        MobclickAgent.onEvent(PayInterestActivity.this,"Interest-course_exposure","曝光量");

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home reach return true and are consumed, so the popup can close only through
        // its two buttons; other keys use the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 拦截返回事件
                break;
            case KeyEvent.KEYCODE_HOME:
                // 拦截home事件
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_cancel:
                // finish() does not end this method, so the close event is still logged after it.
                finish();
                MobclickAgent.onEvent(PayInterestActivity.this,"Interest-course_close","关闭");
                break;
            case R.id.btn_confirm:
                MobclickAgent.onEvent(PayInterestActivity.this, "Interest-course_buy", "立即购买");
                // 跳转购买页面
                Intent intent = new Intent(PayInterestActivity.this,
                        BrilatecContainerActivity.class);
                intent.putExtra("key.fragmentClass",
                        NewPayOrderDetailFragment.class);
                // The concatenation with "" turns the id into a String extra whatever type getId
                // returns.
                intent.putExtra("order_id",""+product.getId());
                // The order type depends only on product_type: 2 ALBUM, 16 COLUMN, 21 EBOOK, 20
                // LIVE, 12 ZHUANTI, 19 AUDIOALBUM. Any other type adds no order_type extra. The
                // type label that initData also checks has no effect here.
                if ("2".equals(product.getProduct_type())) {
                    intent.putExtra("order_type", PayTypeEvent.ALBUM);
                } else if ("16".equals(product.getProduct_type())) {
                    intent.putExtra("order_type", PayTypeEvent.COLUMN);
                } else if ("21".equals(product.getProduct_type())) {
                    intent.putExtra("order_type", PayTypeEvent.EBOOK);
                } else if ("20".equals(product.getProduct_type())) {
                    intent.putExtra("order_type", PayTypeEvent.LIVE);
                } else if ("12".equals(product.getProduct_type())){
                    intent.putExtra("order_type", PayTypeEvent.ZHUANTI);
                } else if ("19".equals(product.getProduct_type())) {
                    intent.putExtra("order_type", PayTypeEvent.AUDIOALBUM);
                }
                // The format has two placeholders, filled by the literal "7" and the product id;
                // the price argument has no placeholder, and String.format ignores it. For id
                // "345" the result is "&spm=1.8.0.7.345.1".
                intent.putExtra("order_spm",String.format("&spm=1.8.0.%s.%s.1","7",product.getId(),product.getPrice()));
                startActivity(intent);
                // Closes the popup after launching the order page, so returning from that page
                // does not show it again.
                finish();
                break;
        }
    }
}
