/*
 * Produces class QR-code bitmaps and a share image. The two QR methods differ only in the scheme
 * prefix placed before the code. Each one Base64-encodes prefix plus code, appends it to a fixed
 * page URL, asks QRCodeUtil to render a 300 by 300 image with the launcher icon into a cache file,
 * then decodes that file. The share method inflates a layout, fills in course, teacher, class and
 * a QR code, and renders the view through its drawing cache.
 */
package com.obnerio.course.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;

import java.io.File;

/**
 * 生成二维码的图
 */
public class ClassQrcodeUtil {

    public static Bitmap createQrcode(String path,Context mContext){
        // The file name is the code itself, so calling again with the same code overwrites the
        // same cache file.
        final String filePath = mContext.getCacheDir() + File.separator + path + ".jpg";
        boolean isSucess = QRCodeUtil.createQRImage("http://edu.publisher.example/uploadAPP/html/jxzs.html?code=" + Base64.encodeToString(("JY_CLASS_CODE://" + path).getBytes(), Base64.DEFAULT)  , 300, 300,
                BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher),
                filePath);
        // Returns the decoded image file on success and null when rendering fails.
        if(isSucess) {
            return BitmapFactory.decodeFile(filePath);
        }
        return null;
    }

    public static Bitmap createTeacherQrcode(String path,Context mContext){
        final String filePath = mContext.getCacheDir() + File.separator + path + ".jpg";
        boolean isSucess = QRCodeUtil.createQRImage("http://edu.publisher.example/uploadAPP/html/jxzs.html?code=" + Base64.encodeToString(("JY_CLASS_CODE_TEACHER://" + path).getBytes(), Base64.DEFAULT) , 300, 300,
                BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher),
                filePath);
        if(isSucess) {
            return BitmapFactory.decodeFile(filePath);
        }
        return null;
    }


    /**
     * isTeacher chooses which QR variant is embedded, and an empty klass hides the class line
     * while keeping its space.
     */
    public static Bitmap createShareBitmap(String course,String teacher,String klass,String code,boolean isTeacher,Context mContext){
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_share_view_to_bitmap,null);
        view.setDrawingCacheEnabled(true);
        Bitmap viewBitmap = view.getDrawingCache();
        if(viewBitmap != null) {
            return viewBitmap;
        }
        TextView tv_course = view.findViewById(R.id.tv_course);
        ImageView ivQRcode = view.findViewById(R.id.ivQRcode);
        TextView tvCode = view.findViewById(R.id.tvCode);
        TextView tv_teacher = view.findViewById(R.id.tv_teacher);
        TextView tv_class = view.findViewById(R.id.tv_class);
        ImageView ll_line_driver = view.findViewById(R.id.ll_line_driver);
        // The divider image is stretched to the screen width from DeviceUtil.
        ll_line_driver.getLayoutParams().width = DeviceUtil.SCREEN_WIDTH;

        Bitmap qrcodeBitmap = null;
        if(isTeacher) {
            qrcodeBitmap = createTeacherQrcode(code,mContext);
        } else {
            qrcodeBitmap = createQrcode(code,mContext);
        }

        if(qrcodeBitmap != null) {
            ivQRcode.setImageBitmap(qrcodeBitmap);
        }
        tvCode.setText("课程邀请码:" + code);

        tv_course.setText("课程:" + course);
        tv_teacher.setText("教师:"+ teacher);
        if(StringUtils.isEmpty(klass)) {
            tv_class.setVisibility(View.INVISIBLE);
        } else {
            tv_class.setText("班级:"+ klass);
            tv_class.setVisibility(View.VISIBLE);
        }

        // UNSPECIFIED specs let the view size itself from its content, and layout then places it
        // at that measured size so the drawing cache has dimensions to render.
        view.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view.getDrawingCache();
    }


}
