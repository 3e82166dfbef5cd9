/*
 * Wallpaper viewer that turns off favourites and handles download, apply and details with its own
 * bottom sheets and WorkManager jobs. A download request stores the wallpaper in
 * pendingDownloadWallpaper and asks for storage permission; the grant callback takes it and
 * enqueues the job. Apply and download each enqueue one work request and record its id. Each shows
 * a status pill tinted from the wallpaper's palette and observes the work until it leaves ENQUEUED
 * or RUNNING, then clears its busy flag and id. onDestroy cancels both jobs and hides the pill.
 */
package dev.ralvirex.kuper.app

import android.Manifest
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.palette.graphics.Palette
import androidx.core.graphics.drawable.toBitmap
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl

import dev.ralvirex.frames.data.models.Wallpaper
import dev.ralvirex.frames.data.workers.WallpaperApplier
import dev.ralvirex.frames.data.workers.WallpaperDownloader
import dev.ralvirex.frames.extensions.context.resolveColor
import dev.ralvirex.frames.ui.activities.ViewerActivity

import java.util.UUID

class CustomViewerActivity : ViewerActivity() {
    private val customWorkManager: WorkManager by lazy { WorkManagerImpl.getInstance(this) }
    /**
     * Built on first use because it needs the content view; the NONE mode does no locking, so it
     * is only touched from the main thread.
     */
    private val statusPillController by lazy(LazyThreadSafetyMode.NONE) { lazyStatusPillController(this) }
    private var currentApplyWorkId: UUID? = null
    private var currentDownloadWorkId: UUID? = null
    private var pendingDownloadWallpaper: Wallpaper? = null
    /**
     * The two busy flags make a second apply or save request a no-op while one is running.
     */
    private var isApplyingWallpaper = false
    private var isSavingWallpaper = false

    override fun canModifyFavorites(): Boolean = false

    override fun canShowFavoritesButton(): Boolean = false

    override fun shouldLoadFavorites(): Boolean = false

    /**
     * Returns false when no wallpaper is shown and after starting download, apply or details; any
     * other id goes to the parent.
     */
    override fun handleNavigationItemSelected(itemId: Int, currentWallpaper: Wallpaper?): Boolean {
        val wallpaper = currentWallpaper ?: return false

        return when (itemId) {
            dev.ralvirex.frames.R.id.download -> {
                requestWallpaperDownload(wallpaper)
                false
            }

            dev.ralvirex.frames.R.id.apply -> {
                // A new sheet is made on each tap; the chosen option is used as the apply type,
                // which only counts when it is in 0..2.
                lazySetWallpaperSheet(this).also {
                    it.onOptionSelected = { option ->
                        onSetWallpaperOptionSelected(this, wallpaper, option)
                    }
                }.show(this, "set_wallpaper_bottom_sheet")
                false
            }

            dev.ralvirex.frames.R.id.details -> {
                lazyInfoSheet(this).also {
                    it.wallpaper = wallpaper
                    // The palette is computed from the shown image at tap time, not cached.
                    it.paletteColors = currentPaletteColors()
                }.show(this, "wallpaper_info_bottom_sheet")
                false
            }

            else -> super.handleNavigationItemSelected(itemId, currentWallpaper)
        }
    }

