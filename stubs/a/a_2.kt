// Stand-in for the obfuscated WorkManager helpers that DbTransactionFunction calls: hands on to
// WorkManager's own state codes and to the rows that SQLite says a statement changed.
package a

import androidx.work.impl.model.WorkTypeConverters
import m2.g0_2

object a_2 {
    /** The number that WorkManager's tables store for the state. */
    @JvmStatic
    fun R(state: g0_2): Long = WorkTypeConverters.stateToInt(state).toLong()

    /** The rows that the connection's last statement changed. */
    @JvmStatic
    fun u(connection: y1.a_2): Int = connection.changes
}
