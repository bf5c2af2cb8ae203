/*
 * Maps a template from JSON with Gson: its id, name, background colour and list of TextsEntity
 * elements. The companion object supplies factories for new elements. Default clip art sits at
 * 20,30 with size 50×30. Default text sits at 25,35 with size 50×30 and uses white, fully opaque,
 * centred text with the given string. It has no gradient, shadow, strike or underline.
 */
package com.alnonex.myapplication.model

import android.view.Gravity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TemplateModel :Serializable {

    @SerializedName("template_id")
    var templateId = 0

    @SerializedName("template_name")
     var templateName:String? = null

    @SerializedName("background_color")
     var backgroundColor:String? = null

    @SerializedName("texts")
     var texts:List<TextsEntity>? = null

    companion object {
        /**
         * Every field is set explicitly, so the result does not depend on ClipArtEntity's own
         * defaults, such as its white colour.
         */
        fun getDefaultClipArt(uri: String): ClipArtEntity {
            val clipArt = ClipArtEntity()

            clipArt.x_position = 20f
            clipArt.y_position = 30f
            clipArt.width = 50f
            clipArt.height = 30f
            clipArt.rotation = 0f
            clipArt.color = ""
            clipArt.flip =0
            clipArt.freeze =0
            clipArt.url = uri
            clipArt.params = null

            return clipArt

        }

        fun getDefaultTextArt(text: String): TextsEntity {
            val textsEntity = TextsEntity()
            textsEntity.xPosition = 25f
            textsEntity.yPosition = 35f
            textsEntity.width = 50f
            textsEntity.height = 30f
            textsEntity.rotation = 0f
            textsEntity.fontDefault ="Basic/arial.ttf"
            textsEntity.freeze =0
            textsEntity.text = text
            textsEntity.color = "#ffffff"
            // An alpha of 255 is the top of the 0–255 range, meaning fully opaque.
            textsEntity.alpha = 255
            textsEntity.gradientStartColor = ""
            textsEntity.gradientEndColor = ""
            textsEntity.shadowRadius = 0f
            textsEntity.shadowXOffset = 0f
            textsEntity.shadowYOffset = 0f
            textsEntity.shadowColor = ""
            textsEntity.flip =0
            textsEntity.params = null
            // Gravity.CENTER centres the text both horizontally and vertically within its box.
            textsEntity.gravity = Gravity.CENTER
            // Strike and underline use the same 0/1 int convention as the flip and freeze flags.
            textsEntity.strike=0
            textsEntity.underline=0

            return textsEntity

        }
    }

}
