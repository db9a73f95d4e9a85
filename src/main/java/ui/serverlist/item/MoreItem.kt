/*
 * The "more servers" row has type moreserver and value "more"; its bind does not change the
 * holder.
 */
package ui.serverlist.item

import androidx.recyclerview.widget.RecyclerView
import ui.serverlist.ItemType

class MoreItem() : ListItem {
    override val value: Any
        get() = "more"
    override val type: ItemType
        get() = ItemType.moreserver

    override fun bind(holder: RecyclerView.ViewHolder) {
        if (holder is RegionViewHolder) {
        }
    }
}
