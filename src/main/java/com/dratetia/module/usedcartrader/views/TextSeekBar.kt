/*
 * Shows a SeekBar with a price label that follows the thumb and reads the progress as a percentage
 * of a maximum price, with two decimals and the suffix 万. setPrice stores the maximum and the
 * starting progress. A post that runs 100 ms after construction applies the stored progress to the
 * SeekBar and positions the label, so setPrice must be called before it fires for its progress to
 * take effect. getPrice reads the value back from the label text.
 */
package com.dratetia.module.usedcartrader.views

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.dratetia.module.usedcartrader.R
import java.text.DecimalFormat

class TextSeekBar : LinearLayout {
    private var screenWidth: Int = 0

    private lateinit var text: TextView
    private lateinit var seekBarView: SeekBar

    private var priceValue: Float = 0.toFloat()

    private var progress: Int = 0

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        initView()
    }

    private fun initView() {
        val baseView = LayoutInflater.from(context).inflate(R.layout.cluct_text_seekbar, this, true)
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)

        screenWidth = dm.widthPixels

        text = baseView.findViewById(R.id.price)
        seekBarView = baseView.findViewById(R.id.seekbar)

        seekBarView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, i: Int, b: Boolean) {
                // Example: a maximum of 12.5 and progress 40 give 12.5 * 40 / 100 = 5.0, shown as
                // "5.00万".
                val price = priceValue * i / 100
                val decimal = DecimalFormat("0.00")
                text.setText(decimal.format(price) + "万")
                updatePriceTextPosition()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // The delay gives layout time to size the thumb and label before the first positioning;
        // progress is read when the post runs, not when it is made.
        Handler().postDelayed({
            seekBarView.progress = progress
            updatePriceTextPosition()
        }, 100)
    }

    private fun updatePriceTextPosition() {
        val priceWidth = text.width
        val thumb = seekBarView.thumb
        val bound = thumb.bounds
        // Centers the label over the thumb: a thumb left of 200, thumb width 40 and label width 80
        // give 200 + (40 - 80) / 2 = 180, plus the SeekBar's x.
        text.x = (bound.left + (thumb.intrinsicWidth - priceWidth) / 2 + seekBarView.x)
    }

    fun setPrice(price: String, progress: Int) {
        // toFloat throws NumberFormatException for text that is not a number.
        priceValue = price.toFloat()
        val decimal = DecimalFormat("0.00")
        // The label shows the maximum until the SeekBar reports a progress change.
        text.setText(decimal.format(priceValue) + "万")
        this.progress = progress
    }

    fun getPrice(): String {
        // Returns the label's two-decimal number, so any precision beyond two places is lost.
        return text.text.toString().replace("万", "")
    }
}
