/*
 * Shows ListItem rows in a RecyclerView and reports taps through onSelect. Each item's type
 * ordinal picks a holder factory, and the item binds its own data into that holder. The adapter
 * then attaches a click listener: region rows save the region in ConfigPrefs and pass on the
 * stored value, and the more row passes "more". Callers set items and onSelect; onSelect does
 * nothing until it is replaced.
 */
package ui.serverlist

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.remoteconfig.ConfigPrefs
import app.evtelio.CountryLookup
import ui.serverlist.item.ListItem
import ui.serverlist.item.RegionViewHolder
import vpn.openvpn.ss.monkeyvpn.R

class ServerListAdapter(activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items = emptyList<ListItem>()
    val inflater = LayoutInflater.from(activity)
    var onSelect: (String) -> Unit = {}

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type.ordinal
    }

    /**
     * Keys are ordinals, so region is 0 and moreserver is 2. Both kinds reuse RegionViewHolder
     * over different layouts, and ad (ordinal 1) has no entry.
     */
    val viewFactories = mapOf<Int, (parent: ViewGroup) -> RegionViewHolder>(ItemType.region.ordinal to { parent ->
        RegionViewHolder(inflater.inflate(R.layout.item_region, parent, false))
    },
        ItemType.moreserver.ordinal to { parent ->
        RegionViewHolder(inflater.inflate(R.layout.sample_item_view, parent, false))
    })

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // An ad item, or any other type without a factory, throws here.
        return viewFactories[viewType]?.invoke(parent) ?: run { throw RuntimeException("") }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items[position].bind(holder)
        if (items[position].type == ItemType.region) {
            holder.itemView.setOnClickListener {
                val region = items[position].value as? String ?: run {
                    CountryLookup.lookup.autoCode()
                } //if the value is not a region code, fall back to auto
                //persist region
                ConfigPrefs.setRegion(region)
                //report the selected region
                onSelect(ConfigPrefs.region)
            }
        } else if (items[position].type == ItemType.moreserver) {
            holder.itemView.setOnClickListener {
                onSelect("more")
            }
        }
    }
}
