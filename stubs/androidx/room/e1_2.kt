// Stand-in for the obfuscated name of a Runnable that a handler holds.
package androidx.room

typealias e1_2 = Runnable
