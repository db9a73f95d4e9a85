/*
 * Finds the flag, name and check-mark views once per row. Any layout given to it must contain all
 * three ids, since the fields are non-null.
 */
package ui.serverlist.item

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.iconics.view.IconicsTextView
import de.hdodenhof.circleimageview.CircleImageView
import vpn.openvpn.ss.monkeyvpn.R

class RegionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val flag: CircleImageView = itemView.findViewById(R.id.flagImageView)
    val countryName: TextView = itemView.findViewById(R.id.countryNameTextView)
    val checkView:IconicsTextView= itemView.findViewById(R.id.checkView)
}
