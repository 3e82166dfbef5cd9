// Stand-in for the obfuscated item that DbTransactionFunction sends to a channel.
package q2

data class c_2(val value: Any?)
