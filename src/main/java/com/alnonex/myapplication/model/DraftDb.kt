/*
 * Defines the ObjectBox entity for a saved editor draft. It stores the paths, stickers and texts
 * as JSON strings, along with the story url, the template name and category, and the background
 * settings (gradient, orientation, gradient type, pattern url, colour). An id of 0 lets ObjectBox
 * assign a new id on put. The no-arg constructor stamps the current time, while the full
 * constructor takes the timestamp from the caller.
 */
package com.alnonex.myapplication.model

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
class DraftDb {

    @Id
    var id :Long =0

    var timestamp :Long = 0

    var pathJson: String? =null

    var stickerJson: String? =null

    var textJson: String? =null

    var storyUrl:String? =null

    var templateName:String? =null

    var templateCategory:String? = null

    var gradient:String? =null

    var orientation:String? = null

    var gradientType:String? =null

    var patternUrl:String? = null

    var backColor:String? = null

    constructor(){
        timestamp = System.currentTimeMillis()
    }

    constructor(pathJson:String,stickerJson:String,textJson:String,timestamp: Long,storyUrl:String,templateName:String,templateCategory:String,gradient:String,orientation:String,gradientType:String,patternUrl:String,backColor:String) {
        this.pathJson =pathJson
        this.stickerJson =stickerJson
        this.textJson =textJson
        this.timestamp =timestamp
        this.storyUrl = storyUrl
        this.templateName = templateName
        this.templateCategory = templateCategory
        this.gradient = gradient
        this.orientation = orientation
        this.gradientType = gradientType
        this.patternUrl = patternUrl
        this.backColor = backColor
    }

}
