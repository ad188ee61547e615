/*
 * Hosts the app's single Compose screen and holds a confirmed download until any needed permission
 * has been asked for. Share intents, whether at launch or through onNewIntent, reach the view
 * model as text, or as an empty string when the action is not a send. The content shows the splash
 * route until state reports splashDone, then the main scaffold. When the scaffold's confirm
 * callback fires, pendingConfirm is set, at most one permission is requested, and the result
 * callbacks call confirmDownload only while that flag is still set, clearing it first.
 */
package com.dorsavan.app

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalConfiguration
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dorsavan.app.data.ThemeMode
import com.dorsavan.app.data.detectPlatform
import com.dorsavan.app.data.findUrl
import com.dorsavan.app.ui.ILikeTheme
import com.dorsavan.app.ui.SplashRoute

class MainActivity : ComponentActivity() {

    /**
     * This instance is scoped to the activity, so it survives configuration changes and is shared
     * by onCreate, onNewIntent and both permission callbacks.
     */
    private val viewModel: AppViewModel by viewModels()

    /** Download the user has confirmed but is waiting on a permission for. */
    private var pendingConfirm by mutableStateOf(false)

    /** POST_NOTIFICATIONS (Android 13+). Ask first, then start the download. */
    private val notificationPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // Whether the user allows it or not, start the download — notifications are optional.
            if (pendingConfirm) {
                // The flag is cleared before confirming so it never outlives the single
                // confirmation it stands for.
                pendingConfirm = false
                viewModel.confirmDownload()
            }
        }

    /** Legacy WRITE_EXTERNAL_STORAGE (Android 9 and below). */
    private val storagePermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted && pendingConfirm) {
                pendingConfirm = false
                viewModel.confirmDownload()
            } else if (!granted) {
                // On denial the pending download is dropped rather than retried, and the user has
                // to confirm again.
                pendingConfirm = false
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Install the splash before super.onCreate.
        val splash = installSplashScreen()
        super.onCreate(savedInstanceState)

        // Remove the system splash right away; the Compose SplashRoute takes over until
        // splashFinished is called.
        splash.setOnExitAnimationListener { provider -> provider.remove() }

        // Draw edge-to-edge with the default system bar styles.
        enableEdgeToEdge()

        // Capture a share intent if the app was launched from "Share to ILike" (one shot).
        viewModel.consumeShareText(if (intent?.action == Intent.ACTION_SEND) intent.getStringExtra(Intent.EXTRA_TEXT) ?: "" else "")

        setContent {
            val state by viewModel.state.collectAsStateWithLifecycle()
            // With ThemeMode.System, a uiMode whose night bits equal UI_MODE_NIGHT_YES gives dark,
            // while NO or UNDEFINED gives light.
            val dark = when (state.themeMode) {
                ThemeMode.Dark -> true
                ThemeMode.Light -> false
                ThemeMode.System -> (LocalConfiguration.current.uiMode and
                    android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==
                    android.content.res.Configuration.UI_MODE_NIGHT_YES
            }
            // Match the system-bar icons to the theme so they stay visible.
            androidx.compose.runtime.LaunchedEffect(dark, state.splashDone) {
                // This reruns whenever dark or splashDone changes, so finishing the splash on a
                // light theme switches the bar icons to dark.
                applySystemBars(dark, state.splashDone)
            }
            // The splash always uses the dark theme.
            ILikeTheme(darkTheme = dark || !state.splashDone) {
                if (!state.splashDone) {
                    SplashRoute(onDone = viewModel::splashFinished)
                } else {
                    // The trailing lambda is the confirm callback, which routes every download
                    // confirmation through the permission check below.
                    AppScaffold(state = state, viewModel = viewModel) { requestPermissionAndDownload() }
                }
            }
        }
    }

    /**
     * Home's Download action: finds the link in the URL field (a bare host gets https://) and its
     * platform, then opens the format sheet. Without a supported link it does nothing.
     */
    @Suppress("UNUSED_PARAMETER")
    fun download(cookies: String?) {
        val text = viewModel.state.value.url.trim()
        val link = findUrl(text) ?: "https://$text"
        val platform = detectPlatform(link) ?: return
        viewModel.requestFormats(link, platform)
    }

    /** Called when the user confirms a download; asks for any missing permission first. */
    private fun requestPermissionAndDownload() {
        // The flag is set before any launch so the result callbacks know a confirmation is
        // waiting.
        pendingConfirm = true
        val needNotify = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED
        val needStorage = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED

        // At most one permission is asked per confirmation, because needNotify needs API 33 or
        // higher and needStorage needs API 28 or lower, so both can never be true at once.
        when {
            needNotify -> notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
            needStorage -> storagePermission.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            else -> { pendingConfirm = false; viewModel.confirmDownload() }
        }
    }

    /**
     * A share to ILike while the activity is running arrives here instead of onCreate.
     * Capture the new link.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later reads of intent see this share rather than the
        // launch intent.
        setIntent(intent)
        // A non-send intent still calls consumeShareText, passing an empty string.
        viewModel.consumeShareText(if (intent.action == Intent.ACTION_SEND) intent.getStringExtra(Intent.EXTRA_TEXT) ?: "" else "")
    }
}
