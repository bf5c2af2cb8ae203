/*
 * Defines the ObjectBox entity for a saved story image path with its timestamp. The no-arg
 * constructor stamps the current time, and an id of 0 lets ObjectBox assign a new id.
 */
package com.alnonex.myapplication.model

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
class StoryDb {

    @Id
    var id :Long =0

    var storyImagePath: String? =null

    var timeStamp: Long = 0

    constructor()
    {
        timeStamp = System.currentTimeMillis()
    }

    constructor(storyImagePath: String, timeStamp: Long) {
        this.storyImagePath = storyImagePath
        this.timeStamp = timeStamp
    }

}
