/*
 * Mutable holder for one promotion card: an int type, three texts and three int values for image,
 * icon and color.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models

class PromotionCard(var type: Int,
                    var title: String,
                    var description: String,
                    var buttonText: String,
                    var image: Int,
                    var icon: Int,
                    var color: Int)
