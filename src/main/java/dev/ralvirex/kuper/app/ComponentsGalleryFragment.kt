/*
 * Shows the components from the app's assets in a two-column grid built on BaseFramesFragment.
 * Loading starts in the background when the view is created, and each filtered result goes to
 * ComponentsGalleryAdapter with flags for its separators. A tap stores the component in
 * chosenComponent before handing the launch to MainActivity.runAfterRequiredApps, and missingApp
 * reads that stored tap. The device wallpaper, fetched after MainActivity.runAfterPermission, is
 * drawn behind the cards.
 */
package dev.ralvirex.kuper.app

import android.app.WallpaperManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import callbacks.OnComponentClick
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dev.ralvirex.frames.ui.fragments.base.BaseFramesFragment
import dev.ralvirex.frames.ui.widgets.StatefulRecyclerView
import dev.ralvirex.kuper.data.models.Component

/**
 * The widgets tab: the components shipped in the assets, in a grid whose separators take a whole
 * row. Tapping one opens it in its app, or offers that app when it is missing.
 */
class ComponentsGalleryFragment : BaseFramesFragment<Component>() {

    private val adapter = ComponentsGalleryAdapter(OnComponentClick { onComponentClick(it) })
    private var chosenComponent: Component? = null

    override val emptyTextRes: Int = dev.ralvirex.kuper.R.string.components_placeholder

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super must run first: it finds the list, so that loadInBackground can switch it to the
        // loading view.
        super.onViewCreated(view, savedInstanceState)
        val assets = requireContext().assets
        loadInBackground { Component.loadAll(assets) }
        (activity as? MainActivity)?.let {
            MainActivity.runAfterPermission(it) { updateDeviceWallpaper() }
        }
    }

    override fun setupRecyclerView(recyclerView: StatefulRecyclerView) {
        adapter.gridSpanCount = SPAN_COUNT
        recyclerView.layoutManager = GridLayoutManager(context, SPAN_COUNT).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // A separator fills both columns of its row; a component takes one.
                override fun getSpanSize(position: Int): Int = if (adapter.isSeparatorPosition(position)) SPAN_COUNT else 1
            }
        }
        recyclerView.addItemDecoration(
            ComponentsGridSpacingItemDecoration(SPAN_COUNT, resources.getDimensionPixelSize(R.dimen.grids_spacing))
        )
        recyclerView.adapter = adapter
    }

    override fun showInAdapter(items: List<Component>) {
        // Separators show only when the shown items span more than one kind. WIDGET and WALLPAPER
        // items give 2 and show them, while a filter leaving only WIDGET items gives 1 and hides
        // them.
        val severalKinds = items.map { it.type }.distinct().size > 1
        adapter.showKwgtSeparator = severalKinds
        adapter.showKlwpSeparator = severalKinds
        adapter.components = items
    }

    /**
     * Case-insensitive substring of the name, so clo matches Clock.
     */
    override fun matches(item: Component, filter: String): Boolean = item.name.contains(filter, ignoreCase = true)

    /**
     * Shows the device wallpaper behind the components.
     */
    fun updateDeviceWallpaper() {
        val context = context ?: return
        // Any exception while reading the wallpaper leaves null instead of failing.
        adapter.wallpaper = runCatching { WallpaperManager.getInstance(context).drawable }.getOrNull()
    }

    /**
     * The kind of the tapped component when the app that opens it is not installed.
     */
    fun missingApp(): Component.Type? {
        // Null before any tap, and for UNKNOWN, which names no app.
        val type = chosenComponent?.type ?: return null
        val appPackage = type.appPackage ?: return null
        return try {
            // Throws NameNotFoundException when the package is absent; returning normally means
            // the app is installed and nothing is missing.
            requireContext().packageManager.getPackageInfo(appPackage, 0)
            null
        } catch (_: PackageManager.NameNotFoundException) {
            type
        }
    }

    fun showMissingAppDialog(type: Component.Type) {
        val appPackage = type.appPackage ?: return
        val listener = ComponentsGalleryDialogClickListener(this, appPackage)
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(getString(dev.ralvirex.kuper.R.string.app_required, type.appName?.let { getString(it) }))
            .setPositiveButton(dev.ralvirex.kuper.R.string.install, listener)
            .setNegativeButton(android.R.string.cancel, listener)
            .show()
    }

    private fun onComponentClick(component: Component) {
        val mainActivity = activity as? MainActivity ?: return
        chosenComponent = component
        MainActivity.runAfterRequiredApps(mainActivity) {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("kfile://${mainActivity.packageName}/${component.path}"))
                    .setPackage(component.type.appPackage)
            )
        }
    }

    companion object {
        private const val SPAN_COUNT = 2

        /**
         * The dialog's positive button opens the store page of the app named; any button closes it.
         */
        @JvmStatic
        fun onOpenAppDialogClick(fragment: ComponentsGalleryFragment, appPackage: String, dialog: DialogInterface, which: Int) {
            // Only the positive button opens the store page, for example for org.kustom.widget.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                fragment.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackage"))
                )
            }
            dialog.dismiss()
        }
    }
}
