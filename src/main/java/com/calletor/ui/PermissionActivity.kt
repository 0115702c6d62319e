/*
 * Runs a consent screen: a checkbox whose text carries clickable terms and privacy links gates the
 * allow button, and a list shows stored descriptions for each data category. Pressing the button
 * walks the permissions list one entry at a time through the system prompt, and
 * onRequestPermissionsResult feeds each answer back into requestNextPermission. Once every entry
 * is handled, it may open the battery optimization exemption screen, then starts location updates
 * under a loading dialog with a 30 second timeout. Each reported fix is sent through the view
 * model, and its answer, or a CONSENT_ON state, opens MainActivity and closes this screen.
 */
package com.calletor.ui

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calletor.R
import com.calletor.models.PermissionItem
import com.calletor.models.UpdateLocationUpdateRequest
import com.calletor.viewmodel.PermissionViewModel
import com.google.android.material.button.MaterialButton
import com.alvatia.public_classes.ActivityBinding
import com.alvatia.public_classes.AppDialogBuilder as AlertBuilder
import com.alvatia.public_classes.DialogParams as AlertParams
import com.alvatia.public_classes.Api30InsetsController
import com.alvatia.public_classes.Api35InsetsController
import com.alvatia.public_classes.highlightMatches
import com.alvatia.public_classes.BaseInsetsController
import com.alvatia.public_classes.ClickableItem
import com.alvatia.public_classes.DecorViewWrapper
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.Errors
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.LocationHolder
import com.alvatia.public_classes.PermissionAdapter
import com.alvatia.public_classes.PreferenceStore
import androidx.core.view.ViewCompat as ViewCompatHelper
import dagger.hilt.android.AndroidEntryPoint
import com.alvatia.public_classes.ViewLookup
import com.alvatia.public_classes.BackPressHelper
import com.alvatia.public_classes.CoroutineLauncher
import androidx.core.app.ActivityCompat

@AndroidEntryPoint
class PermissionActivity : Hilt_PermissionActivity() {

    lateinit var adapter: PermissionAdapter
    /**
     * Read from preferences under "xcc-auth" in onCreate and passed unchanged to
     * updateCustomerLocation, so it can be null when the key is absent.
     */
    var authToken: String? = null
    lateinit var binding : ActivityBinding
    /**
     * Shown by startLocating and hidden by stopLocating, by the error observer and by onDestroy.
     */
    lateinit var loadingDialog: LoadingDialog
    lateinit var locationHelper: LocationHolder
    lateinit var recyclerView: RecyclerView
    lateinit var sharedPrefHelper : PreferenceStore
    /**
     * Bound to the main looper, so the timeout runs on the UI thread, where stopLocating touches
     * views.
     */
    val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * onRequestPermissionsResult ignores results carrying any other code.
     */
    val permissionRequestCode = 101
    /**
     * The same instance is posted in startLocating and removed in stopLocating, and
     * removeCallbacks matches by identity, so it must stay a single stored object.
     */
    val timeoutRunnable = Runnable { stopLocating() }
    /**
     * Keeps startLocating from showing the dialog and starting updates twice while a search is
     * running.
     */
    var isLocating = false
    /**
     * Index into permissions of the next entry to check. It only advances on a grant or an already
     * granted check and is never reset, so after all entries pass, a later tap goes straight to
     * the battery and location step.
     */
    var permissionIndex = 0
    var userId : String? = null
    /**
     * Stays null until the LocationHolder callback fires, and sendLocationUpdate needs both
     * coordinates set.
     */
    var latitude: Double? = null
    var locationTimeoutMillis = 3000L

    var longitude: Double? = null

