// Stand-in for an obfuscated dispatcher that posts to an Android Handler, kept in i.
package j5

import android.os.Handler

class d_2(@JvmField val i: Handler)
