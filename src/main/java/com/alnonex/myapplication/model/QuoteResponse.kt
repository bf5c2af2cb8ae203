/*
 * Wraps an optional empty Serializable DataEntity. Its factory creates a clip-art item at position
 * 25,25 with size 50×50, no colour, unflipped, unfrozen and with no layout params, which differs
 * from TemplateModel's default of 20,30 and 50×30.
 */
package com.alnonex.myapplication.model

import java.io.Serializable

class QuoteResponse  {
    class DataEntity : Serializable

    var data: DataEntity? = null

    companion object {
        fun getDefaultClipArt(uri: String): ClipArtEntity {
            val clipArt = ClipArtEntity()

            clipArt.x_position = 25f
            clipArt.y_position = 25f
            clipArt.width = 50f
            clipArt.height = 50f
            clipArt.rotation = 0f
            clipArt.color = ""
            clipArt.flip =0
            clipArt.freeze =0
            clipArt.url = uri
            clipArt.params = null

            return clipArt

        }
    }

}
