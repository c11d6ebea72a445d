package cn.branonex.violationqueryverycool.ui.tab_main

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceCarGuardianCarModel
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceCarGuardianImageList
import cn.branonex.violationqueryverycool.widget.CarGuardianDrawable
import com.bumptech.glide.Glide
import pl.droidsonroids.gif.GifDecoder
import pl.droidsonroids.gif.InputSource
import java.io.File

/**
 * The car of a home car card: the car guardian's picture (the car with its plate and the overlays
 * the server sends, drawn by [CarGuardianDrawable] from the files the view model saved), a plain
 * car picture, or the default car; above it the guardian's message. The picture animates while the
 * attached lifecycle is resumed.
 */
class CarGuardianCarImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val imageView = ImageView(context)
    private val messageView = TextView(context)
    private var resumed = false
    private var loadingUrl = false

    val imageWidth: Int
        get() = imageView.width

    val imageHeight: Int
        get() = imageView.height

    init {
        imageView.scaleType = ImageView.ScaleType.FIT_END
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        messageView.visibility = View.GONE
        messageView.setBackgroundResource(R.drawable.shape_home_service_car_item_action_btn_bg)
        addView(messageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
        showDefaultCar()
    }

    fun attachLifecycle(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME || event == Lifecycle.Event.ON_PAUSE) {
                resumed = event == Lifecycle.Event.ON_RESUME
                animateImage()
            }
        })
    }

    fun setOnImageClick(click: (View) -> Unit) {
        imageView.setOnClickListener { click(it) }
    }

    fun setCarInfo(model: HomeServiceCarGuardianCarModel) {
        val title = model.message?.title
        messageView.text = listOfNotNull(title, model.message?.buttonText).joinToString(" ")
        messageView.visibility = if (title.isNullOrBlank()) View.GONE else View.VISIBLE
        val carData = model.carData
        val carBitmap = carData?.carImage?.imageLocalPath?.let { BitmapFactory.decodeFile(it) }
        if (carBitmap == null) {
            val url = carData?.carImage?.url
            if (url.isNullOrBlank()) showDefaultCar() else loadImageUrl(url)
            return
        }
        val position = carData.plateNumberPosition?.mapNotNull { it.trim().toIntOrNull() }
        val carNumber = carData.carNumber
        val plate = if (carNumber.isNullOrBlank() || position == null || position.size < 4) null else
            CarGuardianDrawable.CarNumberModel(carNumber, position.subList(0, 2), position[2], position[3],
                Typeface.DEFAULT_BOLD, carData.plateNumberConfig?.type ?: 1)
        setImage(CarGuardianDrawable(context, carBitmap, model.images.orEmpty().mapNotNull { toImageModel(it) }, plate))
    }

    /** A list of frames plays over the car, an image without a position is the car's mask, a GIF or an image sits where its position says. */
    private fun toImageModel(item: HomeServiceCarGuardianImageList): CarGuardianDrawable.ImageModel? {
        val frames = item.localImageList.orEmpty().mapNotNull { BitmapFactory.decodeFile(it) }
        if (frames.isNotEmpty()) return CarGuardianDrawable.ImageListModel(frames)
        val path = item.image?.imageLocalPath ?: return null
        val position = item.position
        if (position == null || position.size < 2) {
            return BitmapFactory.decodeFile(path)?.let { CarGuardianDrawable.ImageMaskModel(it) }
        }
        val alpha = item.alpha * 255 / 100
        val showReminder = item.showReminder == 1
        if (File(path).inputStream().use { it.read() == 'G'.code && it.read() == 'I'.code && it.read() == 'F'.code }) {
            val decoder = runCatching { GifDecoder(InputSource.FileSource(path)) }.getOrNull() ?: return null
            val buffer = Bitmap.createBitmap(decoder.width, decoder.height, Bitmap.Config.ARGB_8888)
            return CarGuardianDrawable.GifImageModel(decoder, buffer, position, decoder.width, decoder.height, alpha, showReminder)
        }
        val bitmap = BitmapFactory.decodeFile(path) ?: return null
        return CarGuardianDrawable.NormalImageModel(bitmap, position, bitmap.width, bitmap.height, alpha, showReminder)
    }

    fun loadImageUrl(url: String) {
        imageView.imageAlpha = 255
        loadingUrl = true
        Glide.with(imageView).load(url).placeholder(R.drawable.home_service_car_item_default_car).into(imageView)
    }

    fun showDefaultCar() {
        imageView.imageAlpha = 255
        setImage(context.resources.getDrawable(R.drawable.home_service_car_item_default_car))
    }

    /** No car yet: the default car, faded. */
    fun showAddPlaceholder() {
        showDefaultCar()
        imageView.imageAlpha = 128
    }

    /** The garage card: the first cars' pictures side by side. */
    fun setCarImages(files: List<File>) {
        val bitmaps = files.mapNotNull { BitmapFactory.decodeFile(it.path) }
        if (bitmaps.isEmpty()) {
            showDefaultCar()
            return
        }
        val slot = bitmaps.maxOf { it.width }
        val joined = Bitmap.createBitmap(slot * bitmaps.size, bitmaps.maxOf { it.height }, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(joined)
        bitmaps.forEachIndexed { index, bitmap ->
            canvas.drawBitmap(bitmap, null, Rect(index * slot, joined.height - bitmap.height, index * slot + bitmap.width, joined.height), null)
        }
        setImage(BitmapDrawable(resources, joined))
        imageView.imageAlpha = 255
    }

    fun updateMessageAlpha(progress: Float) {
        messageView.alpha = if (progress < 10) 1 - progress / 10f else 0f
    }

    fun resumeMessage() {
        messageView.alpha = 1f
    }

    fun fillLocationInWindow(location: IntArray) {
        imageView.getLocationInWindow(location)
    }

    fun getCarImageDrawable(): Drawable? = imageView.drawable

    private fun setImage(drawable: Drawable) {
        (imageView.drawable as? Animatable)?.stop()
        if (loadingUrl) Glide.with(imageView).clear(imageView)
        loadingUrl = false
        imageView.setImageDrawable(drawable)
        animateImage()
    }

    private fun animateImage() {
        val drawable = imageView.drawable as? Animatable ?: return
        if (resumed) drawable.start() else drawable.stop()
    }
}
