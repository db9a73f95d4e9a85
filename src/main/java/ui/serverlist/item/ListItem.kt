/*
 * Contract for a server-list row: its kind, its click value and its binding.
 */
package ui.serverlist.item

import androidx.recyclerview.widget.RecyclerView
import ui.serverlist.ItemType

interface ListItem {
    val value: Any
    val type: ItemType
    fun bind(holder: RecyclerView.ViewHolder)
}
