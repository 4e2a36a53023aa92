/*
 * A stateless set of bitmap helpers for rotating, mirroring, affine drawing, blurring, masking,
 * compositing, decoding, orientation lookup and saving images. Most helpers return a new bitmap
 * and leave the input untouched; rotateBitmapByDegree is the exception and recycles its input once
 * a new bitmap exists. getAffineTransformBitmap3 calls blurBitmap to build a blurred backdrop
 * under the sharp image. drawableFaceDetect builds an overlay, punches holes in it through
 * rgbaChangeRectColor and outlines the same rectangles. getRotateAngle reads the MediaStore
 * orientation column and falls back to EXIF through getCapturedImageOrientation.
 */
package com.pelrenor.util

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.DisplayMetrics
import android.view.View
import androidx.exifinterface.media.ExifInterface
import com.evlevia.videoAlbum.R
import com.pelrenor.App
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 *  @Description:     Bitmap工具类
 */
@Suppress("DEPRECATION")
object BitmapUtil {

    /**
     * Errors are printed and swallowed, so callers cannot tell whether the file was written; PNG
     * is lossless, so the quality argument of 100 does not change the output.
     */
    fun saveBitmap(mBitmap: Bitmap, savePath: String) {
        try {
            val filePic = File(savePath)
            // An existing file at the path is deleted first, so the new image always replaces it.
            if (filePic.exists()) {
                filePic.delete()
            }
            FileOutputStream(savePath).use { out ->
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }


    /**
     * Rotation is about the origin and the result takes the rotated bounding box, so 90 degrees
     * turns a 100x50 bitmap into 50x100; filtering is off, so there is no smoothing.
     */
    fun getRotateBitmap(bitmap: Bitmap, rotateDegree: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(rotateDegree)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
    }

    /**
     * Image cut blur
     *
     * @param context   cotext
     * @param image     image
     * @param blurRadius blur radius
     * @return output image
     */
    fun blurBitmap(context: Context?, image: Bitmap, blurRadius: Float): Bitmap {
        // Calculate the size of the bitmap cut
        val width: Int = Math.round(image.width * 0.5f)
        // Halving rounds to nearest, so a 1081x1920 image becomes 541x960; the returned bitmap
        // stays at this half size and is not scaled back up.
        val height: Int = Math.round(image.height * 0.5f)
        //Zoom out to 1/2 picture
        val inputBitmap: Bitmap = Bitmap.createScaledBitmap(image, width, height, false)
        //Create an output bitmap
        val outputBitmap: Bitmap = Bitmap.createBitmap(inputBitmap)
        //Build renderscript object
        val rs = RenderScript.create(context)
        //Create ScriptIntrinsicBlur
        val theIntrinsic: ScriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        // Both allocations wrap the half-size bitmaps, so the blur runs on a quarter of the pixels
        // and the visible blur is about twice the given radius once the result is enlarged.
        val tmpIn: Allocation = Allocation.createFromBitmap(rs, inputBitmap)
        val tmpOut: Allocation = Allocation.createFromBitmap(rs, outputBitmap)
        // ScriptIntrinsicBlur accepts radii only above 0 and up to 25, so larger values fail here.
        theIntrinsic.setRadius(blurRadius)
        theIntrinsic.setInput(tmpIn)
        theIntrinsic.forEach(tmpOut)
        tmpOut.copyTo(outputBitmap)
        // Every RenderScript resource is released before returning, since each call builds its own
        // context.
        tmpIn.destroy()
        tmpOut.destroy()
        theIntrinsic.destroy()
        rs.destroy()
        return outputBitmap
    }

    /**
     * Rotate and stretch image according to matrix
     *
     * @param bitmap   bitmap
     * @param matrix matrix
     * @param width  width
     * @param height height
     * @return Drawn image
     */
    fun getAffineTransformBitmap(
        bitmap: Bitmap?,
        matrix: Matrix?,
        width: Int,
        height: Int,
    ): Bitmap {
        // The width and height pick the source region from the top-left corner before the matrix
        // is applied, so they must lie within the bitmap's bounds.
        return Bitmap.createBitmap(bitmap!!, 0, 0, width, height, matrix, false)
    }

    /**
     * Rotate and stretch image according to matrix
     *
     * @param bitmap   bitmap
     * @param matrix matrix
     * @param width  width
     * @param height height
     * @return Drawn image
     */
    fun getAffineTransformBitmap2(
        bitmap: Bitmap?,
        matrix: Matrix?,
        width: Int,
        height: Int,
    ): Bitmap? {
        // The output is exactly width by height; the matrix places the source inside it, and any
        // area it does not cover stays transparent.
        val targetBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        val canvas = Canvas(targetBitmap)
        canvas.drawBitmap(bitmap!!, matrix!!, paint)
        return targetBitmap
    }

    fun getAffineTransformBitmap3(
        bitmap: Bitmap, bgmatrix: Matrix?,
        matrix: Matrix?, width: Int, height: Int,
    ): Bitmap {
        val targetBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The backdrop is a half-size blurred copy, so bgmatrix has to scale it to fill the
        // target, while matrix places the sharp image on top.
        val newBitmap = blurBitmap(App.instance.applicationContext, bitmap,20f)
        val canvas = Canvas(targetBitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        // The draw filter adds anti-aliasing and bitmap filtering to both draws, smoothing the
        // scaled backdrop.
        canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        canvas.drawBitmap(newBitmap, bgmatrix!!, paint)
        canvas.drawBitmap(bitmap, matrix!!, paint)
        return targetBitmap
    }

    //rgb像素透明就换成添加边框背景颜色
    fun rgbaAddBgColor(_originalBitmap: Bitmap, _bgColor: Int): Bitmap {
        try {
            val newBmp = _originalBitmap.copy(Bitmap.Config.ARGB_8888, true)
            val w = newBmp.width
            val h = newBmp.height
            for (x in 0 until w) {
                for (y in 0 until h) {
                    // Only an exact match with Color.TRANSPARENT (0x00000000) is replaced; a pixel
                    // such as 0x00FFFFFF is left as it is.
                    if (newBmp.getPixel(x, y) == Color.TRANSPARENT) {
                        newBmp.setPixel(x, y, _bgColor)
                    }
                }
            }
            return newBmp
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        }
        return _originalBitmap
    }

    //透明画布上先画底图再画前景
    fun toConformBitmap(background: Bitmap, foreground: Bitmap): Bitmap {
        // The result takes the background's size; the foreground is drawn at the origin, and any
        // part beyond the background is clipped.
        val newmap = Bitmap.createBitmap(background.width, background.height, Bitmap.Config.ARGB_8888)
        val cv = Canvas(newmap)
        cv.drawBitmap(background, 0f, 0f, null)
        cv.drawBitmap(foreground, 0f, 0f, null)
        cv.save()
        cv.restore()
        return newmap
    }

    //截图人像与蒙板融合
    fun stackMaskingProcess(_originalBitmap: Bitmap?, _maskingBitmap: Bitmap?): Bitmap? {
        // A null original returns null, but the mask must be non-null: a null mask throws
        // NullPointerException, which the OutOfMemoryError handler does not catch.
        if (_originalBitmap == null) return null
        try {
            val width = _originalBitmap.width
            val height = _originalBitmap.height
            val newBMP = Bitmap.createBitmap(
                    width, height, Bitmap.Config.ARGB_8888)
            val scaledMaskBitmap = Bitmap.createScaledBitmap(
                    _maskingBitmap!!, width, height, true)
            val cv = Canvas(newBMP)
            cv.drawBitmap(_originalBitmap, 0f, 0f, null)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            // MULTIPLY multiplies the mask's colours into the image, so white mask areas leave the
            // image as it is and darker areas darken it.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
            cv.drawBitmap(scaledMaskBitmap, 0f, 0f, paint)
            paint.xfermode = null
            return newBMP
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * The URI's path is read as a file path for EXIF; any failure returns 0, because result is set
     * only after the tag has been read.
     */
    private fun getCapturedImageOrientation(context: Context, imageUri: Uri): Int {
        var result = 0
        return try {
            context.contentResolver.notifyChange(imageUri, null)
            val imagePath = imageUri.path
            if (imagePath != null && imagePath.isNotEmpty()) {
                val imgFile = File(imagePath)
                val exif = ExifInterface(imgFile.absolutePath)
                // Only the 90, 180 and 270 rotation tags are mapped; every other value, including
                // mirrored ones, gives 0.
                val attr = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                if (attr == ExifInterface.ORIENTATION_ROTATE_180) {
                    result = 180
                } else if (attr == ExifInterface.ORIENTATION_ROTATE_90) {
                    result = 90
                } else if (attr == ExifInterface.ORIENTATION_ROTATE_270) {
                    result = 270
                }
            }
            result
        } catch (e: Exception) {
            result
        }
    }

    fun getRotateAngle(context: Context, imageUri: Uri): Int {
        val projection = arrayOf(
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.ORIENTATION)
        val cursor = context.contentResolver.query(
                imageUri,
                projection, null, null, null)
        // The EXIF fallback is also used when the cursor has no rows or no orientation column.
        if (cursor == null) { // no cursor: read the orientation from the EXIF data
            return getCapturedImageOrientation(context, imageUri)
        }
        val orientationColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION)
        val hasOrientation = cursor.moveToFirst() && orientationColumnIndex >= 0
        val orientation = if (hasOrientation) cursor.getInt(orientationColumnIndex) else getCapturedImageOrientation(context, imageUri)
        cursor.close()
        return orientation
    }

    /**
     * 按指定的角度旋转图片
     */
    fun rotateBitmapByDegree(bm: Bitmap, degree: Int): Bitmap {
        var returnBm: Bitmap? = null

        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        try {
            // Filtering is on here, unlike getRotateBitmap, so rotated edges are smoothed.
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, matrix, true)
        } catch (e: OutOfMemoryError) { }

        if (returnBm == null) {
            returnBm = bm
        }
        // When createBitmap fails with OutOfMemoryError or returns the same object, bm is returned
        // and not recycled; otherwise bm is recycled, and callers must not use it afterwards.
        if (bm != returnBm) {
            bm.recycle()
        }
        return returnBm
    }

    fun decodeUri(context: Context, uri: Uri): Bitmap? {
        var stream1: InputStream? = null
        var stream2: InputStream? = null
        return try {
            // Two streams are opened because the bounds pass reads the first one through.
            stream1 = context.contentResolver.openInputStream(uri)
            val onlyBoundsOptions = BitmapFactory.Options()
            onlyBoundsOptions.inJustDecodeBounds = true
            BitmapFactory.decodeStream(stream1, null, onlyBoundsOptions)
            val screenInfo: DisplayMetrics = context.resources.displayMetrics
            val screeHeight = screenInfo.heightPixels
            val screenWidth = screenInfo.widthPixels
            val fitSize = IntArray(2)
            fitSize[0] = screeHeight
            fitSize[1] = screenWidth
            /*界面支持最大是屏幕的两倍，取得比例，保持原图长宽比*/
            val scaleWidth = Math.ceil(onlyBoundsOptions.outHeight.toDouble() / fitSize[0]).toInt()
            val scaleHeight = Math.ceil(onlyBoundsOptions.outWidth.toDouble() / fitSize[1]).toInt()
            val scale = if (scaleWidth > scaleHeight) scaleWidth else scaleHeight
            // Only a scale above 2 halves the decode: 4000x6000 is decoded at 2000x3000, while
            // 2000x4800 gives scale 2 and is decoded at full size.
            if (scale > 2) {
                onlyBoundsOptions.inSampleSize = 2
            }
            onlyBoundsOptions.inJustDecodeBounds = false
            stream2 = context.contentResolver.openInputStream(uri)
            BitmapFactory.decodeStream(stream2, null, onlyBoundsOptions)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            try {
                stream1?.close()
                stream2?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    //白色像素换成指定颜色
    private fun rgbaChangeRectColor(_originalBitmap: Bitmap, _bgColor: Int): Bitmap {
        try {
            // Scaling to the same size is meant to give a working copy whose pure white pixels are
            // then swapped for the given colour.
            val maskBMP = Bitmap.createScaledBitmap(_originalBitmap, _originalBitmap.width, _originalBitmap.height, true)
            val w = maskBMP.width
            val h = maskBMP.height
            for (x in 0 until w) {
                for (y in 0 until h) {
                    // Only exact Color.WHITE matches are changed, so anti-aliased corner pixels
                    // that are not pure white keep a partial tint.
                    if (maskBMP.getPixel(x, y) == Color.WHITE) {
                        maskBMP.setPixel(x, y, _bgColor)
                    }
                }
            }
            return maskBMP
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        }
        return _originalBitmap
    }


    /**
     * Each avatar string holds "left,top,width,height": "100,200,50,60" becomes
     * RectF(100,200,150,260); a string with fewer parts or a non-number throws.
     */
    fun drawableFaceDetect(activity: Activity, avatars: Array<String>, coverBitmap: Bitmap): Bitmap {
        val coverWidth = coverBitmap.width
        val coverHeight = coverBitmap.height

        //透明剪切图
        val clipBitmap = Bitmap.createBitmap(coverWidth,coverHeight, Bitmap.Config.ARGB_8888)
        val canvas1 = Canvas(clipBitmap)
        // The overlay starts fully filled with the black30 colour.
        canvas1.drawColor(activity.resources.getColor(R.color.black30))
        canvas1.save()
        canvas1.restore()

        val canvas2 = Canvas(clipBitmap)
        val paint2 = Paint()
        paint2.color = Color.WHITE
        paint2.isAntiAlias = true
        paint2.style = Paint.Style.FILL
        paint2.strokeWidth = 30f
        for (avatar in avatars) {
            val avatarPos = avatar.split(",")
            val leftX = avatarPos[0].toFloat()
            val leftY = avatarPos[1].toFloat()
            val width = avatarPos[2].toFloat()
            val height = avatarPos[3].toFloat()
            val rectF = RectF(leftX, leftY,leftX+width,leftY+height)
            // White rounded rectangles with a corner radius of 50 mark the face areas that later
            // become transparent.
            canvas2.drawRoundRect(rectF,50f,50f,paint2)
        }

        //透明与不透明处理
        val maskBitmap = rgbaChangeRectColor(clipBitmap,Color.TRANSPARENT)

        val bmp = Bitmap.createBitmap(coverWidth,coverHeight,Bitmap.Config.ARGB_8888)
        val cv = Canvas(bmp)
        cv.drawBitmap(coverBitmap, 0f, 0f, null)
        // The overlay tints the cover everywhere except inside the transparent face holes.
        cv.drawBitmap(maskBitmap, 0f, 0f, null)
        cv.save()
        cv.restore()

        val paint = Paint()
        paint.color = activity.resources.getColor(R.color.colorGreen)
        paint.isAntiAlias = true
        paint.strokeWidth = 4f
        paint.style = Paint.Style.STROKE
        val canvas = Canvas(bmp)
        //在这里画边框



        for (avatar in avatars) {
            val avatarPos = avatar.split(",")
            val leftX = avatarPos[0].toFloat()
            val leftY = avatarPos[1].toFloat()
            val width = avatarPos[2].toFloat()
            val height = avatarPos[3].toFloat()
            val rectF = RectF(leftX, leftY,leftX+width,leftY+height)
            // A 4-pixel green outline with the same corner radius is drawn around each hole.
            canvas.drawRoundRect(rectF,50f,50f,paint)
        }
        return bmp
    }

    fun toHorizontalMirror(bmp: Bitmap): Bitmap {
        val w = bmp.width
        val h = bmp.height
        val matrix = Matrix()
        // Scaling x by -1 mirrors across the y-axis; createBitmap shifts the result back into
        // positive coordinates, so the size stays w by h.
        matrix.postScale(-1f, 1f) // 镜像水平翻转
        val convertBitmap = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true)
        return convertBitmap
    }

    //view生成bitmap
    fun createBitmapFromView(view: View): Bitmap? {
        view.isDrawingCacheEnabled = true
        view.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH

        val drawingCache = view.drawingCache
        val bitmap: Bitmap? =
            if (drawingCache != null) {
                if (!drawingCache.isRecycled) {
                    // The cache is copied because destroyDrawingCache below releases the cached
                    // bitmap.
                    Bitmap.createBitmap(drawingCache)
                } else {
                    null
                }
            } else {
                // Null is returned when the view produced no drawing cache or the cache was
                // already recycled.
                null
            }

        view.destroyDrawingCache()
        view.isDrawingCacheEnabled = false
        return bitmap
    }

    //保存bitmap文件到本地
    @Throws(FileNotFoundException::class)
    fun saveMediaToStorage(context: Context, bitmap: Bitmap) {
        // The millisecond timestamp names the file, so two saves within the same millisecond get
        // the same name.
        val filename = "${System.currentTimeMillis()}.jpg"
        var fos: OutputStream? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.contentResolver?.also { resolver ->
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                // From Android 10 on, the image is inserted through MediaStore into Pictures; a
                // null URI leaves fos null, and nothing is written.
                val imageUri: Uri? = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                fos = imageUri?.let { resolver.openOutputStream(it) }
            }
        } else {
            val imagesDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val image = File(imagesDir, filename)
            // Before Android 10 the file is written straight into the public Pictures directory,
            // and a failure to open it throws FileNotFoundException.
            fos = FileOutputStream(image)
        }
        fos?.use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
    }

}
