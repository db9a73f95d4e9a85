/*
 * Row kinds; each ordinal doubles as the adapter's view-type number.
 */
package ui.serverlist

enum class ItemType {
    region,
    ad,
    moreserver
}
