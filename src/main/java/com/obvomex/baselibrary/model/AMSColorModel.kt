package com.obvomex.baselibrary.model

import com.obvomex.baselibrary.utils.AMSViewUtils

/**
 * A solid colour or a gradient: its stops, the gradient kind and the angle in degrees.
 * Built through the shared [Builder]: `AMSColorModel.Builder.setColorAngle(0f).setColorType(..)
 * .setColorList(list).build()`; each build() returns a new model from the values set last.
 */
class AMSColorModel {
    @JvmField
    var colorAngle: Float = 0f

    @JvmField
    var colorType: AMSViewUtils.ColorType = AMSViewUtils.ColorType.NORMAL

    /** Read both as `colorList` and as `getColorList()` by the callers. */
    @JvmField
    var colorList: List<AMSColorItem>? = null

    fun getColorList(): List<AMSColorItem>? = colorList

    /**
     * A single shared object: values stay set between builds, so a value not set again carries
     * over from the previous build, and builds on two threads at once can mix their values.
     */
    object Builder {
        private var angle: Float = 0f
        private var type: AMSViewUtils.ColorType = AMSViewUtils.ColorType.NORMAL
        private var list: List<AMSColorItem> = emptyList()

        fun setColorAngle(angle: Float): Builder {
            this.angle = angle
            return this
        }

        fun setColorType(type: AMSViewUtils.ColorType): Builder {
            this.type = type
            return this
        }

        fun setColorList(list: List<AMSColorItem>): Builder {
            this.list = list
            return this
        }

        fun build(): AMSColorModel {
            val model = AMSColorModel()
            model.colorAngle = angle
            model.colorType = type
            // Copied, so later changes to the caller's list do not reach a built model.
            model.colorList = ArrayList(list)
            return model
        }
    }
}