    /**
     * Only a storage grant that has a pending download is handled here, and it skips the parent
     * handler; all other grants go to super.
     */
    override fun internalOnPermissionsGranted(permission: String) {
        if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
            pendingDownloadWallpaper?.let {
                // Cleared before starting, so a later grant does not start the same wallpaper
                // again.
                pendingDownloadWallpaper = null
                startDownloadWithCustomPrompt(it)
                return
            }
        }
        super.internalOnPermissionsGranted(permission)
    }

    override fun onDestroy() {
        pendingDownloadWallpaper = null
        cancelCustomDownloadWork()
        cancelCustomApplyWork()
        super.onDestroy()
        statusPillController.hideNow()
    }

    /**
     * While a save is running, taps are ignored; otherwise the wallpaper waits here until the
     * permission result arrives.
     */
    private fun requestWallpaperDownload(wallpaper: Wallpaper) {
        if (isSavingWallpaper) return
        pendingDownloadWallpaper = wallpaper
        requestStoragePermission()
    }

    private fun startApplyWithCustomPrompt(wallpaper: Wallpaper, type: Int) {
        // A null request from buildRequest shows the error toast and leaves all state unchanged.
        if (type !in 0..2 || isApplyingWallpaper) return

        val request = WallpaperApplier.buildRequest(wallpaper.url, type) ?: run {
            showUnexpectedErrorToast()
            return
        }
        val workId = request.id

        isApplyingWallpaper = true
        // The tint is captured once, so the done state matches the setting-up state.
        val paletteColor = currentPromptColor()
        // Cancels any job id still recorded before the new id replaces it.
        cancelCustomApplyWork()
        currentApplyWorkId = workId
        statusPillController.showSettingUp(paletteColor)
        customWorkManager.enqueue(request)
        val workInfoLiveData = customWorkManager.getWorkInfoByIdLiveData(workId)
        // Observed with the activity as owner, so updates stop once the activity is destroyed.
        workInfoLiveData.observe(
            this,
            object : Observer<WorkInfo?> {
                override fun onChanged(workInfo: WorkInfo?) {
                    workInfo ?: return
                    // Intermediate states are skipped; the first terminal state is handled once
                    // and the observer is removed.
                    if (workInfo.state == WorkInfo.State.ENQUEUED ||
                        workInfo.state == WorkInfo.State.RUNNING
                    ) {
                        return
                    }

                    workInfoLiveData.removeObserver(this)
                    when (workInfo.state) {
                        WorkInfo.State.SUCCEEDED -> {
                            statusPillController.showDone(paletteColor)
                            // Shows done for 1000 ms, then hides the pill.
                            statusPillController.hideAfterDelay(1000L)
                        }

                        WorkInfo.State.FAILED,
                        WorkInfo.State.CANCELLED,
                        WorkInfo.State.BLOCKED -> {
                            statusPillController.hideNow()
                            showUnexpectedErrorToast()
                        }

                        else -> Unit
                    }
                    isApplyingWallpaper = false
                    // Clears currentApplyWorkId and prunes finished work, so the next apply starts
                    // with no job recorded.
                    cancelCustomApplyWork()
                }
            }
        )
    }

    /**
     * Works like apply, but a failed build also drops the pending wallpaper. Completion goes
     * through clearCustomDownloadWork, which prunes without cancelling.
     */
    private fun startDownloadWithCustomPrompt(wallpaper: Wallpaper) {
        if (isSavingWallpaper) return
        val request = WallpaperDownloader.buildRequest(wallpaper.url) ?: run {
            pendingDownloadWallpaper = null
            showUnexpectedErrorToast()
            return
        }
        val workId = request.id

        isSavingWallpaper = true
        val paletteColor = currentPromptColor()
        cancelCustomDownloadWork()
        currentDownloadWorkId = workId
        statusPillController.showSaving(paletteColor)
        customWorkManager.enqueue(request)
        val workInfoLiveData = customWorkManager.getWorkInfoByIdLiveData(workId)
        workInfoLiveData.observe(
            this,
            object : Observer<WorkInfo?> {
                override fun onChanged(workInfo: WorkInfo?) {
                    workInfo ?: return
                    if (workInfo.state == WorkInfo.State.ENQUEUED ||
                        workInfo.state == WorkInfo.State.RUNNING
                    ) {
                        return
                    }

                    workInfoLiveData.removeObserver(this)
                    when (workInfo.state) {
                        WorkInfo.State.SUCCEEDED -> {
                            statusPillController.showDone(paletteColor)
                            statusPillController.hideAfterDelay(1000L)
                        }

                        WorkInfo.State.FAILED,
                        WorkInfo.State.CANCELLED,
                        WorkInfo.State.BLOCKED -> {
                            statusPillController.hideNow()
                            showUnexpectedErrorToast()
                        }

                        else -> Unit
                    }
                    isSavingWallpaper = false
                    clearCustomDownloadWork()
                }
            }
        )
    }

    /**
     * Returns at once when no apply id is recorded. WorkManager exceptions are swallowed and the
     * id is cleared either way; isApplyingWallpaper is not touched here.
     */
    private fun cancelCustomApplyWork() {
        val workId = currentApplyWorkId ?: return
        try {
            customWorkManager.cancelWorkById(workId)
            customWorkManager.pruneWork()
        } catch (_: Exception) {
            // Ignore apply work cleanup failures.
        }
        currentApplyWorkId = null
    }

    /**
     * Besides cancelling, resets the saving flag and the pending wallpaper so a new download can
     * be requested.
     */
    private fun cancelCustomDownloadWork() {
        val downloadWorkId = currentDownloadWorkId ?: return
        try {
            customWorkManager.cancelWorkById(downloadWorkId)
            customWorkManager.pruneWork()
        } catch (_: Exception) {
            // Ignore download work cleanup failures.
        }
        isSavingWallpaper = false
        currentDownloadWorkId = null
        pendingDownloadWallpaper = null
    }

    /**
     * Called after a download reaches a terminal state, so there is nothing to cancel; it only
     * prunes and resets the same fields as cancelCustomDownloadWork.
     */
    private fun clearCustomDownloadWork() {
        try {
            customWorkManager.pruneWork()
        } catch (_: Exception) {
            // Ignore download work cleanup failures.
        }
        isSavingWallpaper = false
        currentDownloadWorkId = null
        pendingDownloadWallpaper = null
    }

    /**
     * Uses the shown image's most common palette colour. If there is none, it uses the theme's
     * colorPrimaryContainer, then colorSurface, then a fixed colour.
     */
    private fun currentPromptColor(): Int {
        return currentPaletteColors().firstOrNull()
            ?: resolveColor(
                com.google.android.material.R.attr.colorPrimaryContainer,
                resolveColor(
                    com.google.android.material.R.attr.colorSurface,
                    Color.parseColor("#4C7680")
                )
            )
    }

    /**
     * Returns an empty list when the wallpaper view or its drawable is missing, or when toBitmap
     * throws. Otherwise it asks for up to 8 palette colours, sorts them by pixel count, drops
     * repeated RGB values and keeps at most 6. For example, swatches with populations 500, 300 and
     * 120 come out in that order.
     */
    private fun currentPaletteColors(): List<Int> {
        val drawable = findViewById<ImageView?>(dev.ralvirex.frames.R.id.wallpaper)?.drawable

        val bitmap = try {
            drawable?.toBitmap()
        } catch (_: Throwable) {
            null
        } ?: return emptyList()

        return Palette.Builder(bitmap)
            .maximumColorCount(8)
            .generate()
            .swatches
            .sortedByDescending { it.population }
            .map { it.rgb }
            .distinct()
            .take(6)
    }

    private fun showUnexpectedErrorToast() {
        Toast.makeText(
            this,
            dev.ralvirex.frames.R.string.unexpected_error_occurred,
            Toast.LENGTH_SHORT
        ).show()
    }

    companion object {
        @JvmStatic
        fun onSetWallpaperOptionSelected(activity: CustomViewerActivity, wallpaper: Wallpaper, option: Int): Any =
            activity.startApplyWithCustomPrompt(wallpaper, option)

        @JvmStatic
        fun lazyInfoSheet(activity: CustomViewerActivity): WallpaperInfoBottomSheet = WallpaperInfoBottomSheet()

        @JvmStatic
        fun lazySetWallpaperSheet(activity: CustomViewerActivity): SetWallpaperBottomSheet = SetWallpaperBottomSheet()

        @JvmStatic
        fun lazyStatusPillController(activity: CustomViewerActivity): WallpaperStatusPillController =
            WallpaperStatusPillController(
                activity.findViewById<View>(android.R.id.content) as ViewGroup
            ) { activity.bottomNavigation }
    }
}
