// Stand-in for the obfuscated name of WorkManager's work data: wraps androidx.work.Data; b is the
// empty data.
package m2

import androidx.work.Data

class h(val data: Data) {
    companion object {
        @JvmField
        val b = h(Data.EMPTY)
    }
}
