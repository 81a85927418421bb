package com.example.justinaszableckisand.familylocatorv2.Settings

/**
 * A settings row: its title and the activity it opens.
 */
class ButtonSelf(val title: String, val classSelf: Class<*>)
