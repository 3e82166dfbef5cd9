/*
 * Shows a bottom sheet of wallpaper information, built at view creation from two inputs that must
 * be set on the instance beforehand. The first, wallpaper, supplies details that fill a card of
 * title and description rows separated by dividers. The second, paletteColors, fills a card of
 * color chips laid out two per row. Each card is hidden when its input gives nothing to show.
 * Chips display their color as hex text and carry a click listener built from the sheet and the
 * chip; copyToClipboard places a string on the clipboard and confirms with a toast.
 */
package dev.ralvirex.kuper.app

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.graphics.ColorUtils
import androidx.core.view.isGone
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import dev.ralvirex.frames.data.models.Wallpaper
import dev.ralvirex.frames.extensions.context.resolveColor
import dev.ralvirex.frames.extensions.resources.toHexString
import dev.ralvirex.frames.ui.fragments.base.BaseBottomSheet

class WallpaperInfoBottomSheet : BaseBottomSheet() {

    /**
     * Read only in onCreateView, so later changes don't rebuild the rows.
     */
    var wallpaper: Wallpaper? = null
    /**
     * Colors as ARGB ints, also read only when the view is created.
     */
    var paletteColors: List<Int> = emptyList()

    private var sheetView: View? = null

    /**
     * Returns whether any rows were added, which onCreateView uses to show or hide the details
     * card; a null wallpaper and an empty details list both give false.
     */
    private fun bindDetails(
        inflater: LayoutInflater,
        container: LinearLayout
    ): Boolean {
        val details = wallpaper?.details ?: return false
        if (details.isEmpty()) return false

        // Divider color is colorOnSurface, or black if it can't be resolved, at alpha 28 of 255,
        // about 11% opacity.
        val dividerColor = ColorUtils.setAlphaComponent(
            container.context.resolveColor(
                com.google.android.material.R.attr.colorOnSurface,
                android.graphics.Color.BLACK
            ),
            28
        )

        details.forEachIndexed { index, detail ->
            val itemView = inflater.inflate(R.layout.item_wallpaper_info_detail, container, false)
            itemView.findViewById<TextView>(R.id.detail_title).setText(detail.first)
            itemView.findViewById<TextView>(R.id.detail_description).text = detail.second
            container.addView(itemView)

            // Dividers go only between rows: three details give three rows and two dividers.
            if (index < details.lastIndex) {
                val divider = View(container.context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        resources.getDimensionPixelSize(R.dimen.info_sheet_divider_height)
                    )
                    setBackgroundColor(dividerColor)
                }
                container.addView(divider)
            }
        }

        return true
    }

    /**
     * Splits the colors into pairs: five colors give rows [c0, c1], [c2, c3] and [c4]. Each row
     * after the first gets a top margin of the spacing dimension.
     */
    private fun bindPalette(inflater: LayoutInflater, container: LinearLayout) {
        val paletteSpacing = resources.getDimensionPixelSize(R.dimen.info_sheet_palette_spacing)
        paletteColors
            .chunked(2)
            .forEachIndexed { rowIndex, rowColors ->
                val row = LinearLayout(container.context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        if (rowIndex > 0) topMargin = paletteSpacing
                    }
                }

                rowColors.forEachIndexed { columnIndex, color ->
                    val chip = inflater.inflate(
                        R.layout.item_wallpaper_palette_chip,
                        row,
                        false
                    ) as MaterialButton
                    // Dark text goes on light colors and white on dark ones, with 0.5 relative
                    // luminance as the cutoff: pure white (1.0) gets dark text, while mid gray
                    // 0x808080 (about 0.22) gets white.
                    val contentColor = if (ColorUtils.calculateLuminance(color) > 0.5) {
                        0xFF111111.toInt()
                    } else {
                        0xFFFFFFFF.toInt()
                    }
                    chip.text = color.toHexString()
                    chip.backgroundTintList = ColorStateList.valueOf(color)
                    chip.setTextColor(contentColor)
                    chip.setOnClickListener(WallpaperInfoClickListener(this, chip))
                    // Zero width with weight 1 splits the row evenly. Each side of the gap gets
                    // half the spacing, so with 16px spacing two chips sit 16px apart, and a lone
                    // chip gets no side margin.
                    chip.layoutParams = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1f
                    ).apply {
                        if (columnIndex == 0 && rowColors.size > 1) marginEnd = paletteSpacing / 2
                        if (columnIndex == 1) marginStart = paletteSpacing / 2
                    }
                    row.addView(chip)
                }

                // A weighted empty spacer fills the second slot, so a lone chip keeps half the row
                // width instead of stretching across it.
                if (rowColors.size == 1) {
                    row.addView(
                        View(row.context).apply {
                            layoutParams = LinearLayout.LayoutParams(0, 0, 1f)
                        }
                    )
                }

                container.addView(row)
            }
    }

    private fun copyToClipboard(text: String) {
        // If there is no context or no clipboard service, the copy is skipped. The toast still
        // calls requireContext, so this needs the fragment attached. The clip uses the copied
        // string as both label and text.
        val clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboardManager?.setPrimaryClip(ClipData.newPlainText(text, text))
        Toast.makeText(
            requireContext(),
            dev.ralvirex.frames.R.string.copied_to_clipboard,
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.bottom_sheet_wallpaper_info, container, false)
        sheetView = view

        val detailsCard = view.findViewById<MaterialCardView>(R.id.details_card)
        val detailsContainer = view.findViewById<LinearLayout>(R.id.details_container)
        val paletteCard = view.findViewById<MaterialCardView>(R.id.palette_card)
        val paletteContainer = view.findViewById<LinearLayout>(R.id.palette_container)

        // The details card hides when bindDetails adds nothing; the palette card hides on an empty
        // list and otherwise gets its chips.
        val hasDetails = bindDetails(inflater, detailsContainer)
        detailsCard.isGone = !hasDetails
        if (paletteColors.isEmpty()) {
            paletteCard.isGone = true
            return view
        }

        bindPalette(inflater, paletteContainer)
        return view
    }

    override fun getContentView(): View? = sheetView

    override fun getTheme(): Int = R.style.ThemeOverlay_MyApp_BottomSheetDialog

    companion object {
        /**
         * A palette chip's click: copies the chip's text.
         */
        @JvmStatic
        fun onPaletteChipClick(sheet: WallpaperInfoBottomSheet, chip: MaterialButton, view: View) =
            sheet.copyToClipboard(chip.text.toString())
    }
}
