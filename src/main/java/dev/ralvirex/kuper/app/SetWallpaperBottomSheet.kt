/*
 * Shows a bottom sheet with four buttons. All four clicks go through one shared listener, which
 * maps each view id to a companion function: three report an option index through onOptionSelected
 * and the fourth only dismisses. onCreateView inflates the layout, keeps it in sheetView and
 * starts it transparent and shifted down. onStart then restyles the dialog's sheet container and
 * animates the view into place. onDismissed fires from onDismiss after the base handling, so it
 * also runs for the dismissal that comes before each option callback.
 */
package dev.ralvirex.kuper.app

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.animation.AnimationUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.color.MaterialColors
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import dev.ralvirex.frames.ui.fragments.base.BaseBottomSheet

class SetWallpaperBottomSheet : BaseBottomSheet() {

    /**
     * Set in onCreateView and read by onStart for the entry animation and by getContentView; it is
     * null until the view is created.
     */
    private var sheetView: View? = null

    /**
     * Receives the chosen index after the sheet starts closing; if left null, the choice is
     * dropped.
     */
    var onOptionSelected: ((Int) -> Unit)? = null
    var onDismissed: (() -> Unit)? = null

    // Options passed on: 0 = home screen, 1 = lock screen, 2 = both
    private val optionClick = android.view.View.OnClickListener { view ->
        when (view.id) {
            R.id.option_home -> onHomeOptionClick(this, view)
            R.id.option_lock -> onLockOptionClick(this, view)
            R.id.option_both -> onBothOptionClick(this, view)
            R.id.cancel_button -> onCancelClick(this, view)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.bottom_sheet_set_wallpaper, container, false)
        sheetView = view
        // Starting values for the entry animation in onStart: fully transparent and 28dp lower,
        // for example 84px on a screen of density 3.0.
        view.alpha = 0f
        view.translationY = 28f * resources.displayMetrics.density
        view.findViewById<com.google.android.material.button.MaterialButton>(R.id.option_home)
            .setOnClickListener(optionClick)
        view.findViewById<com.google.android.material.button.MaterialButton>(R.id.option_lock)
            .setOnClickListener(optionClick)
        view.findViewById<com.google.android.material.button.MaterialButton>(R.id.option_both)
            .setOnClickListener(optionClick)
        view.findViewById<com.google.android.material.button.MaterialButton>(R.id.cancel_button)
            .setOnClickListener(optionClick)
        return view
    }

    override fun getContentView(): View? = sheetView

    override fun getTheme(): Int = R.style.ThemeOverlay_MyApp_BottomSheetDialog

    /**
     * The base handling runs first, then onDismissed; for the cancel button this is the only
     * callback the caller gets.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissed?.invoke()
    }

    override fun onStart() {
        super.onStart()
        styleBottomSheetContainer()
        // Cancelling first keeps a repeated onStart from stacking a second animation on a running
        // one. The new animation runs from whatever alpha and offset the view has, which is 0 and
        // 28dp on first show.
        sheetView?.animate()?.cancel()
        sheetView?.animate()
            ?.alpha(1f)
            ?.translationY(0f)
            ?.setDuration(300L)
            ?.setInterpolator(AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR)
            ?.start()
    }

    private fun onOptionClicked(option: Int) {
        // Dismisses before reporting, so the callback runs with the sheet already closing;
        // allowing state loss lets the dismissal go through even after the host has saved its
        // state.
        dismissAllowingStateLoss()
        onOptionSelected?.invoke(option)
    }

    /**
     * Replaces the sheet container's background with a shape drawable built from the app shape
     * overlay and filled with colorSurface. Nothing happens if the dialog is not a
     * BottomSheetDialog or the container is not found.
     */
    private fun styleBottomSheetContainer() {
        (dialog as? BottomSheetDialog)
            ?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            ?.let { sheet ->
                val shapeDrawable = MaterialShapeDrawable(
                    ShapeAppearanceModel.builder(
                        requireContext(),
                        0,
                        R.style.ShapeAppearanceOverlay_MyApp_BottomSheet
                    ).build()
                )
                // Setting up the elevation overlay and copying the container's elevation lets the
                // fill take on the theme's elevation overlay for that height.
                shapeDrawable.initializeElevationOverlay(requireContext())
                shapeDrawable.fillColor = ColorStateList.valueOf(
                    MaterialColors.getColor(
                        sheet,
                        com.google.android.material.R.attr.colorSurface
                    )
                )
                shapeDrawable.elevation = sheet.elevation
                sheet.background = shapeDrawable
                // Clipping to the outline keeps the sheet's children inside the drawable's shaped
                // corners.
                sheet.clipToOutline = true
            }
    }

    /**
     * Each handler takes the sheet explicitly, so the shared listener can route to it by view id
     * alone.
     */
    companion object {
        @JvmStatic
        fun onHomeOptionClick(sheet: SetWallpaperBottomSheet, view: View) = sheet.onOptionClicked(0)

        @JvmStatic
        fun onLockOptionClick(sheet: SetWallpaperBottomSheet, view: View) = sheet.onOptionClicked(1)

        @JvmStatic
        fun onBothOptionClick(sheet: SetWallpaperBottomSheet, view: View) = sheet.onOptionClicked(2)

        @JvmStatic
        fun onCancelClick(sheet: SetWallpaperBottomSheet, view: View) = sheet.dismissAllowingStateLoss()
    }
}
