/*
 * Binds one region code into a RegionViewHolder. The flag and country name come from
 * CountryLookup, and the check mark shows only for the saved region.
 */
package ui.serverlist.item

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.remoteconfig.ConfigPrefs
import app.evtelio.CountryLookup
import ui.serverlist.ItemType

class RegionItem(val region: String) : ListItem {
    override val value: Any
        get() = region
    override val type: ItemType
        get() = ItemType.region

    override fun bind(holder: RecyclerView.ViewHolder) {
        if (holder is RegionViewHolder) {
            holder.flag.setImageResource(CountryLookup.lookup.flagResourceId(region))
            holder.countryName.text = CountryLookup.lookup.countryName(region)
            // INVISIBLE, unlike GONE, keeps the mark's space in the row.
            holder.checkView.visibility = if (region == ConfigPrefs.region) View.VISIBLE
            else
                View.INVISIBLE
        }
    }
}
