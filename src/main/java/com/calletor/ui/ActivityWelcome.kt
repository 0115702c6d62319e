/*
 * Runs the welcome screen: it reads stored values and intent extras, shows the profile icon for
 * repeat customers, and passes most view-model responses through showDialog to
 * ModuleHandler.handleActivityState. A location flow runs alongside it. requestNextPermission asks
 * for each permission in turn, then may open the battery-optimization prompt and calls
 * startLocationRequest, which shows the loading dialog, disables the apply button and arms a
 * 30-second retry. A location fix stops the request and stores latitude and longitude, which
 * sendLocationUpdate later passes to createCustomerState. The isLocationRequested flag keeps start
 * and stop paired, and onResume restarts a pending request once a provider is enabled.
 */
package com.calletor.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsCompat
import com.calletor.R
import com.calletor.databinding.ActivityWelcomeBinding
import com.calletor.models.UpdateLocationUpdateRequest
import com.calletor.utils.ModuleHandler
import com.calletor.viewmodel.WelcomeViewModel
import com.alvatia.public_classes.ActivityBridge
import com.alvatia.public_classes.ClickActionHandler
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.LocationHolder
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.UpdateAppFragment
import com.alvatia.public_classes.WebEvent
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.activity.addCallback
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.DecorViewWrapper
import com.alvatia.public_classes.BaseInsetsController
import com.alvatia.public_classes.Api30InsetsController
import com.alvatia.public_classes.Api35InsetsController
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates Hilt_ActivityWelcome as the superclass, which lets the viewModels() delegate
 * below obtain a Hilt-provided WelcomeViewModel.
 */
@AndroidEntryPoint
class ActivityWelcome : Hilt_ActivityWelcome() {

