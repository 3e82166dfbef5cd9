// Stand-in for the obfuscated name of WorkManager's work state.
package m2

typealias g0_2 = androidx.work.WorkInfo.State
