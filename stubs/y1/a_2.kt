// Stand-in for the obfuscated SQLite driver connection that DbTransactionFunction calls: hands on to
// the androidx.sqlite database it wraps (the app's own, or WorkManager's).
package y1

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteStatement

class a_2(val database: SupportSQLiteDatabase) {
    /** The rows that the last statement run through this connection changed. */
    var changes: Int = 0
        internal set

    /** Prepares [sql]. */
    fun u0(sql: String): b_2 = b_2(this, database.compileStatement(sql))
}

/** A prepared statement: j, S and l bind a long, a text and bytes (from index 1); h0 runs it. */
class b_2(private val connection: a_2, private val statement: SupportSQLiteStatement) {
    fun j(index: Int, value: Long) = statement.bindLong(index, value)

    fun S(index: Int, value: String) = statement.bindString(index, value)

    fun l(index: Int, value: ByteArray) = statement.bindBlob(index, value)

    fun h0(): Boolean {
        connection.changes = statement.executeUpdateDelete()
        return false
    }

    fun close() = statement.close()
}
