// Stand-in for the store's billing service, which is not rebuilt here: every purchase answers
// unpaid. Only a test's own call may set paid.
package billing

import android.app.Activity

object PlayBilling {
    @JvmStatic
    var paid: Boolean = false

    @JvmStatic
    fun purchase(activity: Activity, item: String): Boolean = paid
}
