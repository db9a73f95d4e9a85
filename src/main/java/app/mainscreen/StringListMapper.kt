/*
 * Wraps each region string in a RegionItem and keeps the order; an empty list maps to an empty
 * list.
 */
package app.mainscreen

import io.reactivex.functions.Function
import ui.serverlist.item.ListItem
import ui.serverlist.item.RegionItem

object StringListMapper : Function<List<String>, List<ListItem>> {
    override fun apply(t: List<String>): List<ListItem> {
        return t.map { RegionItem(it) }
    }
}