    /**
     * Prompts follow this order; for example, a grant on CAMERA at index 2 moves permissionIndex
     * to 3 and asks for READ_PHONE_STATE next.
     */
    val permissions = arrayListOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.CAMERA,
        Manifest.permission.READ_PHONE_STATE,
    )
    val viewModel: PermissionViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)
        val activityWindow: Window = window
        val decorView: View = window.decorView
        val decorViewWrapper = DecorViewWrapper(decorView)
        val sdkInt = Build.VERSION.SDK_INT
        // API 35 and up, 30 to 34, and below 30 each get their own controller; whichever is chosen
        // is then asked for light status bars, meaning dark icons.
        val insetsController = if (sdkInt >= 35) {
            Api35InsetsController(activityWindow, decorViewWrapper)
        } else if (sdkInt >= 30) {
            Api30InsetsController(activityWindow, decorViewWrapper)
        } else {
            BaseInsetsController(activityWindow, decorViewWrapper)
        }
        insetsController.setAppearanceLightStatusBars(true)
        // When a required view is missing, onCreate stops here without setting any content.
        binding = inflateBinding() ?: return
        setContentView(binding.rootLayout as ConstraintLayout)
        // Returns the insets unchanged, so no padding is applied for the system bars.
        ViewCompatHelper.setOnApplyWindowInsetsListener(binding.rootLayout as ConstraintLayout) { _, insets ->
            insets
        }
        BackPressHelper.addCallback(onBackPressedDispatcher, this) {
            finish()
        }
        loadingDialog = LoadingDialog(this)
        sharedPrefHelper = PreferenceStore(this, 16)
        authToken = sharedPrefHelper.getString("xcc-auth")
        userId = sharedPrefHelper.getString("userId")
        PreferenceStore(this, 16).getString("google_advertising_id")
        // Every fix stores both coordinates before sendLocationUpdate reads them, then shows a
        // toast and sends the update.
        locationHelper = LocationHolder(this, this) { location ->
            latitude = location.latitude
            longitude = location.longitude
            Toast.makeText(this@PermissionActivity, resources.getString(R.string.location_electronic_fingerprint), Toast.LENGTH_SHORT).show()
            sendLocationUpdate()
        }
        (binding.btnBack as ImageView).setOnClickListener { finish() }

        // inflateBinding already checked these IDs in the view that was set as content, so the !!
        // assertions hold here.
        recyclerView = findViewById<RecyclerView>(R.id.rvPermissions)!!
        val checkboxConfirm: CheckBox = findViewById<CheckBox>(R.id.checkboxConfirm)!!
        // Null consent text and link URLs become empty strings so that highlightMatches and
        // openUrl always receive non-null values.
        var permissionText = sharedPrefHelper.getConsentText("ENABLE_PERMISSIONS", "INITIAL_APP_PERMISSION")
        if (permissionText == null) permissionText = ""
        var termsOfService = sharedPrefHelper.getDisplayValue("ENABLE_PERMISSIONS", "TERMS_CONDITIONS_URL")
        if (termsOfService == null) termsOfService = ""
        var privacyPolicy = sharedPrefHelper.getDisplayValue("ENABLE_PERMISSIONS", "PRIVACY_POLICY_URL")
        if (privacyPolicy == null) privacyPolicy = ""
        // These labels are matched inside the consent text and turned into spans that open the
        // matching URL.
        val termsText = getString(R.string.terms_of_service)
        val privacyText = getString(R.string.privacy_policy)
        (binding.checkboxConfirm as CheckBox).highlightMatches(
            permissionText,
            listOf(
                ClickableItem(
                    termsText,
                    getColor(R.color.colorSecondary)
                ) { openUrl(termsOfService) },
                ClickableItem(
                    privacyText,
                    getColor(R.color.colorSecondary)
                ) { openUrl(privacyPolicy) }
            )
        )

        recyclerView.layoutManager = LinearLayoutManager(this)
        // The six rows are for display only; the runtime prompts come from permissions, not from
        // this list.
        val permissionList = listOf(
            PermissionItem(
                getString(R.string.camera),
                sharedPrefHelper.getDisplayValue("ENABLE_PERMISSIONS", "CAMERA_PERMISSION_TEXT") ?: ""
            ),
            PermissionItem(
                getString(R.string.access_location),
                sharedPrefHelper.getDisplayValue("ENABLE_PERMISSIONS", "LOCATION_PERMISSION_TEXT") ?: ""
            ),
            PermissionItem(
                getString(R.string.user_personal_info),
                sharedPrefHelper.getDisplayValue("ENABLE_PERMISSIONS", "USER_PERSONAL_INFO_TEXT") ?: ""
            ),
            PermissionItem(
                getString(R.string.installed_application),
                sharedPrefHelper.getDisplayValue("ENABLE_PERMISSIONS", "INSTALLED_APPS_TEXT") ?: ""
            ),
            PermissionItem(
                getString(R.string.device),
                sharedPrefHelper.getDisplayValue("ENABLE_PERMISSIONS", "DEVICE_INFO_TEXT") ?: ""
            ),
            PermissionItem(
                getString(R.string.phone),
                sharedPrefHelper.getDisplayValue("ENABLE_PERMISSIONS", "PHONE_STATE_TEXT") ?: ""
            )
        )
        adapter = PermissionAdapter(permissionList, 2)
        recyclerView.adapter = adapter
        // Lets the view model ask for a link to be opened, routed through the same openUrl as the
        // consent links.
        viewModel.openUrl.observe(this) { url ->
            openUrl(url as String)
        }

        // Reached after sendLocationUpdate hands a request to the view model; it moves on to
        // MainActivity and removes this screen from the back stack.
        viewModel.updateCustomerLocationResponse.observe(this) { response ->
            // Goes on once the consent's answer is in, not on the loading notice before it.
            if (response is LoadingState<*>) return@observe
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        // Hides the loading dialog first so the alert is not covered, then shows the message with
        // a single OK button.
        viewModel.updateErrorMessageResponse.observe(this) { message ->
            loadingDialog.hide()
            val builder = AlertBuilder(this, 0, 0.toByte())
            (builder.params as AlertParams).message = message?.toString()
            builder.setPositiveButton("OK", null)
            builder.show()
        }
        // Any other state value leaves the user on this screen.
        viewModel.getStateResponse.observe(this) { stateResponse ->
            if(stateResponse == "CONSENT_ON"){
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        }
        (binding.btnAllowAccess as MaterialButton).isEnabled = (binding.checkboxConfirm as CheckBox).isChecked
        (binding.checkboxConfirm as CheckBox).setOnCheckedChangeListener { _, isChecked ->
            (binding.btnAllowAccess as MaterialButton).isEnabled = isChecked
        }

        (binding.btnAllowAccess as MaterialButton).setOnClickListener { requestNextPermission() }
    }

    // Inflates the layout and checks that every view the screen needs is present.
    private fun inflateBinding(): ActivityBinding? {
        // Inflated with no parent; setContentView attaches it later.
        val view = layoutInflater.inflate(R.layout.activity_permissions, null, false)
        // Holds the ID being checked at each step, so when a lookup fails it names the first
        // absent view; for example, a missing btnBack leaves it at R.id.btnBack.
        var missingId = R.id.btnAllowAccess
        val allowAccessButton = ViewLookup.findChildViewById(view, R.id.btnAllowAccess) as MaterialButton?
        if (allowAccessButton != null) {
            missingId = R.id.btnBack
            val backButton = ViewLookup.findChildViewById(view, R.id.btnBack) as ImageView?
            if (backButton != null) {
                missingId = R.id.cardView
                if ((ViewLookup.findChildViewById(view, R.id.cardView) as ConstraintLayout?) != null) {
                    missingId = R.id.checkboxConfirm
                    val confirmCheckbox = ViewLookup.findChildViewById(view, R.id.checkboxConfirm) as CheckBox?
                    if (confirmCheckbox != null) {
                        // The root must be a ConstraintLayout, and it is passed both as the
                        // binding's root and as its card view.
                        val rootLayout = view as ConstraintLayout
                        if ((ViewLookup.findChildViewById(view, R.id.rvPermissions) as RecyclerView?) != null) {
                            missingId = R.id.tvHeader
                            if ((ViewLookup.findChildViewById(view, R.id.tvHeader) as TextView?) != null) {
                                missingId = R.id.tvTitle
                                if ((ViewLookup.findChildViewById(view, R.id.tvTitle) as TextView?) != null) {
                                    return ActivityBinding(rootLayout, allowAccessButton, backButton, confirmCheckbox, rootLayout)
                                }
                            }
                        } else {
                            missingId = R.id.rvPermissions
                        }
                    }
                }
            }
        }
        // Runs for every failed lookup; onCreate then sees null and returns.
        Errors.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    /**
     * When no app handles the view intent, the exception is printed and the screen stays as it is.
     */
    private fun openUrl(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Cancels a pending timeout and location updates so neither fires after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopLocating()
        loadingDialog.hide()
    }

    /**
     * Skips granted entries recursively. For example, with index 0 already granted and index 1
     * not, it moves to 1, shows that prompt and returns, and the result callback resumes the walk.
     */
    fun requestNextPermission() {
        if (permissionIndex < permissions.size) {
            val permission = permissions[permissionIndex]
            if (CoroutineLauncher.checkPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(permission), permissionRequestCode)
            } else {
                permissionIndex++
                requestNextPermission()
            }
        } else {
            // Runs once the index passes the last entry. It asks for the battery exemption only
            // when the app is not already exempt.
            val packageName = packageName
            val pm = getSystemService(POWER_SERVICE) as PowerManager
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                    data = Uri.parse("package:$packageName")
                }
                // startLocating runs right after this, without waiting for the settings screen to
                // return.
                startActivity(intent)
            }
            startLocating()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first permission and result are read, matching the single-entry arrays that
        // requestNextPermission sends.
        if (requestCode == permissionRequestCode) {
            if (permissions.isNotEmpty() && grantResults.isNotEmpty()) {
                // A grant advances the index and continues the walk; a denial leaves the index on
                // the same entry.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionIndex++
                    requestNextPermission()
                } else {
                    val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                        this, permissions[0]
                    )
                    // After a denial, a false rationale means the system will not show the prompt
                    // again, so the user is sent to the app's settings page instead.
                    if (!shouldShowRationale) {
                        val builder = AlertBuilder(this, 0, 0.toByte())
                        val params = builder.params as AlertParams
                        params.title = "Permissions Required"
                        params.message = "You have denied a permission permanently. Please allow it from settings."
                        builder.setPositiveButton("Go to Settings") { _, _ ->
                            val intent = Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", packageName, null)
                            )
                            // Adds a new-task flag to the settings intent before it is started.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        }
                        builder.setNegativeButton("Cancel", null)
                        builder.create()
                        builder.show()
                    } else {
                        val builder = AlertBuilder(this, 0, 0.toByte())
                        val title = resources.getString(R.string.permission_required)
                        val params = builder.params as AlertParams
                        params.title = title
                        params.message = resources.getString(R.string.permission_is_required)
                        // Retry asks again for the same entry, because the index was not advanced.
                        builder.setPositiveButton("Retry") { _, _ ->
                            requestNextPermission()
                        }
                        // Cancel closes the screen, which ends the permission walk.
                        builder.setNegativeButton("Cancel") { _, _ ->
                            finish()
                        }
                        builder.create()
                        builder.show()
                    }
                }
            }
        }
    }

    /**
     * Disables the allow button during the search so another tap cannot restart the walk.
     */
    fun startLocating() {
        if (isLocating) return
        isLocating = true

        // Show loading animation
        loadingDialog.show()
        (binding.btnAllowAccess as MaterialButton).isEnabled = false
        locationHelper.startLocationUpdates() // Start getting location

        // After 30 seconds without stopLocating being called, the runnable ends the search and
        // re-enables the button.
        handler.postDelayed(timeoutRunnable, 30000L)
    }

    /**
     * Safe to call when no search is running: it only clears the flag, hides the dialog, removes
     * the runnable and stops updates.
     */
    fun stopLocating() {
        isLocating = false

        // Hide loading animation
        loadingDialog.hide()
        (binding.btnAllowAccess as MaterialButton).isEnabled = true

        handler.removeCallbacks(timeoutRunnable)
        locationHelper.stopLocationUpdates() // Stop getting location
    }

    /**
     * Sends only when both coordinates are set; otherwise it shows a toast and starts a search,
     * which does nothing if one is already running.
     */
    fun sendLocationUpdate() {
        if (latitude != null && longitude != null) {
            val request = UpdateLocationUpdateRequest(latitude!!, longitude!!)
            viewModel.updateCustomerLocation(authToken, request)
        }else{
            Toast.makeText(this, getResources().getString(R.string.findind_location), Toast.LENGTH_SHORT).show()
            startLocating()
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
