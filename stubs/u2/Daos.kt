// Stand-ins for WorkManager's obfuscated DAOs and entities that DbTransactionFunction calls: each
// DAO's field b inserts its entity into WorkManager's own table through the connection; the
// entities are WorkManager's own.
package u2

import androidx.work.Data

class InsertAdapter<T>(private val sql: String, private val bind: (y1.b_2, T) -> Unit) {
    fun insert(connection: y1.a_2, entity: T) {
        val statement = connection.u0(sql)
        try {
            bind(statement, entity)
            statement.h0()
        } finally {
            statement.close()
        }
    }
}

typealias a_2 = androidx.work.impl.model.Dependency

class c_2 {
    val b = InsertAdapter<a_2>("INSERT OR IGNORE INTO `Dependency` (`work_spec_id`,`prerequisite_id`) VALUES (?,?)") { s, e ->
        s.S(1, e.workSpecId)
        s.S(2, e.prerequisiteId)
    }
}

typealias d_2 = androidx.work.impl.model.Preference

/** An unbound value stays NULL, as a null preference value is stored. */
class e_2 {
    val b = InsertAdapter<d_2>("INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)") { s, e ->
        s.S(1, e.mKey)
        e.mValue?.let { s.j(2, it) }
    }
}

typealias g_2 = androidx.work.impl.model.SystemIdInfo

class i_2 {
    val b = InsertAdapter<g_2>("INSERT OR REPLACE INTO `SystemIdInfo` (`work_spec_id`,`system_id`) VALUES (?,?)") { s, e ->
        s.S(1, e.workSpecId)
        s.j(2, e.systemId.toLong())
    }
}

typealias m_2 = androidx.work.impl.model.WorkName

class n_2 {
    val b = InsertAdapter<m_2>("INSERT OR IGNORE INTO `WorkName` (`name`,`work_spec_id`) VALUES (?,?)") { s, e ->
        s.S(1, e.name)
        s.S(2, e.workSpecId)
    }
}

typealias p_2 = androidx.work.impl.model.WorkProgress

class t_2 {
    val b = InsertAdapter<p_2>("INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)") { s, e ->
        s.S(1, e.mWorkSpecId)
        s.l(2, Data.toByteArrayInternal(e.mProgress))
    }
}

typealias u_2 = androidx.work.impl.model.WorkTag

class v_2 {
    val b = InsertAdapter<u_2>("INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)") { s, e ->
        s.S(1, e.tag)
        s.S(2, e.workSpecId)
    }
}
