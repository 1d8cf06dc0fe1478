/*
 * Drives the legacy android.hardware.Camera API behind a SurfaceView. It opens the first
 * back-facing camera, picks preview and picture sizes, supports tap-to-focus and hands captured
 * JPEG bytes to an optional callback. surfaceChanged records the surface size, marks it ready and
 * calls initCamera, which opens the camera on a single worker thread and then calls preview() to
 * configure and start the preview. takePhoto only works while previewing; after a capture the
 * preview stays stopped until rePreview is called. surfaceDestroyed clears the camera under the
 * same lock initCamera uses, and releases it on a background thread.
 */
package com.tortetec.exam_android.module.camera

import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.Rect
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Collections
import java.util.Comparator
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CameraManager(private val surfaceView: SurfaceView, private val cameraCallback: CameraCallback? = null) :
    SurfaceHolder.Callback {

    /**
     * Set true only after startPreview succeeds. takePhoto clears it before capturing, so repeated
     * taps are ignored until the preview restarts.
     */
    private var isPreviewing = false
    /**
     * A single thread keeps camera opens in order and off the main thread.
     */
    private val executor: ExecutorService
    private var camera: Camera? = null
    private val mainHandler: Handler
    private val surfaceHolder: SurfaceHolder
    /**
     * -1 means no camera chosen yet; once a back camera is found its id is reused on later opens.
     */
    private var cameraId = -1
    private var surfaceWidth = 0
    private var surfaceHeight = 0
    /**
     * Written on the main thread and read on the executor thread inside the lock, so a camera
     * opened after the surface is gone gets released instead of stored.
     */
    @Volatile
    private var isSurfaceReady = false

    /**
     * The last preview size picked by findBestPreviewSizeValue, always with the longer side first.
     */
    private var bestSize: Point? = null

    private val previewCallback = object : Camera.PreviewCallback {
        override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        }
    }

    /**
     * Keeps the bytes of the last captured picture.
     */
    private var data: ByteArray? = null
    private val pictureCallback = object : Camera.PictureCallback {
        override fun onPictureTaken(data: ByteArray?, camera: Camera?) {
            if (data == null || camera == null) return

            try {
                this@CameraManager.data = data
                // The preview is left stopped here; the size reported is the picture size chosen
                // in preview().
                camera.stopPreview()
                val param = camera.parameters
                val size = param.pictureSize
                Log.d(TAG, "==> pictureCallback: onPictureTaken: ${size.width} - ${size.height} ** ${data.size}")
                cameraCallback?.onPictureTaken(size.width, size.height, data)
            } catch (e: Exception) {
                Log.e(TAG, "==> onPictureTaken error: $e")
            }
        }
    }

    /**
     * Only single taps are handled; the tap's view coordinates go straight to focus.
     */
    private val gestureDetector = GestureDetector(surfaceView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            if (e != null) {
                focus(Point(e.x.toInt(), e.y.toInt()))
                return true
            }

            return false
        }
    })

    private val touchListener = View.OnTouchListener { v, event ->
        gestureDetector.onTouchEvent(event)
        // Returning true keeps the view receiving the whole gesture, including the up event the
        // detector needs.
        true
    }

    init {
        surfaceView.visibility = View.GONE
        surfaceHolder = surfaceView.holder
        surfaceHolder.addCallback(this)
        surfaceView.setOnTouchListener(touchListener)
        executor = Executors.newSingleThreadExecutor()
        // Bound to the main looper so onStartPreview reaches the callback on the UI thread.
        mainHandler = Handler(Looper.getMainLooper())
        surfaceView.visibility = View.VISIBLE
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
    }

    /**
     * May run several times; each call updates the size and either opens the camera or reruns
     * preview for the new size.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        Log.d(TAG, "==> surfaceChanged: $format, $width, $height")
        surfaceWidth = width
        surfaceHeight = height
        isSurfaceReady = true

        initCamera()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        releaseCamera()
    }

    interface CameraCallback {
        fun onStartPreview()
        fun onPictureTaken(width: Int, height: Int, data: ByteArray)
    }

    /**
     * Half-width of the focus rectangle, in the camera's -1000..1000 area units.
     */
    val r: Int = 100

    /**
     * Maps a view point into the camera area space. For example, with surfaceWidth 1080 a tap at
     * x=540 gives 540*2000/1080-1000 = 0. The rectangle is clamped, so cameraX 950 gives a right
     * edge of min(1000, 1050) = 1000. Returns without change when the device supports no focus
     * areas.
     */
    fun focus(point: Point) {
        val cameraLocal = camera
        if (cameraLocal != null) {
            val param = cameraLocal.parameters
            if (param.maxNumFocusAreas <= 0) {
                return
            }

            //计算对焦区域
            val cameraX = point.x * 2000 / surfaceWidth - 1000
            val cameraY = point.y * 2000 / surfaceHeight - 1000

            //停止自动对焦
            cameraLocal.cancelAutoFocus()
            val rect = Rect(
                Math.max(-1000, cameraX - r),
                Math.max(-1000, cameraY - r),
                Math.min(1000, cameraX + r),
                Math.min(1000, cameraY + r)
            )

            // A weight of 1000 is the top of the allowed range. Macro mode is used for this one
            // focus pass and replaced by continuous mode once focus succeeds.
            param.focusAreas = listOf(Camera.Area(rect, 1000))
            param.focusMode = Camera.Parameters.FOCUS_MODE_MACRO
            cameraLocal.parameters = param
            cameraLocal.autoFocus {success, cameraLocal ->
                if (success) {
                    //对焦完成后取消自动对焦
                    cameraLocal.cancelAutoFocus()
                    val params = cameraLocal.parameters
                    //对焦完成之后，设置对焦方式
                    params.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                    cameraLocal.parameters = params
                }
            }
        }
    }

    fun takePhoto() {
        val cameraLocal = camera ?: return

        if (!isPreviewing) {
            Log.d(TAG, "Camera not in preview, ignore this request.")
            return
        }

        try {
            // Cleared before takePicture. If the call throws, the flag stays false and later calls
            // are rejected until rePreview runs.
            isPreviewing = false
            cameraLocal.takePicture(null, null, pictureCallback)
        } catch (e: Exception) {
            Log.e(TAG, "Take photo error : $e")
        }
    }

    fun rePreview() {
        // Restarts the preview after a capture; does nothing if no camera is open.
        preview()
    }

    fun shutdown() {
        // After this, new initCamera tasks are rejected, and that error is logged by the outer
        // catch.
        executor.shutdown()
    }

    private fun initCamera() {
        if (camera == null) {
            try {
                executor.execute {
                    try {
                        // The search runs only while no id is cached; the first back-facing camera
                        // wins.
                        if (cameraId < 0) {
                            val cameraCount = Camera.getNumberOfCameras()
                            if (cameraCount == 0) {
                                return@execute
                            }

                            for (id in 0 until cameraCount) {
                                val cameraInfo = Camera.CameraInfo()
                                Camera.getCameraInfo(id, cameraInfo)
                                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                                    cameraId = id
                                    break
                                }
                            }
                        }

                        if (cameraId < 0) {
                            return@execute
                        }

                        // Camera.open can block, which is why it runs on the executor.
                        val opened = Camera.open(cameraId)
                        // Shares the lock with releaseCamera: if the surface was destroyed while
                        // opening, the new camera is released here rather than stored.
                        synchronized(this@CameraManager) {
                            if (!isSurfaceReady) {
                                opened.release()
                                return@execute
                            }
                            camera = opened
                        }
                        opened.setPreviewCallback(previewCallback)
                        // Here preview runs on the worker thread; from the else branch and
                        // rePreview it runs on the caller's thread.
                        preview()
                    } catch (e: Exception) {
                        Log.e(TAG, "Camera init error : $e")
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Camera init executor error : $e")
            }
        } else {
            preview()
        }
    }

    private fun releaseCamera() {
        // Clearing the field under the lock stops initCamera from storing a camera once release
        // has begun.
        val cameraLocal = synchronized(this) {
            isSurfaceReady = false
            val current = camera
            camera = null
            current
        }

        if (cameraLocal != null) {
            // stopPreview and release run on their own thread so surfaceDestroyed returns quickly.
            Thread(Runnable {
                cameraLocal.stopPreview()
                cameraLocal.setPreviewCallback(null)
                cameraLocal.release()
            }).start()
        }
    }

    private fun preview() {
        try {
            val cameraLocal = camera ?: return

            mainHandler.post {
                cameraCallback?.onStartPreview()
            }

            //相机参数设置
            val params = cameraLocal.parameters
            val sizeList = params.supportedPreviewSizes

            val offer = Point(surfaceWidth, surfaceHeight)
            val pointPreview = Point()
            pointPreview.x = offer.x
            pointPreview.y = offer.y
            var isNeedToRotate = false
            // Preview sizes are listed longer side first, so a portrait surface is swapped. For
            // example, 1080x2160 becomes 2160x1080 (ratio 2.0), and the display is later turned 90
            // degrees.
            if (offer.x < offer.y) {
                isNeedToRotate = true
                pointPreview.x = offer.y
                pointPreview.y = offer.x
            }

            //选择一个较为合适的预览尺寸
            val pointPreviewBest = findBestPreviewSizeValue(sizeList, pointPreview)
            //计算预览尺寸比例
            val rate = BigDecimal(pointPreviewBest.x.toString()).divide(BigDecimal(pointPreviewBest.y.toString()), 5, RoundingMode.DOWN)
            //获取摄像头支持的图像输出尺寸。
            val cameraParams = cameraLocal.parameters
            val picSizeList = cameraParams.supportedPictureSizes
            Log.d(TAG, "==> Best PreviewSize: ${pointPreviewBest.x} - ${pointPreviewBest.y} ** $rate")
            //给图像尺寸排序。
            val sortPicList = picSizeList.sortedWith(Comparator { o1, o2 ->
                when {
                    o1 == null -> -1
                    o2 == null -> 1
                    else -> (o1.width - o2.width)
                }
            }) // 由小到大排序
            var bestPicSize: Camera.Size? = null
            var minus: BigDecimal? = null // 摄像头支持的最佳尺寸与预览尺寸比例的 差值

            //然后一次从小到大 选择一种 最接近预览比例的 图片尺寸
            for (size in sortPicList) {
                // Only sizes whose shorter side lies between 600 and 2000 are considered.
                if ((Math.min(size.width, size.height) < 600) || (Math.min(size.width, size.height) > 2000)) {
                    //筛选 600-2000 以内的值
                    continue
                }
                val picRate = BigDecimal(size.width.toString()).divide(BigDecimal(size.height.toString()), 5, RoundingMode.DOWN)
                var tandMinus = picRate.subtract(rate)
                tandMinus = tandMinus!!.abs()

                // The first size that passes becomes the baseline. Later sizes replace it only
                // with a strictly smaller difference, and an exact ratio match ends the search.
                if (minus == null) {
                    minus = tandMinus
                    bestPicSize = size
                }

                if (tandMinus.compareTo(minus) < 0) {
                    minus = tandMinus
                    bestPicSize = size
                }

                if (picRate.compareTo(rate) == 0) {
                    bestPicSize = size
                    break
                }
            }
            // If no size passes the filter, the camera's current picture size is left as it is.
            if (bestPicSize != null) {
                Log.d(TAG, "==> Best PicSize: ${bestPicSize.width} - ${bestPicSize.height} ** $minus")
                params.setPictureSize(bestPicSize.width, bestPicSize.height)
            }

            //预览图像尺寸
            params.setPreviewSize(pointPreviewBest.x, pointPreviewBest.y)
            params.previewFormat = ImageFormat.NV21
            params.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
            // The display is attached and parameters applied before startPreview, so the preview
            // starts with the chosen sizes.
            cameraLocal.setPreviewDisplay(surfaceHolder)
            cameraLocal.parameters = params
            cameraLocal.startPreview()
            isPreviewing = true
            if (isNeedToRotate) {
                // 相机旋转90度
                cameraLocal.setDisplayOrientation(90)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Preview error: $e")
        }
    }

    /**
     * Returns the preview size closest to the target ratio. It skips sizes whose height is greater
     * than their width and stops at the first exact match, which is the widest one. For example,
     * with a target of 2160x1080 (2.0), 1920x1080 (diff 0.222) loses to 1440x720 (exact). If no
     * size is used, the target itself is returned.
     */
    private fun findBestPreviewSizeValue(sizeList: List<Camera.Size>, screenResolution: Point): Point {
        var bestX = screenResolution.x
        var bestY = screenResolution.y
        var diff = Double.MAX_VALUE

        val previewValueNear = screenResolution.x * 1.0 / screenResolution.y //预览尺寸比例值接近值
        var previewValue: Double
        var newDiff: Double //与接近值的 差值
        var newX: Int
        var newY: Int

        // Sorts the passed list in place, widest first, so ties in ratio difference keep the wider
        // size.
        Collections.sort(sizeList) { o1, o2 -> o2.width - o1.width }//降序排列 预览大小

        for (sizeItem in sizeList) {
            if (sizeItem.width >= sizeItem.height) {
                newX = sizeItem.width
                newY = sizeItem.height
                previewValue = newX * 1.0 / newY
                newDiff = Math.abs(previewValue - previewValueNear)
                if (newDiff == 0.0) {
                    bestY = newY
                    bestX = newX
                    break
                } else if (newDiff < diff) {
                    bestY = newY
                    bestX = newX
                    diff = newDiff
                }
            }
        }

        // Also stored in bestSize as a side effect.
        bestSize = Point(bestX, bestY)
        return bestSize!!
    }

    companion object {

        private val TAG = "CameraManager"
    }
}
