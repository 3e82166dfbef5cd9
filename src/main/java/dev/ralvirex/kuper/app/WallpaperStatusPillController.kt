/*
 * Adds a floating status pill to a given root view group and shows one of three messages in it
 * (saving, setting up or done), each with its own icon. The pill is tinted to suit a surface color
 * passed in by the caller. Every show call cancels a pending delayed hide, recomputes the bottom
 * margin from the anchor's current height and animates the pill in. The scaled-down, lowered
 * pop-in start is used only when the pill was hidden. hideAfterDelay posts hideRunnable on the
 * pill after a delay, and hideNow animates the pill out and marks it gone when the animation
 * finishes.
 */
package dev.ralvirex.kuper.app

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.google.android.material.animation.AnimationUtils
import com.google.android.material.card.MaterialCardView

class WallpaperStatusPillController(
    private val root: ViewGroup,
    private val anchorProvider: () -> View?
) {

    /**
     * Inflated without attaching and then added to root in init.
     */
    private val pillView: MaterialCardView = LayoutInflater.from(root.context)
        .inflate(R.layout.view_wallpaper_status_pill, root, false) as MaterialCardView
    private val iconView = pillView.findViewById<ImageView>(R.id.status_pill_icon)
    private val textView = pillView.findViewById<TextView>(R.id.status_pill_text)
    /**
     * Posted by hideAfterDelay and removed at the start of every show and hide call, so at most
     * one delayed post is pending.
     */
    private val hideRunnable = WallpaperStatusPillRunnable(this, 1)

    init {
        // Turning off both kinds of clipping keeps the pill's scaled and offset frames from being
        // cut at root's padding or child bounds.
        root.clipChildren = false
        root.clipToPadding = false
        root.addView(pillView)
    }

    private fun show(icon: Int, textRes: Int, colorSurface: Int) {
        pillView.removeCallbacks(hideRunnable)
        updateBottomMargin()
        // The background is the surface color at alpha 212 of 255, about 83% opaque.
        val backgroundColor = ColorUtils.setAlphaComponent(colorSurface, 212)
        // Content is near-black on light surfaces (luminance above 0.5) and white otherwise.
        val contentColor = if (ColorUtils.calculateLuminance(colorSurface) > 0.5) {
            Color.parseColor("#101417")
        } else {
            Color.WHITE
        }
        pillView.setCardBackgroundColor(backgroundColor)
        iconView.setImageResource(icon)
        iconView.imageTintList = ColorStateList.valueOf(contentColor)
        textView.setText(textRes)
        textView.setTextColor(contentColor)
        // Read before cancelling: a pill that is fading out is still visible. Cancelling skips the
        // exit's end action, so the pill stays visible and animates back from its current state
        // without a reset.
        val wasHidden = !pillView.isVisible
        pillView.animate().cancel()
        if (wasHidden) {
            showPill(this)
            pillView.alpha = 0f
            pillView.scaleX = 0.94f
            pillView.scaleY = 0.94f
            pillView.translationY = 14f * pillView.resources.displayMetrics.density
        }
        pillView.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .translationY(0f)
            .setDuration(220L)
            .setInterpolator(AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR)
            .start()
    }

    /**
     * Bottom margin is the dimension plus the anchor's height; for example, 16px plus a 56px
     * anchor gives 72px, and a null anchor adds 0. Nothing changes if the layout params aren't
     * margin params.
     */
    private fun updateBottomMargin() {
        val layoutParams = pillView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val anchor = anchorProvider()
        layoutParams.bottomMargin = root.resources.getDimensionPixelSize(
            R.dimen.wallpaper_status_pill_margin_bottom
        ) + (anchor?.height ?: 0)
        pillView.layoutParams = layoutParams
    }

    fun showSaving(colorSurface: Int) {
        show(
            icon = dev.ralvirex.frames.R.drawable.ic_download,
            textRes = R.string.wallpaper_status_saving,
            colorSurface = colorSurface
        )
    }

    fun showSettingUp(colorSurface: Int) {
        show(
            icon = R.drawable.ic_status_setting,
            textRes = R.string.wallpaper_status_setting_up,
            colorSurface = colorSurface
        )
    }

    fun showDone(colorSurface: Int) {
        show(
            icon = R.drawable.ic_status_done,
            textRes = R.string.wallpaper_status_done,
            colorSurface = colorSurface
        )
    }

    /**
     * Any pending post is replaced, so repeated calls restart the countdown; the default is 1
     * second.
     */
    fun hideAfterDelay(delayMillis: Long = 1_000L) {
        pillView.removeCallbacks(hideRunnable)
        pillView.postDelayed(hideRunnable, delayMillis)
    }

    fun hideNow() {
        pillView.removeCallbacks(hideRunnable)
        // A pill that is already hidden is left alone. It becomes gone only when the exit
        // animation ends normally, because a later cancel skips withEndAction.
        if (!pillView.isVisible) return
        pillView.animate().cancel()
        pillView.animate()
            .alpha(0f)
            .scaleX(0.96f)
            .scaleY(0.96f)
            .translationY(10f * pillView.resources.displayMetrics.density)
            .setDuration(180L)
            .setInterpolator(AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR)
            .withEndAction { pillView.isGone = true }
            .start()
    }

    /**
     * showPill only sets visibility, with no animation or styling; hidePill delegates to hideNow's
     * animated exit.
     */
    companion object {
        @JvmStatic
        fun showPill(controller: WallpaperStatusPillController) {
            controller.pillView.isVisible = true
        }

        @JvmStatic
        fun hidePill(controller: WallpaperStatusPillController) = controller.hideNow()
    }
}
