/*
 * Holds the Gson-mapped, Serializable state of one placed clip-art item: position, size, rotation,
 * colour, image url and flip/freeze flags stored as 0/1 ints. Layout params are kept through
 * RelativeLayoutParams because RelativeLayout.LayoutParams is not Serializable.
 */
package com.alnonex.myapplication.model

import android.widget.RelativeLayout
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ClipArtEntity: Serializable {

    @SerializedName("params")
     var params:RelativeLayoutParams? = null

    @SerializedName("flip")
     var flip:Int? = 0

    @SerializedName("freeze")
     var freeze:Int? = 0

    @SerializedName("color")
     var color:String? = "#ffffff"

    @SerializedName("url")
     var url:String? = ""

    @SerializedName("rotation")
    var rotation:Float = 0f

    @SerializedName("height")
     var height:Float = 0f

    @SerializedName("width")
     var width:Float = 0f

    @SerializedName("x_position")
     var x_position:Float = 0f

    @SerializedName("y_position")
     var y_position:Float = 0f


    /**
     * Each call replaces the stored snapshot with a copy of the given size and margins.
     */
    fun setParams(params2:RelativeLayout.LayoutParams){
        params = RelativeLayoutParams()
        params?.setLayoutParams(params2)
    }

    /**
     * Builds a new LayoutParams on each call, and returns null when no params were ever set.
     */
    fun getParams(): RelativeLayout.LayoutParams? {
        return params?.layoutParams
    }

    /**
     * Only exactly 1 counts as flipped, so null or any other value gives false.
     */
    fun getFlip(): Boolean {
        return flip == 1
    }

    fun setFlip(flip:Int) {
        this.flip = flip
    }
    /**
     * Toggles the flag: 0 becomes 1, and any other value, including 1, becomes 0.
     */
    fun flip() {
        if(flip==0)
            this.flip = 1
        else
            this.flip = 0
    }
    fun getFreeze(): Boolean {
        return freeze == 1
    }

    fun setFreeze(freeze:Int) {
        this.freeze =freeze
    }
}
