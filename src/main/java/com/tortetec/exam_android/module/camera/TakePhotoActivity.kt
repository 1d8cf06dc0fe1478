/*
 * Runs a camera screen where the user shoots, retakes or confirms a photo, and hands the saved
 * JPEG's path back through setResult. A CameraManager drives the preview and calls back into
 * onPictureTaken and onStartPreview. Gravity-sensor readings keep a live orientation, which is
 * frozen when a picture arrives and later used to rotate the decoded bitmap before it is
 * compressed into the external cache on a single background thread. A result code travels through
 * the lifecycle: pause, stop or losing window focus pass it through lostFocus, close and back use
 * cancel, and confirm uses ok. Exam or homework time-up events from EventBus close the screen.
 */
package com.tortetec.exam_android.module.camera

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.text.format.DateFormat
import android.util.Log
import android.view.KeyEvent
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton

import com.tortetec.exam_android.R
import com.tortetec.exam_android.common.Codes
import com.tortetec.exam_android.utils.EventBusUtils

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executors

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TakePhotoActivity : AppCompatActivity(), CameraManager.CameraCallback, SensorEventListener {

    private lateinit var ibTakePhoto: ImageButton
    private lateinit var ibClose: ImageButton
    private lateinit var ibRetake: ImageButton
    private lateinit var ibYes: ImageButton
    private lateinit var surfaceView: SurfaceView

    private var cameraManager: CameraManager? = null

    /**
     * Raw bytes of the last captured picture. They are cleared on retake and read by save on the
     * executor thread.
     */
    private var data: ByteArray? = null
    /**
     * With one thread, saves run one after another and off the main thread. The executor is shut
     * down in onDestroy.
     */
    private val executor = Executors.newSingleThreadExecutor()

    private var sensorManager: SensorManager? = null

    /**
     * orientation follows the sensor all the time, while orientationWhenTaking is copied at
     * capture. This makes rotation match the pose when the picture arrived, not the pose when the
     * user taps confirm.
     */
    private var orientationWhenTaking = Orientation.V_HEAD_UP
    private var orientation = Orientation.V_HEAD_UP

    //请求摄像头权限期间不计为失去焦点
    private var isRequestingPermission = false

    /**
     * Passed through the Codes.ExamAttachedFunction helpers at each lifecycle step, and kept
     * across recreation by onSaveInstanceState and onCreate.
     */
    private var resultCode: Int = Codes.ExamAttachedFunction.defaultResultCode()

    /**
     * Lets the executor thread hand setResult and finish back to the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Reference width used to pick the JPEG quality in save.
     */
    val maxWidth = 1080.0

    companion object {

        private const val PARAM_RESULT_CODE = "param_result_code"

        const val RESULT_PATH = "TakePhotoActivity.Result"

        /**
         * Both launch overloads use REQUEST_CODE, so the caller matches on the same value in
         * onActivityResult.
         */
        fun launch(activity: Activity) {

            val intent = Intent(activity, TakePhotoActivity::class.java)

            activity.startActivityForResult(intent, REQUEST_CODE)
        }

        fun launch(fragment: Fragment) {

            val intent = Intent(fragment.requireContext(), TakePhotoActivity::class.java)

            fragment.startActivityForResult(intent, REQUEST_CODE)
        }

        const val REQUEST_CODE = 1010
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.run {
            resultCode = getInt(PARAM_RESULT_CODE, Codes.ExamAttachedFunction.defaultResultCode())
        }

        // Registered here and unregistered in onDestroy, so time-up events reach onEvent for the
        // whole life of the activity.
        EventBus.getDefault().register(this)

        // If the service lookup fails, sensorManager stays null, the listener is never registered
        // and orientation stays V_HEAD_UP.
        sensorManager = runCatching {
            getSystemService(SENSOR_SERVICE) as? SensorManager
        }.getOrNull()

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        setContentView(R.layout.activity_take_photo)

        ibTakePhoto = findViewById<ImageButton>(R.id.ibTakePhoto)!!
        ibClose = findViewById<ImageButton>(R.id.ibClose)!!
        ibRetake = findViewById<ImageButton>(R.id.ibRetake)!!
        ibYes = findViewById<ImageButton>(R.id.ibYes)!!
        surfaceView = findViewById<SurfaceView>(R.id.surface)!!

        // Until a CameraManager exists, for example while permission is pending or after a denial,
        // this tap does nothing.
        ibTakePhoto.setOnClickListener {
            cameraManager?.takePhoto()
        }

        ibClose.setOnClickListener {
            setResult(Codes.ExamAttachedFunction.cancel(resultCode))
            finish()
        }

        // Clearing data means a later confirm saves nothing until a new picture arrives.
        ibRetake.setOnClickListener {
            this.data = null
            cameraManager?.rePreview()
        }

        ibYes.setOnClickListener {
            save()
        }

        // Below Android M the camera permission is granted at install, so the manager is built at
        // once. Otherwise request code 1 is matched in onRequestPermissionsResult, and the flag
        // keeps the dialog's pause and focus loss from being counted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val camPermission = checkSelfPermission(android.Manifest.permission.CAMERA)

            if (camPermission == PackageManager.PERMISSION_GRANTED) {
                cameraManager = CameraManager(surfaceView, this)
            } else {
                isRequestingPermission = true
                requestPermissions(arrayOf(android.Manifest.permission.CAMERA), 1)
            }
        } else {
            cameraManager = CameraManager(surfaceView, this)
        }
    }

    override fun onBackPressed() {
        setResult(Codes.ExamAttachedFunction.cancel(resultCode))
        finish()
    }

    override fun onStart() {
        super.onStart()
        sensorManager?.run {
            registerListener(
                this@TakePhotoActivity,
                getDefaultSensor(Sensor.TYPE_GRAVITY),
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    override fun onStop() {
        super.onStop()

        // Unlike onPause and onWindowFocusChanged, this has no permission-request check, so
        // stopping always marks lost focus.
        resultCode = Codes.ExamAttachedFunction.lostFocus(resultCode)

        sensorManager?.run {
            unregisterListener(this@TakePhotoActivity)
        }
    }

    override fun onPause() {
        super.onPause()

        if (isRequestingPermission) {
            return
        }

        resultCode = Codes.ExamAttachedFunction.lostFocus(resultCode)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (!hasFocus) {

            if (isRequestingPermission) {
                return
            }

            resultCode = Codes.ExamAttachedFunction.lostFocus(resultCode)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before super so the value is in the bundle the framework saves.
        outState.putInt(PARAM_RESULT_CODE, resultCode)
        super.onSaveInstanceState(outState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusUtils) {
        // Finishes without calling setResult here, so any result already set is kept.
        if (event == EventBusUtils.EXAM_TIMES_UP || event == EventBusUtils.HOMEWORK_TIMES_UP) {

            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        executor.shutdown()
        cameraManager?.shutdown()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Cleared whatever the outcome. On denial cameraManager stays null and the shutter button
        // stays inert.
        isRequestingPermission = false

        when (requestCode) {
            1 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    cameraManager = CameraManager(surfaceView, this)
                }
            }
        }
    }

    /**
     * Switches the buttons to confirm/retake mode and captures the pose used later by rotate.
     */
    override fun onPictureTaken(width: Int, height: Int, data: ByteArray) {
        this.data = data
        orientationWhenTaking = orientation
        ibYes.visibility = View.VISIBLE
        ibRetake.visibility = View.VISIBLE
        ibTakePhoto.visibility = View.INVISIBLE
    }

    /**
     * Brings back shooting mode, which hides confirm and retake.
     */
    override fun onStartPreview() {


        ibYes.visibility = View.GONE
        ibRetake.visibility = View.GONE
        ibTakePhoto.visibility = View.VISIBLE
    }

    fun rotate(bm: Bitmap): Bitmap? {

        var bmResult: Bitmap? = null

        // Angles are chosen from the pose at capture: head-up portrait gives 90, head-down 270 and
        // head-right 180, while head-left returns the input bitmap as it is. Rotation is about the
        // centre. A createBitmap failure is swallowed and gives null, which makes save stop
        // without a result.
        val rotate: Float = when (orientationWhenTaking) {
            Orientation.V_HEAD_UP -> 90F
            Orientation.V_HEAD_DOWN -> 270F
            Orientation.H_HEAD_LEFT -> {
                return bm
            }
            Orientation.H_HEAD_RIGHT -> 180F
        }

        val matrix = Matrix()
        val px = bm.width / 2F
        val py = bm.height / 2F
        matrix.setRotate(rotate, px, py)

        try {
            bmResult = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, matrix, true)

        } catch (e: Exception) {

        }

        return bmResult
    }

    /**
     * Simple expression to convert a long to a date string
     *
     * @param inFormat (optional) format, see: [java.text.SimpleDateFormat]
     * in [DateFormat]
     * @return formatted date as string
     *
     */
    private fun Long.asDate(inFormat: CharSequence = "yyyy-MM-dd kk:mm:ss") =
        DateFormat.format(inFormat, this)

    fun save() {
        // Set inside the worker lambda and read by the posted main-thread block.
        var fileOutputName = ""

        try {
            // The inner try covers decode and file errors on the worker thread. The outer one
            // covers only the execute call itself, which throws RejectedExecutionException after
            // shutdown.
            executor.execute {
                try {
                data?.let {
                    val bm = BitmapFactory.decodeByteArray(it, 0, it.size)
                    // return@let ends the save quietly: no result is set and the activity stays
                    // open.
                    val bmResult = rotate(bm) ?: return@let
                    val fileRoot = (externalCacheDir?.path ?: return@let) + "/pics"
                    val file = File(fileRoot)
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    // Names have one-second resolution, so two saves in the same second reuse a
                    // name and the older file is deleted below.
                    val nameStr = "PIC_${System.currentTimeMillis().asDate()}.jpeg"
                    fileOutputName = "${file.path}/$nameStr"
                    val fileOut = File(fileOutputName)
                    //当图片已存在就删除再重新创建：
                    if (fileOut.exists()) {
                        fileOut.delete()
                    }
                    fileOut.createNewFile()
                    val fos = FileOutputStream(fileOut)

                    //计算压缩比：
                    val widthScaleS: Double = (maxWidth / bmResult.width * 100)
                    val scaleOut = Math.max(Math.min(widthScaleS.toInt(), 100), 50)

                    bmResult.compress(Bitmap.CompressFormat.JPEG, scaleOut, fos)
                    fos.flush()
                    fos.close()
                    // setResult and finish must run on the main thread, so they are posted there
                    // from the worker.
                    mainHandler.post {
                        this@TakePhotoActivity.setResult(
                            Codes.ExamAttachedFunction.ok(resultCode),Intent().apply {
                                putExtra(TakePhotoActivity.RESULT_PATH, fileOutputName)
                            })
                        finish()
                    }
                }
                } catch (e: Exception) {
                    // A failure is only logged. The screen stays open with no result set.
                    Log.e("TakePhoto Save", "Save picture error: ${e}")
                }
            }
        } catch (e: Exception) {
            Log.e("TakePhoto Save", "Save picture error: ${e}")
        }

    }


    override fun onSensorChanged(event: SensorEvent?) {
        event ?: return

        val sensor = event.sensor

        if (sensor.type == Sensor.TYPE_GRAVITY) {
            val values = event.values

            val offset = 0.5
            val xs = values[0]
            val ys = values[1]

            // An axis must beat the other by more than 0.5 before orientation changes, so readings
            // near a diagonal keep the previous value. With x=9.5 and y=1 the result is
            // H_HEAD_LEFT. With x=5 and y=4.8 neither test passes, so nothing changes.
            if (abs(xs) > abs(ys) + offset) {
                orientation = if (xs > 0) Orientation.H_HEAD_LEFT else Orientation.H_HEAD_RIGHT

            }

            if (abs(ys) > abs(xs) + offset) {
                orientation = if (ys > 0) Orientation.V_HEAD_UP else Orientation.V_HEAD_DOWN
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        Log.i("TakePhotoActivity", "==> TakePhotoActivity-SensorEventListener: onAccuracyChanged")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        return super.onKeyDown(keyCode, event)
    }

    enum class Orientation(val desc: String = "") {
        V_HEAD_UP("竖向,头朝上"),
        V_HEAD_DOWN("竖向,头朝下"),
        H_HEAD_LEFT("横向,头朝左"),
        H_HEAD_RIGHT("横向,头朝右")
    }
}
