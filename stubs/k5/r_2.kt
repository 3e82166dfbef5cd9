// Stand-ins for obfuscated kotlinx.coroutines channel types: i(item) sends to the Channel they wrap.
package k5

import kotlinx.coroutines.channels.Channel

open class s_2

class r_2(val channel: Channel<Any?> = Channel(Channel.UNLIMITED)) : s_2() {
    fun i(item: Any?) = channel.trySend(item)
}
