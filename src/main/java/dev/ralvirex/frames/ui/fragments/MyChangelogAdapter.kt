/*
 * Reads a changelog from an XML resource and shows it in a list. parse makes one pass over the
 * pull parser, gathering change texts into the current version and adding that version at its end
 * tag. The adapter draws each version as a title over bulleted lines.
 */
package dev.ralvirex.frames.ui.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.annotation.XmlRes
import dev.ralvirex.frames.R
import org.xmlpull.v1.XmlPullParser

data class ChangelogVersion(val title: String, val changes: List<String>)

/**
 * Reads `<version title>` elements, each with its `<change text>` elements, in file order.
 */
fun parse(context: Context, @XmlRes xmlRes: Int): List<ChangelogVersion> {
    val versions = ArrayList<ChangelogVersion>()
    context.resources.getXml(xmlRes).use { parser ->
        var title: String? = null
        // Each version gets a new list, since every added version keeps a reference to its own
        // list.
        var changes = ArrayList<String>()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "version") {
                title = parser.getAttributeValue(null, "title").orEmpty()
                changes = ArrayList()
            } else if (parser.eventType == XmlPullParser.START_TAG && parser.name == "change") {
                // A change before the first version is lost, and one between versions joins the
                // previous version's list.
                changes.add(parser.getAttributeValue(null, "text").orEmpty())
            } else if (parser.eventType == XmlPullParser.END_TAG && parser.name == "version") {
                versions.add(ChangelogVersion(title.orEmpty(), changes))
            }
        }
    }
    return versions
}

/**
 * Shows each version's title with its changes under it.
 */
class MyChangelogAdapter(context: Context) : ArrayAdapter<ChangelogVersion>(context, 0) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A reused convertView keeps its old texts, so both fields are set each time.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_changelog, parent, false)
        val version = getItem(position) ?: return view
        view.findViewById<TextView>(R.id.changelog_title).text = version.title
        // Changes a and b show as "• a" and "• b" on two lines.
        view.findViewById<TextView>(R.id.changelog_changes).text = version.changes.joinToString("\n") { "• $it" }
        return view
    }
}
