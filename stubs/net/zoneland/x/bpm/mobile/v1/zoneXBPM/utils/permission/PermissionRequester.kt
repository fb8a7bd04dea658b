// Stand-in for the zoneXBPM utility code (net.zoneland.x.bpm.mobile.v1.zoneXBPM, not published):
// asks the user for runtime permissions and emits one PermissionResult. A headless fragment added
// to the activity receives the answer.
package net.zoneland.x.bpm.mobile.v1.zoneXBPM.utils.permission

import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat

import io.reactivex.Observable

data class PermissionResult(val granted: Boolean,
                            val shouldShowRequestPermissionRationale: Boolean,
                            val deniedPermissions: List<String>)

class PermissionRequester(private val activity: FragmentActivity) {

    /**
     * Emits granted=true at once when every permission is already held; otherwise asks for the
     * missing ones when subscribed and emits the user's answer.
     */
    fun request(vararg permissions: String): Observable<PermissionResult> = Observable.create { emitter ->
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            emitter.onNext(PermissionResult(true, false, emptyList()))
            emitter.onComplete()
        } else {
            val fragment = PermissionFragment()
            fragment.onResult = { result ->
                emitter.onNext(result)
                emitter.onComplete()
            }
            activity.supportFragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow()
            fragment.requestPermissions(missing.toTypedArray(), REQUEST_CODE)
        }
    }

    class PermissionFragment : Fragment() {

        var onResult: ((PermissionResult) -> Unit)? = null

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) {
                return
            }
            val denied = permissions.filterIndexed { index, _ -> grantResults[index] != PackageManager.PERMISSION_GRANTED }
            val rationale = denied.any { shouldShowRequestPermissionRationale(it) }
            // An interrupted request answers with empty arrays, which is not a grant.
            onResult?.invoke(PermissionResult(grantResults.isNotEmpty() && denied.isEmpty(), rationale, denied))
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }
    }

    companion object {
        private const val FRAGMENT_TAG = "PermissionRequester"
        private const val REQUEST_CODE = 42
    }
}
