/*
 * Routes activity results from the React Native bridge to one of two modules, chosen when the
 * listener is built. For the VPN module it settles the stored permission promise. For the sign-in
 * module it turns sign-in and recovery results into module calls or promise rejections. The module
 * is cast on each result before any request code is checked, so a kind that does not match its
 * module throws ClassCastException. Request codes that the chosen branch does not handle are
 * ignored.
 */
package app.journal

import android.app.Activity
import android.content.Intent
import android.net.VpnService
import android.util.Log
import com.artfiltersai.apps.vpn.ArtVpnNativeModule
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.reactnativegooglesignin.RNGoogleSigninModule

// Kind 0 handles the VPN permission request; any other kind handles Google sign-in results.
class VpnActivityResultListener(
    private val module: ReactContextBaseJavaModule,
    private val kind: Int,
) : BaseActivityEventListener() {
    override fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        if (kind != 0) {
            val signInModule = module as RNGoogleSigninModule
            if (requestCode == 9001) {
                // With no intent, or with an intent that has no account extra, the result is built
                // without an account. The status extra is used when it is present; otherwise the
                // same fallback status as the null-intent case is used.
                val signInResult = if (data == null) {
                    V3.c_2(null, Status.g)
                } else {
                    val googleSignInStatus = data.getParcelableExtra<Status>("googleSignInStatus")
                    val googleSignInAccount = data.getParcelableExtra<GoogleSignInAccount>("googleSignInAccount")
                    if (googleSignInAccount == null) {
                        V3.c_2(null, googleSignInStatus ?: Status.g)
                    } else {
                        V3.c_2(googleSignInAccount, Status.e)
                    }
                }
                val status = signInResult.a
                val account = signInResult.b
                val task = if (status.a <= 0 && account != null) {
                    N1.a_2.i(account)
                } else {
                    N1.a_2.g(c4.E_2.k(status))
                }
                RNGoogleSigninModule.i(signInModule, task, RNGoogleSigninModule.f(signInModule))

                return
            }

            if (requestCode == 53294) {
                if (resultCode == Activity.RESULT_OK) {
                    RNGoogleSigninModule.j(signInModule)
                } else {
                    // On any non-OK result, the pending promise and error code are read and both
                    // fields are cleared before the rejection. A later result therefore finds a
                    // null promise and only logs.
                    val pendingGetTokenOp = RNGoogleSigninModule.g(signInModule)
                    val errorCode = pendingGetTokenOp.b
                    val userRecoverableAuthPromise = pendingGetTokenOp.a
                    if (userRecoverableAuthPromise == null) {
                        Log.e("RNGoogleSignin", "cannot reject promise because it's null")
                    } else {
                        pendingGetTokenOp.b = null
                        pendingGetTokenOp.a = null
                        userRecoverableAuthPromise.reject(errorCode, "Failed authentication recovery attempt, probably user-rejected.")
                    }
                }

                return
            }

            if (requestCode == 53295) {
                if (resultCode == Activity.RESULT_OK) {
                    RNGoogleSigninModule.f(signInModule).b(true)
                } else {
                    // Uses the same clear-then-reject pattern as the token branch, with its own
                    // rejection message.
                    val pendingGetScopesOp = RNGoogleSigninModule.f(signInModule)
                    val errorCode = pendingGetScopesOp.b
                    val userRecoverableAuthPromise = pendingGetScopesOp.a
                    if (userRecoverableAuthPromise == null) {
                        Log.e("RNGoogleSignin", "cannot reject promise because it's null")
                    } else {
                        pendingGetScopesOp.b = null
                        pendingGetScopesOp.a = null
                        userRecoverableAuthPromise.reject(errorCode, "Failed to add scopes.")
                    }
                }

                return
            }

            return
        }

        val vpnModule = module as ArtVpnNativeModule
        // Only request code 4207 is handled here. If no promise is stored, no permission request
        // is pending or it was already settled, so the result is dropped.
        if (requestCode != 4207) return
        val promise = vpnModule.preparePromise ?: return
        // The promise and trace are cleared before the promise settles, so each permission request
        // resolves or rejects at most once.
        vpnModule.preparePromise = null
        val trace = vpnModule.prepareTrace
        vpnModule.prepareTrace = null
        // resultCode is not consulted. Permission is checked again with VpnService.prepare, which
        // returns null once the user has granted consent: null resolves PREPARED and a non-null
        // intent rejects.
        val prepareIntent = VpnService.prepare(vpnModule.reactContext)
        if (prepareIntent == null) {
            vpnModule.trace(trace, "permission_requested", "result" to "ok")
            promise.resolve(vpnModule.statusMap(false, "PREPARED"))
        } else {
            vpnModule.trace(
                trace,
                "permission_requested",
                "result" to "failed",
                "reason" to "permission_denied",
            )
            promise.reject("VPN_PERMISSION_DENIED", "VPN permission was not granted.")
        }
    }
}