    // ---- Injection & Binding ----
    lateinit var binding: ActivityWelcomeBinding
    /**
     * Created lazily on first access and scoped to this activity, so it outlives configuration
     * changes while the observers below are re-registered each onCreate.
     */
    val viewModel: WelcomeViewModel by viewModels()
    // ---- Utilities ----
    private lateinit var loadingDialog: LoadingDialog
    // ---- Constants ----
    private val permissionRequestCode = 101
    // ---- State Variables ----
    var latitude: Double? = null
    /**
     * Both stay null until the first location fix arrives; sendLocationUpdate checks both before
     * building a request.
     */
    var longitude: Double? = null
    var authToken: String? = null
    private lateinit var locationHelper : LocationHolder
    /**
     * The value REPEAT_CUSTOMER_JOURNEY shows the profile icon and sends in-policy
     * createCustomerState results to sendLocationUpdate instead of a dialog.
     */
    private var customerJourneyType:String?=null
    private var isEligibleToReapply: Boolean?=null
    var isLocationRequired: Boolean?=null
    /**
     * Passed unchanged into handleActivityState on every showDialog call.
     */
    var splashDelayMillis: Long = 3000L
    private val requiredPermissions = arrayListOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
    )

    /**
     * Advances past each granted permission and is never reset, so once it reaches the list size,
     * later calls skip straight to the battery and location step.
     */
    private var permissionIndex = 0
    private val handler = Handler(Looper.getMainLooper())
    var isLocationRequested = false

    // A Runnable that will execute if no location update occurs within 30 seconds
    private val timeoutRunnable = Runnable {
        // Stopping first clears the isLocationRequested guard so startLocationRequest does not
        // return early, and it arms a fresh 30-second timer, so with no fix this cycle repeats
        // every 30 seconds.
        stopLocationRequest()
        startLocationRequest()
    }
    // ---- Lifecycle Methods ----
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)
        setupStatusAndNavigationBar()
        // binding must be inflated before initializeClasses, the insets listener and the click
        // listeners run, because all of them dereference it.
        binding = ActivityWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initializeClasses()
        applySyetmBarsInsets()
        setupBackPressedHandler()
        setupClickListeners()
        startPulseAnimation()
    }
    private fun initializeClasses()
    {
        val prefrencesKeyValue = PreferenceStore(this, 16)
        @Suppress("UNUSED_VARIABLE")
        val loanAmount = prefrencesKeyValue.getDisplayValue("APPLY_NOW","LOAN_AMOUNT")
        val nbfcName = prefrencesKeyValue.getDisplayValue("APPLY_NOW","NBFC_NAME")
        // A null name leaves the text that the layout already shows.
        if(nbfcName != null)binding.nbfcWelcome.text = nbfcName
        authToken = PreferenceStore(this, 16).getString("xcc-auth")
        PreferenceStore(this, 16).getString("google_advertising_id")
        // A read that throws falls back to an empty value, which takes the non-repeat paths below.
        val customerJourneyType = try {
            PreferenceStore(this, 16).getString("customerJourneyType")
        } catch (e: Exception) { "" }
        this.customerJourneyType = customerJourneyType


        // getBooleanExtra returns false when the extra is missing, so this field is never left
        // null.
        isEligibleToReapply = try {
            intent.getBooleanExtra("isEligibleToReapply", false)
        } catch (e: Exception) {
            false
        }

        isLocationRequired = try {
            intent.getBooleanExtra("isLocationRequired", false)
        } catch (e: Exception) {
            false
        }
        if(isEligibleToReapply == true){
            val dialog = UpdateAppFragment()
            // Confirming the update dialog closes this screen.
            dialog.positiveCallback = {
                this@ActivityWelcome.finish()
            }
            dialog.show(supportFragmentManager, "UpdateAppFragment")
        }

        if(customerJourneyType == "REPEAT_CUSTOMER_JOURNEY"){
            binding.ivProfile.visibility = View.VISIBLE
        }
        else{
            binding.ivProfile.visibility = View.GONE
        }

         // Both branches stop the request (hiding the loading dialog, re-enabling apply and
         // cancelling the timeout) and keep the fix's coordinates, so isLocationRequired does not
         // change how a fix is handled.
         locationHelper = LocationHolder(this,this
        ) { location: Location ->
            if (isLocationRequired == true) {
                stopLocationRequest()
                this.latitude = location.latitude
                this.longitude = location.longitude
            } else {
                stopLocationRequest()
                this.latitude = location.latitude
                this.longitude = location.longitude
            }
        }

        // Created here, before setupClickListeners wires the apply button, because
        // startLocationRequest and stopLocationRequest both use it.
        loadingDialog = LoadingDialog(this@ActivityWelcome)

        // Each response is cast to WebEvent and forwarded with the auth token as the string
        // argument.
        viewModel.getStateResponse.observe(this) {
                response -> showDialog(response as WebEvent, authToken, loadingDialog, viewModel)
        }

        viewModel.updateCustomerWorkFlowResponse.observe(this) {
                response -> showDialog(response as WebEvent, authToken, loadingDialog, viewModel)
        }

        // When location is required and the journey is REPEAT_CUSTOMER_JOURNEY, an in-policy
        // result sends the stored coordinates instead of showing a dialog. In every other case an
        // in-policy result passes the auth token, and an out-of-policy result passes the
        // not-eligible message in its place.
        viewModel.createCustomerStateResponse.observe(this) {

            if(isLocationRequired == true) {
                // Only an explicit true counts as in policy, so a null result takes the
                // not-eligible branch.
                val isUserInPolicy: Boolean? = locationHelper.isUserInPoicy(it as WebEvent)
                if (this@ActivityWelcome.customerJourneyType == "REPEAT_CUSTOMER_JOURNEY") {
                    if(isUserInPolicy == true)
                    {
                        sendLocationUpdate()
                    }
                    else{
                        showDialog(it as WebEvent,
                            this@ActivityWelcome.getResources().getString(R.string.createCustomer_not_eligible_error),
                            loadingDialog,
                            viewModel
                        )
                    }
                } else {
                    if(isUserInPolicy == true)
                    {
                        showDialog(it as WebEvent, authToken, loadingDialog, viewModel)
                    }
                    else{
                        showDialog(it as WebEvent,
                            this@ActivityWelcome.getResources().getString(R.string.createCustomer_not_eligible_error),
                            loadingDialog,
                            viewModel
                        )
                    }
                }
            }else {
                // The elvis turns a null result into false, which gives the same outcome as the
                // nullable check above.
                val isUserInPolicy: Boolean =
                    locationHelper.isUserInPoicy(it as WebEvent) ?: false
                if(isUserInPolicy)
                {
                    showDialog(it as WebEvent, authToken, loadingDialog, viewModel)
                }
                else{
                    showDialog(it as WebEvent,
                        this@ActivityWelcome.getResources().getString(R.string.createCustomer_not_eligible_error),
                        loadingDialog,
                        viewModel
                    )
                }
            }

        }

        viewModel.updateErrorMessageResponse.observe(this) {
           response ->  showDialog(response as WebEvent, authToken, loadingDialog, viewModel)
        }

    }

    private fun setupStatusAndNavigationBar() {
        val decorViewController = DecorViewWrapper(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        // The controller is chosen by SDK level; for example, SDK 33 falls to
        // Api30InsetsController and SDK 29 to BaseInsetsController.
        val insetsController = if (sdkInt >= 35) Api35InsetsController(window, decorViewController)
            else if (sdkInt >= 30) Api30InsetsController(window, decorViewController)
            else BaseInsetsController(window, decorViewController)
        // Dark status bar icons
        insetsController.setAppearanceLightStatusBars(true)
    }

    /**
     * s carries either the auth token or a not-eligible message, depending on the caller, and each
     * call builds a new ActivityBridge around the view model.
     */
    fun showDialog(
        ft: WebEvent,
        s: String?,
        qy1: LoadingDialog,
        model: WelcomeViewModel,
    ) {

        ModuleHandler.handleActivityState(ft,s,qy1,this@ActivityWelcome,
            ActivityBridge(model, this@ActivityWelcome, 5),splashDelayMillis)
    }

    private fun applySyetmBarsInsets() {
        // Padding binding.main by the system bar insets keeps content clear of the status and
        // navigation bars after edge-to-edge is enabled; the insets are returned unconsumed so
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.main) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }
    private fun setupBackPressedHandler() {
        // finishAffinity closes this activity and every activity below it in the task, not just
        // this screen.
        onBackPressedDispatcher.addCallback(this) { finishAffinity() }
    }
    /**
     * Skips permissions that are already granted by recursing with the next index, and stops at
     * the first one that is not granted; the user's answer resumes the walk in
     * onRequestPermissionsResult. With the single coarse-location entry already granted, the index
     * goes from 0 to 1 and the else branch runs.
     */
    fun requestNextPermission() {
        if (permissionIndex < requiredPermissions.size) {
            val permission = requiredPermissions[permissionIndex]
            if (ContextCompat.checkSelfPermission(
                    this, permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this, arrayOf(permission), permissionRequestCode
                )
            } else {
                permissionIndex++
                requestNextPermission()
            }
        } else {
            // All permissions granted, now request battery optimization
            val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
            // The system prompt opens only when the app is not already exempt, and
            // startLocationRequest runs right after startActivity without waiting for the user's
            // choice.
            if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                    data = Uri.parse("package:$packageName")
                }
                startActivity(intent)
            }
            startLocationRequest()
        }
    }

    /**
     * This method calls startLocationUpdates without checking the permission itself, and the lint
     * suppression covers that call.
     */
    @SuppressLint("MissingPermission")
    fun startLocationRequest() {
        if (isLocationRequested) return // Prevent duplicate requests
        isLocationRequested = true
        loadingDialog.showLoading()
        // Keeps the apply button from triggering another request while this one is pending.
        binding.applyButton.isEnabled = false
        locationHelper.startLocationUpdates()
        // Start timer (30 sec timeout)
        handler.postDelayed(timeoutRunnable, 30000L)
    }
    /**
     * Reverses each step of startLocationRequest and clears the guard; it is also called with no
     * request pending, from onDestroy and before each restart.
     */
    fun stopLocationRequest() {
        isLocationRequested = false
        loadingDialog.hideLoading()
        binding.applyButton.isEnabled = true
        handler.removeCallbacks(timeoutRunnable)
        locationHelper.stopLocationUpdates()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending timeout so timeoutRunnable cannot restart location updates after the
        // activity is gone.
        stopLocationRequest()
        loadingDialog.hideLoading()
    }
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Android delivers empty arrays when the permission interaction is interrupted, and such
        // results are ignored. Index 0 is read because each request asks for a single permission.
        if (requestCode == permissionRequestCode && permissions.isNotEmpty() && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionIndex++
                requestNextPermission()
            } else {
                // Permission denied
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    // User denied permission permanently, prompt to go to settings
                    AlertDialog.Builder(this).apply {
                        setTitle("Permissions Required")
                        setMessage("You have denied a permission permanently. Please allow it from settings.")
                        setPositiveButton("Go to Settings") { _, _ ->
                            startActivity(
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", packageName, null)
                                )
                            )
                        }
                        setNegativeButton("Cancel", null)
                        create()
                        show()
                    }
                } else {
                    // In this rationale case, Retry asks again for the same permissionIndex, since
                    // it was not advanced.
                    AlertDialog.Builder(this).apply {
                        val title = getString(R.string.permission_required)
                        setTitle(title)
                        setMessage(getString(R.string.permission_is_required))
                        setPositiveButton("Retry") { _, _ ->
                            requestNextPermission()
                        }
                        setNegativeButton("Cancel") { it, _ ->
                            it.dismiss()
                        }
                        create()
                        show()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only a pending request is restarted, and only once a GPS or network provider is on, as
        // after returning from the location settings; the stop call clears the guard so start can
        // run again.
        if (isLocationRequested) {
            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            ) {
                stopLocationRequest()
                startLocationRequest()
            }
        }
    }
    fun sendLocationUpdate() {
        // A fix that arrives later only stores the coordinates and does not resend them, so
        // another call is needed to reach createCustomerState.
        if (latitude != null && longitude != null) {
            val requestData = UpdateLocationUpdateRequest(
                latitude!!, longitude!!
            )

            viewModel.createCustomerState(
                authToken, requestData
            )
        } else {
            // Location not available yet, request it again
            Toast.makeText(this,resources.getString(R.string.findind_location), Toast.LENGTH_SHORT).show()
            startLocationRequest()
        }
    }
    fun onClickBack(view: View) {
        // Behaves the same as the system back press.
        finishAffinity()
    }
    fun onClickProfileIcon(view: View){
        val intent = Intent(this@ActivityWelcome, ActivityProfile::class.java)
        startActivity(intent)
    }
    private fun setupClickListeners(){
        // Asks for the location permission before the first location request.
        binding.applyButton.setOnClickListener(ClickActionHandler(6, this))
    }
    private fun startPulseAnimation() {
        val pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.pulse)
        // Runs the pulse animation on the bottom layout from onCreate onward.
        binding.bottomLayout.startAnimation(pulseAnimation)
    }

}
