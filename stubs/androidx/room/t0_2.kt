// Stand-in for an obfuscated helper that DbTransactionFunction calls: WorkManager's own encoding of
// work data to bytes.
package androidx.room

import androidx.work.Data
import m2.h

object t0_2 {
    @JvmStatic
    fun X(data: h): ByteArray = Data.toByteArrayInternal(data.data)
}
