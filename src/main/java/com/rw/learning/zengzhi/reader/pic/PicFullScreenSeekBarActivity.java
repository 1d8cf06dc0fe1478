/*
 * Shows a list of images one at a time, picked through a ComboSeekBar whose stops are labelled
 * with the image indexes. onCreate reads the list, starting index and online flag from the intent
 * and builds the labels. findView hides the header and caption bar, setListener wires the back
 * button, seek bar and image tap, and initData fills the bar and loads the starting image. Each
 * selection refreshes the caption and loads the bitmap in a background AsyncTask, decrypting it
 * first when offline.
 */
package com.rw.learning.zengzhi.reader.pic;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.zengzhi.reader.ImageBean;
import com.elnelio.reader.comseekbar.ComboSeekBar;
import com.rw.learning.zengzhi.unity.ImageDecryptUtil;
import com.wlx.common.util.ImageUtil;

import java.util.ArrayList;

public class PicFullScreenSeekBarActivity extends BaseActivity{

    private ArrayList<ImageBean> imgList = new ArrayList<>();
    /**
     * Seek bar labels, one per image, each holding its index as text.
     */
    private ArrayList<String> cbList = new ArrayList<>();
    private ImageView imPicFull;
    private TextView tvTotal;
    private ComboSeekBar csbPics;
    /**
     * Starting index from the intent; later selections do not update it.
     */
    private int position;
    private TextView tvImageName; // 图片名称
    private ImageView tvBack;
    private TextView tvDesc;
    private LinearLayout llProgress;
    private View viewContainer; // 底部
    private View llHeader;
    private boolean isOnline=false;

    @Override
    public void onCreate(Bundle arg0) {
        imgList = (ArrayList<ImageBean>) getIntent().getSerializableExtra("imgList");
        position = getIntent().getIntExtra("position", 0);
        isOnline=getIntent().getBooleanExtra("isOnline",false);
        // indexOf returns the first equal entry, so the labels run "0", "1" and so on as long as
        // no two entries compare equal; an empty list gives no labels.
        for (ImageBean i : imgList) {
            cbList.add(String.valueOf(imgList.indexOf(i)));
        }
        // Extras are read before super.onCreate, so the list, index and labels are ready while the
        // base class creates the activity.
        super.onCreate(arg0);
        setContentView(R.layout.acitivity_pic_seekbar_full);
    }

    @Override
    protected void findView() {
        tvTotal = (TextView) findViewById(R.id.tv_page_total);
        tvImageName = (TextView) findViewById(R.id.tv_img_name);
        tvDesc=(TextView) findViewById(R.id.tv_img_desc);
        viewContainer = findViewById(R.id.view_bottom);
        tvBack = (ImageView) findViewById(R.id.tv_back);
        csbPics = (ComboSeekBar) findViewById(R.id.csb_pic);
        llHeader = findViewById(R.id.head_title);
        imPicFull = (ImageView) findViewById(R.id.im_pic_full);
        llProgress = (LinearLayout) findViewById(R.id.ll_progress);

        // The header and caption bar start hidden, and a tap on the image toggles them.
        llHeader.setVisibility(View.GONE);
        viewContainer.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        tvDesc.setMovementMethod(new ScrollingMovementMethod());

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        csbPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // This position parameter hides the field; it is the index of the chosen stop,
                // used for both the caption and the image.
                refreshBottom(position);
                refreshCurrentImage(imgList.get(position).imgPath);
            }
        });
        imPicFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animationHeaderAndBottom();
            }
        });
    }

    @Override
    protected void initData() {
        csbPics.setAdapter(cbList);
        tvTotal.setText("/" + imgList.size());
        refreshBottom(position);
        // The starting index must be inside the list; with no "position" extra the first entry is
        // shown.
        refreshCurrentImage(imgList.get(position).imgPath);
    }

    private void refreshBottom(int position) {
        // Both texts are cleared when the entry has neither a name nor a description, so the old
        // caption never stays on screen; non-empty values are rendered as HTML.
        if (imgList.get(position).imgName != null || imgList.get(position).imgDesc != null) {
            tvImageName.setText(TextUtils.isEmpty(imgList.get(position).imgName)?"":Html.fromHtml(imgList.get(position).imgName));
            tvDesc.setText(TextUtils.isEmpty(imgList.get(position).imgDesc)?"":Html.fromHtml(imgList.get(position).imgDesc));
        } else {
            tvImageName.setText("");
            tvDesc.setText("");
        }
    }

    /**
     * 显示隐藏 标题和底部
     */
    private void animationHeaderAndBottom() {
        // The caption bar's visibility decides whether both views animate in or out; hiding starts
        // the out animation before setting the views GONE.
        if (!viewContainer.isShown()) {
            Animation animationBottomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_in);
            Animation animationTopIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_in);
            viewContainer.setVisibility(View.VISIBLE);
            llHeader.setVisibility(View.VISIBLE);
            viewContainer.startAnimation(animationBottomIn);
            llHeader.startAnimation(animationTopIn);
        } else {
            Animation animationBottomOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_out);
            Animation animationTopOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_out);
            viewContainer.startAnimation(animationBottomOut);
            llHeader.startAnimation(animationTopOut);
            viewContainer.setVisibility(View.GONE);
            llHeader.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新当前图片
     */
    private void refreshCurrentImage(final String imgUrl) {
        // The path is a URL when online and an encrypted local path otherwise; in either case a
        // failure yields null and the default picture.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap bm = null;
                try {
                    if(isOnline){
                        bm= ImageLoader.getInstance().loadImageSync(imgUrl, BaseApplication.options);
                    }else{
                        bm=ImageUtil.Bytes2Bimap(
                                Base64.decode(
                                        ImageDecryptUtil.decryptImageToByte(imgUrl),Base64.DEFAULT));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bm;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The image is hidden while loading so the old picture never shows beside the
                // spinner, and onPostExecute makes it visible again whatever the result.
                imPicFull.setVisibility(View.GONE);
                llProgress.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                if (result==null) {
                    imPicFull.setImageResource(R.mipmap.video_default);
                } else {
                    imPicFull.setImageBitmap(result);
                }
                imPicFull.setVisibility(View.VISIBLE);
                llProgress.setVisibility(View.GONE);
            }
        }.execute();
    }

}
