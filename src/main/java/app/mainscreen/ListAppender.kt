/*
 * Returns a copy of the list with one MoreItem added last. The input is not changed, and an empty
 * input gives just that item.
 */
package app.mainscreen

import io.reactivex.functions.Function
import ui.serverlist.item.ListItem
import ui.serverlist.item.MoreItem

object ListAppender : Function<List<ListItem>, List<ListItem>> {
    override fun apply(t: List<ListItem>): List<ListItem> {
        val list: MutableList<ListItem> = t.toMutableList()
        list.add(MoreItem())
        return list
    }
}
