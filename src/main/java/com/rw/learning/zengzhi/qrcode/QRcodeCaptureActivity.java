/*
 * Reads a QR code either live from the camera preview or from an image the user picks, and hands
 * the decoded text to one shared success path. Camera frames go through CameraManager and
 * CaptureActivityHandler, which report back through handleResultFromScan. A picked image is read
 * into memory, downscaled, then decoded here with ZXing's MultiFormatReader. Both paths end in
 * recognizeSucceed, which beeps and vibrates, then either opens an http(s) address in a viewer or
 * returns the text to the caller under "resultString". Opening the camera is paired with closing
 * it in onPause, using the isSurfaceCreated and isResume flags, because the surface may appear
 * before or after onResume.
 */
package com.rw.learning.zengzhi.qrcode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.wlx.common.util.Logg;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 扫描二维码地方  本地载入二维码
 */
public class QRcodeCaptureActivity extends BaseActivity 
                                    implements SurfaceHolder.Callback {
	
	@Override
	protected void setListener() {
	}
	
	@Override
	protected void findView() {
	}
	
	@Override
	protected void initData() {
	}
	
	public static final String KEY_FROM = "from";
	public static final String KEY_WIDGET_TYPE = "key.widget.type";
	public static final int FROM_ENTRY = 1001;
	public static final int FROM_WIDGET = 1002;
	public static final int FROM_SCAN_SHORTCUT = 1003;
    public static final String TAG = "QRcodeCaptureActivity";
	private static final int REQ_CODE_LOAD_IMAGE_FROM_LOCAL = 1; //本地载入图片问题
	public static final int TYPE_ADD_COURSE = 1;
	public static final int TYPE_BOOK = 2;
	/**
	 * Static, so every instance shares it. It is written both by shwoQrcodeScanForResult and by
	 * onCreate, and the value from onCreate wins.
	 */
	public static int type ;// 为1是扫描云课堂课程  为2是扫描图书
	
	/**
	 * Sends no "type" extra, so onCreate resets the static type to TYPE_ADD_COURSE, and no result
	 * is delivered back to the caller.
	 */
	public static void showQrcodeScan(Context context) {
		Intent intent = new Intent(context, QRcodeCaptureActivity.class);
		context.startActivity(intent);
	}
	//包括进行扫描  也包括本地图片搜索
	public static void shwoQrcodeScanForResult (Activity context,int typecourse,int  requestCode){
		Intent intent = new Intent(context, QRcodeCaptureActivity.class);
		// Stored before launch and also passed as the "type" extra that onCreate reads.
		type=typecourse;
		intent.putExtra("type", typecourse);
		context.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 扫描界面的那个取景器UI
	 */
    private ViewfinderView viewfinderView;
    // 是否已经有一个surface holder，避免onResume时好像初始化两次的一个flag
    private boolean isSurfaceCreated = false;
    /**
     * Only ever set to false here, in initBeepSound, so once a non-normal ringer mode is seen, the
     * beep stays off for the life of this instance.
     */
    private boolean playBeep = true;
    private boolean vibrate;
    
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;
    private ImageView mLightButton;
    
    private MediaPlayer mMediaPlayer;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private int mFrom = 0;
    private boolean isLightOn = false;
    /**
     * True between onResume and onPause. surfaceCreated checks it so the camera is opened only
     * while resumed, keeping each open matched by the close in onPause.
     */
    private boolean isResume = false;
    /**
     * 处理接收回来的结果
     */
    private CaptureActivityHandler mCaptureHandler;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_capture);
        // A missing extra gives TYPE_ADD_COURSE, which overwrites any value set on the static
        // field before launch.
        type=getIntent().getIntExtra("type",TYPE_ADD_COURSE);
        isSurfaceCreated = false;
        initViews();
        Logg.d(TAG + " -> onCreate.");
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        Logg.d(TAG + " -> onResume.");
        // Must run before initCamera and onPause call CameraManager.get().
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.resetScanOffset();
        
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (isSurfaceCreated) { // activity resume时surface不回调surfaceCreated，所以要在这初始化
            initCamera(surfaceHolder);
        } else {
            // The surface is not ready yet, so the camera is opened later in surfaceCreated, which
            // checks isResume first.
            surfaceHolder.addCallback(this);
            // Push-buffer type is what older Android versions need for a camera preview surface;
            // newer versions ignore it.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        
        // Both are passed to CaptureActivityHandler when initCamera builds a handler, so here they
        // mean no format or charset restriction.
        decodeFormats = null;
        characterSet = null;
        
        initBeepSound();
        
        vibrate = true;
    }
    
    @Override
    protected void onPause() {
        Logg.d(TAG + " -> onPause.");
        isResume = false;
        // The handler is dropped before the driver closes. initCamera only builds a handler when
        // this field is null, so the next resume starts a fresh one.
        if (mCaptureHandler != null) {
            mCaptureHandler.quitSynchronously();
            mCaptureHandler = null;
        }
        
        CameraManager.get().closeDriver();
        
        // 关闭自定义主动控制Torch，防止error
        if (isLightOn) {
            turnOffTorch();
        }
        
        // The callback is added on every resume while no surface exists. Removing it here stops
        // the same callback being registered twice.
        if (!isSurfaceCreated) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        if (viewfinderView != null) {
            viewfinderView.destory();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        CameraManager.get().closeDriver();
        super.onDestroy();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        Logg.d(TAG + " -> surfaceChanged.");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logg.d(TAG + " -> surfaceCreated.");
        if (!isSurfaceCreated) {
            isSurfaceCreated = true;
            if (isResume) { //由于surface不回调surfaceCreated，这里需要做一个判断，保证在activity resume状态时初始化摄像头，从而保证与onPause里的开关成对！！！
                initCamera(holder);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logg.d(TAG + " -> surfaceDestroyed.");
        // With the flag cleared, the next onResume registers the callback and waits, instead of
        // opening the camera on a surface that is gone.
        isSurfaceCreated = false;
    }
    
    @SuppressLint("NewApi")
    private void initViews() {
        mLightButton = (ImageView) findViewById(R.id.light_button);
        mLightButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // isLightOn changes only when CameraManager reports success, so a failed toggle
                // leaves the icon and the flag as they were.
                if (isLightOn) {
                    turnOffTorch();
                } else {
                    turnOnTorch();
                }
            }
        });
        
        findViewById(R.id.titlebar_back_btn).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        findViewById(R.id.titlebar_right_btn).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                // Any image type may be picked; the chosen Uri comes back in onActivityResult
                // under REQ_CODE_LOAD_IMAGE_FROM_LOCAL.
                intent.setType("image/*");

                intent.setAction(Intent.ACTION_GET_CONTENT);

                startActivityForResult(intent, REQ_CODE_LOAD_IMAGE_FROM_LOCAL);
            }
        });
    }
    
    protected void turnOffTorch() {
        if (CameraManager.get().turnOffTorch()) {
            mLightButton.setImageDrawable(getResources().getDrawable(R.mipmap.bt_light01));
            isLightOn = false;
        }
    }
    
    protected void turnOnTorch() {
        if (CameraManager.get().turnOnTorch()) {
            mLightButton.setImageDrawable(getResources().getDrawable(R.mipmap.bt_light02));
            isLightOn = true;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, including Back after finish() has been called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
    
    private void showCameraError() {
        findViewById(R.id.rl_camera_error).setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logg.d(TAG + " -> onActivityResult.");
        // A cancelled picker, or any other result code, is ignored without a toast.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case REQ_CODE_LOAD_IMAGE_FROM_LOCAL:
                if (data != null) {
                    Uri imageUri = data.getData();
                    Logg.d(TAG + " -> onActivityResult imageUri : " + imageUri);
                    handleResultFormPhoto(imageUri);
                }
                break;

            default:
                break;
            }
        }
    }
    
    private void handleResultFormPhoto(Uri imageUri) {
        if (imageUri == null) {
            Logg.d(TAG + " handleResultFormPhoto imageUri is null.");
            showLoadImageRecognizeErrorToast();
            return;
        }
        ContentResolver cr = getContentResolver();
        // The whole image is copied into memory in 1 KB chunks. If the resolver returns a null
        // stream, picByte becomes an empty array, not null; decoding it then yields a null bitmap
        // and the error toast.
        InputStream in = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        byte[] picByte = null;
        try {
            in = cr.openInputStream(imageUri); // 1、如果文件不存在会抛出FileNotFoundException   2、如果图片太大会有OOM的风险
            int size = 0;
            if (in != null) {
                while ((size = in.read(buf)) != -1) {
                    out.write(buf, 0, size);
                }
            }
            picByte = out.toByteArray();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logg.d(TAG + " handleResultFormPhoto FileNotFoundException.");
        } catch (IOException e) {
            e.printStackTrace();
            Logg.d(TAG + " handleResultFormPhoto IOException.");
        } finally {
            try {
                // Closing the ByteArrayOutputStream a second time has no effect, so closing out
                // here as well as in the try block does no harm.
                if (in != null) {
                    in.close();
                }
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (picByte == null) {
            Logg.d(TAG + " handleResultFormPhoto picByte is null.");
            showLoadImageRecognizeErrorToast();
            return ;
        }
        
        Bitmap bitmap = getAvaiableDimenBitmap(picByte);
        if (bitmap == null) {
            Logg.d(TAG + " handleResultFormPhoto bitmap is null.");
            showLoadImageRecognizeErrorToast();
            return ;
        }
        
        try {
            Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
            // Decode the text as UTF-8.
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            
            RGBLuminanceSource source = new RGBLuminanceSource(bitmap);
            // HybridBinarizer reduces the luminance data to black and white for MultiFormatReader,
            // which tries each format it supports. If no code is found, decode throws, and the
            // catch below shows the toast.
            BinaryBitmap genBinaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            MultiFormatReader multiFR = new MultiFormatReader();
            Result result = multiFR.decode(genBinaryBitmap, hints);
            if (result == null || result.getText() == null || TextUtils.isEmpty(result.getText().trim())) {
                showLoadImageRecognizeErrorToast();
                return ;
            }
            
            // On this path the activity stays open; unlike handleResultFromScan, it does not call
            // finish().
            recognizeSucceed(result.getText().trim());
        } catch (Exception e) {
            Logg.d(TAG + " handleResultFormPhoto Exception : " + e.toString());
            e.printStackTrace();
            showLoadImageRecognizeErrorToast();
            return ;
        } finally {
            Logg.d(TAG + " handleResultFormPhoto finally.");
            if (bitmap != null) {
                // The bitmap is not used after decoding, so its pixel memory is released on both
                // success and failure.
                bitmap.recycle();
            }
        }
    }
    
    /**
     * A null result shows a toast and keeps scanning screen open. Any non-null result finishes the
     * activity, even when its text is blank and only the toast is shown.
     */
    public void handleResultFromScan(Result result, Bitmap barcode) {
        if (result == null) {
            Logg.d(TAG + " handleResultFromScan result is null.");
            showScanErrorToast();
        } else {
            String resultString = result.getText();
            if (resultString != null) {
                resultString = resultString.trim();
            }
            Logg.d(TAG + " handleResultFromScan resultString : " + resultString);
            if (TextUtils.isEmpty(resultString)) {
                showScanErrorToast();
            } else {
                recognizeSucceed(resultString);
            }
            finish();
        }
    }
    
    private static boolean isURL(String url) {
        boolean ret = false;
        if (!TextUtils.isEmpty(url)) {
            String tempUrl = url.trim();
            if ((tempUrl.startsWith("http://") || tempUrl.startsWith("https://"))
                    && !tempUrl.contains("http://z.publisher.example/z.html?")) {
                ret = true;
            } else {
                ret = false;
            }
        }
        return ret;
    }
    
    private static boolean isBarCode(String str) {
        boolean ret = false;
        if (!TextUtils.isEmpty(str)) {
            int strLen = str.length();
            if (strLen >= 8 && strLen <= 13) {
                String regex = "[0-9a-zA-Z]*";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(str);
                if (matcher.matches()) {
                    ret = true;
                } else {
                    ret = false;
                }
            } else {
                ret = false;
            }
        }
        return ret;
    }
    
    /**
     * For a URL, a viewer is started and no result is set. For other text, the launching intent is
     * reused, "resultString" is added, and RESULT_CANCELED is set. Callers therefore have to read
     * the extra rather than rely on the result code.
     */
    private void recognizeSucceed(String resultString) {
        playBeepSoundAndVibrate();
        if (isURL(resultString)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(resultString);
            intent.setData(content_url);
            startActivity(intent);
        } else {
            Intent intent = getIntent();
            Bundle data = new Bundle();
            data.putString("resultString",resultString);
			intent.putExtras(data);
            setResult(RESULT_CANCELED,  intent);
        }
    }
    
    private void showLoadImageRecognizeErrorToast() {
        Toast.makeText(this, getString(R.string.qrcode_scan_local_image_error), Toast.LENGTH_LONG).show();
    }
    
    private void showScanErrorToast() {
        Toast.makeText(this, getString(R.string.qrcode_scan_error), Toast.LENGTH_LONG).show();
    }
    
    /**
     * If the driver fails to open, the error panel is shown, the driver is closed, and the method
     * returns with no handler, so no frames are decoded. getHandler then returns null.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        Logg.d(TAG + " -> initCamera.");
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            Logg.d(TAG + " -> initCamera -> IOException : " + ioe.toString());
            showCameraError();
            try {
                CameraManager.get().closeDriver();
            } catch (Exception e) { //这里try/catch保险点
            }
            return;
        } catch (RuntimeException e) {
            Logg.d(TAG + " -> initCamera -> RuntimeException : " + e.toString());
            showCameraError();
            try {
                CameraManager.get().closeDriver();
            } catch (Exception ex) { 
            }
            return;
        }
        
        try {
            // An existing handler is kept, so opening the camera again without an onPause in
            // between does not create a second one.
            if (mCaptureHandler == null) {
                Logg.d(TAG + " -> initCamera handler == null");
                mCaptureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
            } else {
                Logg.d(TAG + " -> initCamera handler != null");
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Decodes in two passes: first only the bounds, then the pixels with a sample size chosen from
     * those bounds. 600x600 gets 2 and decodes to 300x300. 1000x500 or 600x900 gets 4 (1000x500
     * becomes 250x125). 500x300 gets 1, because its height is under 400. An OutOfMemoryError or
     * unreadable data gives null.
     */
    public static Bitmap getAvaiableDimenBitmap(byte[] picRawData) {
        Bitmap bm = null;
        if (null != picRawData) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;// 只请求图片宽高、不请求像素
            BitmapFactory.decodeByteArray(picRawData, 0, picRawData.length, options);// 查询图片
            int picWidth = options.outWidth;// 图片宽度
            int picHeight = options.outHeight;// 图片高度

            options.inSampleSize = 1;
            if (picWidth >= 400 && picWidth < 800 && picHeight >= 400
                    && picHeight < 800) { // 如果是较清晰的图片，采样率是2
                options.inSampleSize = 2;
            } else if (picWidth >= 800 || picHeight >= 800) {// 如果是很清晰的图片，采样率是4
                options.inSampleSize = 4;
            }
            
            options.inJustDecodeBounds = false;
            try {
                bm = BitmapFactory.decodeByteArray(picRawData, 0, picRawData.length, options);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
        }
        return bm;
    }
    
    /**
     * Example: "Photo.JPG" gives "jpg", "a.b." gives "", and a name with no dot gives null.
     */
    public String getExtension(String s) {
        int idx = s.lastIndexOf('.');
        return idx == -1 ? null : s.substring(idx + 1).toLowerCase();
    }
    
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Null while paused and after a failed camera open.
     */
    public Handler getHandler() {
        return mCaptureHandler;
    }
    
    /**
     * Valid only after onResume has looked up viewfinderView; before that the field is null.
     */
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }
    
    /**
     * Runs on every resume, but the player is built only once. If setup fails, the field is set
     * back to null so playBeepSoundAndVibrate skips the sound.
     */
    private void initBeepSound() {
        AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 非正常响铃模式时不播放提示音
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }

        if (playBeep && mMediaPlayer == null) {
            // While this screen is in front, the volume keys adjust the music stream the beep
            // plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(beepListener);

            try {
                AssetFileDescriptor file = getResources()
                        .openRawResourceFd(R.raw.beep);
                mMediaPlayer
                        .setDataSource(file.getFileDescriptor(),
                                file.getStartOffset(), file.getLength());
                file.close();
                mMediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mMediaPlayer.prepare();
            } catch (Exception e) {
                mMediaPlayer = null;
                e.printStackTrace();
            }
        }
    }
    
    private void playBeepSoundAndVibrate() {
        // Plays only if the ringer was normal at setup and the player prepared without error. The
        // vibration is independent of both.
        if (playBeep && mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }
    
    /**
     * Rewinds the player to the start when the beep finishes, ready for the next start().
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };
}
