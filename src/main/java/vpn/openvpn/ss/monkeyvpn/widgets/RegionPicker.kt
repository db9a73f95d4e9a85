/*
 * A row that shows a flag and a country name for a region string, both looked up through
 * CountryLookup.lookup. The child views are bound in onFinishInflate, so setRegion may only be
 * called after inflation; before that, the lateinit fields throw.
 */
package vpn.openvpn.ss.monkeyvpn.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.evtelio.CountryLookup
import de.hdodenhof.circleimageview.CircleImageView
import vpn.openvpn.ss.monkeyvpn.R

class RegionPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var icon: CircleImageView
    private lateinit var countryText: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        icon = findViewById(R.id.countryIcon)
        countryText = findViewById(R.id.countryText)
    }


    public fun setRegion(region: String) {
        icon.setImageResource(CountryLookup.lookup.flagResourceId(region))
        countryText.text = CountryLookup.lookup.countryName(region)
    }
}
