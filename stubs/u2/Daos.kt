// Stand-ins for WorkManager's obfuscated DAOs that DbTransactionFunction calls, whose insert
// adapters WorkManager keeps private: each DAO's field b inserts its entity into WorkManager's own
// table through the connection.
package u2

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import androidx.work.Data
import androidx.work.impl.model.Dependency
import androidx.work.impl.model.Preference
import androidx.work.impl.model.SystemIdInfo
import androidx.work.impl.model.WorkName
import androidx.work.impl.model.WorkProgress
import androidx.work.impl.model.WorkTag

private fun <T> adapter(sql: String, bind: (SQLiteStatement, T) -> Unit) = object : EntityInsertAdapter<T>() {
    override fun createQuery() = sql

    override fun bind(statement: SQLiteStatement, entity: T) = bind(statement, entity)
}

class c_2 {
    val b = adapter<Dependency>("INSERT OR IGNORE INTO `Dependency` (`work_spec_id`,`prerequisite_id`) VALUES (?,?)") { s, e ->
        s.bindText(1, e.workSpecId)
        s.bindText(2, e.prerequisiteId)
    }
}

/** An unbound value stays NULL, as a null preference value is stored. */
class e_2 {
    val b = adapter<Preference>("INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)") { s, e ->
        s.bindText(1, e.mKey)
        e.mValue?.let { s.bindLong(2, it) }
    }
}

class i_2 {
    val b = adapter<SystemIdInfo>("INSERT OR REPLACE INTO `SystemIdInfo` (`work_spec_id`,`system_id`) VALUES (?,?)") { s, e ->
        s.bindText(1, e.workSpecId)
        s.bindLong(2, e.systemId.toLong())
    }
}

class n_2 {
    val b = adapter<WorkName>("INSERT OR IGNORE INTO `WorkName` (`name`,`work_spec_id`) VALUES (?,?)") { s, e ->
        s.bindText(1, e.name)
        s.bindText(2, e.workSpecId)
    }
}

class t_2 {
    val b = adapter<WorkProgress>("INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)") { s, e ->
        s.bindText(1, e.mWorkSpecId)
        s.bindBlob(2, Data.toByteArrayInternal(e.mProgress))
    }
}

class v_2 {
    val b = adapter<WorkTag>("INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)") { s, e ->
        s.bindText(1, e.tag)
        s.bindText(2, e.workSpecId)
    }
}
