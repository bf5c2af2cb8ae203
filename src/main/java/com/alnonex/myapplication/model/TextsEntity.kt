/*
 * Holds one text layer's styling, position and layout as a Serializable model whose fields map to
 * JSON keys through Gson's SerializedName. The init block gives each field a default. Because the
 * class has a no-argument constructor, Gson runs the init block first, so keys missing from the
 * JSON keep these defaults. Nullable Int flags are read through Boolean properties that each
 * handle null in their own way. Layout params are kept in a RelativeLayoutParams wrapper and read
 * back as RelativeLayout.LayoutParams.
 */
package com.alnonex.myapplication.model

import android.view.Gravity
import android.widget.RelativeLayout

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TextsEntity : Serializable {

    @SerializedName("id")
    var id = 0
    @SerializedName("flip")
    var flip: Int? = null
    @SerializedName("freeze")
    var freeze: Int? = null
    @SerializedName("strike")
    var strike: Int? = null
    @SerializedName("underline")
    var underline: Int? = null
    @SerializedName("stroke")
    var stroke = 0f
    @SerializedName("stroke_color")
    var strokeColor: String? = null
    @SerializedName("style")
    var style: String? = null
    @SerializedName("alpha")
    var alpha = 0
    @SerializedName("color")
    var color: String? = null
    @SerializedName("text")
    var text: String? = null
    @SerializedName("width")
    var width = 0f
    @SerializedName("height")
    var height = 0f
    @SerializedName("x_position")
    var xPosition = 0f
    /**
     * These Java-style accessors sit beside the Kotlin property, so callers can use getxPosition
     * and setxPosition. yPosition has the same pair.
     */
    fun getxPosition(): Float {
        return xPosition
    }

    fun setxPosition(xPosition: Float) {
        this.xPosition = xPosition
    }

    fun getyPosition(): Float {
        return yPosition
    }

    fun setyPosition(yPosition: Float) {
        this.yPosition = yPosition
    }

    @SerializedName("y_position")
    var yPosition = 0f
    @SerializedName("rotation")
    var rotation = 0f
    @SerializedName("highlight_color")
    var highlightColor: String? = null
    @SerializedName("gradient_start_color")
    var gradientStartColor: String? = null
    @SerializedName("gradient_end_color")
    var gradientEndColor: String? = null
    @SerializedName("shadow_radius")
    var shadowRadius = 0f
    @SerializedName("shadow_x_offset")
    var shadowXOffset = 0f
    @SerializedName("shadow_y_offset")
    var shadowYOffset = 0f
    @SerializedName("shadow_color")
    var shadowColor: String? = null
    @SerializedName("background_color")
    var backgroundColor: String? = null
    @SerializedName("font_default")
    var fontDefault: String? = null
    @SerializedName("gravity")
    var gravity = 0
    @SerializedName("params")
    var params: RelativeLayoutParams? = null


    init {
        strike = 0
        underline = 0
        strokeColor = ""
        style = ""
        alpha = 255
        color = "#ffffff"
        // flip is still null at this point because its declaration initializer runs before this
        // block, so this line sets it to 0.
        flip = if (flip == null) 0 else flip
        text = "Children must be taught how to think, not what to think"
        width = 50f
        height = 30f
        xPosition = 25f
        yPosition = 35f
        rotation = 0f
        freeze = 1
        style = ""
        highlightColor = ""
        gradientStartColor = ""
        gradientEndColor = ""
        shadowRadius = 0f
        shadowXOffset = 0f
        shadowYOffset = 0f
        shadowColor = ""
        backgroundColor = ""
        fontDefault = "Brush/Brusher.ttf"
        gravity = Gravity.CENTER
    }

    /**
     * Null counts as off, and only the exact value 1 counts as on, so 2 reads as off. Underline
     * follows the same rule.
     */
    val isStrikeOn: Boolean
        get() = if (strike == null) false else strike == 1

    fun setStrike(strike: Int) {
        this.strike = strike
    }

    val isUnderlineOn: Boolean
        get() = if (underline == null) false else underline == 1

    fun setUnderline(underline: Int) {
        this.underline = underline
    }

    /**
     * Replaces any stored wrapper with a new one and copies the given params into it.
     */
    fun setParams(params: RelativeLayout.LayoutParams) {
        this.params = RelativeLayoutParams()
        if (this.params != null) this.params!!.setLayoutParams(params)
    }

    val layoutParams: RelativeLayout.LayoutParams?
        get() = if (params != null) params!!.layoutParams else null

    /**
     * Unlike strike, a null flip counts as on, and so does any non-zero value such as 2.
     */
    val isFlipOn: Boolean
        get() = if (flip == null) true else flip != 0

    fun setFlip(flip: Int) {
        this.flip = flip
    }

    /**
     * Follows the same rule as flip. Since init sets freeze to 1, every new text starts frozen.
     */
    val isFreezeOn: Boolean
        get() = if (freeze == null) true else freeze != 0

    fun setFreeze(freeze: Int) {
        this.freeze = freeze
    }
}
