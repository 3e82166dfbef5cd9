// Stand-ins for obfuscated kotlinx.coroutines job types: b(cause) cancels the Job they wrap.
package i5

import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

interface g1_2 {
    fun b(cause: CancellationException?)
}

class b0_2(val job: Job = Job()) : g1_2 {
    override fun b(cause: CancellationException?) = job.cancel(cause)
}
