// Stand-in for JeasonWong's Particle (me.wangyuwei.particleview, not served on Maven Central): a
// row of dots that gathers from scattered places into the middle of the view over a short
// animation, then tells its listener the animation has ended.
package me.wangyuwei.particleview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import java.util.Random

class ParticleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface ParticleAnimListener {
        fun onAnimationEnd()
    }

    private var listener: ParticleAnimListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val random = Random()
    // Start of each dot as a fraction of the view's width and height.
    private val starts = Array(PARTICLES) { floatArrayOf(random.nextFloat(), random.nextFloat()) }
    private var progress = 0f

    fun setOnParticleAnimListener(listener: ParticleAnimListener) {
        this.listener = listener
    }

    fun startAnim() {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1500
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    listener?.onAnimationEnd()
                }
            })
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = 3 * resources.displayMetrics.density
        val gap = 4 * radius
        val rowStart = (width - gap * (PARTICLES - 1)) / 2
        for (i in 0 until PARTICLES) {
            val x = starts[i][0] * width + (rowStart + i * gap - starts[i][0] * width) * progress
            val y = starts[i][1] * height + (height / 2f - starts[i][1] * height) * progress
            canvas.drawCircle(x, y, radius, paint)
        }
    }

    companion object {
        private const val PARTICLES = 12
    }
}
