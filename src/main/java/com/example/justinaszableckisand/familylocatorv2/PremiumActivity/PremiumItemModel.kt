/*
 * Holds the icon and image resource ids and the two texts that one premium benefit page shows.
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity

class PremiumItemModel(icon: Int, image: Int, title: String, subtitle: String) {
    var icon: Int
    var image: Int
    var title: String
    var subtitle: String

    init {
        this.icon = icon
        this.image = image
        this.title = title
        this.subtitle = subtitle
    }
}
