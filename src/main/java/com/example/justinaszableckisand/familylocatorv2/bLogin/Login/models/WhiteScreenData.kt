/*
 * Mutable holder for a simple message screen. The empty constructor leaves both ints at 0 and all
 * texts null. The full constructor sets all five fields, with non-null texts.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models

class WhiteScreenData {
    var iconType : Int = 0
    var buttonMethod : Int = 0
    var title : String? = null
    var subtitle : String? = null
    var buttonTitle : String? = null

    constructor() {

    }

    constructor(iconType : Int, buttonMethod : Int, title : String, subtitle : String, buttonTitle : String) {
        this.iconType = iconType
        this.buttonMethod = buttonMethod
        this.title = title
        this.subtitle = subtitle
        this.buttonTitle = buttonTitle
    }

}
